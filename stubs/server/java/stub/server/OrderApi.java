// Part of the stand-in for the shop's API server (see ShopServer), which can't be had.
package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Order lists and their actions, logistics, presale orders and the presale checkout.
 *
 * Orders are CheckoutApi's (orders [{..., status 0 unpaid, 1 paid, 2 shipped, 3 done, 4 cancelled,
 * packages [{packId, status, items, logistics}]}]); a package on its way has waybillCode, transport
 * and logistics [{time, remark, site (the step reached, 0 订单处理中 .. 5 已签收)}]. The list tabs
 * (typ): 0 all, 1 unpaid, 2 paid or shipped, 3 done, 4 cancelled, 5 presale orders. Cancelling an
 * unpaid order puts its stock and coupon back; only done or cancelled orders and done packages can
 * be deleted (an order goes with its last package).
 *
 * A presale order (typ 3) buys a presale product (ptyp 3; stage 1 takes deposits, stage 3
 * balances; pay_fee is its deposit, finalpay the day balances open) in two phases, "deposit" then
 * "balance", each paid through CheckoutApi's pay ways as an order of its own amount (goodsFee and
 * total; price is the goods, deposit and balance the parts). A paid deposit's balance opens when
 * its product reaches stage 3. The app shows such an order as 0 deposit due, 21 deposit paid, 22
 * balance due, 1 balance paid, 2 shipped, 3 done; any cancelled order as 5.
 */
class OrderApi {

	static final int PAGE_SIZE = 5;
	private static final int[] SHOWN = { 0, 21, 22, 1, 2, 3, 5 };
	private static final String[] TOASTS = { "待付定金", "定金已付", "待付尾款", "尾款已付", "已发货", "预购完成", "已取消" };

	private final ShopServer server;

	OrderApi(ShopServer server) {
		this.server = server;
		String[] paths = { "shoppingOrder_list", "shoppingOrder_cancel", "shoppingOrder_del", "pardels_del", "shoppingOrder_wayBill",
				"shoppingOrder_costpresell", "shoppingOrder_Info_presell", "pcheckpresell", "user_notice" };
		for (int i = 0; i < paths.length; i++) {
			final int what = i;
			server.route("/api/" + paths[i], new ShopServer.Api() {
				public Object handle(Request r) {
					return answer(what, r);
				}
			});
		}
	}

