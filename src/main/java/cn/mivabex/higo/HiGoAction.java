/*
 * Gathers string and int constants in one class that has no state and no methods, so it serves
 * only as a namespace. Every string value starts with cn.mivabex., and most repeat the field name
 * after that prefix, but several do not, so code that matches a string must compare against the
 * value itself rather than rebuild it from the field name. The ints form three groups: the UI_
 * codes 1 to 3, the negative INDEX_AUTO_KEY, and the CODE_ values 100 and 204 to 211. Each field
 * is a static final initialised by a literal, so javac inlines it into the classes that read it,
 * and changing a value means rebuilding those classes too.
 */
package cn.mivabex.higo;

/**
 * Not final and has the implicit public constructor, though nothing here needs an instance.
 */
public class HiGoAction {
	/**
	 * The three ACTION_MAIN_ values all begin with the string held by ACTION_MAIN, yet each is a
	 * separate value, so matching by prefix instead of equality would merge them with it.
	 */
	public static final String ACTION_MAIN_TIMELINE = "cn.mivabex.ACTION_MAIN_TIMELINE";
	public static final String ACTION_MAIN_USERICON = "cn.mivabex.ACTION_MAIN_USERICON";
	public static final String ACTION_MAIN_MINE = "cn.mivabex.ACTION_MAIN_MINE";

	/**
	 * These ACTION_ALBUM_ values likewise all begin with the ACTION_ALBUM string; only exact
	 * equality keeps them apart.
	 */
	public static final String ACTION_ALBUM_LIST = "cn.mivabex.ACTION_ALBUM_LIST";
	public static final String ACTION_ALBUM_CAMERA = "cn.mivabex.ACTION_ALBUM_CAMERA";
	public static final String ACTION_ALBUM_SHOW = "cn.mivabex.ACTION_ALBUM_SHOW";

	public static final String ACTION_PRODUCT_MESSAGE = "cn.mivabex.ACTION_PRODUCT_MESSAGE";

	public static final String KEY_SENDCOMMENT = "cn.mivabex.KEY_SENDCOMMENT";

	/**
	 * KEY_ALBUM_RESULT and the ACTION_ALBUM_ values share the ALBUM stem but differ in their
	 * ACTION_ and KEY_ parts, so they never compare equal.
	 */
	public static final String KEY_ALBUM_RESULT = "cn.mivabex.KEY_ALBUM_RESULT";

	public static final String ACTION_ALBUM = "cn.mivabex.ACTION_ALBUM";

