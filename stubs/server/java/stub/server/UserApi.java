// Part of the stand-in for the shop's API server (see ShopServer), which can't be had.
package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Iterator;
import java.util.Random;

/**
 * Users and their account: device login hands out a uid per device (a logged-in account keeps its
 * own), phone login checks the password digest the app sends; SMS and voice codes are kept in
 * "smscodes" {phone: {code, voice, verified}} for registering and resetting a password; WeChat,
 * Weibo and Alipay accounts ("sns", the sign-in services' side) bind to users ("binds" {platform:
 * id}); profiles, red dots, invitations, coupons redeemable once, the wallet with its log and
 * withdrawals, and endorsement fees.
 */
class UserApi {

	private static final int PAGE_SIZE = 3;

	private final ShopServer server;
	private final Random mRandom = new Random();

	UserApi(ShopServer server) {
		this.server = server;
		String[] paths = { "devlogin", "userLogin", "usergetverify", "getVoiceVerifyCode", "checkUserVerify", "userRegister",
				"userbind", "checkbind", "getSinaData", "getAlipayLoginUrl", "getuserview", "edituserinfo", "headimg",
				"getRedFlag", "usercenterShowInvitation", "inviteFriends", "coupon_list", "coupon_exchange",
				"getbalanceloglist", "opermoney", "getendorspaylist" };
		for (final String path : paths) {
			server.route("/api/" + path, new ShopServer.Api() {
				public Object handle(Request r) throws Exception {
					return UserApi.this.handle(path, r);
				}
			});
		}
		// The Alipay sign-in page (a stand-in of that service): each account links back to the app.
		server.route("/alipay/login", new ShopServer.Api() {
			public Object handle(Request r) throws Exception {
				return alipayPage();
			}
		});
	}

	/** The user behind the request's uid, or null. */
	static JSONObject user(ShopData data, Request r) {
		return ShopData.find(data.list("users"), "uid", r.get("uid"));
	}

