/*
 * Turns a response body into the "message" string when its JSON "status" equals 1, and into null
 * for any other status, a missing status or any parse error.
 */
package cn.mivabex.higo.app.user;

import cn.evnofen.framework.impl.ICancelListener;
import cn.evnofen.framework.impl.IParserListener;
import cn.evnofen.framework.log.LogUtils;

import org.json.JSONObject;

/**
 * 
 * 获得用户的浏览记录数
 * */
public class UserCenterDataParase implements IParserListener {

	@Override
	public String runParserInBackground(String action, byte[] bytes, Object inEntity, ICancelListener cancelListener) {
		String message = null;
		try {
			// new String(bytes) decodes with the platform default charset.
			JSONObject jsonProduct = new JSONObject(new String(bytes));
			LogUtils.hwp_i("hwp", "json=" + jsonProduct.toString());
			if (jsonProduct.has("status")) {
				Integer stat = jsonProduct.getInt("status");
				int status = 1;
				// Unboxes stat for a numeric compare: {"status":1,"message":"x"} returns "x", and
				// {"status":0} returns null.
				if (stat == status) {
					message = jsonProduct.getString("message");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A status of 1 without "message" also throws here and yields null.
			message = null;
		}
		return message;
	}

}
