// Part of the stand-in for the shop's API server (see ShopServer), which can't be had.
package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.Locale;

/**
 * Products: detail, comments, recommendations, petitions and adding to the cart.
 *
 * A product may list "specs" ({pid, specifications, nstock, ...}); a spec's fields overlay the
 * product's, and the spec whose pid is the product's own is the product page itself. A product
 * without specs is its own single spec. A product with "btm" ("yyyy-MM-dd HH:mm:ss") is a timed
 * sale that can't be bought before then. Cart lines: carts {uid: [{id, pid (spec pid), ppid, cnt,
 * spec, title, price, img}]}; the cart count is the sum of the user's cnt.
 */
class ProductApi {

	static final int PREVIEW_SIZE = 3;
	static final int PAGE_SIZE = 5;

	private final ShopServer server;

	ProductApi(ShopServer server) {
		this.server = server;
		server.route("/api/product", new ShopServer.Api() {
			public Object handle(Request r) {
				return detail(r, false);
			}
		});
		server.route("/api/product_presell", new ShopServer.Api() {
			public Object handle(Request r) {
				return detail(r, true);
			}
		});
		server.route("/api/productDetailEndorsements", new ShopServer.Api() {
			public Object handle(Request r) {
				return comments(r);
			}
		});
		server.route("/api/comment_add", new ShopServer.Api() {
			public Object handle(Request r) {
				return addComment(r);
			}
		});
		server.route("/api/product_recom", new ShopServer.Api() {
			public Object handle(Request r) {
				return recommend(r);
			}
		});
		server.route("/api/product_wish", new ShopServer.Api() {
			public Object handle(Request r) {
				return wish(r);
			}
		});
		server.route("/api/shoppingCart_new", new ShopServer.Api() {
			public Object handle(Request r) {
				return addToCart(r);
			}
		});
		server.route("/api/shoppingCart_count", new ShopServer.Api() {
			public Object handle(Request r) {
				return ShopData.answer(1, "num", String.valueOf(cartCount(ProductApi.this.server.data(), r.get("uid"))));
			}
		});
	}

	/** The product that is pid or holds a spec pid, or null. */
	static JSONObject product(ShopData data, String pid) {
		JSONArray products = data.list("products");
		for (int i = 0; i < products.length(); i++) {
			JSONObject p = products.optJSONObject(i);
			if (p.optString("pid").equals(pid) || (p.has("specs") && ShopData.find(p.optJSONArray("specs"), "pid", pid) != null)) {
				return p;
			}
		}
		return null;
	}

	/** The spec pid of a product as one object: the product's fields overlaid with the spec's. */
	static JSONObject spec(JSONObject product, String pid) {
		JSONObject spec = new JSONObject();
		copy(product, spec);
		spec.remove("specs");
		JSONArray specs = product.optJSONArray("specs");
		if (specs != null) {
			copy(ShopData.find(specs, "pid", pid), spec);
		}
		return spec;
	}

	/** The product's specs, merged. */
	static JSONArray specs(JSONObject product) {
		JSONArray out = new JSONArray();
		JSONArray specs = product.optJSONArray("specs");
		for (int i = 0; i < (specs == null ? 1 : specs.length()); i++) {
			out.put(spec(product, specs == null ? product.optString("pid") : specs.optJSONObject(i).optString("pid")));
		}
		return out;
	}

	/** Seconds until a timed sale starts, 0 when it has started or isn't timed. */
	static long secondsToStart(JSONObject product) {
		try {
			long start = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(product.optString("btm")).getTime();
			return Math.max(0, (start - System.currentTimeMillis()) / 1000);
		} catch (Exception e) {
			return 0;
		}
	}

	static boolean liked(ShopData data, String uid, String pid) {
		JSONArray likes = data.map("likes").optJSONArray(uid);
		for (int i = 0; likes != null && i < likes.length(); i++) {
			if (pid.equals(likes.optString(i))) {
				return true;
			}
		}
		return false;
	}

