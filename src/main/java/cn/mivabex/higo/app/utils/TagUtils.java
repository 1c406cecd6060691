/*
 * Holds the string keys the app reads and writes in maps, intent extras and parsed data.
 * NotificationUtils, for one, uses PID to read the pid from a parsed product link and to pass it
 * to PreSaleActivity. Every member is a public static final String literal, so the compiler
 * inlines each value into the classes that use it, and a changed value takes effect there only
 * after those classes are recompiled. Keys compare by exact, case-sensitive text, and several
 * names share one value, so what matters at a lookup is the literal, not the constant chosen.
 */
package cn.mivabex.higo.app.utils;

/**
 * The class has only constants and no methods, so nothing in it needs an instance.
 */
public class TagUtils {
	
	/**
	 * The six keys from here to DESCRIPTION are lowercase literals; HAS_NEW and LATEST_VERSION
	 * keep the underscore in the value as well as in the name.
	 */
	public static final String CLIENT_VERSION="client_version";
	public static final String HAS_NEW="has_new";
	public static final String ANDROID="android";
	public static final String LATEST_VERSION="latest_version";
	public static final String URL="url";
	public static final String DESCRIPTION="description";
	
	
	/**
	 * USERHEADICON ("userHeadIcon") and HEADICON ("headIcon") are separate keys, as are
	 * USERNICKNAME ("userNickName") and NICKNAME ("nickname"); an entry stored under one is not
	 * found under the other.
	 */
	public final static String USERHEADICON="userHeadIcon";
	public final static String USERID="userId";
	public final static String BANNERIMG="bannerImg";
	public final static String USERNICKNAME="userNickName";
	public final static String CHANNELID="channelId";
	public final static String CHANNELNAME="channelName";
	/**
	 * LINKURL, LINKURL3 and LINKURL2 differ only in letter case ("linkurl", "linkUrl", "linkURL"),
	 * and each is its own key; the number in the name does not follow the order of declaration.
	 */
	public final static String LINKURL="linkurl";
	public final static String LINKURL3="linkUrl";
	public final static String LINKURL2="linkURL";
	public final static String IMG="img";
	/**
	 * IS_LIKE ("is_like") and ISLIKED ("isLiked") are different keys.
	 */
	public final static String IS_LIKE="is_like";
	public final static String SRC="src";
	public final static String IMG_SRC="img_src";
	
	/**
	 * COUNTS ("counts") and COUNT ("count") in the cart group are different keys.
	 */
	public final static String COUNTS="counts";
	
	
	public final static String DAIYANID="daiyanId";
	
	public final static String DAIYANURL="daiyanURL";
	
	public final static String DAIYANCNT="daiyanCnt";
	
	public final static String COUNTDOWNTITLE="countDownTitle";
	
	public final static String COUNTDOWNSECONDS="countDownSeconds";
	
	public final static String SUBJECTID="subjectId";
	
	public final static String SUBJECTNAME="subjectName";
	
	public final static String NAME="name";
	
	public final static String PRICE="price";
	
	/**
	 * PID and PRODUCT_ID both hold "pid", so either name reads the same entry, while PRODUCTID
	 * holds the different key "productId". NotificationUtils passes the value found under PID to
	 * Integer.parseInt, so there it has to be a decimal integer.
	 */
	public final static String PID="pid";
	
	public final static String PRODUCTID="productId";
	
	public final static String SKUCODE="skucode";
	
	/**
	 * These three price keys are distinct: "rmbprice", "rmb_price" and "rmb_price_no_symbol"; only
	 * the underscore separates the first two.
	 */
	public final static String RMBPRICE="rmbprice";
	
	public final static String RMB_PRICE="rmb_price";
	
	public final static String RMB_PRICE_NO_SYMBOL="rmb_price_no_symbol";
	
	public final static String LIST_PRICE="list_price";
	
	public final static String VERSION="version";
	
	public final static String TOKEN="token";
	
	/**
	 * PHONE and USER_PHONE share the value "phone".
	 */
	public final static String PHONE="phone";
	
	public final static String ENDORBADGEURL="endorBadgeUrl";
	
	public final static String ENDORSEMENTPRICE="endorsementPrice";
	
	public final static String NATIONALFLAGIMG="nationalFlagImg";
	
	public final static String ENDORTAGIMGURL="endorTagImgUrl";
	
	public final static String STXT="stxt";
	
	public final static String IMGLIST="imglist";
	
	public final static String LOADING="loading";
	
	public final static String STRUCT="struct";
	
	public final static String MANCNT="mancnt";

	public final static String NICKNAME = "nickname";

	public final static String DATA = "data";

	public final static String TOTALNUM = "totalnum";

	public final static String HEADIMGLIST = "headImglist";
	
	public final static String PICNUMS = "picnums";

	public final static String POSTCODE = "postcode";

	public final static String PROVINCE = "province";

	public final static String SUBTITLE = "subtitle";

	public final static String PICNO = "picNO";

	public final static String ADSTR3 = "adstr3";

	public final static String PACKAGELIST = "packagelist";

	public final static String PACKAGECODE = "packagecode";

	public final static String PACKID = "packId";