	/**
	 * ACTION_TA_PUBLISH and KEY_TA_PUBLISH differ only in the ACTION_ and KEY_ part of their
	 * values; many pairs below share a stem the same way, so the choice between ACTION_ and KEY_
	 * is part of the identity.
	 */
	public static final String ACTION_TA_PUBLISH = "cn.mivabex.ACTION_TA_PUBLISH";
	public static final String ACTION_ADDRESS = "cn.mivabex.ACTION_ADDRESS";
	public static final String ACTION_ADDRESS_NEW = "cn.mivabex.ACTION_ADDRESS_NEW";
	public static final String ACTION_LOGIN = "cn.mivabex.ACTION_LOGIN";
	public static final String ACTION_MAIN = "cn.mivabex.ACTION_MAIN";
	public static final String ACTION_ANIM = "cn.mivabex.ACTION_ANIM";
	public static final String ACTION_ORDER_NOTIFY = "cn.mivabex.ACTION_ORDER_NOTIFY";
	public static final String ACTION_EXIT = "cn.mivabex.ACTION_EXIT";
	public static final String ACTION_HISTORY = "cn.mivabex.ACTION_HISTORY";
	public static final String ACTION_SEARCH = "cn.mivabex.ACTION_SEARCH";
	public static final String ACTION_COMMENT_LIST = "cn.mivabex.ACTION_COMMENT_LIST";
	public static final String ACTION_COUPON = "cn.mivabex.ACTION_COUPON";
	public static final String ACTION_FAVOURITE = "cn.mivabex.ACTION_FAVOURITE";
	public static final String ACTION_REFRESH = "cn.mivabex.ACTION_REFRESH";
	public static final String ACTION_TOPIC_LIST = "cn.mivabex.ACTION_TOPIC_LIST";
	public static final String ACTION_TA_LIST = "cn.mivabex.ACTION_TA_LIST";
	public static final String ACTION_TA_PRODUCT = "cn.mivabex.ACTION_TA_PRODUCT";
	public static final String ACTION_USERCENTER = "cn.mivabex.ACTION_USERCENTER";
	public static final String ACTION_LOGISTICS = "cn.mivabex.ACTION_LOGISTICS";
	public static final String ACTION_PREORDER = "cn.mivabex.ACTION_PREORDER";
	public static final String ACTION_ORDER = "cn.mivabex.ACTION_ORDER";
	/**
	 * ACTION_ORDER2 is a separate value from ACTION_ORDER, and ACTION_ORDER is a prefix of it.
	 */
	public static final String ACTION_ORDER2 = "cn.mivabex.ACTION_ORDER2";
	/**
	 * The value drops the trailing _ACTION of the field name and ends in ACTION_PAY_END.
	 */
	public static final String ACTION_PAY_END_ACTION = "cn.mivabex.ACTION_PAY_END";
	/**
	 * The start and stop timer actions form a pair whose values differ only in START and STOP.
	 */
	public static final String ACTION_START_TIMER = "cn.mivabex.ACTION_START_TIMER";
	public static final String ACTION_STOP_TIMER = "cn.mivabex.ACTION_STOP_TIMER";
	public static final String ACTION_PRESALE_DETAIL = "cn.mivabex.ACTION_PRESALE_DETAIL";
	public static final String ACTION_PRESALE = "cn.mivabex.ACTION_PRESALE";
	public static final String ACTION_PRESALE_PREVIEW = "cn.mivabex.ACTION_PRESALE_PREVIEW";
	public static final String ACTION_TO_TOP = "cn.mivabex.ACTION_TO_TOP";
	public static final String ACTION_FINISH_SUCCESS = "cn.mivabex.ACTION_FINISH_SUCCESS";
	public static final String ACTION_FINISH_FAILED = "cn.mivabex.ACTION_FINISH_FAILED";
	public static final String ACTION_FINISH = "cn.mivabex.ACTION_FINISH";
	public static final String ACTION_UPDATE = "cn.mivabex.ACTION_UPDATE";
	public static final String ACTION_IDCARD_IMAGE = "cn.mivabex.ACTION_IDCARD_IMAGE";
	public static final String ACTION_BACK = "cn.mivabex.ACTION_BACK";
	public static final String ACTION_GUESS = "cn.mivabex.ACTION_GUESS";
	public static final String ACTION_NEW_MESSAGE = "cn.mivabex.ACTION_NEW_MESSAGE";
	/**
	 * The value spells SHOPPINT exactly as the field name does, so matching code must use that
	 * spelling.
	 */
	public static final String ACTION_SHOPPINT_COUNT_CHANGE = "cn.mivabex.ACTION_SHOPPINT_COUNT_CHANGE";

	public static final String ACTION_TODO = "cn.mivabex.ACTION_TODO";

	/**
	 * The order and preorder list keys have NEW and MORE variants that are all distinct values.
	 */
	public static final String KEY_ORDER_LIST_NEW = "cn.mivabex.KEY_ORDER_LIST_NEW";
	public static final String KEY_PREORDER_LIST_MORE = "cn.mivabex.KEY_PREORDER_LIST_MORE";
	public static final String KEY_ORDER_LIST_MORE = "cn.mivabex.KEY_ORDER_LIST_MORE";

	public static final String KEY_TA_LIST_MORE = "cn.mivabex.KEY_TA_LIST_MORE";
	public static final String KEY_CITY = "cn.mivabex.KEY_CITY";
	public static final String KEY_NOTIFYDATACHANGE = "cn.mivabex.KEY_NOTIFYDATACHANGE";
	public static final String KEY_APPVERSION = "cn.mivabex.KEY_APPVERSION";
	public static final String KEY_LOGO_CLICK = "cn.mivabex.KEY_LOGO_CLICK";

	public static final String KEY_HISTORY = "cn.mivabex.KEY_HISTORY";
	public static final String KEY_PRESALE = "cn.mivabex.KEY_PRESALE";
	public static final String KEY_PACKAGE_DELETE = "cn.mivabex.KEY_PACKAGE_DELETE";
	public static final String KEY_TIPS = "cn.mivabex.KEY_TIPS";
	public static final String KEY_HIDE_HINT = "cn.mivabex.KEY_HIDE_HINT";