	private JSONObject answer(int what, Request r) {
		ShopData data = server.data();
		JSONObject user = UserApi.user(data, r);
		if (user == null) {
			return ShopData.answer(0, "msg", "请先登录");
		}
		String uid = r.get("uid");
		JSONArray orders = data.list("orders");
		openBalances(data, uid);
		JSONObject order = ShopData.find(orders, "orderCode", r.get("orderCode"));
		order = order != null && uid.equals(order.optString("uid")) ? order : null;
		JSONObject pack = null;
		for (int i = 0; pack == null && !r.get("packId").isEmpty() && i < orders.length(); i++) {
			if (uid.equals(orders.optJSONObject(i).optString("uid"))) {
				pack = ShopData.find(orders.optJSONObject(i).optJSONArray("packages"), "packId", r.get("packId"));
				order = pack != null ? orders.optJSONObject(i) : order;
			}
		}
		int status = order == null ? -1 : order.optInt("status");
		switch (what) {
		case 0:
			JSONArray rows = new JSONArray();
			int typ = r.getInt("typ", 0), from = Math.max(0, r.getInt("page", 0)) * PAGE_SIZE, n = 0;
			for (int i = orders.length() - 1; i >= 0; i--) {
				JSONObject o = orders.optJSONObject(i);
				int s = o.optInt("status");
				boolean inTab = typ == 5 ? o.optInt("typ") == 3 : typ == 0 || (typ == 1 ? s == 0 : typ == 2 ? s == 1 || s == 2 : s == typ);
				if (uid.equals(o.optString("uid")) && inTab && n++ >= from && rows.length() < PAGE_SIZE) {
					rows.put(row(o));
				}
			}
			return ShopData.answer(1, "endflag", n > from + PAGE_SIZE ? 0 : 1, "data", rows);
		case 1:
			if (status != 0 || "balance".equals(order.optString("phase"))) {
				return ShopData.answer(0, "msg", order == null ? "订单不存在" : "订单已支付，不能取消");
			}
			cancel(data, order);
			return ShopData.answer(1);
		case 2:
			if (status != 3 && status != 4) {
				return ShopData.answer(0, "msg", order == null ? "订单不存在" : "订单未完成，不能删除");
			}
			ShopData.remove(orders, "orderCode", order.optString("orderCode"));
			return ShopData.answer(1);
		case 3:
			if (pack == null || pack.optInt("status") != 3) {
				return ShopData.answer(0, "msg", pack == null ? "包裹不存在" : "包裹未签收，不能删除");
			}
			ShopData.remove(order.optJSONArray("packages"), "packId", pack.optString("packId"));
			if (order.optJSONArray("packages").length() == 0) {
				ShopData.remove(orders, "orderCode", order.optString("orderCode"));
			}
			return ShopData.answer(1);
		case 4:
			return pack == null ? ShopData.answer(0, "msg", "包裹不存在") : waybill(order, pack);
		case 5:
			return preview(data, r, user);
		case 6:
			return order == null || order.optInt("typ") != 3 ? ShopData.answer(0, "msg", "订单不存在") : info(data, order, user);
		case 7:
			JSONObject product = ProductApi.product(data, r.get("pid"));
			int stage = r.getInt("stage", 0);
			if (product == null || product.optInt("ptyp") != 3) {
				return ShopData.answer(0, "msg", "商品不存在或已下架");
			} else if (product.optInt("stage") != stage) {
				return ShopData.answer(0, "msg", stage == 1 ? "预售定金阶段已结束" : "尾款支付尚未开始");
			}
			return stage == 1 && product.optInt("nstock") < 1 ? ShopData.answer(0, "msg", "已售罄") : ShopData.answer(1);
		}
		// user_notice: a reminder only while balances are due.
		int due = 0;
		for (int i = 0; i < orders.length(); i++) {
			JSONObject o = orders.optJSONObject(i);
			due += uid.equals(o.optString("uid")) && o.optInt("typ") == 3 && shown(o, o.optInt("status")) == 22 ? 1 : 0;
		}
		return due == 0 ? ShopData.answer(1) : ShopData.answer(1, "msg", "您有" + due + "笔预售订单待付尾款，请尽快支付");
	}

	/** Creates a presale order (typ 3) of datastr pid_deposit_count: its stock is taken, its deposit is due. */
	static JSONObject createPresale(ShopData data, Request r, JSONObject user) {
		String[] e = r.get("datastr").split("_");
		JSONObject product = e.length == 3 ? ProductApi.product(data, e[0]) : null;
		String error = refusal(product, e);
		JSONArray addresses = data.map("addresses").optJSONArray(user.optString("uid"));
		JSONObject a = addresses == null ? null : ShopData.find(addresses, "id", r.get("addressid"));
		if (error != null || a == null) {
			return ShopData.answer(0, "msg", error != null ? error : "请选择收货地址");
		}
		int cnt = Integer.parseInt(e[2]);
		double price = product.optDouble("price") * cnt, deposit = product.optDouble("pay_fee") * cnt;
		double wallet = "1".equals(r.get("usewallet")) ? Math.round(Math.min(user.optDouble("balance"), deposit) * 100) / 100.0 : 0;
		ShopData.put(product, "nstock", String.valueOf(product.optInt("nstock") - cnt));
		String code = String.valueOf(20000000 + data.nextId());
		long now = System.currentTimeMillis();
		JSONObject item = ShopData.obj("pid", product.optString("pid"), "ppid", product.optString("pid"), "cnt", cnt, "price",
				product.optString("price"), "title", product.optString("title"), "img", product.optString("img"), "spec", "");
		JSONObject pack = ShopData.obj("packId", String.valueOf(data.nextId()), "status", 0, "fromsite", product.optString("fromsite"),
				"items", new JSONArray().put(item), "logistics", new JSONArray());
		data.list("orders").put(ShopData.obj("orderCode", code, "orderCodePay", "HG" + code, "uid", user.optInt("uid"), "typ", 3,
				"status", 0, "phase", "deposit", "price", price, "deposit", deposit, "balance", price - deposit, "goodsFee", deposit,
				"couponId", "", "couponFee", 0, "total", deposit, "walletFee", wallet, "payFee", deposit - wallet, "paymethod", 0,
				"createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(now)), "createMillis", now,
				"payTime", "", "addressId", a.optInt("id"), "address", ShopData.obj("name", a.optString("name"), "phone",
						a.optString("phone"), "province", a.optString("province"), "address", a.optString("address")),
				"packages", new JSONArray().put(pack)));
		return ShopData.answer(1, "orderCode", code, "orderCode_Pay", "HG" + code, "totalfee", CheckoutApi.fmt(deposit - wallet), "msg", "");
	}

