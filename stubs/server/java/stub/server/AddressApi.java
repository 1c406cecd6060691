// Part of the stand-in for the shop's API server (see ShopServer), which can't be had.
package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Base64;

/**
 * A user's addresses, the default one, ID numbers and ID images. State: addresses {uid: [{id,
 * name, phone, province, areaCode, address, postcode, cardId, isdefault (0/1), imgpath,
 * secondimgpath}]}; an uploaded ID image is kept as base64 (imgdata, secondimgdata) and its path
 * points at /api/cardimg. A user's first address is the default one.
 */
class AddressApi {

	private static final String[] FIELDS = { "name", "phone", "province", "address", "postcode", "cardId" };

	private final ShopServer server;

	AddressApi(ShopServer server) {
		this.server = server;
		route("/api/address_list", 0);
		route("/api/address_new", 1);
		route("/api/address_edit", 2);
		route("/api/address_del", 3);
		route("/api/address_setdefault", 4);
		route("/api/address_default", 5);
		route("/api/uploadcardimg", 6);
		route("/api/cardimg", 7);
		route("/api/checkopencardIdByPid", 8);
	}

	private void route(String path, final int what) {
		server.route(path, new ShopServer.Api() {
			public Object handle(Request r) {
				return answer(what, r);
			}
		});
	}

	private Object answer(int what, Request r) {
		if (what == 7) {
			return image(r);
		}
		if (UserApi.user(server.data(), r) == null) {
			return ShopData.answer(0, "msg", "请先登录");
		}
		JSONArray list = server.data().map("addresses").optJSONArray(r.get("uid"));
		if (list == null) {
			list = new JSONArray();
			ShopData.put(server.data().map("addresses"), r.get("uid"), list);
		}
		if (what == 0 || what == 5) {
			JSONArray data = new JSONArray();
			for (int i = 0; i < list.length(); i++) {
				JSONObject a = list.optJSONObject(i);
				if (what == 0 || a.optInt("isdefault") == 1) {
					data.put(item(a));
				}
			}
			return ShopData.answer(1, "data", data);
		}
		if (what == 1) {
			JSONObject a = ShopData.obj("id", server.data().nextId(), "isdefault", ShopData.find(list, "isdefault", 1) == null ? 1 : 0,
					"areaCode", r.getInt("areaCode", 0), "imgpath", "", "secondimgpath", "");
			String error = fill(a, r);
			if (error != null) {
				return ShopData.answer(0, "msg", error, "toast", error);
			}
			list.put(a);
			return ShopData.answer(1, "addressId", a.optInt("id"));
		}
		String id = what == 6 || what == 8 ? r.get("addressId") : r.get("addressid");
		JSONObject a = ShopData.find(list, "id", id);
		if (a == null) {
			return ShopData.answer(what == 8 ? 4 : 0, "msg", "地址不存在", "toast", "请选择收货地址");
		}
		if (what == 2) {
			String error = fill(a, r);
			if (error != null) {
				return ShopData.answer(0, "msg", error, "toast", error);
			}
			if (r.getInt("areaCode", 0) > 0) {
				ShopData.put(a, "areaCode", r.getInt("areaCode", 0));
			}
		} else if (what == 3) {
			ShopData.remove(list, "id", id);
			if (a.optInt("isdefault") == 1 && list.length() > 0) {
				ShopData.put(list.optJSONObject(0), "isdefault", 1);
			}
		} else if (what == 4) {
			for (int i = 0; i < list.length(); i++) {
				ShopData.put(list.optJSONObject(i), "isdefault", list.optJSONObject(i) == a ? 1 : 0);
			}
		} else if (what == 6) {
			upload(a, "pfile", "imgpath", "imgdata", 1, r);
			upload(a, "pfile1", "secondimgpath", "secondimgdata", 2, r);
		} else if (what == 8) {
			return idCheck(a, r.get("pids"));
		}
		return ShopData.answer(1);
	}

	/**
	 * Copies the sent fields into the address when, with them, it has a name, phone, area and
	 * street and a well-formed ID number or none; otherwise leaves it and gives the error text.
	 */
	private static String fill(JSONObject a, Request r) {
		String[] values = new String[FIELDS.length];
		for (int i = 0; i < FIELDS.length; i++) {
			values[i] = r.params.containsKey(FIELDS[i]) ? r.get(FIELDS[i]).trim() : a.optString(FIELDS[i]);
			if (i < 4 && values[i].isEmpty()) {
				return "请填写完整的收货信息";
			}
		}
		if (!values[5].isEmpty() && !validCardId(values[5])) {
			return "身份证号码有误";
		}
		for (int i = 0; i < FIELDS.length; i++) {
			ShopData.put(a, FIELDS[i], values[i]);
		}
		return null;
	}

	private static boolean validCardId(String cardId) {
		return cardId.matches("\\d{15}|\\d{17}[\\dXx]");
	}

	/** An address as the app's address parsers read it. */
	private static JSONObject item(JSONObject a) {
		boolean images = !a.optString("imgpath").isEmpty() && !a.optString("secondimgpath").isEmpty();
		return ShopData.obj("addressId", a.optInt("id"), "name", a.optString("name"), "phone", a.optString("phone"),
				"postcode", a.optString("postcode"), "cardId", a.optString("cardId"), "province", a.optString("province"),
				"address", a.optString("address"), "flg", a.optInt("isdefault"), "areaCode", a.optInt("areaCode"),
				"cardImg", images ? 1 : 0, "imgpath", a.optString("imgpath"), "secondimgpath", a.optString("secondimgpath"));
	}

	/** The upload states the address's ID images: a side sent replaces the image, one left out is removed. */
	private void upload(JSONObject a, String part, String path, String data, int side, Request r) {
		byte[] file = r.files.get(part);
		boolean sent = file != null && file.length > 0;
		ShopData.put(a, data, sent ? Base64.getEncoder().encodeToString(file) : "");
		ShopData.put(a, path, sent ? "{base}api/cardimg?id=" + a.optInt("id") + "&side=" + side + "&v=" + server.data().nextId() : "");
	}

	/** The bytes of an uploaded ID image. */
	private Object image(Request r) {
		JSONObject users = server.data().map("addresses");
		for (java.util.Iterator<String> uids = users.keys(); uids.hasNext();) {
			JSONObject a = ShopData.find(users.optJSONArray(uids.next()), "id", r.get("id"));
			if (a != null) {
				return Base64.getDecoder().decode(a.optString("2".equals(r.get("side")) ? "secondimgdata" : "imgdata"));
			}
		}
		return new byte[0];
	}

	/**
	 * Products shipped from abroad (a fromsite) clear customs with the consignee's ID number and
	 * both ID images: 2 asks for the number, 3 for the images, 1 lets the order go on.
	 */
	private JSONObject idCheck(JSONObject a, String pids) {
		boolean needed = false;
		for (String pid : pids.split(",")) {
			JSONObject product = ShopData.find(server.data().list("products"), "pid", pid.trim());
			needed |= product != null && !product.optString("fromsite").isEmpty();
		}
		if (needed && !validCardId(a.optString("cardId"))) {
			return ShopData.answer(2, "toast", "根据海关规定，请填写收货人的身份证号码");
		}
		if (needed && item(a).optInt("cardImg") == 0) {
			return ShopData.answer(3, "toast", "请上传收货人的身份证照片");
		}
		return ShopData.answer(1);
	}
}