	/**
	 * Six KEY_CHANNEL values share this stem; KEY_CHANNEL is a prefix of the other five, so only
	 * exact equality tells them apart.
	 */
	public static final String KEY_CHANNEL = "cn.mivabex.KEY_CHANNEL";;
	public static final String KEY_CHANNEL_ANIM = "cn.mivabex.KEY_CHANNEL_ANIM";;
	public static final String KEY_CHANNEL_LIST = "cn.mivabex.KEY_CHANNEL_LIST";
	public static final String KEY_CHANNEL_LIST_NEW = "cn.mivabex.KEY_CHANNEL_LIST_NEW";
	public static final String KEY_CHANNEL_LIST_MORE = "cn.mivabex.KEY_CHANNEL_LIST_MORE";
	public static final String KEY_CHANNEL_LIST_CHANGE = "cn.mivabex.KEY_CHANNEL_LIST_CHANGE";

	/**
	 * KEY_BOTTOM_BAR is a prefix of KEY_BOTTOM_BAR_TIPS, but the two are separate values.
	 */
	public static final String KEY_BOTTOM_BAR = "cn.mivabex.KEY_BOTTOM_BAR";
	public static final String KEY_BOTTOM_BAR_TIPS = "cn.mivabex.KEY_BOTTOM_BAR_TIPS";
	public static final String KEY_TOAST = "cn.mivabex.KEY_TOAST";
	public static final String KEY_USER = "cn.mivabex.KEY_USER";
	public static final String KEY_CHANGE_TAB = "cn.mivabex.KEY_CHANGE_TAB";
	public static final String KEY_GETVOICEVERIFYCODE = "cn.mivabex.KEY_GETVOICEVERIFYCODE";
	public static final String KEY_LOGISTICS = "cn.mivabex.KEY_LOGISTICS";
	public static final String KEY_LOADING = "cn.mivabex.KEY_LOADING";
	public static final String KEY_PRODUCT = "cn.mivabex.KEY_PRODUCT";
	public static final String KEY_COUPON_LIST = "cn.mivabex.KEY_COUPON_LIST";
	public static final String KEY_COUPON_SELECT_NULL = "cn.mivabex.KEY_COUPON_SELECT_NULL";
	/**
	 * The value reads KEY_PRODUCT_CHECK, not KEY_PAY_CHECK, yet no other constant here holds that
	 * string.
	 */
	public static final String KEY_PAY_CHECK = "cn.mivabex.KEY_PRODUCT_CHECK";
	public static final String KEY_PREORDER_LIST = "cn.mivabex.KEY_PREORDER_LIST";
	/**
	 * The value is cn.mivabex.KEY_COUPON_MORE, not ..._COUPON_LIST_MORE. It still differs from
	 * KEY_COUPON_LIST.
	 */
	public static final String KEY_COUPON_LIST_MORE = "cn.mivabex.KEY_COUPON_MORE";
	public static final String KEY_COUPON_PRODUCT_ID_STR = "cn.mivabex.KEY_COUPON_PRODUCT_ID_STR";
	public static final String KEY_ORDER_LIST = "cn.mivabex.KEY_ORDER_LIST";
	/**
	 * A negative int, so it lies outside the range of any zero-based list index.
	 */
	public static final int INDEX_AUTO_KEY = -11122014;
	public static final String KEY_CHANNEL_CHANGE = "cn.mivabex.KEY_CHANNEL_CHANGE";
	public static final String KEY_CHANNEL_CLICK = "cn.mivabex.KEY_CHANNEL_CLICK";
	public static final String KEY_CHANNEL_OFFSET = "cn.mivabex.KEY_CHANNEL_OFFSET";
	public static final String KEY_FAVOURITE = "cn.mivabex.KEY_FAVOURITE";
	public static final String KEY_FAVOURITE_MORE = "cn.mivabex.KEY_FAVOURITE_MORE";
	/**
	 * Both SHOPPING_CART keys start with the same stem; KEY_SHOPPING_CART_NEW is declared further
	 * down.
	 */
	public static final String KEY_SHOPPING_CART_COUNT = "cn.mivabex.KEY_SHOPPING_CART_COUNT";
	public static final String KEY_SHOPPINGORDER_PAY = "cn.mivabex.KEY_SHOPPINGORDER_PAY";
	public static final String KEY_PAY_AGAIN_CHECK = "cn.mivabex.KEY_PAY_AGAIN_CHECK";
	public static final String KEY_GUESS_LIST = "cn.mivabex.KEY_GUESS_LIST";
	public static final String KEY_GUESS_TIME = "cn.mivabex.KEY_GUESS_TIME";

