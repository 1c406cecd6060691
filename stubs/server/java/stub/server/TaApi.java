// Part of the stand-in for the shop's API server (see ShopServer), which can't be had.
package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.imageio.ImageIO;

/**
 * Endorsements (TA): the feed (everyone's or the user's own), likes with the likers' head icons,
 * details, deleting one's own, endorsement codes that grant power 1, the products open for
 * endorsing (each takes up to "limit" endorsements) and publishing with uploaded images, which
 * are kept in the state and served by /api/endorsimg.
 */
class TaApi {

	/** Rows per page of the feed and of the product list; the app counts pages from 0. */
	static final int PAGE_SIZE = 2;

	private final ShopServer server;

	TaApi(ShopServer server) {
		this.server = server;
		server.route("/api/getendors", new ShopServer.Api() {
			public Object handle(Request r) {
				return feed(r);
			}
		});
		server.route("/api/enderspraise", new ShopServer.Api() {
			public Object handle(Request r) {
				return like(r, true);
			}
		});
		server.route("/api/unenderspraise", new ShopServer.Api() {
			public Object handle(Request r) {
				return like(r, false);
			}
		});
		server.route("/api/endorsedetail", new ShopServer.Api() {
			public Object handle(Request r) {
				return detail(r);
			}
		});
		server.route("/api/delendoresement", new ShopServer.Api() {
			public Object handle(Request r) {
				return delete(r);
			}
		});
		server.route("/api/checkendorsementcode", new ShopServer.Api() {
			public Object handle(Request r) {
				return checkCode(r);
			}
		});
		server.route("/api/getendorsproduct", new ShopServer.Api() {
			public Object handle(Request r) {
				return products(r);
			}
		});
		server.route("/api/checkendorseproduct", new ShopServer.Api() {
			public Object handle(Request r) {
				JSONObject open = open(r.get("pid"));
				String refusal = refusal(UserApi.user(data(), r), open);
				if (refusal != null) {
					return ShopData.answer(0, "msg", refusal);
				}
				int count = count(open.optString("pid"));
				boolean full = count >= open.optInt("limit");
				return ShopData.answer(1, "isfull", full ? 1 : 0, "daiyanCnt", count, "remark", open.optString("remark"),
						"shareType", open.optInt("shareType"), "msg", full ? "该商品的代言人数已满" : "");
			}
		});
		server.route("/api/addendorsement", new ShopServer.Api() {
			public Object handle(Request r) throws Exception {
				return publish(r);
			}
		});
		server.route("/api/endorsimg", new ShopServer.Api() {
			public Object handle(Request r) {
				JSONObject image = ShopData.find(data().list("endorsImages"), "mid", r.get("mid"));
				return image == null ? ShopData.answer(0, "msg", "图片不存在")
						: java.util.Base64.getDecoder().decode(image.optString("data"));
			}
		});
	}

	private ShopData data() {
		return server.data();
	}

	/** Newest first; isall=0 keeps only the user's own. */
	private JSONObject feed(Request r) {
		JSONArray all = data().list("endorsements");
		JSONArray rows = new JSONArray();
		for (int i = all.length() - 1; i >= 0; i--) {
			JSONObject e = all.optJSONObject(i);
			if (r.getInt("isall", 1) == 1 || e.optString("uid").equals(r.get("uid"))) {
				rows.put(e);
			}
		}
		int start = Math.max(0, r.getInt("page", 0)) * PAGE_SIZE;
		JSONArray page = new JSONArray();
		for (int i = start; i < rows.length() && i < start + PAGE_SIZE; i++) {
			page.put(row(rows.optJSONObject(i), r.get("uid")));
		}
		return ShopData.answer(1, "endflag", start + PAGE_SIZE >= rows.length() ? 1 : 0, "data", page);
	}

	/** An endorsement as the feed's parser reads it. */
	private JSONObject row(JSONObject e, String uid) {
		JSONObject author = ShopData.find(data().list("users"), "uid", e.opt("uid"));
		JSONArray images = e.optJSONArray("images");
		return ShopData.obj("eid", e.optInt("eid"), "userId", e.optInt("uid"), "userNickName",
				author == null ? "" : author.optString("nickname"), "userHeadIcon",
				author == null ? "" : author.optString("headIcon"), "productId", e.optInt("pid"), "remark",
				e.optString("remark"), "createTime", e.optString("createTime"), "preImgPath",
				images.length() > 0 ? images.optJSONObject(0).optString("imgPath") : "", "count",
				String.valueOf(e.optJSONArray("likes").length()), "isLiked", liked(e, uid) ? 1 : 0, "linkURL",
				"endorsementDetail://eid=" + e.optInt("eid"), "headImglist", heads(e));
	}

