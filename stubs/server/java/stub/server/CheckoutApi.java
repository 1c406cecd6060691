// Part of the stand-in for the shop's API server (see ShopServer), which can't be had.
package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The cart, its checks, checkout costs, creating and paying orders.
 *
 * Cart lines are ProductApi's (carts {uid: [{id, pid, ppid, cnt, ...}]}); lists group them under a
 * head per origin (the product's fromsite), with the store's lovely settings (show, button,
 * distinct) for the cart's ask-a-friend button; an ask-a-friend order's detail labels its total
 * with the settings' toast. Orders: orders [{orderCode, uid, typ, status (0 unpaid, 1 paid, 2
 * shipped, 3 done, 4 cancelled), lovely (an ask-a-friend order's message), total (goods less
 * coupon), goodsFee, couponId, couponFee, walletFee (the wallet's part, charged on payment), payFee
 * (the rest, paid by the chosen way), orderCodePay, paymethod (10 WeChat, 20 Alipay, 21 Alipay web,
 * 30 wallet, 40 nothing to pay; 0 before payment), createTime, payTime, addressId, address {name,
 * phone, province, address}, packages [{packId, status, fromsite, items [{pid, ppid, cnt, price,
 * title, img, spec}], logistics []}]}]. Creating an order takes its goods out of the cart and the
 * stock and uses up its coupon; paying it charges the wallet part (users[].balance, walletlog) and
 * grants one ¥10 coupon per full ¥200 of goods, which payEnd reports. Coupons are UserApi's
 * (coupons {uid: [{id, title, money, minprice, validdate, status (0 usable, 1 used, 2 expired),
 * ...}]}) plus useOrder (the order that used it) and fromOrder (the paid order that granted it).
 */
public class CheckoutApi {

	static final String SALT = "SIGN_SALT_PLACEHOLDER";
	static final String[] STATUS = { "待付款", "待发货", "已发货", "已完成", "已取消" };
	private static boolean sWebPaid;

	private final ShopServer server;

	CheckoutApi(ShopServer server) {
		this.server = server;
		String[] paths = { "shoppingCart_list", "shoppingCart_edit", "shoppingCart_del", "products_check", "shoppingOrder_cost",
				"shoppingOrder_Info", "shoppingOrder_new", "shoppingOrder_pay", "coupon_callback", "userbalance_callback",
				"wxprepay", "wxcallback", "alipay_sign", "alipay_callback", "alipaywap", "payEnd" };
		for (int i = 0; i < paths.length; i++) {
			final int what = i;
			server.route("/api/" + paths[i], new ShopServer.Api() {
				public Object handle(Request r) throws Exception {
					return answer(what, r);
				}
			});
		}
	}

	/** Test hook of the stand-in Alipay web cashier: whether it takes the payment (else the user leaves unpaid). */
	public static synchronized void setWebPaid(boolean paid) {
		sWebPaid = paid;
	}