	/**
	 * The TA_ keys cover lists, likes and checks; the more keys repeat the stem with a MORE
	 * suffix, as in KEY_TA and KEY_TA_MORE.
	 */
	public static final String KEY_TA = "cn.mivabex.KEY_TA";
	public static final String KEY_TA_MORE = "cn.mivabex.KEY_TA_MORE";
	public static final String KEY_TA_LIST = "cn.mivabex.KEY_TA_LIST";
	public static final String KEY_TA_LIKE = "cn.mivabex.KEY_TA_LIKE";
	/**
	 * KEY_USER_LIKE and KEY_USER_UNLIKE are separate values that differ only by the UN part.
	 */
	public static final String KEY_USER_LIKE = "cn.mivabex.KEY_USER_LIKE";
	public static final String KEY_USER_UNLIKE = "cn.mivabex.KEY_USER_UNLIKE";
	public static final String KEY_TA_CHECK_USER = "cn.mivabex.KEY_TA_CHECK_USER";
	public static final String KEY_TA_CHECK_CODE = "cn.mivabex.KEY_TA_CHECK_CODE";
	public static final String KEY_TA_CHECK_ENDORS_PRODUCT = "cn.mivabex.KEY_TA_CHECK_ENDORS_PRODUCT";
	public static final String KEY_TA_DELETE_ENDORS_PRODUCT = "cn.mivabex.KEY_TA_DELETE_ENDORS_PRODUCT";

	public static final String KEY_SHARE_LOGIN = "cn.mivabex.KEY_SHARE_LOGIN";

	public static final String KEY_TA_PRODUCT = "cn.mivabex.KEY_TA_PRODUCT";
	public static final String KEY_TA_PRODUCT_BUY = "cn.mivabex.KEY_TA_PRODUCT_BUY";
	public static final String KEY_COUPON_SELECT = "cn.mivabex.KEY_COUPON_SELECT";
	/**
	 * The logo tips pair differs only in the HIDE and SHOW suffix.
	 */
	public static final String KEY_LOGO_TIPS_HIDE = "cn.mivabex.KEY_LOGO_TIPS_HIDE";
	public static final String KEY_LOGO_TIPS_SHOW = "cn.mivabex.KEY_LOGO_TIPS_SHOW";

	public static final String KEY_SHARE = "cn.mivabex.KEY_SHARE";
	public static final String KEY_SHAREVIEW = "cn.mivabex.KEY_SHAREVIEW";
	/**
	 * The UI_ codes are distinct consecutive ints starting at 1, so a switch over them has no
	 * overlapping cases; a new code should take an unused value such as 4.
	 */
	public static final int UI_REFRESH = 1;
	public static final int UI_START_TIMER = 2;
	public static final int UI_STOP_TIMER = 3;

	public static final String KEY_SHOW_COMMENT = "cn.mivabex.KEY_SHOW_COMMENT";