	/**
	 * UID ("uid"), MID ("mid") and EID ("eid") are separate keys, each of three letters.
	 */
	public final static String UID = "uid";
	
	public final static String PACKAGESTATUS = "packagestatus";
	
	public final static String COUPONTXT = "coupontxt";
	
	public final static String COUPONPIC = "couponpic";
	
	public final static String REFRESHNUM = "refreshnum";
	
	public final static String GETCOUPONSTATUS = "getCouponStatus";

	/*------------------------cart组装数据-----------------------------*/
	public static final String PLIST="plist";
	public static final String PCODE ="pcode";
	/**
	 * TYP ("typ"), PTYP ("ptyp") and TYPE ("type") are three separate keys.
	 */
	public static final String TYP ="typ";
	public static final String COUNT ="count";
	public static final String RETAG="retag";
	public static final String SPECIFICATIONS="specifications";
	
	public static final String PRODUCT_ID="pid";
	public static final String PINFO = "pinfo";
	public static final String MID="mid";
	
	
	
	
	public static final String ADSTR1="adstr1";
	public static final String EID ="eid";
	public static final String ETM ="etm";
	public static final String BTM ="btm";
	//store 参数
	
	public static final String ISFULL="isfull";
	public static final String ADDRESS="address";
	//cart 参数
	
	public static final String PTYP="ptyp";
	public static final String TOTALFEE="totalfee";
	public static final String NOWFLAG="nowflag";
	public static final String FINALPAY="finalpay";
	public static final String CARDID="cardId";
	
	
	//Alipay  参数
	
	public static final String UTF_8="UTF-8";
	public static final String SYMBOL="symbol";
	public static final String ERRMSG="errmsg";
	public static final String AUTHORITIES="authorities";
	public static final String PAYTIME="paytime";
	
	public static final String MSG="msg";
	
	
	public static final String HOT_WORDS="hotwords";
	/**
	 * HOT_WORD_KEY and SEARCH_DEFAULT_KEY both hold "hotWordKey", so the hot-word entry and the
	 * default-search entry read the same field name.
	 */
	public static final String HOT_WORD_KEY="hotWordKey";
	public static final String HOT_WORD_TITLE="hotWordTitle";
	public static final String HOT_WORD_DES="hotWordDes";
	public static final String HOT_WORD_IMAGEURL="hotWordImageUrl";
	public static final String LISTPIC="listpic";
	
	public static final String SEARCH_DEFAULT="defaultSearchText";
	
	public static final String SEARCH_DEFAULT_KEY="hotWordKey";
	
	public static final String SEARCH_TEXT="text";
	
	
	/**支持默认浏览器系列**/
	public static final String OS="os";
	
	public static final String TYPE="type";

	/**
	 * INVITATION_TITLE and TITLE both hold "title".
	 */
	public static final String INVITATION_TITLE = "title";

	public static final String INVITATION_ICON = "icon";

	public static final String INVITATION_LINK = "link";

	public static final String OPENCARDID = "opencardId";

	public static final String ISFORCED = "isforced";
	//new CART 参数
	
	public static final String STATUS="status";
	public static final String TRANSPORT="transport";
	
	public static final String PTYPEIMG="ptypeImg";
	
	
	public static final String CREATETIME="createTime";
	public static final String UPDATETIME="updateTime";
	
	
	
	public static final String TYPIMG="typimg";
	
	/**
	 * ORDERCODE ("ordercode"), ORDERCODE2 ("orderCode") and ORDERCODE_PAY ("orderCode_Pay") are
	 * three keys, and the letter case decides which one a lookup finds.
	 */
	public static final String ORDERCODE="ordercode";
	
	public static final String ISLIKED="isLiked";
	
	public static final String USERLIKE="userlike";
	
	public static final String CHINAPRICE="chinaprice";
	
	public static final String RATE="rate";
	
	public static final String NSTOCK="nstock";

	public static final String VALIDDATE = "validdate";
	
	public static final String REMIND="remind";
	
	//Push 参数
	
	public static final String ORDERTYPE="ordertype";
	
	/**
	 * ORDERTYPE2 ("orderType") differs from ORDERTYPE ("ordertype") only in case.
	 */
	public static final String ORDERTYPE2 = "orderType";
	
	public static final String LIMITEMONEY="limitmoney";
	
	public static final String COUPONPRICE="couponPrice";
	
	public static final String ISLOVELY="islovely";
	
	public static final String LOVELYDISTINCT="lovelydistinct";
	
	public static final String NLIKES="nlikes";
	
	public static final String EXTURL="exturl";
	
	
	public static final String REMARK="remark";
	
	public static final String FROMSITE="fromsite";
	
	public static final String FROMSITEIMG="fromsiteimg";
	
	
	public static final String COMMISION_AVERAGE="commision_average";
	
	public static final String HEADICON="headIcon";
	
	//Deposit 参数
	public static final String WIDTH="width";
	
	public static final String HEIGHT="height";
	
	//DEPOSIT
	
	public static final String FLG="flg";
	
	//Presell 参数
	
	public static final String ID="id";
	
	public static final String NOTICE_MSG="noticeMsg";
	