	private static boolean liked(JSONObject e, String uid) {
		JSONArray likes = e.optJSONArray("likes");
		for (int i = 0; i < likes.length(); i++) {
			if (likes.optString(i).equals(uid)) {
				return true;
			}
		}
		return false;
	}

	/** The likers' head icons, the latest liker first. */
	private JSONArray heads(JSONObject e) {
		JSONArray likes = e.optJSONArray("likes");
		JSONArray heads = new JSONArray();
		for (int i = likes.length() - 1; i >= 0; i--) {
			JSONObject user = ShopData.find(data().list("users"), "uid", likes.opt(i));
			heads.put(ShopData.obj("userId", likes.optInt(i), "headIcon", user == null ? "" : user.optString("headIcon")));
		}
		return heads;
	}

	private JSONObject like(Request r, boolean like) {
		JSONObject e = ShopData.find(data().list("endorsements"), "eid", r.get("daiyanId"));
		JSONObject user = UserApi.user(data(), r);
		if (e == null || user == null) {
			return ShopData.answer(0, "msg", e == null ? "代言不存在" : "请先登录");
		}
		JSONArray likes = e.optJSONArray("likes");
		for (int i = likes.length() - 1; i >= 0; i--) {
			if (likes.optString(i).equals(r.get("uid"))) {
				likes.remove(i);
			}
		}
		if (like) {
			likes.put(user.optInt("uid"));
		}
		return ShopData.answer(1, "isLiked", like ? 1 : 0, "count", String.valueOf(likes.length()), "headImglist", heads(e));
	}

	private JSONObject detail(Request r) {
		JSONObject e = ShopData.find(data().list("endorsements"), "eid", r.get("daiyanId"));
		if (e == null) {
			return ShopData.answer(0, "msg", "代言不存在");
		}
		JSONObject d = row(e, r.get("uid"));
		JSONArray images = new JSONArray();
		for (int i = 0; i < e.optJSONArray("images").length(); i++) {
			JSONObject image = e.optJSONArray("images").optJSONObject(i);
			images.put(ShopData.obj("mid", image.optInt("mid"), "eid", e.optInt("eid"), "picNO", i + 1, "imgPath",
					image.optString("imgPath"), "width", image.optInt("width"), "height", image.optInt("height")));
		}
		JSONObject product = ShopData.find(data().list("products"), "pid", e.optString("pid"));
		JSONObject open = open(e.optString("pid"));
		for (Object[] kv : new Object[][] { { "status", 1 }, { "praiseNums", d.optString("count") },
				{ "picnums", images.length() }, { "imglist", images }, { "shareType", open == null ? 1 : open.optInt("shareType") },
				{ "H5pushURL", "{base}share/endorsement?eid=" + e.optInt("eid") } }) {
			ShopData.put(d, (String) kv[0], kv[1]);
		}
		if (product != null) {
			ShopData.put(d, "pinfo", pinfo(product, open));
		}
		return ShopData.answer(1, "data", d);
	}

	/** A product as the endorsement parsers read it; type 1 is open for endorsing, 0 not (or full). */
	private JSONObject pinfo(JSONObject product, JSONObject open) {
		boolean free = open != null && count(product.optString("pid")) < open.optInt("limit");
		return ShopData.obj("pid", product.optInt("pid"), "title", product.optString("title"), "subtitle",
				product.optString("subtitle"), "rmb_price", product.optString("symbol") + product.optString("price"),
				"rmb_price_no_symbol", product.optInt("price"), "listpic", product.optString("img"), "nationalFlagImg",
				product.optString("fromsiteimg"), "type", free ? 1 : 0, "endorsementPrice",
				open == null ? "" : open.optString("endorsementPrice"), "commision", open == null ? "" : open.optString("commision"),
				"commision_average", open == null ? "" : open.optString("commision_average"), "linkUrl",
				"pDe://pid=" + product.optString("pid"));
	}

	private JSONObject delete(Request r) {
		JSONArray all = data().list("endorsements");
		JSONObject e = ShopData.find(all, "eid", r.get("daiyanid"));
		if (e == null || !e.optString("uid").equals(r.get("uid"))) {
			return ShopData.answer(0, "msg", e == null ? "代言不存在" : "只能删除自己的代言");
		}
		ShopData.remove(all, "eid", r.get("daiyanid"));
		return ShopData.answer(1);
	}