	/**
	 * CODE_FINISH is 100, apart from the CODE_ run of 204 to 211 declared below, so it cannot
	 * equal any of those.
	 */
	public static final int CODE_FINISH = 100;
	/**
	 * The presale keys share the KEY_PRESALE stem except KEY_CHECK_PRESALE_ORDER, whose value
	 * begins with KEY_CHECK.
	 */
	public static final String KEY_CHECK_PRESALE_ORDER = "cn.mivabex.KEY_CHECK_PRESALE_ORDER";
	public static final String KEY_PRESALE_DETAIL = "cn.mivabex.KEY_PRESALE_DETAIL";
	public static final String KEY_PRESALE_PREVIEW = "cn.mivabex.KEY_PRESALE_PREVIEW";
	public static final String KEY_PRESALE_CHECK_STAGE = "cn.mivabex.KEY_PRESALE_CHECK_STAGE";
	public static final String KEY_PRESALE_PAY = "cn.mivabex.KEY_PRESALE_PAY";
	public static final String KEY_COUPON_EXCHANGE = "cn.mivabex.KEY_COUPON_EXCHANGE";
	public static final String KEY_PRESALE_PAY_CHECK = "cn.mivabex.KEY_PRESALE_PAY_CHECK";
	public static final String KEY_CHECK_IDCARD = "cn.mivabex.KEY_CHECK_IDCARD";
	public static final String KEY_CHECK_IDCARD_IMAGE = "cn.mivabex.KEY_CHECK_IDCARD_IMAGE";
	/**
	 * Deposit and final payment keys both extend the KEY_PRESALE_PAY value, which is a prefix of
	 * each.
	 */
	public static final String KEY_PRESALE_PAY_DEPOSIT = "cn.mivabex.KEY_PRESALE_PAY_DEPOSIT";
	public static final String KEY_PRESALE_PAY_FINAL = "cn.mivabex.KEY_PRESALE_PAY_FINAL";
	/**
	 * The value leaves out the TA_ of the field name: cn.mivabex.KEY_ENDORSEMENT_CASH_RED_FLAG.
	 */
	public static final String KEY_TA_ENDORSEMENT_CASH_RED_FLAG = "cn.mivabex.KEY_ENDORSEMENT_CASH_RED_FLAG";
	/**
	 * The hide and show title bar keys differ only in HIDE and SHOW; the UICITY pair that follows
	 * is built the same way.
	 */
	public static final String KEY_HIDE_TITLEBAR_RIGHT = "cn.mivabex.KEY_HIDE_TITLEBAR_RIGHT";
	public static final String KEY_SHOW_TITLEBAR_RIGHT = "cn.mivabex.KEY_SHOW_TITLEBAR_RIGHT";
	public static final String KEY_HIDE_UICITY = "cn.mivabex.KEY_HIDE_UICITY" ;
	public static final String KEY_SHOW_UICITY = "cn.mivabex.KEY_SHOW_UICITY";
	public static final String KEY_PRESALE_COMMENT = "cn.mivabex.KEY_PRESALE_COMMENT";
	public static final String KEY_PRESALE_COMMENT_MORE = "cn.mivabex.KEY_PRESALE_COMMENT_MORE";
	public static final String KEY_PETITION = "cn.mivabex.KEY_PETITION";
	/**
	 * KEY_ADDRESS is a prefix of each address key below; KEY_ADDRESS_NEW_SELECT and
	 * KEY_ADDRESS_NEW are separate values even though one begins with the other.
	 */
	public static final String KEY_ADDRESS = "cn.mivabex.KEY_ADDRESS";
	public static final String KEY_ADDRESS_SELECT = "cn.mivabex.KEY_ADDRESS_SELECT";
	public static final String KEY_ADDRESS_NEW_SELECT="cn.mivabex.KEY_ADDRESS_NEW_SELECT";
	public static final String KEY_ADDRESS_NEW = "cn.mivabex.KEY_ADDRESS_NEW";
	public static final String KEY_ADDRESS_EDIT = "cn.mivabex.KEY_ADDRESS_EDIT";
	public static final String KEY_ADDRESS_EDIT_IDCARD = "cn.mivabex.KEY_ADDRESS_EDIT_IDCARD";
	public static final String KEY_ADDRESS_UPLOAD_IDCARD = "cn.mivabex.KEY_ADDRESS_UPLOAD_IDCARD";
	public static final String KEY_PRESALE_RECOMMEND = "cn.mivabex.KEY_PRESALE_RECOMMEND";
	public static final String KEY_ADDRESS_DEL = "cn.mivabex.KEY_ADDRESS_DEL";
	public static final String KEY_ADDRESS_RESET = "cn.mivabex.KEY_ADDRESS_RESET";
	/**
	 * Order cancel and order delete are separate values that share the KEY_ORDER stem.
	 */
	public static final String KEY_ORDER_CANCEL = "cn.mivabex.KEY_ORDER_CANCEL";
	public static final String KEY_ORDER_DELETE = "cn.mivabex.KEY_ORDER_DELETE";
	public static final String KEY_LAYER_CLOSE = "cn.mivabex.KEY_LAYER_CLOSE";


	/**
	 * The invitation keys differ in stem: one begins KEY_INVITATION, the other KEY_USERCENTER.
	 */
	public static final String KEY_INVITATION_FRIENDS = "cn.mivabex.KEY_INVITATION_FRIENDS" ;