	/** Why a deposit of entry pid_deposit_count can't be taken now, or null. */
	private static String refusal(JSONObject product, String[] e) {
		if (product == null || product.optInt("ptyp") != 3) {
			return "商品不存在或已下架";
		}
		int cnt = e.length == 3 && e[2].matches("\\d+") ? Integer.parseInt(e[2]) : 0;
		int limit = product.optInt("limitcount");
		if (product.optInt("stage") != 1) {
			return "预售定金阶段已结束";
		} else if (!e[1].matches("[\\d.]+") || Double.parseDouble(e[1]) != product.optDouble("pay_fee")) {
			return "定金已变动";
		} else if (cnt < 1 || cnt > product.optInt("nstock")) {
			return "库存不足";
		}
		return limit > 0 && cnt > limit ? "每人限购" + limit + "件" : null;
	}

	/** The preview of a deposit: the goods, the deposit due now, the balance and the default address. */
	private static JSONObject preview(ShopData data, Request r, JSONObject user) {
		String[] e = r.get("datastr").split("_");
		JSONObject product = e.length == 3 ? ProductApi.product(data, e[0]) : null;
		String error = refusal(product, e);
		if (error != null) {
			return ShopData.answer(0, "msg", error);
		}
		int cnt = Integer.parseInt(e[2]);
		double price = product.optDouble("price") * cnt, deposit = product.optDouble("pay_fee") * cnt;
		JSONObject d = presale(product, goods(product, product.optString("price"), cnt), price, deposit, deposit, user);
		JSONArray addresses = data.map("addresses").optJSONArray(user.optString("uid"));
		JSONObject a = addresses == null ? null : ShopData.find(addresses, "isdefault", 1);
		if (a != null) {
			ShopData.put(d, "addressdata", address(a, a.optString("id")));
		}
		return ShopData.answer(1, "data", d);
	}

	/** A presale order as its detail screen reads it. */
	private static JSONObject info(ShopData data, JSONObject order, JSONObject user) {
		JSONObject pack = order.optJSONArray("packages").optJSONObject(0), item = pack.optJSONArray("items").optJSONObject(0);
		JSONObject product = ProductApi.product(data, item.optString("pid"));
		int status = order.optInt("status"), shown = shown(order, status);
		boolean balance = "balance".equals(order.optString("phase"));
		JSONObject row = ShopData.put(goods(item, item.optString("price"), item.optInt("cnt")), "fromsite", pack.optString("fromsite"));
		JSONObject d = presale(product, row, order.optDouble("price"),
				order.optDouble("deposit"), status == 0 ? order.optDouble("payFee") : 0, user);
		for (Object[] kv : new Object[][] { { "orderCode", order.optString("orderCode") }, { "ordertype", "3" },
				{ "status", String.valueOf(shown) }, { "paymethod", String.valueOf(order.optInt("paymethod")) },
				{ "orderToast", toast(shown) }, { "orderCode_Pay", order.optString("orderCodePay") },
				{ "dateAddTime", order.optString("createTime") }, { "addressdata", address(order.optJSONObject("address"),
						order.optString("addressId")) }, { "payfee", "¥" + CheckoutApi.fmt(status == 0 ? order.optDouble("total")
						: order.optDouble("price")) }, { "depositPayTime", balance ? order.optString("depositPayTime")
						: order.optString("payTime") }, { "finalPayTime", balance && status > 0 ? order.optString("payTime")
						: product == null ? "" : product.optString("finalpay") } }) {
			ShopData.put(d, (String) kv[0], kv[1]);
		}
		return ShopData.answer(1, "data", d);
	}

