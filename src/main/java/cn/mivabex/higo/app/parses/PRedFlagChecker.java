/*
 * Parses the red-flag response into a RedFlagEntity holding five integer flags read from the
 * "data" object; null data, a missing or non-1 status, or any exception gives null.
 */
package cn.mivabex.higo.app.parses;

import cn.evnofen.framework.impl.ICancelListener;
import cn.evnofen.framework.impl.IParserListener;
import cn.evnofen.framework.log.LogUtils;
import cn.evnofen.framework.utils.JsonUtils;
import cn.mivabex.higo.app.initchecker.RedFlagEntity;

import org.json.JSONObject;

public class PRedFlagChecker implements IParserListener {

	@Override
	public Object runParserInBackground(String httpMethod, byte[] data,
			Object param, ICancelListener cancelListener) {
		RedFlagEntity entity = null;
		if (data == null) {
			return entity;
		}
		try {
			JSONObject jsonObject = JsonUtils.getJsonObjectData(data);

			if (jsonObject != null && jsonObject.has("status")) {
				int status = jsonObject.optInt("status");
				if (status == 1) {// 获取数据成功

					// getJSONObject throws when "data" is missing or not an object, and the catch
					// turns that into null.
					JSONObject json = jsonObject.getJSONObject("data");
					// optInt yields 0 for any absent flag, so a partly filled "data" object still
					// builds an entity.
					int userBlance = json.optInt("userBalanceRedFlag");
					int coupon = json.optInt("couponRedFlag");
					int myPresells = json.optInt("myPresellsRedFlag");
					int guessULike = json.optInt("guessULikeRedFlag");
					int customServiceMsg = json
							.optInt("customServiceMsgRedFlag");

					entity = new RedFlagEntity(userBlance, coupon, myPresells,
							guessULike, customServiceMsg);

				}
			}

		} catch (Exception e) {
			// Only the exception message is logged.
			LogUtils.e("PRedFlagChecker,", e.getMessage());
			entity = null;
		}

		return entity;
	}

}