	private Object handle(String path, Request r) throws Exception {
		ShopData data = server.data();
		if ("devlogin".equals(path)) {
			return devLogin(r);
		} else if ("userLogin".equals(path)) {
			return phoneLogin(r);
		} else if ("usergetverify".equals(path) || "getVoiceVerifyCode".equals(path)) {
			return sendCode(r, "getVoiceVerifyCode".equals(path));
		} else if ("checkUserVerify".equals(path)) {
			JSONObject code = data.map("smscodes").optJSONObject(r.get("phone"));
			if (code == null || !code.optString("code").equals(r.get("verify").trim())) {
				return ShopData.answer(0, "msg", "验证码错误");
			}
			ShopData.put(code, "verified", true);
			return ShopData.answer(1);
		} else if ("userRegister".equals(path)) {
			return register(r);
		} else if ("userbind".equals(path)) {
			JSONObject account = sns(r.get("platform"), "code", r.get("code"));
			if (account == null) {
				return ShopData.answer(0, "msg", "授权失败");
			}
			return ShopData.answer(1, "openid", account.optString("openid"), "unionid", account.optString("unionid"),
					"access_token", "wx-at-" + data.nextId(), "refresh_token", "wx-rt-" + data.nextId(), "expires_in", 7200,
					"scope", "snsapi_userinfo", "nickname", account.optString("nickname"), "headIcon",
					account.optString("headIcon"), "gender", account.optInt("gender"));
		} else if ("checkbind".equals(path)) {
			JSONObject user = bound(r.get("unionid"));
			if (user == null || user.optString("phone").isEmpty() || user.optString("pwds").isEmpty()) {
				return ShopData.answer(0, "uid", user == null ? r.get("uid") : user.optString("uid"), "phone", "", "ispwds", 0);
			}
			return profile(ShopData.answer(1, "ispwds", 1), user);
		} else if ("getSinaData".equals(path)) {
			JSONObject account = sns("0", "usid", r.get("usid"));
			if (account == null || !account.optString("token").equals(r.get("access_token"))) {
				return ShopData.answer(0, "msg", "微博授权失败");
			}
			JSONObject user = bound(r.get("usid"));
			return ShopData.answer(1, "uid", user == null ? r.get("uid") : user.optString("uid"), "weiboInfo",
					ShopData.obj("screen_name", account.optString("screen_name"), "avatar_large",
							account.optString("avatar_large"), "gender", account.optString("gender")));
		} else if ("getAlipayLoginUrl".equals(path)) {
			return ShopData.answer(1, "loginUrl", "{base}alipay/login");
		} else if ("headimg".equals(path)) {
			JSONObject user = user(data, r);
			return user == null || !user.has("headImg") ? ShopData.answer(0, "msg", "没有头像")
					: Base64.getDecoder().decode(user.optString("headImg"));
		} else if ("usercenterShowInvitation".equals(path)) {
			JSONObject invite = data.map("invitation");
			JSONArray bars = new JSONArray();
			if (invite.has("title")) {
				bars.put(ShopData.obj("icon", invite.optString("icon"), "title", invite.optString("title"), "link",
						"inviteFriends://", "remark", invite.optString("remark")));
			}
			return ShopData.answer(1, "data", bars);
		}
		JSONObject user = user(data, r);
		if (user == null) {
			return ShopData.answer(0, "msg", "请先登录");
		}
		String uid = user.optString("uid");
		if ("getuserview".equals(path)) {
			JSONObject allLikes = data.db.optJSONObject("likes");
			JSONArray likes = allLikes == null ? null : allLikes.optJSONArray(uid);
			int endorsements = 0;
			JSONArray all = data.db.optJSONArray("endorsements");
			for (int i = 0; all != null && i < all.length(); i++) {
				endorsements += uid.equals(all.optJSONObject(i).optString("uid")) ? 1 : 0;
			}
			return ShopData.answer(1, "msg", "喜欢 " + (likes == null ? 0 : likes.length()) + " · 代言 " + endorsements);
		} else if ("edituserinfo".equals(path)) {
			return editProfile(user, r);
		} else if ("getRedFlag".equals(path)) {
			JSONObject notices = user.optJSONObject("notices");
			JSONObject flags = ShopData.obj("userBalanceRedFlag", fees(uid, true).length() > 0 ? 1 : 0, "couponRedFlag",
					ShopData.find(coupons(uid), "isnew", true) != null ? 1 : 0);
			for (String key : new String[] { "myPresellsRedFlag", "guessULikeRedFlag", "customServiceMsgRedFlag" }) {
				ShopData.put(flags, key, notices == null ? 0 : notices.optInt(key));
			}
			return ShopData.answer(1, "data", flags);
		} else if ("inviteFriends".equals(path)) {
			JSONObject invite = data.map("invitation");
			JSONArray friends = data.map("invitations").optJSONArray(uid);
			friends = friends == null ? new JSONArray() : friends;
			double total = 0;
			JSONArray rows = new JSONArray();
			for (int i = 0; i < friends.length(); i++) {
				JSONObject friend = friends.optJSONObject(i);
				total += friend.optDouble("coupon");
				rows.put(ShopData.obj("userName", friend.optString("name"), "getCouponStatus", friend.optString("status"),
						"couponPrice", money(friend.optDouble("coupon")) + "元"));
			}
			int page = r.getInt("page", 0);
			return ShopData.answer(1, "endflg", (page + 1) * PAGE_SIZE >= rows.length() ? 1 : 0, "data", ShopData.obj(
					"inviteBgImgUrl", invite.optString("bg"), "shareCouponTitle", invite.optString("shareTitle"),
					"shareCouponContent", invite.optString("shareContent"), "shareCouponImg", invite.optString("shareImg"),
					"shareCouponURL", invite.optString("shareUrl") + uid, "couponTotalPrice", money(total), "couponLoglist",
					page(rows, page)));
		} else if ("coupon_list".equals(path)) {
			return couponList(uid, r);
		} else if ("coupon_exchange".equals(path)) {
			JSONObject code = ShopData.find(data.list("couponCodes"), "code", r.get("couponcode").trim());
			if (code == null) {
				return ShopData.answer(0, "msg", "兑换码无效");
			} else if (code.optInt("usedBy") != 0) {
				return ShopData.answer(0, "msg", "兑换码已被使用");
			}
			ShopData.put(code, "usedBy", user.optInt("uid"));
			JSONObject coupon = new JSONObject(code, new String[] { "title", "money", "coupontxt", "minprice", "type",
					"description", "validdate", "flg" });
			ShopData.put(coupon, "id", "c" + data.nextId());
			ShopData.put(coupon, "status", 0);
			ShopData.put(coupon, "isnew", true);
			coupons(uid).put(coupon);
			return ShopData.answer(1, "msg", "兑换成功");
		} else if ("getbalanceloglist".equals(path)) {
			JSONObject wallet = data.map("wallet");
			JSONArray log = data.map("walletlog").optJSONArray(uid);
			JSONArray rows = new JSONArray();
			for (int i = log == null ? -1 : log.length() - 1; i >= 0; i--) {
				JSONObject item = log.optJSONObject(i);
				double amount = item.optDouble("amount");
				rows.put(ShopData.obj("id", item.optInt("id"), "balance", (amount < 0 ? "-" : "+") + money(Math.abs(amount)),
						"flg", item.optInt("flg"), "createTime", item.optString("createTime"), "remark", item.optString("remark")));
			}
			int page = r.getInt("page", 0);
			return ShopData.answer(1, "endflag", (page + 1) * PAGE_SIZE >= rows.length() ? 1 : 0, "limitmoney",
					wallet.optInt("limitmoney"), "noticeMsg", wallet.optString("noticeMsg"), "rulesurl",
					wallet.optString("rulesurl"), "data", ShopData.obj("balance", money(user.optDouble("balance", 0)),
							"balancelist", page(rows, page)));
		} else if ("opermoney".equals(path)) {
			return withdraw(user, r);
		}
		return endorsementFees(uid, r);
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
		return profile(ShopData.answer(1), user);
	}

