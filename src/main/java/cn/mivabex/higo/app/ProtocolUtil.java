/*
 * Turns an app link string into a screen launch. jumpOperate parses the link's query parameters
 * with parseProtocol and picks a target activity by comparing the link's scheme with ProtocolList
 * flags through isContain. It copies selected parameters into the Intent and records some jumps
 * through HiGoStatistics. needLoginPrpotocel is checked afterwards, so a signed-out user is sent
 * to the login screen instead. The caller's Bundle can add extras and can ask for
 * startActivityForResult through the two key constants.
 */
package cn.mivabex.higo.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.mivabex.higo.HiGoStatistics;
import cn.mivabex.higo.WeiBoAuthActivity;
import cn.mivabex.higo.app.activity.ActivityMeiQiaNewMessage;
import cn.mivabex.higo.app.activity.ActivityPageActivity;
import cn.mivabex.higo.app.album.AlbumCameraActivity;
import cn.mivabex.higo.app.album.AlbumGridActivity;
import cn.mivabex.higo.app.album.AlbumListActivity;
import cn.mivabex.higo.app.album.AlbumShowActivity;
import cn.mivabex.higo.app.idcard.IDCardImageActivity;
import cn.mivabex.higo.app.invitation.InvitationActivity;
import cn.mivabex.higo.app.main.AddressActivity;
import cn.mivabex.higo.app.main.AddressNewActivity;
import cn.mivabex.higo.app.main.CouponActivity;
import cn.mivabex.higo.app.main.FavouriteActivity;
import cn.mivabex.higo.app.main.GuessActivity;
import cn.mivabex.higo.app.main.HistoryActivity;
import cn.mivabex.higo.app.main.LogisticsActivity;
import cn.mivabex.higo.app.main.OrderActivity2;
import cn.mivabex.higo.app.main.PreOrderActivity;
import cn.mivabex.higo.app.main.PreSaleActivity;
import cn.mivabex.higo.app.main.PreSaleDetailActivity;
import cn.mivabex.higo.app.main.ProductCommentActivity;
import cn.mivabex.higo.app.main.TopicActivity;
import cn.mivabex.higo.app.maintab.MainTabActivity;
import cn.mivabex.higo.app.order.OrderDetailPayActivity;
import cn.mivabex.higo.app.order.OrderDetailShowActivity;
import cn.mivabex.higo.app.search.SearchActivity;
import cn.mivabex.higo.app.setting.HiGoSetting;
import cn.mivabex.higo.app.shoppingcart.ShoppingCartActivity;
import cn.mivabex.higo.app.ta.TaListActivity;
import cn.mivabex.higo.app.ta.TaProductActivity;
import cn.mivabex.higo.app.ta.TaPublishActivity;
import cn.mivabex.higo.app.user.MerchantActivity;
import cn.mivabex.higo.app.user.MobelBindActivity;
import cn.mivabex.higo.app.user.MobelSecrteActivity;
import cn.mivabex.higo.app.user.MyEndorsementListActivity;
import cn.mivabex.higo.app.user.MyWalletAcitivity;
import cn.mivabex.higo.app.user.UserInfoAcitivity;
import cn.mivabex.higo.app.user.UserLoginActivity;
import cn.mivabex.higo.app.user.WithdrawCashAcitivity;
import cn.mivabex.higo.app.user.WithdrawCashResultAcitivity;

import java.net.URLDecoder;
import java.util.HashMap;

public class ProtocolUtil {

	/**
	 * Boolean key read from mextras; when true, jumpOperate casts the context to Activity and
	 * calls startActivityForResult instead of startActivity.
	 */
	public static final String START_ACTIVITY_FOR_RESULT = "startActity_for_result";
	/**
	 * Int key in mextras for the request code, read with getInt, so it is 0 when absent. The
	 * timeline branch also reuses this key for a String extra on its own intent.
	 */
	public static final String START_ACTIVITY_REQUEST_CODE = "requestCode";

