package cn.mivabex.higo.app.authApp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Weibo profile the server returns as "weiboInfo".
 */
public class WeiBoUser {

	public String screen_name;
	public String avatar_large;
	/** "m", "f" or "n". */
	public String gender;

	public static WeiBoUser parse(String json) throws JSONException {
		JSONObject object = new JSONObject(json);
		WeiBoUser user = new WeiBoUser();
		user.screen_name = object.optString("screen_name");
		user.avatar_large = object.optString("avatar_large");
		user.gender = object.optString("gender");
		return user;
	}
}