	/** The answer with the user's uid, phone, profile, powers and web token. */
	private static JSONObject profile(JSONObject answer, JSONObject user) {
		for (String key : new String[] { "uid", "phone", "nickname", "headIcon", "gender", "authorities", "token" }) {
			ShopData.put(answer, key, user.opt(key) == null ? "" : user.opt(key));
		}
		return answer;
	}

	/** A registered user (one with a password) owns the phone. reg 1 registers, 2 resets. */
	private JSONObject sendCode(Request r, boolean voice) {
		String phone = r.get("phone");
		if (!phone.matches("1\\d{10}")) {
			return ShopData.answer(0, "msg", "手机号格式不正确");
		}
		JSONObject user = ShopData.find(server.data().list("users"), "phone", phone);
		boolean registered = user != null && !user.optString("pwds").isEmpty();
		if ("1".equals(r.get("reg")) && registered) {
			return ShopData.answer(0, "msg", "该手机号已注册，请直接登录");
		} else if ("2".equals(r.get("reg")) && !registered) {
			return ShopData.answer(0, "msg", "该手机号尚未注册");
		}
		ShopData.put(server.data().map("smscodes"), phone,
				ShopData.obj("code", String.format("%06d", mRandom.nextInt(1000000)), "voice", voice, "verified", false));
		return ShopData.answer(1);
	}

	/**
	 * After a verified code: sets the password of the phone's user, or makes the device's user (a
	 * new one when it has a phone already) that phone's user; binds the sign-in account it names.
	 */
	private JSONObject register(Request r) {
		ShopData data = server.data();
		String phone = r.get("phone");
		JSONObject code = data.map("smscodes").optJSONObject(phone);
		if (code == null || !code.optBoolean("verified")) {
			return ShopData.answer(0, "msg", "请先验证手机号");
		} else if (!r.get("pwds").matches("[0-9a-fA-F]{32}")) {
			return ShopData.answer(0, "msg", "密码格式不正确");
		}
		data.map("smscodes").remove(phone);
		JSONObject user = ShopData.find(data.list("users"), "phone", phone);
		if (user == null) {
			user = user(data, r);
			if (user == null || !user.optString("phone").isEmpty()) {
				user = ShopData.obj("uid", data.nextId(), "authorities", new JSONArray());
				data.list("users").put(user);
			}
			ShopData.put(user, "phone", phone);
			String nickname = r.get("nickname");
			ShopData.put(user, "nickname", nickname.isEmpty() ? "用户" + phone.substring(7) : nickname);
			ShopData.put(user, "headIcon", r.get("headIcon"));
			ShopData.put(user, "balance", 0);
			ShopData.put(user, "token", "h5-" + user.optString("uid"));
		}
		ShopData.put(user, "pwds", r.get("pwds").toLowerCase());
		if (r.get("platform").matches("[013]") && !r.get("unionid").isEmpty()) {
			JSONObject binds = user.optJSONObject("binds");
			if (binds == null) {
				binds = new JSONObject();
				ShopData.put(user, "binds", binds);
			}
			ShopData.put(binds, r.get("platform"), r.get("unionid"));
		}
		return profile(ShopData.answer(1), user);
	}

	/** The sign-in service's account of the platform whose field has the value, or null. */
	private JSONObject sns(String platform, String field, String value) {
		JSONObject account = ShopData.find(server.data().list("sns"), field, value);
		return account != null && account.optString("platform").equals(platform) ? account : null;
	}