	private Object answer(int what, Request r) throws Exception {
		ShopData data = server.data();
		JSONObject user = UserApi.user(data, r);
		if (user == null) {
			return ShopData.answer(0, "msg", "请先登录");
		}
		String uid = r.get("uid");
		switch (what) {
		case 0:
			List<JSONObject> rows = new ArrayList<JSONObject>();
			JSONArray lines = lines(uid);
			for (int i = 0; i < lines.length(); i++) {
				JSONObject line = lines.optJSONObject(i);
				JSONObject product = ProductApi.product(data, line.optString("pid"));
				if (product != null) {
					rows.add(row(ProductApi.spec(product, line.optString("pid")), product, line.optInt("cnt")));
				}
			}
			JSONObject lovely = data.map("lovely");
			return ShopData.answer(1, "data", grouped(rows), "lovely", lovely.optString("show"), "lovelytxt",
					lovely.optString("button"), "lovelydistinct", lovely.optString("distinct"));
		case 1:
			for (String[] e : entries(r.get("datastr"))) {
				JSONObject line = ShopData.find(lines(uid), "pid", e[0]);
				if (line != null && count(e) > 0) {
					ShopData.put(line, "cnt", count(e));
				}
			}
			return ShopData.answer(1, "totalcount", String.valueOf(ProductApi.cartCount(data, uid)));
		case 2:
			for (String pid : r.get("pids").split(",")) {
				ShopData.remove(lines(uid), "pid", pid);
			}
			return ShopData.answer(1, "totalcount", String.valueOf(ProductApi.cartCount(data, uid)));
		case 3:
			for (String[] e : entries(r.get("datastr"))) {
				String error = refusal(e, true);
				if (error != null) {
					return ShopData.answer(0, "data", ShopData.obj("errmsg", error));
				}
			}
			return ShopData.answer(1);
		case 4:
			return cost(r, user);
		case 5:
			JSONObject order = ShopData.find(data.list("orders"), "orderCode", r.get("orderCode"));
			return order == null || !uid.equals(order.optString("uid")) ? ShopData.answer(0, "msg", "订单不存在") : info(order, user);
		case 6:
			return r.getInt("typ", 1) == 3 ? OrderApi.createPresale(data, r, user) : create(r, user);
		case 7:
			order = ShopData.find(data.list("orders"), "orderCode", r.get("orderId"));
			if (order == null || !uid.equals(order.optString("uid")) || order.optInt("status") != 0) {
				return ShopData.answer(0, "msg", "订单已支付或已取消");
			}
			return payable(order, user, "1".equals(r.get("usewallet")));
		case 15:
			order = ShopData.find(data.list("orders"), "orderCode", r.get("orderCode"));
			if (order == null || !uid.equals(order.optString("uid")) || order.optInt("status") == 0 || order.optInt("status") == 4) {
				return ShopData.answer(0, "msg", "订单未支付");
			}
			JSONArray granted = new JSONArray();
			double sum = 0;
			JSONArray coupons = coupons(uid);
			for (int i = 0; i < coupons.length(); i++) {
				if (order.optString("orderCode").equals(coupons.optJSONObject(i).optString("fromOrder"))) {
					granted.put(coupons.optJSONObject(i));
					sum += coupons.optJSONObject(i).optDouble("money");
				}
			}
			return granted.length() == 0 ? ShopData.answer(1, "displayflg", 0) : ShopData.answer(1, "displayflg", 1, "couponsSum",
					(int) sum, "coupondata", granted, "toast", "订单" + order.optString("orderCode") + "已支付");
		}
		// The pay ways: the order by its pay code, for the amount still to pay, signed as the app signs it.
		JSONObject order = ShopData.find(data.list("orders"), "orderCodePay", r.get("orderCode"));
		String amount = r.get("amount");
		if (order == null || !uid.equals(order.optString("uid")) || order.optInt("status") != 0
				|| !amount.equals(fmt(order.optDouble("payFee"))) || !md5(SALT + r.get("orderCode") + amount).equals(r.get("vstr"))) {
			return what == 14 ? "<html><body>订单无效</body></html>" : ShopData.answer(0, "msg", "订单无效");
		}
		boolean nothingToPay = order.optDouble("payFee") == 0;
		if (what == 8 || what == 9) {
			if (!nothingToPay || (what == 9 && user.optDouble("balance") < order.optDouble("walletFee"))) {
				return ShopData.answer(0, "msg", what == 9 ? "余额不足" : "订单需要支付");
			}
			paid(order, user, order.optDouble("walletFee") > 0 ? 30 : 40);
			return ShopData.answer(1);
		}
		if (nothingToPay) {
			return ShopData.answer(0, "msg", "订单无需支付");
		}
		if (what == 10) {
			String prepay = "wx" + order.optString("orderCodePay") + data.nextId();
			ShopData.put(order, "prepayid", prepay);
			long time = System.currentTimeMillis() / 1000;
			String nonce = md5(prepay + time).substring(0, 16);
			return ShopData.answer(1, "info", ShopData.obj("partnerid", "1900000109", "prepayid", prepay, "noncestr", nonce,
					"timestamp", time, "packageValue", "Sign=WXPay", "sign", md5(prepay + nonce + time).toUpperCase(Locale.US)));
		}
		if (what == 11 || what == 13) {
			boolean done = what == 11 ? order.has("prepayid") && "0".equals(r.get("errcode"))
					: r.get("result").contains("out_trade_no=\"" + order.optString("orderCodePay") + "\"");
			if (!done) {
				return ShopData.answer(0, "msg", "支付未完成");
			}
			paid(order, user, what == 11 ? 10 : 20);
			return ShopData.answer(1);
		}
		if (what == 12) {
			String info = "partner=\"2088000000000000\"&out_trade_no=\"" + order.optString("orderCodePay") + "\"&subject=\"订单"
					+ order.optString("orderCode") + "\"&total_fee=\"" + amount + "\"";
			return ShopData.answer(1, "info", info + "&sign=\"" + md5(info) + "\"&sign_type=\"MD5\"");
		}
		// The stand-in web cashier: it takes the payment only when a test set it to; either way its
		// link back to the shop tells the order's state.
		synchronized (CheckoutApi.class) {
			if (sWebPaid) {
				paid(order, user, 21);
			}
		}
		String back = "oshow://orderCode=" + order.optString("orderCode") + "&orderStatus=" + order.optInt("status");
		return "<html><head><title>支付宝网页支付</title></head><body><p>订单" + order.optString("orderCode") + " 应付 ¥" + amount + "</p><p>"
				+ (order.optInt("status") == 1 ? "支付成功" : "未支付") + "</p><a href=\"" + back + "\">返回商户</a></body></html>";
	}

