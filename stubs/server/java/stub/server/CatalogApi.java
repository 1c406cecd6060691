package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Channels and their product cards. A card lists product ids; the answer carries each product's
 * info as "pinfo", with the user's like on it. Pages hold PAGE_SIZE cards, newest card first;
 * "retag" is the newest card id, and a reload with that tag tells how many cards came since.
 */
class CatalogApi {

	static final int PAGE_SIZE = 4;

	private final ShopServer server;

	CatalogApi(ShopServer server) {
		this.server = server;
		server.route("/api/channel", new ShopServer.Api() {
			public Object handle(Request r) {
				JSONArray list = new JSONArray();
				JSONArray channels = CatalogApi.this.server.data().list("channels");
				for (int i = 0; i < channels.length(); i++) {
					JSONObject c = channels.optJSONObject(i);
					list.put(ShopData.obj("channelId", c.optInt("channelId"), "channelName", c.optString("channelName")));
				}
				return ShopData.answer(1, "data", list);
			}
		});
		server.route("/api/channel_mouldlist", new ShopServer.Api() {
			public Object handle(Request r) {
				return channelPage(r);
			}
		});
	}

	private JSONObject channelPage(Request r) {
		JSONObject channel = ShopData.find(server.data().list("channels"), "channelId", r.get("cid"));
		if (channel == null) {
			return ShopData.answer(0, "msg", "频道不存在");
		}
		JSONArray cards = channel.optJSONArray("cards");
		int page = Math.max(0, r.getInt("page", 0));
		int newest = cards.length() > 0 ? cards.optJSONObject(0).optInt("cardId") : 0;
		int tag = r.getInt("tag", 0);
		int fresh = 0;
		for (int i = 0; tag > 0 && i < cards.length(); i++) {
			if (cards.optJSONObject(i).optInt("cardId") > tag) {
				fresh++;
			}
		}
		return ShopData.answer(1, "channelId", channel.optInt("channelId"), "refreshnum", fresh, "retag", newest,
				"endflag", (page + 1) * PAGE_SIZE >= cards.length() ? 1 : 0,
				"data", cards(server.data(), cards, page * PAGE_SIZE, PAGE_SIZE, r.get("uid")));
	}

	/** count cards from start as the parsers read them. */
	static JSONArray cards(ShopData data, JSONArray cards, int start, int count, String uid) {
		JSONArray out = new JSONArray();
		for (int i = start; i < cards.length() && i < start + count; i++) {
			JSONObject card = cards.optJSONObject(i);
			JSONArray plist = new JSONArray();
			JSONArray items = card.optJSONArray("items");
			for (int j = 0; items != null && j < items.length(); j++) {
				JSONObject product = ShopData.find(data.list("products"), "pid", items.optJSONObject(j).optString("pid"));
				if (product != null) {
					plist.put(ShopData.obj("linkurl", "pDe://pid=" + product.optString("pid"), "img",
							product.optString("img"), "pinfo", pinfo(data, product, uid)));
				}
			}
			out.put(ShopData.obj("mould", card.optInt("mould"), "cardId", card.optInt("cardId"), "stxt",
					card.optString("stxt"), "sdate", card.optString("sdate"), "sectionPic", card.optString("sectionPic"),
					"plist", plist, "layout", new JSONArray()));
		}
		return out;
	}

	/** A product's info with the user's like and the like count. */
	static JSONObject pinfo(ShopData data, JSONObject product, String uid) {
		JSONObject info = new JSONObject();
		for (java.util.Iterator<String> keys = product.keys(); keys.hasNext();) {
			String key = keys.next();
			ShopData.put(info, key, product.opt(key));
		}
		JSONArray likes = data.map("likes").optJSONArray(uid);
		boolean liked = false;
		for (int i = 0; likes != null && i < likes.length(); i++) {
			liked |= product.optString("pid").equals(likes.optString(i));
		}
		ShopData.put(info, "is_like", liked ? 1 : 0);
		return info;
	}
}