	/** The user a sign-in account (WeChat unionid, Weibo uid, Alipay unionid) is bound to, or null. */
	private JSONObject bound(String id) {
		JSONArray users = server.data().list("users");
		for (int i = 0; i < users.length() && !id.isEmpty(); i++) {
			JSONObject binds = users.optJSONObject(i).optJSONObject("binds");
			for (Iterator<String> keys = binds == null ? null : binds.keys(); keys != null && keys.hasNext();) {
				if (id.equals(binds.optString(keys.next()))) {
					return users.optJSONObject(i);
				}
			}
		}
		return null;
	}

	/** Each Alipay account signs in by a link back to the app carrying its ids and its shop user. */
	private String alipayPage() throws Exception {
		StringBuilder page = new StringBuilder("<html><body><h3>支付宝登录</h3>");
		JSONArray accounts = server.data().list("sns");
		for (int i = 0; i < accounts.length(); i++) {
			JSONObject account = accounts.optJSONObject(i);
			if (account.optInt("platform") == 3) {
				JSONObject user = bound(account.optString("unionid"));
				boolean ok = user != null && !user.optString("pwds").isEmpty();
				page.append("<a href=\"alilogin://uid=").append(user == null ? "0" : user.optString("uid")).append("&phone=")
						.append(user == null ? "" : user.optString("phone")).append("&real_name=")
						.append(URLEncoder.encode(account.optString("real_name"), "UTF-8")).append("&unionid=")
						.append(account.optString("unionid")).append("&usid=").append(account.optString("usid"))
						.append("&token=").append(account.optString("token")).append("&ispwds=").append(ok ? 1 : 0)
						.append("\">").append(account.optString("real_name")).append("</a>");
			}
		}
		return page.append("</body></html>").toString();
	}

	private JSONObject editProfile(JSONObject user, Request r) {
		String nickname = r.get("nickname").trim();
		if (nickname.isEmpty() || nickname.length() > 20) {
			return ShopData.answer(0, "errmsg", nickname.isEmpty() ? "昵称不能为空" : "昵称不能超过20个字");
		}
		ShopData.put(user, "nickname", nickname);
		ShopData.put(user, "gender", "1".equals(r.get("sex")) ? 1 : 0);
		byte[] head = r.files.get("headimg");
		if (head != null && head.length > 0) {
			ShopData.put(user, "headImg", Base64.getEncoder().encodeToString(head));
			ShopData.put(user, "headIcon", "{base}api/headimg?uid=" + user.optString("uid") + "&v=" + server.data().nextId());
		}
		return ShopData.answer(1, "nickname", nickname, "gender", String.valueOf(user.optInt("gender")), "headIcon",
				user.optString("headIcon"), "authorities", user.optJSONArray("authorities"));
	}

	private JSONArray coupons(String uid) {
		JSONObject all = server.data().map("coupons");
		if (!all.has(uid)) {
			ShopData.put(all, uid, new JSONArray());
		}
		return all.optJSONArray(uid);
	}

	/**
	 * A page of the user's coupons (from 0), newest first. Listing marks them seen.
	 * With a price (choosing one for an order) a coupon whose minimum the price misses is unusable,
	 * and the usable ones come first.
	 */
	private JSONObject couponList(String uid, Request r) throws Exception {
		JSONArray coupons = coupons(uid);
		JSONArray rows = new JSONArray();
		JSONArray unusable = new JSONArray();
		boolean choosing = !r.get("price").isEmpty();
		for (int i = coupons.length() - 1; i >= 0; i--) {
			JSONObject coupon = coupons.optJSONObject(i);
			int status = coupon.optInt("status");
			if (status == 0 && choosing && Double.parseDouble(r.get("price")) < coupon.optDouble("minprice")) {
				status = 1;
			}
			JSONObject row = new JSONObject(coupon, new String[] { "id", "title", "validdate", "description", "coupontxt",
					"type", "flg" });
			(choosing && status != 0 ? unusable : rows).put(ShopData.put(row, "status", status));
			coupon.remove("isnew");
		}
		for (int i = 0; i < unusable.length(); i++) {
			rows.put(unusable.opt(i));
		}
		int page = r.getInt("page", 0);
		return ShopData.answer(1, "endflag", (page + 1) * PAGE_SIZE >= rows.length() ? 1 : 0, "data", page(rows, page));
	}

