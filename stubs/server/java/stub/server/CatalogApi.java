// Part of the stand-in for the shop's API server (see ShopServer), which can't be had.
package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Channels and their product cards. A card lists product ids; the answer carries each product's
 * info as "pinfo", with the user's like on it. Pages hold PAGE_SIZE cards, newest card first;
 * "retag" is the newest card id, and a reload with that tag tells how many cards came since.
 * Topics are fixed card lists too. Likes ({uid: [pid...]}, oldest first) move the product's
 * nlikes; favourites and search results are one card per product. Guesses come in waves of
 * guess.size products the user doesn't like yet, a new wave every guess.period seconds.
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
		server.route("/api/subject_mouldlist", new ShopServer.Api() {
			public Object handle(Request r) {
				JSONObject topic = ShopData.find(CatalogApi.this.server.data().list("topics"), "sid", r.get("sid"));
				if (topic == null) {
					return ShopData.answer(0, "msg", "专题不存在");
				}
				return page(r, topic.optJSONArray("cards"), "subjectId", topic.optInt("sid"), "subjectName", topic.optString("title"));
			}
		});
		server.route("/api/userlike_add", new ShopServer.Api() {
			public Object handle(Request r) {
				return like(r, true);
			}
		});
		server.route("/api/userlike_del", new ShopServer.Api() {
			public Object handle(Request r) {
				return like(r, false);
			}
		});
		server.route("/api/userlike_mouldlist", new ShopServer.Api() {
			public Object handle(Request r) {
				JSONArray likes = CatalogApi.this.server.data().map("likes").optJSONArray(r.get("uid"));
				JSONArray pids = new JSONArray();
				for (int i = likes == null ? -1 : likes.length() - 1; i >= 0; i--) {
					pids.put(likes.optString(i));
				}
				return page(r, productCards(pids));
			}
		});
		server.route("/api/search_mouldlist", new ShopServer.Api() {
			public Object handle(Request r) {
				return page(r, productCards(search(r.get("k"))));
			}
		});
		server.route("/api/preSearchInfo", new ShopServer.Api() {
			public Object handle(Request r) {
				return hotWords();
			}
		});
		server.route("/api/guesslike_list", new ShopServer.Api() {
			public Object handle(Request r) {
				return guess(r);
			}
		});
	}

	/** Page "page" of cards, with endflag and the given extra fields. */
	private JSONObject page(Request r, JSONArray cards, Object... extra) {
		int page = Math.max(0, r.getInt("page", 0));
		JSONObject answer = ShopData.answer(1, extra);
		ShopData.put(answer, "endflag", (page + 1) * PAGE_SIZE >= cards.length() ? 1 : 0);
		return ShopData.put(answer, "data", cards(server.data(), cards, page * PAGE_SIZE, PAGE_SIZE, r.get("uid")));
	}

	/** One big-image card per product id. */
	private static JSONArray productCards(JSONArray pids) {
		JSONArray cards = new JSONArray();
		for (int i = 0; i < pids.length(); i++) {
			cards.put(ShopData.obj("cardId", i + 1, "mould", 1, "items", new JSONArray().put(ShopData.obj("pid", pids.opt(i)))));
		}
		return cards;
	}

	/** Ids of the products whose title, subtitle or origin holds the word. */
	private JSONArray search(String word) {
		JSONArray pids = new JSONArray();
		JSONArray products = server.data().list("products");
		for (int i = 0; i < products.length() && !word.trim().isEmpty(); i++) {
			JSONObject p = products.optJSONObject(i);
			if ((p.optString("title") + " " + p.optString("subtitle") + " " + p.optString("fromsite")).contains(word.trim())) {
				pids.put(p.optString("pid"));
			}
		}
		return pids;
	}

	/** The hot words, each described by how many products it finds. */
	private JSONObject hotWords() {
		JSONObject search = server.data().map("search");
		JSONArray words = search.optJSONArray("hotwords");
		JSONArray out = new JSONArray();
		for (int i = 0; words != null && i < words.length(); i++) {
			String word = words.optString(i);
			out.put(ShopData.obj("hotWordTitle", word, "hotWordKey", word, "hotWordImageUrl", "{base}img/hot" + i + ".png",
					"hotWordDes", search(word).length() + "件商品"));
		}
		String text = search.optString("text");
		return ShopData.answer(1, "defaultSearchText", ShopData.obj("text", text, "hotWordKey", text), "hotwords", out);
	}

	/** Adds or removes the user's like of a product; the product's nlikes follows. */
	private JSONObject like(Request r, boolean add) {
		ShopData data = server.data();
		JSONObject product = ShopData.find(data.list("products"), "pid", r.get("pid"));
		if (UserApi.user(data, r) == null || product == null) {
			return ShopData.answer(0, "msg", product == null ? "商品不存在" : "用户不存在");
		}
		JSONArray likes = data.map("likes").optJSONArray(r.get("uid"));
		if (likes == null) {
			likes = new JSONArray();
			ShopData.put(data.map("likes"), r.get("uid"), likes);
		}
		int at = likes.length() - 1;
		while (at >= 0 && !likes.optString(at).equals(r.get("pid"))) {
			at--;
		}
		if (add && at < 0) {
			likes.put(r.get("pid"));
			ShopData.put(product, "nlikes", product.optInt("nlikes") + 1);
		} else if (!add && at >= 0) {
			likes.remove(at);
			ShopData.put(product, "nlikes", Math.max(0, product.optInt("nlikes") - 1));
		}
		return ShopData.answer(1, "nlikes", product.optInt("nlikes"));
	}

	/**
	 * This wave's guesses: products the user doesn't like, size of them from a start that moves
	 * on with each wave; date_txt is when the next wave comes (seconds).
	 */
	private JSONObject guess(Request r) {
		ShopData data = server.data();
		JSONObject guess = data.map("guess");
		long period = Math.max(1, guess.optLong("period", 43200));
		long wave = System.currentTimeMillis() / 1000 / period;
		JSONArray products = data.list("products");
		JSONArray open = new JSONArray();
		for (int i = 0; i < products.length(); i++) {
			JSONObject info = pinfo(data, products.optJSONObject(i), r.get("uid"));
			if (info.optInt("is_like") == 0) {
				ShopData.put(info, "linkurl", "pDe://pid=" + info.optString("pid"));
				open.put(ShopData.put(info, "img_src", info.optString("img")));
			}
		}
		JSONArray out = new JSONArray();
		for (int i = 0; i < Math.min(guess.optInt("size", 3), open.length()); i++) {
			out.put(open.opt((int) ((wave * guess.optInt("size", 3) + i) % open.length())));
		}
		return ShopData.answer(1, "totalnum", out.length(), "date_txt", (wave + 1) * period, "userlike", out);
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
