/*
 * Parses a product-check response into a String whose value is the result: null when data is null
 * or status is 1, otherwise the "data.errmsg" text, or an empty string when that is missing.
 */
package cn.mivabex.higo.app.parses;

import cn.evnofen.framework.impl.ICancelListener;
import cn.evnofen.framework.impl.IParserListener;
import cn.evnofen.framework.utils.JsonUtils;

import org.json.JSONObject;

/**
 * 商品校验
 * 
 */
public class PProductCheck implements IParserListener {

	@Override
	public Object runParserInBackground(String httpMethod, byte[] data,
			Object param, ICancelListener cancelListener) {

		String startUrl = null;
		if (data == null) {
			return startUrl;
		}
		try {
			JSONObject jsonObject = JsonUtils.getJsonObjectData(data);

			if (jsonObject != null && jsonObject.has("status")) {
				int status = jsonObject.optInt("status");
				if (status == 1) {
					// 验证成功
				} else {
					if (jsonObject.has("data")) {
						JSONObject jsonObjectErr = jsonObject
								.getJSONObject("data");
						startUrl = jsonObjectErr.optString("errmsg");
					} else {
						// An empty string still marks failure and stays distinct from the null
						// that means success.
						startUrl = "";
					}

				}

			} else {
				startUrl = "";
			}

		} catch (Exception e) {
			e.printStackTrace();
			// A failed parse also counts as a failed check, never as success.
			startUrl = "";
		}

		return startUrl;
	}

}
