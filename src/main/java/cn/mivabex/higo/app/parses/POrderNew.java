/*
 * Parses an order-creation response into a PayEntity on status 1, or into a StateEntity carrying
 * the status code and message for any other status, so the caller has to check the returned type.
 */
package cn.mivabex.higo.app.parses;

import cn.evnofen.framework.impl.ICancelListener;
import cn.evnofen.framework.impl.IParserListener;
import cn.evnofen.framework.utils.JsonUtils;
import cn.mivabex.higo.app.entitys.StateEntity;
import cn.mivabex.higo.app.pay.PayEntity;

import org.json.JSONObject;

public class POrderNew implements IParserListener {

	@Override
	public Object runParserInBackground(String httpMethod, byte[] data,
			Object param, ICancelListener cancelListener) {
		// Stays null for null data, a missing "status" key, or an exception, which is printed.
		Object entity =null;
		if (data == null) {
			return null;
		}
		try {
			JSONObject jsonObject = JsonUtils.getJsonObjectData(data);
			if (jsonObject != null && jsonObject.has("status")) {
				int status = jsonObject.optInt("status");
				if (status == 1) {// 获取数据成功
					PayEntity payEntity= new PayEntity();
					// The order id comes from "orderCode", kept separate from "orderCode_Pay".
					payEntity.setOrderId(jsonObject.optString("orderCode"));
					payEntity.setOrderCode_Pay(jsonObject.optString("orderCode_Pay"));
					payEntity.setTotalFee(jsonObject.optString("totalfee"));
					entity=payEntity;
				}else{
					StateEntity de=new StateEntity();
					de.setState(jsonObject.optInt("status"));
					de.setMsg(jsonObject.optString("msg"));
					entity=de;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return entity;
	}
}
