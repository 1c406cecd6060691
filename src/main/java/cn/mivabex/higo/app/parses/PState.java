/*
 * Reduces a response to a StateEntity. State 1 means success with an optional message, 2 means
 * failure with a message, and 0 means failure without any known message key.
 */
package cn.mivabex.higo.app.parses;

import cn.evnofen.framework.impl.ICancelListener;
import cn.evnofen.framework.impl.IParserListener;
import cn.evnofen.framework.utils.JsonUtils;
import cn.mivabex.higo.app.entitys.StateEntity;

import org.json.JSONObject;

public class PState implements IParserListener{

	@Override
	public Object runParserInBackground(String url, byte[] result,
			Object inEntity, ICancelListener isCancel) {
		
		if (result == null) {
			return null;
		}

		StateEntity state = null;
		try {
			// The entity is created before parsing, so JSON without "status" still returns it with
			// its default state and no message; only exceptions return null.
			state = new StateEntity();
			
			JSONObject jObj = JsonUtils.getJsonObjectData(result);
			if (jObj != null && jObj.has("status")) {
				if (jObj.optInt("status") == 1) {
					state.setState(1);
					// On success the message keys are tried in the order toast, msg, message; on
					// failure the order is msg, errmsg, toast.
					if (jObj.has("toast")) {
						state.setMsg(jObj.getString("toast"));
					}else if(jObj.has("msg")) {
						state.setMsg(jObj.getString("msg"));
					}else if(jObj.has("message")) {
						state.setMsg(jObj.getString("message"));
					}
				} else {
					if (jObj.has("msg")) {
						state.setState(2);
						state.setMsg(jObj.getString("msg"));
					} else if(jObj.has("errmsg")) {
						state.setState(2);
						state.setMsg(jObj.getString("errmsg"));
					}else if (jObj.has("toast")) {
						state.setState(2);
						state.setMsg(jObj.getString("toast"));
					}else{
						state.setState(0);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			state = null;
		}

		return state;
	}

}
