package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Users and devices: device login hands out a uid per device (a logged-in account keeps its own),
 * phone login checks the password digest the app sends.
 */
class UserApi {

	private final ShopServer server;

	UserApi(ShopServer server) {
		this.server = server;
		server.route("/api/devlogin", new ShopServer.Api() {
			public Object handle(Request r) {
				return devLogin(r);
			}
		});
		server.route("/api/userLogin", new ShopServer.Api() {
			public Object handle(Request r) {
				return phoneLogin(r);
			}
		});
	}

	/** The user behind the request's uid, or null. */
	static JSONObject user(ShopData data, Request r) {
		return ShopData.find(data.list("users"), "uid", r.get("uid"));
	}

	private JSONObject devLogin(Request r) {
		ShopData data = server.data();
		JSONObject user = user(data, r);
		JSONObject devices = data.map("devices");
		String devid = r.get("devid");
		if (user == null && devices.has(devid)) {
			user = ShopData.find(data.list("users"), "uid", devices.opt(devid));
		}
		if (user == null) {
			user = new JSONObject();
			ShopData.put(user, "uid", data.nextId());
			ShopData.put(user, "authorities", new JSONArray());
			data.list("users").put(user);
		}
		ShopData.put(devices, devid, user.opt("uid"));
		JSONObject app = data.map("app");
		JSONObject answer = ShopData.answer(1, "uid", String.valueOf(user.opt("uid")), "phone", user.optString("phone"),
				"nickname", user.optString("nickname"), "headIcon", user.optString("headIcon"), "gender",
				user.optInt("gender"), "authorities", user.optJSONArray("authorities"), "loading", "");
		if (user.has("token")) {
			ShopData.put(answer, "token", user.optString("token"));
		}
		for (String key : new String[] { "version", "share", "config" }) {
			if (app.has(key)) {
				ShopData.put(answer, key, app.opt(key));
			}
		}
		return answer;
	}

	private JSONObject phoneLogin(Request r) {
		JSONObject user = ShopData.find(server.data().list("users"), "phone", r.get("phone"));
		if (user == null || !user.optString("pwds").equalsIgnoreCase(r.get("pwds"))) {
			return ShopData.answer(0, "msg", "手机号或密码错误");
		}
		return ShopData.answer(1, "uid", user.optInt("uid"), "phone", user.optString("phone"), "nickname",
				user.optString("nickname"), "headIcon", user.optString("headIcon"), "gender", user.optInt("gender"),
				"authorities", user.optJSONArray("authorities"), "token", user.optString("token"));
	}
}
