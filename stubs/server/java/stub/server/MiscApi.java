// Part of the stand-in for the shop's API server (see ShopServer), which can't be had.
package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Settings, feedback, app versions, web pages, ask-a-friend-to-pay and the other small endpoints.
 * The app's release is the "version" record under "app"; a client is told of it when it is newer
 * than the version the client sends. Logging out (userunbind) gives the device a fresh guest uid.
 * Web pages greet the user whose h5 token the "token" cookie holds.
 */
class MiscApi {

	private final ShopServer server;

	MiscApi(final ShopServer server) {
		this.server = server;
		server.route("/api/appversion", new ShopServer.Api() {
			public Object handle(Request r) throws Exception {
				JSONObject version = new JSONObject(server.data().map("app").optJSONObject("version").toString());
				ShopData.put(version, "client_version", r.get("version"));
				ShopData.put(version, "has_new", newer(version.optString("latest_version"), r.get("version")) ? 1 : 0);
				return ShopData.answer(1, "version", version);
			}
		});
		server.route("/download/higo.apk", new ShopServer.Api() {
			public Object handle(Request r) throws Exception {
				return server.data().map("apks").optString(r.get("version")).getBytes("UTF-8");
			}
		});
		server.route("/api/feedback", new ShopServer.Api() {
			public Object handle(Request r) {
				if (r.get("content").trim().isEmpty()) {
					return ShopData.answer(0, "msg", "请填写内容");
				}
				ShopData data = server.data();
				data.list("feedback").put(ShopData.obj("id", data.nextId(), "uid", data.map("devices").opt(r.get("devid")),
						"devid", r.get("devid"), "contact", r.get("contact"), "content", r.get("content"),
						"appversion", r.get("appversion")));
				return ShopData.answer(1);
			}
		});
		server.route("/api/userunbind", new ShopServer.Api() {
			public Object handle(Request r) {
				return unbind(r);
			}
		});
		server.route("/api/product_lovely", new ShopServer.Api() {
			public Object handle(Request r) {
				JSONObject p = item(r.get("pid"));
				if (p == null) {
					return ShopData.answer(0, "msg", "商品不存在");
				}
				JSONObject lovely = server.data().map("lovely");
				return ShopData.answer(1, "data", ShopData.obj("pid", p.optString("pid"), "img", p.optString("img"),
						"title", p.optString("title"), "rmb_price", p.optString("symbol") + p.optString("price"),
						"rmbprice", p.optString("price"), "lovely_price", p.optString("symbol") + p.optString("price"),
						"lovely_image", lovely.optString("image"), "lovely_remark", lovely.optString("remark"),
						"lovely_shareURL", lovely.optString("shareUrl"), "shareImg", lovely.optString("shareImg"),
						"lovelyRule", lovely.optString("rule"), "linkurl", "pDe://pid=" + p.optString("pid")));
			}
		});
		server.route("/api/shoppingCart_lovely", new ShopServer.Api() {
			public Object handle(Request r) {
				return cartLovely(r);
			}
		});
		JSONObject pages = server.data().map("pages");
		for (Iterator<String> keys = pages.keys(); keys.hasNext();) {
			final String name = keys.next();
			server.route("/web/" + name, new ShopServer.Api() {
				public Object handle(Request r) {
					return page(name, r);
				}
			});
		}
	}

	/** The product or spec of pid as ProductApi merges it, or null. */
	private JSONObject item(String pid) {
		JSONObject product = ProductApi.product(server.data(), pid);
		return product == null ? null : ProductApi.spec(product, pid);
	}

	/** True when version a is above b, compared number by number ("2" > "1.0" > "0.9"). */
	static boolean newer(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Double.compare(part(x, i), part(y, i));
			if (d != 0) {
				return d > 0;
			}
		}
		return false;
	}

	private static double part(String[] parts, int i) {
		try {
			return i < parts.length ? Double.parseDouble(parts[i]) : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** The device leaves the account it was logged into for a new guest uid; a guest keeps its own. */
	private JSONObject unbind(Request r) {
		ShopData data = server.data();
		JSONObject user = UserApi.user(data, r);
		if (user == null || !user.optString("phone").isEmpty()) {
			user = ShopData.obj("uid", data.nextId(), "authorities", new JSONArray());
			data.list("users").put(user);
			ShopData.put(data.map("devices"), r.get("devid"), user.opt("uid"));
		}
		return ShopData.answer(1, "uid", String.valueOf(user.opt("uid")), "nickname", "", "headIcon", "", "gender", 0,
				"authorities", new JSONArray());
	}

	/** The cart lines of datastr ("pid_count,...") with their totals, for a friend to pay. */
	private JSONObject cartLovely(Request r) {
		JSONArray list = new JSONArray();
		double total = 0;
		int count = 0;
		for (String line : r.get("datastr").split(",")) {
			String[] pc = line.split("_");
			JSONObject p = item(pc[0]);
			if (p == null || pc.length < 2) {
				continue;
			}
			int n = Integer.parseInt(pc[1]);
			total += n * p.optDouble("price");
			count += n;
			list.put(ShopData.obj("pid", p.optString("pid"), "img", p.optString("img"), "title", p.optString("title"),
					"linkurl", "pDe://pid=" + p.optString("pid"), "count", String.valueOf(n), "price", p.optString("price")));
		}
		if (list.length() == 0) {
			return ShopData.answer(0, "msg", "请选择商品");
		}
		JSONObject lovely = server.data().map("lovely");
		String money = String.format("¥%.2f", total);
		return ShopData.answer(1, "data", list, "lovelytxt", lovely.optString("remark"), "lovelydistinct",
				"共" + count + "件商品", "lovelyimg", lovely.optString("image"), "lovelyurl", lovely.optString("shareUrl"),
				"shareImg", lovely.optString("shareImg"), "lovelyRule", lovely.optString("rule"), "domestic_fee", "0",
				"foreignfee", "0", "tariff_fee", "0", "cost_fee", "0", "goods_fee", String.format("%.2f", total),
				"totalfee", money, "money", money);
	}

	/** A page of "pages": the user of the h5 token cookie is greeted, anyone else is asked to log in. */
	private String page(String name, Request r) {
		JSONObject page = server.data().map("pages").optJSONObject(name);
		String token = r.cookies.get("token");
		JSONObject user = token == null || token.isEmpty() ? null : ShopData.find(server.data().list("users"), "token", token);
		String greeting = user != null ? "<p>你好，" + user.optString("nickname") + "</p>"
				: "<p><a href=\"userLoginPage://\">登录</a></p>";
		return "<html><head><title>" + page.optString("title") + "</title></head><body>" + greeting
				+ page.optString("body") + "</body></html>";
	}
}