	/**
	 * Works in three steps: an else-if chain picks the first branch whose flag matches, the login
	 * check may replace that choice, and then the common extras are added before launching.
	 * Because the first match wins, the order of branches decides which screen opens if two flags
	 * compare equal ignoring case.
	 */
	public static void jumpOperate(Context context, String linkUrl,
			Bundle mextras, int fromWhere) {
		// A null or empty link does nothing. This guard also keeps isContain, which calls split on
		// the string, from ever receiving null.
		if (!TextUtils.isEmpty(linkUrl)) {
			try {
				// The map is parsed once up front. Branches read values only from it, while
				// matching looks only at the scheme.
				HashMap<String, String> map = parseProtocol(linkUrl);
				Intent intent = null;
				if (isContain(linkUrl, ProtocolList.PRODUCT_DETAIL)) {
					intent = new Intent(context, PreSaleActivity.class);
					// Statistics are recorded only when a pid is present; without one, the screen
					// opens with no pid extra and nothing is recorded.
					if (map.containsKey("pid")) {
						String id = map.get("pid");
						intent.putExtra("pid", id);
						HiGoStatistics.runStatistics(context, linkUrl, id,
								fromWhere);
					}
				} else if (isContain(linkUrl, ProtocolList.HTTP_TAG)
						|| isContain(linkUrl, ProtocolList.HTTPS_TAG)) {
					intent = new Intent(context, HiGoWebViewActivity.class);
					intent.putExtra("productUrl", linkUrl);
					if (map.containsKey("orderCode")) {
						intent.putExtra("order_code", map.get("orderCode"));
					}
				} else if (isContain(linkUrl, ProtocolList.WEIBO)) {
					intent = new Intent(context, WeiBoAuthActivity.class);
				} else if (isContain(linkUrl, ProtocolList.PRODUCT_SPECIAL)) {
					intent = new Intent(context, TopicActivity.class);
					intent.putExtra("productUrl", linkUrl);
					if (map.containsKey("sid")) {
						String id = map.get("sid");
						intent.putExtra("sid", id);
						HiGoStatistics.runStatistics(context, linkUrl, id,
								fromWhere);
					}
				} else if (isContain(linkUrl, ProtocolList.PRODUCT_GUES_LIKE)) {
					intent = new Intent(context, GuessActivity.class);
					intent.putExtra("productUrl", linkUrl);
				} else if (isContain(linkUrl, ProtocolList.PRODUCT_TIMELINE)) {
					// A cid that is not an integer makes parseInt throw, and the outer catch then
					// abandons the whole jump, so no screen opens.
					intent = new Intent(context, MainTabActivity.class);
					intent.putExtra(START_ACTIVITY_REQUEST_CODE,
							"cn.mivabex.ACTION_MAIN_TIMELINE");
					if (map.containsKey("cid")) {
						int id = Integer.parseInt(map
								.get("cid"));
						intent.putExtra("cid", id);
					}
				} else if (isContain(linkUrl, ProtocolList.SHOPPING_CART)) {
					intent = new Intent(context, ShoppingCartActivity.class);
					HiGoStatistics.runStatistics(context, linkUrl, null,
							fromWhere);
				} else if (isContain(linkUrl, ProtocolList.ORDER_DETAIL)) {
					intent = new Intent(context, OrderDetailPayActivity.class);
					HiGoStatistics.runStatistics(context, linkUrl, null,
							fromWhere);
				} else if (isContain(linkUrl, ProtocolList.ACTIVITY_PAGE)) {
					intent = new Intent(context, ActivityPageActivity.class);
					if (map.containsKey("pid")) {
						intent.putExtra("pid",
								map.get("pid"));
						HiGoStatistics.runStatistics(context, linkUrl,
								map.get("pid"),
								fromWhere);
					}
				} else if (isContain(linkUrl, ProtocolList.ACTIVITY_ADDRESS)) {
					// A pageState of 5 or 6 opens AddressNewActivity; any other value, e.g. 3,
					// opens AddressActivity. Both receive the int. With no pageState,
					// AddressActivity opens without that extra.
					if (map.containsKey("pageState")) {
						int state = Integer.parseInt(map
								.get("pageState"));
						if (5 != state
								&& 6 != state) {
							intent = new Intent(context, AddressActivity.class);
						} else {
							intent = new Intent(context,
									AddressNewActivity.class);
						}
						intent.putExtra("pageState", state);
					} else {
						intent = new Intent(context, AddressActivity.class);
					}
				} else if (isContain(linkUrl, ProtocolList.PHONE_BIND)) {
					intent = new Intent(context, MobelBindActivity.class);
				} else if (isContain(linkUrl, ProtocolList.ORDER_DETAIL_SHOW)) {// 订单详情展示页面
					intent = new Intent(context, OrderDetailShowActivity.class);
					if (map.containsKey("orderCode")) {
						intent.putExtra("orderCode",
								map.get("orderCode"));
					}
				} else if (isContain(linkUrl, ProtocolList.ACTIVITY_ORDER)) {
					intent = new Intent(context, OrderActivity2.class);
				} else if (isContain(linkUrl, ProtocolList.USER_CENTER)) {
					intent = new Intent(context, MainTabActivity.class);
					intent.putExtra("TAB_CURRENT",
							"TAB_MINE");
				} else if (isContain(linkUrl, ProtocolList.APP_SETTING)) {
					intent = new Intent(context, HiGoSetting.class);
				} else if (isContain(linkUrl, ProtocolList.RECENT_BROWSE)) {
					intent = new Intent(context, HistoryActivity.class);
				} else if (isContain(linkUrl, ProtocolList.MY_LOVE)) {
					intent = new Intent(context, FavouriteActivity.class);
				} else if (isContain(linkUrl, ProtocolList.LOGISTICS)) {
					intent = new Intent(context, LogisticsActivity.class);
				} else if (isContain(linkUrl, ProtocolList.ADDRESS_MANAGER)) {
					intent = new Intent(context, AddressNewActivity.class);
				} else if (isContain(linkUrl, ProtocolList.ACTIVITY_USER_INFO)) {
					intent = new Intent(context, UserInfoAcitivity.class);
				} else if (isContain(linkUrl,
						ProtocolList.ACTIVITY_MY_ENDORSEMENT_LIST)) {
					intent = new Intent(context,
							MyEndorsementListActivity.class);
				} else if (isContain(linkUrl, ProtocolList.ACTIVITY_MY_WALLET)) {
					intent = new Intent(context, MyWalletAcitivity.class);
				} else if (isContain(linkUrl,
						ProtocolList.ACTIVITY_WITHDRAW_CASH)) {
					intent = new Intent(context, WithdrawCashAcitivity.class);
					// These extras are copied here and again after dispatch; the second copy
					// writes the same keys with the same values.
					if (mextras != null) {
						intent.putExtras(mextras);
					}
				} else if (isContain(linkUrl,
						ProtocolList.ACTIVITY_WITHDRAW_CASH_RESULT)) {
					intent = new Intent(context,
							WithdrawCashResultAcitivity.class);
				} else if (isContain(linkUrl, ProtocolList.SHARE)) { // 分享:不跳转
				} else if (isContain(linkUrl, ProtocolList.LOGIN)) { // 登录:不跳转
				} else if (isContain(linkUrl, ProtocolList.ACTIVITY_COUPON)) {
					intent = new Intent(context, CouponActivity.class);
					if (map.containsKey("pageState")) {
						int state = Integer.parseInt(map
								.get("pageState"));
						intent.putExtra("pageState", state);
					}
					if (map.containsKey("couponId")) {
						intent.putExtra("couponId",
								map.get("couponId"));
					}
					if (map.containsKey("price")) {
						intent.putExtra("price",
								map.get("price"));
					}
					HiGoStatistics.runStatistics(context, linkUrl, null,
							fromWhere);
				} else if (isContain(linkUrl, ProtocolList.ACTIVITY_PRESALE)) {
					intent = new Intent(context, PreSaleActivity.class);
					if (map.containsKey("pid")) {
						String id = map.get("pid");
						intent.putExtra("pid", id);
						HiGoStatistics.runStatistics(context, linkUrl, id,
								fromWhere);
					}
					// ptype is set whether or not pid exists, so this branch always carries 3,
					// which is how it differs from the product-detail branch that opens the same
					// activity.
					intent.putExtra("ptype", 3);
				}
				// presale
				else if (isContain(linkUrl,
						ProtocolList.ACTIVITY_PRESALE_PREVIEW)) {
					intent = new Intent(context, PreSaleDetailActivity.class);
					// Preview and detail open the same activity and differ only in pageState: 1
					// here, 2 in the next branch.
					intent.putExtra("pageState", 1);
					if (map.containsKey("orderCode")) {
						intent.putExtra("orderCode",
								map.get("orderCode"));
					}
					HiGoStatistics.runStatistics(context, linkUrl, null,
							fromWhere);
				} else if (isContain(linkUrl,
						ProtocolList.ACTIVITY_PRESALE_DETAIL)) {
					intent = new Intent(context, PreSaleDetailActivity.class);
					intent.putExtra("pageState", 2);
					if (map.containsKey("orderCode")) {
						intent.putExtra("orderCode",
								map.get("orderCode"));
					}
					HiGoStatistics.runStatistics(context, linkUrl, null,
							fromWhere);
				}
				// presale
				else if (isContain(linkUrl, ProtocolList.LOGIN_CENTER)) {
					intent = new Intent(context, UserLoginActivity.class);
				} else if (isContain(linkUrl, ProtocolList.MOBEL_SECRTE)) {
					intent = new Intent(context, MobelSecrteActivity.class);
				} else if (isContain(linkUrl,
						ProtocolList.ACTIVITY_PRESALE_ORDER)) {
					intent = new Intent(context, PreOrderActivity.class);
				} else if (isContain(linkUrl,
						ProtocolList.ACTIVITY_ALBUM_CAMERA)) {
					intent = new Intent(context, AlbumCameraActivity.class);
				} else if (isContain(linkUrl,
						ProtocolList.ACTIVITY_ALBUM_LIST)) {
					intent = new Intent(context, AlbumListActivity.class);
				} else if (isContain(linkUrl,
						ProtocolList.ACTIVITY_ALBUM_GRID)) {
					intent = new Intent(context, AlbumGridActivity.class);
				} else if (isContain(linkUrl,
						ProtocolList.ACTIVITY_ALBUM_SHOW)) {
					intent = new Intent(context, AlbumShowActivity.class);
				} else if (isContain(linkUrl,
						ProtocolList.ACTIVITY_IDCARD_IMAGE)) {
					intent = new Intent(context, IDCardImageActivity.class);
				} else if (isContain(linkUrl, ProtocolList.ACTIVITY_SEARCH)) {
					intent = new Intent(context, SearchActivity.class);
				}
				// 我的定制
				else if (isContain(linkUrl, ProtocolList.ACTIVITY_TA_PRODUCT_LIST)) {
					intent = new Intent(context, TaListActivity.class);
				} else if (isContain(linkUrl, ProtocolList.ACTIVITY_TA_PRODUCT)) {
					intent = new Intent(context, TaProductActivity.class);
					if (map.containsKey("eid")) {
						int eid = Integer.parseInt(map.get("eid"));
						intent.putExtra("eid", eid);
					}
				} else if (isContain(linkUrl, ProtocolList.ACTIVITY_TA_PRODUCT_PUBLISH)) {
					intent = new Intent(context, TaPublishActivity.class);
				}
				// 评论列表页
				else if (isContain(linkUrl, ProtocolList.ACTIVITY_COMMENT_LIST)) {
					intent = new Intent(context, ProductCommentActivity.class);
				}
				// 邀请好友
				else if (isContain(linkUrl, ProtocolList.INVITATION_FRIENDS)) {
					intent = new Intent(context, InvitationActivity.class);
				}
				// 平台客服
				else if (isContain(linkUrl, "customService")) {
					intent = new Intent(context, ActivityMeiQiaNewMessage.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				// 商家页
				else if (isContain(linkUrl, "merchant")) {
					// Also a literal scheme match. No query values are passed to the merchant
					// screen beyond the common extras.
					intent = new Intent(context, MerchantActivity.class);
				}

				// 需要登录 才能 进行的操作
				String needJudgeLogin = needLoginPrpotocel(linkUrl);
				// Runs after dispatch, so it overrides any intent chosen above. A signed-out user
				// following a coupon link gets a fresh UserLoginActivity intent without pageState,
				// couponId or price. Only the common extras below are added to it.
				if (!HiGoSharePerference.getInstance().isLogin()
						&& needJudgeLogin != null) {
					// The login screen receives -10 in fromWhere instead of the caller's value,
					// and statistics already recorded above are not undone.
					fromWhere = -10;
					intent = new Intent(context, UserLoginActivity.class);
				}

				// mextras is applied last, so its keys overwrite fromWhere, linkUrl and branch
				// extras such as pageState. The for-result flag and request code from mextras are
				// copied onto the intent too.
				if (intent != null) {
					intent.putExtra("fromWhere", fromWhere);
					intent.putExtra("linkUrl", linkUrl);
					if (mextras != null) {
						intent.putExtras(mextras);
					}
				}

				// 需要返回结果的
				if (mextras != null
						&& mextras.getBoolean(START_ACTIVITY_FOR_RESULT, false)) {
					((Activity) context).startActivityForResult(intent,
							mextras.getInt(START_ACTIVITY_REQUEST_CODE));
				} else {
					// 不需要返回结果的
					context.startActivity(intent);
				}
			} catch (Exception e) {
				// Any exception aborts the jump and is only printed. Causes include a non-numeric
				// cid, pageState or eid, and a ClassCastException when for-result is requested
				// with a context that is not an Activity.
				e.printStackTrace();
			}
		}
	}

	/**
	 * 返回 非 null 时,表示是 需要登录后才能 进行的操作
	 * 
	 * @param linkUrl
	 * @return 对应页面名称
	 */
	public static String needLoginPrpotocel(String linkUrl) {
		// Uses the same scheme matching as jumpOperate, and the first matching flag wins.
		// jumpOperate only tests the result for null and never reads the returned name.
		String needLogin = null;
		if (isContain(linkUrl, ProtocolList.ACTIVITY_COUPON)) {
			needLogin = "go_coupon";
		} else if (isContain(linkUrl, ProtocolList.ACTIVITY_ADDRESS)) {
			needLogin = "go_address";
		} else if (isContain(linkUrl, ProtocolList.ACTIVITY_ORDER)) {
			needLogin = "go_order";
		} else if (isContain(linkUrl, ProtocolList.ACTIVITY_PRESALE_DETAIL)) {
			needLogin = "go_presail";
		} else if (isContain(linkUrl, ProtocolList.ACTIVITY_PAGE)) {
			needLogin = "go_activity";
		} else if (isContain(linkUrl, ProtocolList.ORDER_DETAIL_SHOW)) {
			needLogin = "go_order_show";
		} else if (isContain(linkUrl, ProtocolList.INVITATION_FRIENDS)) {
			needLogin = "go_invite_friends";
		} 
		return needLogin;
	}

	/**
	 * 
	 * @param linkurl
	 * @return 存放 字段=>值
	 */
	public static HashMap<String, String> parseProtocol(String linkurl) {
		// Always returns a map, never null. The map is empty for a null link, a link without
		// "://", or a failure before any pair is stored.
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			if (linkurl != null) {
				// The limit of 2 keeps any later "://" inside the remainder, so the array has at
				// most two parts and the loop below appends only the second.
				String[] schemeAndRest = linkurl.split("://", 2);
				if (schemeAndRest.length >= 2) {
					String headtype = schemeAndRest[0];
					// The scheme is stored under "headtype" next to the query parameters.
					map.put("headtype", headtype);// 缓存 前缀
					StringBuilder query = new StringBuilder();
					int length = schemeAndRest.length;
					for (int i = 1; i < length; i++) {
						query.append(schemeAndRest[i]);
					}
					if (query != null) {
						if (query.toString().startsWith("higegou?")) {
							query.replace(0, query.toString().indexOf("?") + 1, "");
						}
						String[] pairs = query.toString().split("&");
						if (pairs != null) {
							for (String pair : pairs) {
								try {
									// Split has a limit of 2, so "k=a=b" keeps "a=b", and "k" alone
									// stores "". A repeated key keeps its last value,
									// and a parameter named headtype overwrites the scheme.
									String[] keyValue = pair.split("=", 2);
									if (keyValue.length == 1) {
										map.put(
												URLDecoder.decode(keyValue[0],
														"UTF-8"), "");
									} else {
										// URLDecoder turns '+' into a space and resolves %XX
										// escapes as UTF-8. A malformed escape throws, and the
										// catch below drops that pair.
										map.put(
												URLDecoder.decode(keyValue[0],
														"UTF-8"),
												URLDecoder.decode(keyValue[1],
														"UTF-8"));
									}
								} catch (Exception e) {
									// A parameter that fails to decode is skipped; the others stay.
								}
							}
						}
					}
				}

			}
		} catch (Exception e) {
		}
		return map;
	}

	/**
	 * True when the scheme equals protoFlag ignoring case. The scheme is the text before the first
	 * "://", or the whole string when there is none, so "merchant" alone matches "merchant".
	 */
	public static boolean isContain(String linkUrl, String protoFlag) {
		boolean result = false;
		// A null linkUrl throws NullPointerException here. In jumpOperate, calls happen only after
		// the empty check.
		String[] spStr = linkUrl.split("://", 2);
		String link = "";
		if (spStr != null && spStr.length > 0) {
			link = spStr[0];
		}
		// Each of the first two tests implies the third, so the lowercase equality alone decides.
		// It is equality, not a substring test: "xabc" does not match "abc", though "ABC" does.
		if ((link.equals(protoFlag) && link.contains(protoFlag))
				|| (link.equals(protoFlag.toLowerCase()) && link
						.contains(protoFlag.toLowerCase()))
				|| (link.toLowerCase().equals(protoFlag.toLowerCase()) && link
						.toLowerCase().contains(protoFlag.toLowerCase()))) {
			return true;
		}
		return result;

	}
}