	static int cartCount(ShopData data, String uid) {
		JSONArray lines = data.map("carts").optJSONArray(uid);
		int count = 0;
		for (int i = 0; lines != null && i < lines.length(); i++) {
			count += lines.optJSONObject(i).optInt("cnt");
		}
		return count;
	}

	private JSONObject detail(Request r, boolean presale) {
		ShopData data = server.data();
		JSONObject product = product(data, r.get("pid"));
		if (product == null || (presale && product.optInt("ptyp") != 3)) {
			return ShopData.answer(0, "msg", "商品不存在");
		}
		JSONArray rows = new JSONArray();
		JSONArray specs = specs(product);
		int total = 0;
		int liked = liked(data, r.get("uid"), product.optString("pid")) ? 1 : 0;
		for (int i = 0; i < specs.length(); i++) {
			JSONObject row = specs.optJSONObject(i);
			total += row.optInt("nstock");
			ShopData.put(row, "ppid", product.optString("pid"));
			ShopData.put(row, "is_like", liked);
			ShopData.put(row, "img", row.has("imgs") ? row.opt("imgs") : new JSONArray().put(row.optString("img")));
			ShopData.put(row, "linkurl", "pDe://pid=" + row.optString("pid"));
			ShopData.put(row, "rmb_price", row.optString("symbol") + row.optString("price"));
			ShopData.put(row, "rmb_price_no_symbol", row.optString("price"));
			ShopData.put(row, "rmbprice", row.optString("price"));
			// No tariff or consumption tax, as the checkout prices them.
			ShopData.put(row, "tariff_fee", "¥0");
			ShopData.put(row, "cost_fee", "¥0");
			ShopData.put(row, "seconds", String.valueOf(secondsToStart(product)));
			ShopData.put(row, "ShareURL", "{base}share?pid=" + product.optString("pid"));
			rows.put(row);
		}
		return ShopData.answer(1, "totalcount", String.valueOf(total), "lastTime_product", System.currentTimeMillis(), "data", rows);
	}

	private JSONObject comments(Request r) {
		JSONObject product = product(server.data(), r.get("pid"));
		if (product == null) {
			return ShopData.answer(0, "msg", "商品不存在");
		}
		JSONArray all = new JSONArray();
		JSONArray comments = server.data().list("comments");
		for (int i = 0; i < comments.length(); i++) {
			JSONObject c = comments.optJSONObject(i);
			if (c.optString("pid").equals(product.optString("pid"))) {
				all.put(ShopData.obj("type", "1", "id", c.optString("id"), "nickname", c.optString("nickname"), "headIcon",
						c.optString("headIcon"), "content", c.optString("content"), "editor", c.optString("editor")));
			}
		}
		boolean preview = "1".equals(r.get("topvalue"));
		int size = preview ? PREVIEW_SIZE : PAGE_SIZE;
		int start = preview ? 0 : Math.max(0, r.getInt("page", 0)) * size;
		JSONArray page = new JSONArray();
		for (int i = start; i < all.length() && i < start + size; i++) {
			page.put(all.opt(i));
		}
		return ShopData.answer(1, "ecount", String.valueOf(all.length()), "endflag", start + size >= all.length() ? "1" : "0",
				"data", page);
	}

	private JSONObject addComment(Request r) {
		JSONObject user = UserApi.user(server.data(), r);
		JSONObject product = product(server.data(), r.get("pid"));
		String content = r.get("content").trim();
		if (user == null || user.optString("phone").isEmpty()) {
			return ShopData.answer(0, "msg", "请先登录");
		}
		if (product == null) {
			return ShopData.answer(0, "msg", "商品不存在");
		}
		if (content.length() < 10 || content.length() > 1000) {
			return ShopData.answer(0, "msg", "评论需10到1000字");
		}
		JSONArray comments = server.data().list("comments");
		JSONObject comment = ShopData.obj("id", server.data().nextId(), "pid", product.optString("pid"), "uid",
				user.optInt("uid"), "nickname", user.optString("nickname"), "headIcon", user.optString("headIcon"), "content",
				content, "editor", "1");
		JSONArray newest = new JSONArray().put(comment);
		for (int i = 0; i < comments.length(); i++) {
			newest.put(comments.opt(i));
		}
		ShopData.put(server.data().db, "comments", newest);
		return ShopData.answer(1);
	}