	/** Amount and name checked; the balance pays it out, the wallet log records it. */
	private JSONObject withdraw(JSONObject user, Request r) throws Exception {
		double fee = Double.parseDouble(r.get("fee"));
		int limit = server.data().map("wallet").optInt("limitmoney");
		String name = java.net.URLDecoder.decode(r.get("userName"), "UTF-8").trim();
		if (r.get("paycardno").trim().isEmpty() || name.isEmpty()) {
			return ShopData.answer(0, "msg", "请填写支付宝账号和真实姓名");
		} else if (fee < limit) {
			return ShopData.answer(0, "msg", "提现金额不能少于" + limit + "元");
		} else if (fee > user.optDouble("balance", 0) + 0.001) {
			return ShopData.answer(0, "msg", "余额不足");
		}
		ShopData.put(user, "balance", round(user.optDouble("balance") - fee));
		String uid = user.optString("uid");
		JSONObject logs = server.data().map("walletlog");
		if (!logs.has(uid)) {
			ShopData.put(logs, uid, new JSONArray());
		}
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
		logs.optJSONArray(uid).put(ShopData.obj("id", server.data().nextId(), "amount", -fee, "flg", 2, "remark",
				"提现到支付宝 " + r.get("paycardno"), "createTime", now));
		server.data().list("withdrawals").put(ShopData.obj("uid", user.optInt("uid"), "account", r.get("paycardno"), "name",
				name, "fee", fee, "createTime", now));
		return ShopData.answer(1, "msg", "提现申请已提交");
	}

	/** The user's endorsement fees, newest first; only the unseen ones when unseen. */
	private JSONArray fees(String uid, boolean unseen) {
		JSONArray all = server.data().list("endorsFees");
		JSONArray fees = new JSONArray();
		for (int i = all.length() - 1; i >= 0; i--) {
			JSONObject fee = all.optJSONObject(i);
			if (uid.equals(fee.optString("uid")) && !(unseen && fee.optBoolean("seen"))) {
				fees.put(fee);
			}
		}
		return fees;
	}

	/**
	 * Totals (all but returned: transferred to the wallet, still locked) and a page (from 0) of
	 * fees grouped by day; listing marks them seen.
	 */
	private JSONObject endorsementFees(String uid, Request r) {
		JSONArray fees = fees(uid, false);
		double total = 0, transferred = 0, locked = 0;
		for (int i = 0; i < fees.length(); i++) {
			JSONObject fee = fees.optJSONObject(i);
			ShopData.put(fee, "seen", true);
			int status = fee.optInt("status");
			total += status == 2 ? 0 : fee.optDouble("fee");
			transferred += status == 0 ? fee.optDouble("fee") : 0;
			locked += status == 1 ? fee.optDouble("fee") : 0;
		}
		int page = r.getInt("page", 0);
		JSONArray rows = page(fees, page);
		JSONArray days = new JSONArray();
		JSONObject day = null;
		for (int i = 0; i < rows.length(); i++) {
			JSONObject fee = rows.optJSONObject(i);
			if (day == null || !day.optString("createTime").equals(fee.optString("date"))) {
				day = ShopData.obj("createTime", fee.optString("date"), "totalbalance", "0.00", "loglist", new JSONArray());
				days.put(day);
			}
			JSONObject product = ShopData.find(server.data().list("products"), "pid", fee.optString("pid"));
			double sum = Double.parseDouble(day.optString("totalbalance")) + (fee.optInt("status") == 2 ? 0 : fee.optDouble("fee"));
			ShopData.put(day, "totalbalance", money(sum));
			day.optJSONArray("loglist").put(ShopData.obj("title", "代言费", "producttitle",
					product == null ? "" : product.optString("title"), "tim", fee.optString("tim"), "balance",
					money(fee.optDouble("fee")), "status", fee.optInt("status"), "buyerName", fee.optString("buyerName"),
					"count", fee.optInt("count"), "imageUrl", product == null ? "" : product.optString("img")));
		}
		return ShopData.answer(1, "total", round(total), "entotal", round(transferred), "availtotal", round(locked), "endflag",
				(page + 1) * PAGE_SIZE >= fees.length() ? 1 : 0, "rulesurl", "{base}web/endorse_rules", "data", days);
	}

	/** Page (from 0) of PAGE_SIZE rows. */
	private static JSONArray page(JSONArray rows, int page) {
		JSONArray out = new JSONArray();
		for (int i = Math.max(0, page) * PAGE_SIZE; i < rows.length() && out.length() < PAGE_SIZE; i++) {
			out.put(rows.opt(i));
		}
		return out;
	}

	private static double round(double value) {
		return Math.round(value * 100) / 100.0;
	}

	private static String money(double value) {
		return String.format("%.2f", value);
	}
}