	/** The money of a presale checkout or order (due: what is to pay now) with its one goods row. */
	private static JSONObject presale(JSONObject product, JSONObject row, double price, double deposit, double due, JSONObject user) {
		int stage = product == null ? 0 : product.optInt("stage");
		JSONObject d = ShopData.obj("p_list", new JSONArray().put(row), "foreignfee", "¥0", "tariff_fee", "¥0", "cost_fee",
				"¥0", "goods_fee", "¥" + CheckoutApi.fmt(price), "payfee", "¥" + CheckoutApi.fmt(due), "pay_fee", due, "total_fee", due,
				"balance", user.optDouble("balance"), "hgPaymentType", new JSONArray().put(0).put(1).put(2), "stage", stage);
		for (JSONObject o : new JSONObject[] { row, d }) {
			ShopData.put(o, "stage", stage);
			ShopData.put(o, "deposit", "¥" + CheckoutApi.fmt(deposit));
			ShopData.put(o, "finalpay", "¥" + CheckoutApi.fmt(price - deposit));
			ShopData.put(o, "final_pay", CheckoutApi.fmt(price - deposit));
			ShopData.put(o, "paytim", product == null ? "" : product.optString("finalpay"));
			ShopData.put(o, "rtitle", product == null ? "" : product.optString("rtitle"));
			ShopData.put(o, "remark", product == null ? "" : product.optString("remark"));
		}
		ShopData.put(row, "pay_fee", deposit / Math.max(1, row.optInt("counts")));
		return d;
	}

	/** A goods row (typ 2) of a product or an order's item. */
	private static JSONObject goods(JSONObject p, String price, int cnt) {
		String pid = p.optString("pid");
		return ShopData.obj("typ", "2", "pid", pid, "ppid", p.optString("ppid", pid), "title", p.optString("title"), "img",
				new JSONArray().put(p.optString("img")), "rmb_price", "¥" + price, "rmbprice", price, "price", price, "counts",
				String.valueOf(cnt), "specifications", p.optString("spec"), "fromsite", p.optString("fromsite"), "linkurl",
				"presellDetail://pid=" + p.optString("ppid", pid));
	}

	private static JSONObject address(JSONObject a, String id) {
		return ShopData.obj("addressId", id, "name", a.optString("name"), "phone", a.optString("phone"), "province",
				a.optString("province"), "address", a.optString("address"));
	}

	/** An order as the list reads it. */
	private JSONObject row(JSONObject o) {
		JSONArray packs = new JSONArray(), packages = o.optJSONArray("packages");
		int count = 0;
		for (int i = 0; i < packages.length(); i++) {
			JSONObject p = packages.optJSONObject(i);
			JSONArray items = p.optJSONArray("items"), goods = new JSONArray();
			for (int j = 0; j < items.length(); j++) {
				JSONObject it = items.optJSONObject(j);
				JSONObject product = ProductApi.product(server.data(), it.optString("pid"));
				count += it.optInt("cnt");
				goods.put(ShopData.obj("pid", it.optString("pid"), "title", it.optString("title"), "price", "¥" + it.optString("price"),
						"rmbprice", it.optString("price"), "listpic", it.optString("img"), "counts", it.optInt("cnt"), "specifications",
						it.optString("spec"), "paytime", o.optInt("typ") == 3 && product != null ? "尾款支付时间：" + product.optString("finalpay")
								: ""));
			}
			packs.put(ShopData.obj("packId", p.optString("packId"), "packagecode", p.optString("packId"), "src", source(p),
					"packagestatus", shown(o, p.optInt("status")), "packagelist", goods));
		}
		boolean presale = o.optInt("typ") == 3;
		return ShopData.obj("ordercode", o.optString("orderCode"), "ordertype", o.optInt("typ"), "status",
				shown(o, o.optInt("status")), "totalfee", "¥" + CheckoutApi.fmt(o.optDouble(presale ? "price" : "total")), "deposit",
				"¥" + CheckoutApi.fmt(o.optDouble("deposit")), "finalpay", "¥" + CheckoutApi.fmt(o.optDouble("balance")),
				"lovelydistinct", "共" + count + "件商品", "packagelist", packs);
	}

