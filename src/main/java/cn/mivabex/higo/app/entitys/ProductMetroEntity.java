/*
 * Carries one product card's text, image and price fields, mostly as strings kept as given, with a
 * few numeric fields such as discount, nlikes and ptype. The only behaviour is the countdown: a
 * setter loads countDownSeconds, and after that only onCountDown changes it, one second per call,
 * until it reports the card is finished. loc_s and loc_e place the card on a metro grid by start
 * and end cell.
 */
package cn.mivabex.higo.app.entitys;

import cn.evnofen.framework.entity.LayoutEntity;
import cn.mivabex.higo.app.utils.CountDownManager;

/**
 * One product card of a channel, topic, search or guess list. A card with a countdown registers
 * itself with CountDownManager, which counts it down once a second.
 */
public class ProductMetroEntity extends LayoutEntity implements CountDownManager.OnCountDownListener {

	private static final long serialVersionUID = 1L;
	private String linkurl;
	private String img;
	/**
	 * Title text shown beside the countdown; onCountDown never reads or changes it.
	 */
	private String countDownTitle;
	/** seconds left on the card countdown; -1 when the card has none */
	private long countDownSeconds;
	private String pid;
	private String pcode;
	private String title;
	private String subtitle;
	private String fromsite;
	private String fromsiteimg;
	private String rate;
	private String symbol;
	private String adstr1;
	private String adstr3;
	private String chinaprice;
	private String price;
	private String list_price;
	private String rmb_price;
	private String discount_price;
	/**
	 * Held as a number, unlike the string price fields, so a caller can compare or format it
	 * without parsing.
	 */
	private double discount;
	private int nlikes;
	/** 1 when the user likes it */
	private int is_like;
	private String nstock;
	private int islovely;
	private double lovelydistinct;
	/** 2 报名类, 3 预售, 4 活动倒计时 */
	private int ptype;
	private String btm;
	private String etm;
	/**
	 * A separate value from countDownSeconds: onCountDown neither reads nor decrements it, so the
	 * two can drift apart once ticking starts.
	 */
	private long seconds;
	private String deposit;
	private String mancnt;
	private String nationalFlagImg;
	private String ptypeImg;
	private String typimg;
	private String cardMask;
	private int fromWhere;
	/** metro cell where the item starts, {row, column} */
	private String[] loc_s;
	/** metro cell where the item ends, {row, column} */
	private String[] loc_e;

	public String getLinkurl() {
		return linkurl;
	}

	public void setLinkurl(String linkurl) {
		this.linkurl = linkurl;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getCountDownTitle() {
		return countDownTitle;
	}

	public void setCountDownTitle(String countDownTitle) {
		this.countDownTitle = countDownTitle;
	}

	public long getCountDownSeconds() {
		return countDownSeconds;
	}

	/**
	 * The value set here is where ticking starts; 0 or -1 makes the very first onCountDown call
	 * return false.
	 */
	public void setCountDownSeconds(long countDownSeconds) {
		this.countDownSeconds = countDownSeconds;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setPcode(String pcode) {
		this.pcode = pcode;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setFromsite(String fromsite) {
		this.fromsite = fromsite;
	}

	public String getFromsiteimg() {
		return fromsiteimg;
	}

	public void setFromsiteimg(String fromsiteimg) {
		this.fromsiteimg = fromsiteimg;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	public String getAdstr1() {
		return adstr1;
	}

	public void setAdstr1(String adstr1) {
		this.adstr1 = adstr1;
	}

	public void setAdstr3(String adstr3) {
		this.adstr3 = adstr3;
	}

	public String getChinaprice() {
		return chinaprice;
	}

	public void setChinaprice(String chinaprice) {
		this.chinaprice = chinaprice;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getList_price() {
		return list_price;
	}

	public void setList_price(String list_price) {
		this.list_price = list_price;
	}

	public String getRmb_price() {
		return rmb_price;
	}

	public void setRmb_price(String rmb_price) {
		this.rmb_price = rmb_price;
	}

	public void setDiscount_price(String discount_price) {
		this.discount_price = discount_price;
	}

	public double getDiscount() {
		return discount;
	}

	public void setDiscount(double discount) {
		this.discount = discount;
	}

	public int getNlikes() {
		return nlikes;
	}

	public void setNlikes(int nlikes) {
		this.nlikes = nlikes;
	}

	public int getIs_like() {
		return is_like;
	}

	public void setIs_like(int is_like) {
		this.is_like = is_like;
	}

	public String getNstock() {
		return nstock;
	}

	public void setNstock(String nstock) {
		this.nstock = nstock;
	}

	public int getIslovely() {
		return islovely;
	}

	public void setIslovely(int islovely) {
		this.islovely = islovely;
	}

	public double getLovelydistinct() {
		return lovelydistinct;
	}

	public void setLovelydistinct(double lovelydistinct) {
		this.lovelydistinct = lovelydistinct;
	}

	public int getPtype() {
		return ptype;
	}

	public void setPtype(int ptype) {
		this.ptype = ptype;
	}

	public void setBtm(String btm) {
		this.btm = btm;
	}

	public void setEtm(String etm) {
		this.etm = etm;
	}

	public long getSeconds() {
		return seconds;
	}

	public void setSeconds(long seconds) {
		this.seconds = seconds;
	}

	public String getDeposit() {
		return deposit;
	}

	public void setDeposit(String deposit) {
		this.deposit = deposit;
	}

	public String getMancnt() {
		return mancnt;
	}

	public void setMancnt(String mancnt) {
		this.mancnt = mancnt;
	}

	public String getNationalFlagImg() {
		return nationalFlagImg;
	}

	public void setNationalFlagImg(String nationalFlagImg) {
		this.nationalFlagImg = nationalFlagImg;
	}

	public String getPtypeImg() {
		return ptypeImg;
	}

	public void setPtypeImg(String ptypeImg) {
		this.ptypeImg = ptypeImg;
	}

	public String getTypimg() {
		return typimg;
	}

	public void setTypimg(String typimg) {
		this.typimg = typimg;
	}

	public String getCardMask() {
		return cardMask;
	}

	public void setCardMask(String cardMask) {
		this.cardMask = cardMask;
	}

	public int getFromWhere() {
		return fromWhere;
	}

	public void setFromWhere(int fromWhere) {
		this.fromWhere = fromWhere;
	}

	/**
	 * Returns the held array itself, so changing its cells changes this card's placement.
	 */
	public String[] getLoc_s() {
		return loc_s;
	}

	public void setLoc_s(String[] loc_s) {
		this.loc_s = loc_s;
	}

	public String[] getLoc_e() {
		return loc_e;
	}

	public void setLoc_e(String[] loc_e) {
		this.loc_e = loc_e;
	}

	/**
	 * One tick: one second less on the countdown. Returns false, to be dropped, once none is left.
	 */
	@Override
	public boolean onCountDown() {
		// The guard keeps a card with no countdown at -1 instead of walking it to -2, -3 and so
		// on. Example: starting at 3, successive ticks leave 2, 1, 0 and return true, true, false,
		// so the card is dropped on its third tick.
		if (countDownSeconds > 0) {
			countDownSeconds--;
		}
		// Checked after the decrement, so the tick that reaches 0 already returns false; -1
		// returns false on every call.
		return countDownSeconds > 0;
	}
}