	/** The cost of the lines the app sends: goods, the chosen coupon, the user's default address and wallet. */
	private JSONObject cost(Request r, JSONObject user) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		double goods = 0;
		for (String[] e : entries(r.get("datastr"))) {
			String error = refusal(e, false);
			if (error != null) {
				return ShopData.answer(0, "msg", error);
			}
			JSONObject product = ProductApi.product(server.data(), e[0]);
			JSONObject spec = ProductApi.spec(product, e[0]);
			rows.add(row(spec, product, count(e)));
			goods += spec.optDouble("price") * count(e);
		}
		JSONObject coupon = coupon(user.optString("uid"), r.get("couponId"), goods);
		double couponFee = coupon == null ? 0 : Math.min(coupon.optDouble("money"), goods);
		JSONObject d = fees(goods, couponFee, coupon, user);
		ShopData.put(d, "p_list", grouped(rows));
		ShopData.put(d, "couponcount", usable(user.optString("uid"), goods).size());
		JSONArray addresses = server.data().map("addresses").optJSONArray(user.optString("uid"));
		JSONObject address = addresses == null ? null : ShopData.find(addresses, "isdefault", 1);
		if (address != null) {
			ShopData.put(d, "addressdata", address(address, address));
		}
		return ShopData.answer(1, "data", d);
	}

	/** An order as the order screens read it. */
	private JSONObject info(JSONObject order, JSONObject user) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		JSONArray packages = order.optJSONArray("packages");
		for (int i = 0; i < packages.length(); i++) {
			JSONArray items = packages.optJSONObject(i).optJSONArray("items");
			for (int j = 0; j < items.length(); j++) {
				JSONObject item = items.optJSONObject(j);
				JSONObject spec = ShopData.obj("pid", item.optString("pid"), "title", item.optString("title"), "img", item.optString("img"),
						"price", item.optString("price"), "symbol", "¥", "specifications", item.optString("spec"), "fromsite",
						packages.optJSONObject(i).optString("fromsite"));
				rows.add(row(spec, ShopData.obj("pid", item.optString("ppid")), item.optInt("cnt")));
			}
		}
		JSONObject coupon = order.optString("couponId").isEmpty() ? null
				: ShopData.find(coupons(order.optString("uid")), "id", order.optString("couponId"));
		JSONObject d = fees(order.optDouble("goodsFee"), order.optDouble("couponFee"), coupon, user);
		int status = order.optInt("status");
		ShopData.put(d, "p_list", grouped(rows));
		ShopData.put(d, "couponcount", 0);
		// The order screens show coupon as the amount taken off.
		ShopData.put(d, "coupon", coupon == null ? "" : fmt(order.optDouble("couponFee")));
		for (Object[] kv : new Object[][] { { "orderCode", order.optString("orderCode") }, { "ordertype", order.optString("typ") },
				{ "status", String.valueOf(status) }, { "paymethod", String.valueOf(order.optInt("paymethod")) },
				{ "orderToast", STATUS[status] }, { "packCount", String.valueOf(packages.length()) },
				{ "isHavePack", packages.length() > 1 ? "1" : "0" }, { "orderCode_Pay", order.optString("orderCodePay") } }) {
			ShopData.put(d, (String) kv[0], kv[1]);
		}
		if (status == 0) {
			ShopData.put(d, "dateAddTime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(order.optLong("createMillis")
					+ 24 * 3600 * 1000L)));
		}
		JSONArray addresses = server.data().map("addresses").optJSONArray(order.optString("uid"));
		JSONObject now = addresses == null ? null : ShopData.find(addresses, "id", order.optString("addressId"));
		ShopData.put(d, "addressdata", address(order.optJSONObject("address"), now));
		if (order.optInt("typ") == 2 || order.optInt("typ") == 5) {
			// An ask-a-friend order: who asks, and the message typed for the friend.
			ShopData.put(d, "lovely_peolpe", user.optString("nickname").isEmpty() ? user.optString("phone") : user.optString("nickname"));
			ShopData.put(d, "lovely_speck", order.optString("lovely"));
			// The original price is the goods price; the total is labelled with the lovely settings' toast.
			ShopData.put(d, "original_fee", d.optString("goods_fee"));
			ShopData.put(d, "toast", server.data().map("lovely").optString("toast"));
		}
		return ShopData.answer(1, "data", d);
	}

	/** Creates an order of the sent lines to the user's address: stock, cart and coupon are taken. */
	private JSONObject create(Request r, JSONObject user) {
		ShopData data = server.data();
		String uid = user.optString("uid");
		JSONArray addresses = data.map("addresses").optJSONArray(uid);
		JSONObject address = addresses == null ? null : ShopData.find(addresses, "id", r.get("addressid"));
		List<String[]> entries = entries(r.get("datastr"));
		if (address == null || entries.isEmpty()) {
			return ShopData.answer(0, "msg", address == null ? "请选择收货地址" : "请选择商品");
		}
		Map<String, JSONObject> packages = new LinkedHashMap<String, JSONObject>();
		double goods = 0;
		for (String[] e : entries) {
			String error = refusal(e, false);
			if (error != null) {
				return ShopData.answer(0, "msg", error);
			}
			JSONObject product = ProductApi.product(data, e[0]);
			JSONObject spec = ProductApi.spec(product, e[0]);
			String site = spec.optString("fromsite");
			if (!packages.containsKey(site)) {
				packages.put(site, ShopData.obj("packId", String.valueOf(data.nextId()), "status", 0, "fromsite", site, "items",
						new JSONArray(), "logistics", new JSONArray()));
			}
			packages.get(site).optJSONArray("items").put(ShopData.obj("pid", e[0], "ppid", product.optString("pid"), "cnt", count(e),
					"price", spec.optString("price"), "title", spec.optString("title"), "img", spec.optString("img"), "spec",
					spec.optString("specifications")));
			goods += spec.optDouble("price") * count(e);
		}
		JSONObject coupon = null;
		if (!r.get("couponId").isEmpty() && (coupon = coupon(uid, r.get("couponId"), goods)) == null) {
			return ShopData.answer(0, "msg", "优惠券不可用");
		}
		String code = String.valueOf(20000000 + data.nextId());
		for (String[] e : entries) {
			JSONObject product = ProductApi.product(data, e[0]);
			JSONObject stock = product.has("specs") ? ShopData.find(product.optJSONArray("specs"), "pid", e[0]) : product;
			ShopData.put(stock, "nstock", String.valueOf(stock.optInt("nstock") - count(e)));
			ShopData.remove(lines(uid), "pid", e[0]);
		}
		double couponFee = coupon == null ? 0 : Math.min(coupon.optDouble("money"), goods);
		if (coupon != null) {
			ShopData.put(coupon, "status", 1);
			ShopData.put(coupon, "useOrder", code);
		}
		Date now = new Date();
		JSONObject order = ShopData.obj("orderCode", code, "uid", user.optInt("uid"), "typ", r.getInt("typ", 1), "eid", r.getInt("eid", 0),
				"status", 0, "lovely", r.get("lovely"), "goodsFee", round(goods), "couponId", coupon == null ? "" : coupon.optString("id"), "couponFee",
				round(couponFee), "total", round(goods - couponFee), "orderCodePay", "HG" + code, "paymethod", 0, "createTime",
				time(now), "createMillis", now.getTime(), "payTime", "", "addressId", address.optInt("id"), "address",
				ShopData.obj("name", address.optString("name"), "phone", address.optString("phone"), "province",
						address.optString("province"), "address", address.optString("address")), "packages",
				new JSONArray(packages.values()));
		data.list("orders").put(order);
		return payable(order, user, "1".equals(r.get("usewallet")));
	}

	/** Splits what is left to pay between the wallet (when used) and the pay way, and answers it. */
	private static JSONObject payable(JSONObject order, JSONObject user, boolean wallet) {
		double total = order.optDouble("total");
		double walletFee = wallet ? round(Math.max(0, Math.min(user.optDouble("balance"), total))) : 0;
		ShopData.put(order, "walletFee", walletFee);
		ShopData.put(order, "payFee", round(total - walletFee));
		return ShopData.answer(1, "orderCode", order.optString("orderCode"), "orderCode_Pay", order.optString("orderCodePay"),
				"totalfee", fmt(order.optDouble("payFee")), "msg", "");
	}

	/** The order is paid: its state, the wallet's part charged and logged, coupons granted for its goods. */
	private void paid(JSONObject order, JSONObject user, int method) {
		ShopData data = server.data();
		String now = time(new Date());
		ShopData.put(order, "status", 1);
		ShopData.put(order, "paymethod", method);
		ShopData.put(order, "payTime", now);
		JSONArray packages = order.optJSONArray("packages");
		for (int i = 0; i < packages.length(); i++) {
			ShopData.put(packages.optJSONObject(i), "status", 1);
		}
		double walletFee = order.optDouble("walletFee");
		if (walletFee > 0) {
			ShopData.put(user, "balance", round(user.optDouble("balance") - walletFee));
			listOf("walletlog", user.optString("uid")).put(ShopData.obj("id", data.nextId(), "amount", -walletFee, "flg", 3,
					"remark", "订单" + order.optString("orderCode") + "支付", "createTime", now.substring(0, 16)));
		}
		String validdate = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(System.currentTimeMillis() + 30 * 24
				* 3600 * 1000L));
		for (int i = 0; i < (int) (order.optDouble("goodsFee") / 200); i++) {
			coupons(user.optString("uid")).put(ShopData.obj("id", "c" + data.nextId(), "title", "返券", "money", 10, "coupontxt", "10",
					"minprice", 100, "type", "满100元可用", "description", "订单返券", "validdate", validdate + "前有效", "status", 0,
					"flg", 1, "isnew", true, "fromOrder", order.optString("orderCode")));
		}
	}

	/** Why the entry (pid_price_count, or pid_count) can't be bought, or null; with the price when checkPrice. */
	private String refusal(String[] e, boolean checkPrice) {
		JSONObject product = ProductApi.product(server.data(), e[0]);
		if (product == null || count(e) < 1) {
			return "有商品已下架";
		}
		JSONObject spec = ProductApi.spec(product, e[0]);
		int stock = spec.optInt("nstock");
		if (count(e) > stock) {
			return spec.optString("title") + (stock > 0 ? "库存不足，仅剩" + stock + "件" : "已售罄");
		}
		try {
			if (checkPrice && new BigDecimal(e[1]).compareTo(new BigDecimal(spec.optString("price"))) != 0) {
				return spec.optString("title") + "价格已变动";
			}
		} catch (NumberFormatException ex) {
			return spec.optString("title") + "价格已变动";
		}
		return null;
	}

	/** A goods row of a list (typ 2) as ProductDetailParse reads it. */
	private static JSONObject row(JSONObject spec, JSONObject product, int cnt) {
		int stock = spec.optInt("nstock", cnt);
		int limit = product.optInt("limitcount");
		return ShopData.obj("typ", "2", "pid", spec.optString("pid"), "ppid", product.optString("pid"), "title", spec.optString("title"),
				"img", new JSONArray().put(spec.optString("img")), "rmb_price", spec.optString("symbol") + spec.optString("price"),
				"rmbprice", spec.optString("price"), "price", spec.optString("price"), "counts", String.valueOf(cnt), "specifications",
				spec.optString("specifications"), "limitcount", String.valueOf(limit > 0 ? Math.min(limit, stock) : stock),
				"fromsite", spec.optString("fromsite"), "linkurl", "pDe://pid=" + product.optString("pid"), "iscoupon", "0");
	}

	/** The rows under one head (typ 1) per origin, in the order the origins first come. */
	private static JSONArray grouped(List<JSONObject> rows) {
		Map<String, List<JSONObject>> groups = new LinkedHashMap<String, List<JSONObject>>();
		for (JSONObject row : rows) {
			String site = row.optString("fromsite");
			if (!groups.containsKey(site)) {
				groups.put(site, new ArrayList<JSONObject>());
				groups.get(site).add(ShopData.obj("typ", "1", "fromsite", site, "fromsiteimg", "", "wayremark", site + "_中国"));
			}
			groups.get(site).add(row);
		}
		JSONArray out = new JSONArray();
		for (List<JSONObject> group : groups.values()) {
			for (JSONObject row : group) {
				out.put(row);
			}
		}
		return out;
	}

	/** The money fields of a checkout or order: shipping and taxes are included in the prices. */
	private static JSONObject fees(double goods, double couponFee, JSONObject coupon, JSONObject user) {
		double total = round(goods - couponFee);
		return ShopData.obj("goods_fee", "¥" + fmt(goods), "foreignfee", "¥0", "domestic_fee", "¥0", "tariff_fee", "¥0", "cost_fee",
				"¥0", "totalfee", "¥" + fmt(total), "total_fee", total, "money", fmt(goods), "couponfee", fmt(couponFee), "coupon",
				coupon == null ? "" : coupon.optString("title"), "coupontyp", "1", "balance", user.optDouble("balance"),
				"hgPaymentType", new JSONArray().put(0).put(1).put(2));
	}

	/** An address as the order parser reads it (addressdata); ID images from the address as it is now. */
	private static JSONObject address(JSONObject a, JSONObject now) {
		boolean images = now != null && !now.optString("imgpath").isEmpty() && !now.optString("secondimgpath").isEmpty();
		return ShopData.obj("addressId", now == null ? "" : now.optString("id"), "name", a.optString("name"), "phone",
				a.optString("phone"), "province", a.optString("province"), "address", a.optString("address"), "cardImg", images ? 1 : 0);
	}

	/** The user's coupon id when it is usable on goods worth money, else null. */
	private JSONObject coupon(String uid, String id, double money) {
		for (JSONObject c : usable(uid, money)) {
			if (c.optString("id").equals(id)) {
				return c;
			}
		}
		return null;
	}

	/** The user's unused coupons, not expired, whose minimum the goods reach. */
	private List<JSONObject> usable(String uid, double money) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
		JSONArray coupons = coupons(uid);
		for (int i = 0; i < coupons.length(); i++) {
			JSONObject c = coupons.optJSONObject(i);
			if (c.optInt("status") == 0 && c.optString("validdate").compareTo(today) >= 0 && money >= c.optDouble("minprice")) {
				out.add(c);
			}
		}
		return out;
	}

	private JSONArray coupons(String uid) {
		return listOf("coupons", uid);
	}

	private JSONArray lines(String uid) {
		return listOf("carts", uid);
	}

	private JSONArray listOf(String key, String uid) {
		JSONObject map = server.data().map(key);
		if (!map.has(uid)) {
			ShopData.put(map, uid, new JSONArray());
		}
		return map.optJSONArray(uid);
	}

	/** The entries of a datastr: "a_b_c,d_e_f" gives [a, b, c], [d, e, f]. */
	private static List<String[]> entries(String datastr) {
		List<String[]> out = new ArrayList<String[]>();
		for (String entry : datastr.split(",")) {
			if (entry.contains("_")) {
				out.add(entry.trim().split("_"));
			}
		}
		return out;
	}

	private static int count(String[] entry) {
		try {
			return Integer.parseInt(entry[entry.length - 1]);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static double round(double money) {
		return Math.round(money * 100) / 100.0;
	}

	/** Money as text: 199.0 gives "199", 8.5 gives "8.5". */
	static String fmt(double money) {
		return BigDecimal.valueOf(round(money)).stripTrailingZeros().toPlainString();
	}

	private static String time(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date);
	}

	static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