	/** A package's tracking, newest first, with the strip it shows: 1 its own steps, 2 the order's. */
	private static JSONObject waybill(JSONObject order, JSONObject pack) {
		JSONArray log = pack.optJSONArray("logistics"), rows = new JSONArray();
		for (int i = log.length() - 1; i >= 0; i--) {
			rows.put(ShopData.obj("waybillCode", pack.optString("waybillCode"), "transport", pack.optString("transport"), "date_txt",
					log.optJSONObject(i).optString("time"), "remark", log.optJSONObject(i).optString("remark")));
		}
		int site = log.length() > 0 ? log.optJSONObject(log.length() - 1).optInt("site")
				: 10 + Math.max(0, Math.min(2, pack.optInt("status") - 1));
		return ShopData.answer(1, "orderType", order.optInt("typ"), "src", source(pack), "nowflag", site, "data", rows);
	}

	private static int source(JSONObject pack) {
		return pack.optJSONArray("logistics").length() > 0 ? 1 : 2;
	}

	/** The status of an order (or of its package) as the app shows it. */
	static int shown(JSONObject order, int status) {
		if (status == 4 || order.optInt("typ") != 3 || status > 1) {
			return status == 4 ? 5 : status;
		}
		boolean balance = "balance".equals(order.optString("phase"));
		return status == 0 ? (balance ? 22 : 0) : (balance ? 1 : 21);
	}

	private static String toast(int shown) {
		for (int i = 0; i < SHOWN.length; i++) {
			if (SHOWN[i] == shown) {
				return TOASTS[i];
			}
		}
		return "";
	}

	/** The order is cancelled: its stock and coupon go back. */
	private static void cancel(ShopData data, JSONObject order) {
		ShopData.put(order, "status", 4);
		JSONArray packages = order.optJSONArray("packages");
		for (int i = 0; i < packages.length(); i++) {
			ShopData.put(packages.optJSONObject(i), "status", 4);
			JSONArray items = packages.optJSONObject(i).optJSONArray("items");
			for (int j = 0; j < items.length(); j++) {
				String pid = items.optJSONObject(j).optString("pid");
				JSONObject product = ProductApi.product(data, pid);
				JSONObject stock = product == null || !product.has("specs") ? product : ShopData.find(product.optJSONArray("specs"), "pid", pid);
				if (stock != null) {
					ShopData.put(stock, "nstock", String.valueOf(stock.optInt("nstock") + items.optJSONObject(j).optInt("cnt")));
				}
			}
		}
		JSONArray coupons = data.map("coupons").optJSONArray(order.optString("uid"));
		JSONObject coupon = coupons == null || order.optString("couponId").isEmpty() ? null
				: ShopData.find(coupons, "id", order.optString("couponId"));
		if (coupon != null) {
			ShopData.put(coupon, "status", 0);
			coupon.remove("useOrder");
		}
	}

	/** The balance of the user's paid deposits opens once their product takes balances (stage 3). */
	private static void openBalances(ShopData data, String uid) {
		JSONArray orders = data.list("orders");
		for (int i = 0; i < orders.length(); i++) {
			JSONObject o = orders.optJSONObject(i);
			if (!uid.equals(o.optString("uid")) || o.optInt("typ") != 3 || o.optInt("status") != 1 || !"deposit".equals(o.optString("phase"))) {
				continue;
			}
			JSONObject pack = o.optJSONArray("packages").optJSONObject(0);
			JSONObject product = ProductApi.product(data, pack.optJSONArray("items").optJSONObject(0).optString("pid"));
			if (product != null && product.optInt("stage") == 3) {
				double balance = o.optDouble("balance");
				for (Object[] kv : new Object[][] { { "phase", "balance" }, { "depositPayTime", o.optString("payTime") }, { "status", 0 },
						{ "goodsFee", balance }, { "total", balance }, { "walletFee", 0 }, { "payFee", balance }, { "paymethod", 0 },
						{ "payTime", "" }, { "orderCodePay", "HG" + o.optString("orderCode") + "B" } }) {
					ShopData.put(o, (String) kv[0], kv[1]);
				}
				ShopData.put(pack, "status", 0);
			}
		}
	}
}