	/** Up to three other products still in stock, the ones after this product first. */
	private JSONObject recommend(Request r) {
		ShopData data = server.data();
		JSONObject product = product(data, r.get("pid"));
		if (product == null) {
			return ShopData.answer(0, "msg", "商品不存在");
		}
		JSONArray products = data.list("products");
		JSONArray out = new JSONArray();
		int at = 0;
		while (at < products.length() && products.optJSONObject(at) != product) {
			at++;
		}
		for (int i = 1; i < products.length() && out.length() < 3; i++) {
			JSONObject p = products.optJSONObject((at + i) % products.length());
			if (p.optInt("nstock") > 0) {
				out.put(ShopData.obj("pid", p.optString("pid"), "title", p.optString("title"), "img_src", p.optString("img"),
						"linkurl", "pDe://pid=" + p.optString("pid")));
			}
		}
		return ShopData.answer(1, "userlike", out);
	}

	/** A wish for a sold-out product, once per user. */
	private JSONObject wish(Request r) {
		JSONObject product = product(server.data(), r.get("pid"));
		if (product == null) {
			return ShopData.answer(0, "msg", "商品不存在");
		}
		JSONObject wishes = server.data().map("wishes");
		JSONArray mine = wishes.optJSONArray(r.get("uid"));
		if (mine == null) {
			mine = new JSONArray();
			ShopData.put(wishes, r.get("uid"), mine);
		}
		for (int i = 0; i < mine.length(); i++) {
			if (mine.optString(i).equals(r.get("pid"))) {
				return ShopData.answer(0, "msg", "已许愿");
			}
		}
		mine.put(r.get("pid"));
		return ShopData.answer(1);
	}

	/** Adds cnt of a spec to the cart, within its stock and the product's limit (all its specs together). */
	private JSONObject addToCart(Request r) {
		ShopData data = server.data();
		String uid = r.get("uid");
		String pid = r.get("pid");
		int cnt = r.getInt("cnt", 1);
		JSONObject product = product(data, pid);
		JSONObject carts = data.map("carts");
		JSONArray lines = carts.optJSONArray(uid);
		if (lines == null) {
			lines = new JSONArray();
			ShopData.put(carts, uid, lines);
		}
		JSONObject line = ShopData.find(lines, "pid", pid);
		int want = cnt + (line == null ? 0 : line.optInt("cnt"));
		// The limit counts every spec of the product in the user's cart.
		int all = cnt;
		for (int i = 0; product != null && i < lines.length(); i++) {
			all += product.optString("pid").equals(lines.optJSONObject(i).optString("ppid")) ? lines.optJSONObject(i).optInt("cnt") : 0;
		}
		String refusal = null;
		if (product == null || cnt < 1) {
			refusal = "商品不存在";
		} else if (secondsToStart(product) > 0) {
			refusal = "尚未开抢";
		} else if (want > spec(product, pid).optInt("nstock")) {
			refusal = "库存不足";
		} else if (product.optInt("limitcount") > 0 && all > product.optInt("limitcount")) {
			refusal = "每人限购" + product.optInt("limitcount") + "件";
		}
		if (refusal == null) {
			if (line == null) {
				JSONObject spec = spec(product, pid);
				line = ShopData.obj("id", data.nextId(), "pid", pid, "ppid", product.optString("pid"), "spec",
						spec.optString("specifications"), "title", spec.optString("title"), "price", spec.optString("price"),
						"img", spec.optString("img"));
				lines.put(line);
			}
			ShopData.put(line, "cnt", want);
		}
		String total = String.valueOf(cartCount(data, uid));
		return refusal == null ? ShopData.answer(1, "totalcount", total) : ShopData.answer(0, "msg", refusal, "totalcount", total);
	}

	private static void copy(JSONObject from, JSONObject to) {
		for (Iterator<String> keys = from.keys(); keys.hasNext();) {
			String key = keys.next();
			ShopData.put(to, key, from.opt(key));
		}
	}
}