	public static final String KEY_USERCENTER_SHOW_INVITATION = "cn.mivabex.KEY_USERCENTER_SHOW_INVITATION" ;

	public static final String KEY_EDIT_USER_INFO = "cn.mivabex.KEY_EDIT_USER_INFO";
	/**
	 * The value is cn.mivabex.KEY_KEY_WORDS, not ..._SEARCH_KEY_WORDS. Matching code must use the
	 * value.
	 */
	public static final String KEY_SEARCH_KEY_WORDS = "cn.mivabex.KEY_KEY_WORDS";
	/**
	 * KEY_SEARCH_RESULT is a prefix of KEY_SEARCH_RESULT_MORE; KEY_SEARCH_HISTORY, declared
	 * further down, shares the KEY_SEARCH stem.
	 */
	public static final String KEY_SEARCH_RESULT = "cn.mivabex.KEY_SEARCH_RESULT";
	public static final String KEY_SEARCH_RESULT_MORE = "cn.mivabex.KEY_SEARCH_RESULT_MORE";
	/**
	 * The endorse charge keys pair a refresh value with a more value, both under
	 * KEY_ENDORSE_CHARGE.
	 */
	public static final String KEY_ENDORSE_CHARGE_REFRESH = "cn.mivabex.KEY_ENDORSE_CHARGE_REFRESH";
	public static final String KEY_ENDORSE_CHARGE_MORE = "cn.mivabex.KEY_ENDORSE_CHARGE_MORE";
	public static final String KEY_WALLET_DETAIL = "cn.mivabex.KEY_WALLET_DETAIL";

	public static final String KEY_SEARCH_HISTORY = "cn.mivabex.KEY_SEARCH_HISTORY";
	public static final String KEY_SHOPPING_CART_NEW = "cn.mivabex.KEY_SHOPPING_CART_NEW";
	/**
	 * This is the only KEY_ field whose value lacks the KEY_ part: it is cn.mivabex.TOPIC_LIST.
	 * KEY_TOPIC_LIST_MORE keeps KEY_, so the two values differ by more than the suffix.
	 */
	public static final String KEY_TOPIC_LIST = "cn.mivabex.TOPIC_LIST";
	public static final String KEY_TOPIC_LIST_MORE = "cn.mivabex.KEY_TOPIC_LIST_MORE";
	/**
	 * KEY_UPDATE and ACTION_UPDATE differ only in the KEY_ and ACTION_ part of their values.
	 */
	public static final String KEY_UPDATE = "cn.mivabex.KEY_UPDATE";


	/**
	 * KEY_ORDER_COUPON begins with KEY_ORDER, as do the other order keys, but it is its own value.
	 */
	public static final String KEY_ORDER_COUPON = "cn.mivabex.KEY_ORDER_COUPON" ;
	public static final String KEY_TA_PUBLISH = "cn.mivabex.KEY_TA_PUBLISH" ;
	/**
	 * The CODE_ values run from 204 to 211 with no gaps or repeats, so a new code should use 212
	 * or another unused value; if passed as Android request codes, values must fit in the low 16
	 * bits, which all of these do.
	 */
	public static final int CODE_IDCARD_FRONT = 204;
	public static final int CODE_IDCARD_BEHIND= 205;
	public static final int CODE_IDCARD_IMAGE= 206;
	public static final int CODE_EDIT_HEAD = 207;
	public static final int CODE_TA_PUBLISH = 208;
	public static final int CODE_TA_LIST = 209;
	public static final int CODE_MINE_TA = 210;
	public static final int CODE_PRESALE = 211;
	/**
	 * The value ends in RED_FLAG with an underscore, while the field name ends in REDFLAG.
	 */
	public static final String KEY_RESET_MECHAT_REDFLAG = "cn.mivabex.KEY_RESET_MECHAT_RED_FLAG";

	/**
	 * This is the only value here that uses the cn.mivabex.higo. prefix and lower case. Filters and
	 * senders must use this exact string.
	 */
	public static final String ACTION_PRODUCT_LIKE = "cn.mivabex.higo.product_timeline_like";

	/**
	 * The set title and set tips keys differ only in their last word.
	 */
	public static final String KEY_SET_TITLE = "cn.mivabex.KEY_SET_TITLE";
	public static final String KEY_SET_TIPS = "cn.mivabex.KEY_SET_TIPS";
}