	/** An unused code (or one the user already used) gives the user power 1. */
	private JSONObject checkCode(Request r) {
		JSONObject user = UserApi.user(data(), r);
		JSONObject code = ShopData.find(data().list("endorsCodes"), "code", r.get("daiyanCode").trim());
		if (user == null || code == null || (code.optInt("uid") != 0 && code.optInt("uid") != user.optInt("uid"))) {
			return ShopData.answer(0, "msg", "暗号不正确");
		}
		ShopData.put(code, "uid", user.optInt("uid"));
		JSONArray powers = user.optJSONArray("authorities");
		if (powers == null) {
			powers = new JSONArray();
			ShopData.put(user, "authorities", powers);
		}
		if (!endorser(user)) {
			powers.put(1);
		}
		return ShopData.answer(1, "authorities", powers);
	}

	private JSONObject products(Request r) {
		JSONArray open = data().list("endorsProducts");
		JSONArray page = new JSONArray();
		int start = Math.max(0, r.getInt("page", 0)) * PAGE_SIZE;
		for (int i = start; i < open.length() && i < start + PAGE_SIZE; i++) {
			JSONObject product = ShopData.find(data().list("products"), "pid", open.optJSONObject(i).optString("pid"));
			if (product != null) {
				page.put(pinfo(product, open.optJSONObject(i)));
			}
		}
		JSONObject banner = data().map("endorsBanner");
		return ShopData.answer(1, "endflag", start + PAGE_SIZE >= open.length() ? 1 : 0, "bannerImg",
				banner.optString("bannerImg"), "daiyanURL", banner.optString("daiyanURL"), "data", page);
	}

	private JSONObject open(String pid) {
		return ShopData.find(data().list("endorsProducts"), "pid", pid);
	}

	private int count(String pid) {
		int count = 0;
		JSONArray all = data().list("endorsements");
		for (int i = 0; i < all.length(); i++) {
			count += pid.equals(all.optJSONObject(i).optString("pid")) ? 1 : 0;
		}
		return count;
	}

	/** Whether the user holds power 1 (endorser). */
	private static boolean endorser(JSONObject user) {
		JSONArray powers = user == null ? null : user.optJSONArray("authorities");
		for (int i = 0; powers != null && i < powers.length(); i++) {
			if (powers.optInt(i) == 1) {
				return true;
			}
		}
		return false;
	}

	/** Why the user may not endorse the product, or null. */
	private static String refusal(JSONObject user, JSONObject open) {
		if (!endorser(user)) {
			return "你还不是代言人，输入暗号后再来";
		}
		return open == null ? "该商品不接受代言" : null;
	}

	private JSONObject publish(Request r) throws Exception {
		JSONObject open = open(r.get("pid"));
		String refusal = refusal(UserApi.user(data(), r), open);
		if (refusal == null && count(open.optString("pid")) >= open.optInt("limit")) {
			refusal = "该商品的代言人数已满";
		} else if (refusal == null && r.get("content").trim().isEmpty()) {
			refusal = "请写下代言内容";
		} else if (refusal == null && r.files.isEmpty()) {
			refusal = "请至少添加一张图片";
		}
		if (refusal != null) {
			return ShopData.answer(0, "msg", refusal);
		}
		int eid = data().nextId();
		JSONArray images = new JSONArray();
		for (int i = 0; i < 9; i++) {
			byte[] file = r.files.get("pfile" + i);
			if (file != null) {
				int mid = data().nextId();
				BufferedImage read = ImageIO.read(new ByteArrayInputStream(file));
				data().list("endorsImages").put(ShopData.obj("mid", mid, "data", java.util.Base64.getEncoder().encodeToString(file)));
				images.put(ShopData.obj("mid", mid, "imgPath", "{base}api/endorsimg?mid=" + mid, "width",
						read == null ? 600 : read.getWidth(), "height", read == null ? 600 : read.getHeight()));
			}
		}
		data().list("endorsements").put(ShopData.obj("eid", eid, "uid", r.getInt("uid", 0), "pid", open.optString("pid"),
				"remark", r.get("content").trim(), "createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()),
				"likes", new JSONArray(), "images", images));
		return ShopData.answer(1, "daiyanId", eid, "daiyanURL", "{base}share/endorsement?eid=" + eid, "shareType",
				open.optInt("shareType"));
	}
}