	/**
	 * SHARETITLE ("shareTitle") and SHARE_TITLE ("sharetitle") are distinct keys despite their
	 * similar names.
	 */
	public static final String SHARETITLE="shareTitle";
	
	public static final String SHAREDESCRIPTION="shareDescription";
	
	public static final String TOAST="toast";
	
	public static final String SHARETYPE="shareType";
	
	
	//shopping cart参数
	public static final String REDFLAG_CUSTOMSERVICE="customServiceMsgRedFlag";
	
	/**
	 * Each red-flag value starts in lowercase and ends in "RedFlag", as in "couponRedFlag" or
	 * "customServiceMsgRedFlag".
	 */
	public static final String REDFLAG_MYPRESELLS="myPresellsRedFlag";
	
	public static final String REDFLAG_COUPON="couponRedFlag";
	
	public static final String REDFLAG_USERBALENCE="userBalanceRedFlag";
	
	public static final String REDFLAG_GUESSULIKE="guessULikeRedFlag";
	
	//PayPrice Param
	public static final String DEPOSIT="deposit";
	
	/**
	 * The CHARGE_ prefix exists only in the Java names. The keys themselves are bare words such as
	 * "total" and "balance", and CHARGE_TOTAL_BALANCE is "totalbalance".
	 */
	public static final String CHARGE_TOTAL="total";
	
	public static final String CHARGE_LOGLIST="loglist";
	
	public static final String CHARGE_TIM="tim";
	
	public static final String CHARGE_PRODUCTTITLE="producttitle";
	
	public static final String CHARGE_BUYERNAME="buyerName";
	
	public static final String CHARGE_IMAGEURL="imageUrl";
	
	public static final String CHARGE_AVAILTOTAL="availtotal";
	
	public static final String CHARGE_ENTOTAL="entotal";
	
	public static final String CHARGE_BALANCE="balance";
	
	public static final String CHARGE_TOTAL_BALANCE="totalbalance";
	
	//mate参数
	
	public static final String IMGNAME="imgName";
	
	public static final String IMGPATH="imgpath";
	
	/**
	 * IMGPATH ("imgpath") and IMGPATH2 ("imgPath") differ only in case, while SECONDIMGPATH stays
	 * all lowercase.
	 */
	public static final String IMGPATH2="imgPath";
	
	public static final String PREIMGPATH="preImgPath";
	
	public static final String MOULD="mould";
	
	public static final String WAYBILLCODE="waybillCode";
	
	public static final String SECONDIMGPATH="secondimgpath";
	
	public static final String SDATE="sdate";
	
	public static final String START="start";
	
	public static final String END="end";
	
	public static final String SECONDS="seconds";
	
	//设备合法性校验
	
	public static final String CARDMASK = "cardMask";
	
	public static final String SECTIONPIC="sectionPic";
	
	public static final String ENDFLAG="endflag";
	
	//login
	public static final String ORDERCODE2="orderCode";
	
	public static final String CARDIMG="cardImg";
	
	public static final String DATE_TXT="date_txt";
	
	public static final String COMMISION="commision";
	
	public static final String PRAISENUMS="praiseNums";
	
	/**
	 * The key is "userName", with no coupon prefix in the value.
	 */
	public static final String COUPON_USERNAME="userName";
	
	//private table packageStatus
	
	public static final String ADDRESSID="addressId";
	
	public static final String ORDERCODE_PAY="orderCode_Pay";
	
	public static final String GENDER="gender";
	
	public static final String SHARE="share";
	
	public static final String SHARE_TXT="sharetxt";
	
	public static final String SHARE_TITLE="sharetitle";
	
	public static final String SHARE_URL="shareurl";
	
	public static final String SHARE_IMG="shareimg";
	
	public static final String SHARE_COUPON_URL="shareCouponURL";
	
	public static final String SHARE_COUPON_TITLE="shareCouponTitle";
	
	public static final String SHARE_COUPON_CONTENT="shareCouponContent";
	
	public static final String SHARE_COUPON_IMG="shareCouponImg";
	
	public static final String DISCOUNT="discount";
	
	public static final String DISCOUNT_PRICE="discount_price";
	
	public static final String MESSAGE="message";
	
	public static final String TITLE = "title";
	
	//userinfo
    public static final String USER_PHONE = "phone";
    
    /**
     * "H5pushURL" mixes upper and lower case, so only an exact match finds it.
     */
    public static final String H5PUSHURL="H5pushURL";
    
    public static final String INVITEBG_IMGURL="inviteBgImgUrl";
    
    /**
     * The values "couponLoglist" and "couponTotalPrice" are what get looked up; the SHARE_ prefix
     * of the names is not part of them.
     */
    public static final String SHARE_COUPONLOG_LIST="couponLoglist";
    
    public static final String SHARE_TOTAL_PRICE="couponTotalPrice";
    
    public static final String BADGEHEADURL="badgeHeadUrl";
    
    public static final String BADGEUSERNAME="badgeUserName";
    
    public static final String AREACODE="areaCode";
    
    public static final String RULES_URL="rulesurl";
    
    public static final String LAYOUT="layout";
    
}
