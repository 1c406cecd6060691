/*
 * Holds five int flags for the red dots shown in the UI, where only the value 1 means show.
 * InitCheckManager reads them through the getters, writes single flags back through the setters
 * after broadcasting, and uses isNeedShown to decide the main-tab dot.
 */
package cn.mivabex.higo.app.initchecker;

/**
 * The field numbers in the comments below match the type numbers InitCheckManager posts and uses
 * in updateRedFlagEntity.
 */
public class RedFlagEntity {
	/* 1.背书现金 */
	private int userBlanceRedFlag;
	/* 2. 优惠券 */
	private int couponRedFlag;
	/* 3. 预售 */
	private int myPresellsRedFlag;
	/* 4. 猜你喜欢 */
	private int guessULikeRedFlag;
	/* 5.客服小红点 */
	private int customServiceMsgRedFlag;

	/**
	 * The argument order differs from the numbering: balance, coupon, presell, guess-you-like,
	 * customer service.
	 */
	public RedFlagEntity(int userBlanceRedFlag, int couponRedFlag, int myPresellsRedFlag, int guessULikeRedFlag, int customServiceMsgRedFlag) {
		super();
		this.userBlanceRedFlag = userBlanceRedFlag;
		this.couponRedFlag = couponRedFlag;
		this.myPresellsRedFlag = myPresellsRedFlag;
		this.guessULikeRedFlag = guessULikeRedFlag;
		this.customServiceMsgRedFlag = customServiceMsgRedFlag;
	}

	public int getUserBlanceRedFlag() {
		return userBlanceRedFlag;
	}

	public void setUserBlanceRedFlag(int userBlanceRedFlag) {
		this.userBlanceRedFlag = userBlanceRedFlag;
	}

	public int getCouponRedFlag() {
		return couponRedFlag;
	}

	public void setCouponRedFlag(int couponRedFlag) {
		this.couponRedFlag = couponRedFlag;
	}

	public int getMyPresellsRedFlag() {
		return myPresellsRedFlag;
	}

	public void setMyPresellsRedFlag(int myPresellsRedFlag) {
		this.myPresellsRedFlag = myPresellsRedFlag;
	}

	public int getGuessULikeRedFlag() {
		return guessULikeRedFlag;
	}

	public void setGuessULikeRedFlag(int guessULikeRedFlag) {
		this.guessULikeRedFlag = guessULikeRedFlag;
	}

	public int getCustomServiceMsgRedFlag() {
		return customServiceMsgRedFlag;
	}

	public void setCustomServiceMsgRedFlag(int customServiceMsgRedFlag) {
		this.customServiceMsgRedFlag = customServiceMsgRedFlag;
	}

	public boolean isNeedShown() {
		// Example: flags (0,0,2,0,0) give false, because only an exact 1 counts.
		return (this.userBlanceRedFlag == 1 || this.couponRedFlag == 1 || this.myPresellsRedFlag == 1 || this.guessULikeRedFlag == 1 || this.customServiceMsgRedFlag == 1);
	}

	@Override
	public String toString() {
		// Printed in InitCheckManager's debug logs after each broadcast and update.
		return "RedFlagEntity [userBlanceRedFlag=" + userBlanceRedFlag + ", couponRedFlag=" + couponRedFlag + ", myPresellsRedFlag=" + myPresellsRedFlag
				+ ", guessULikeRedFlag=" + guessULikeRedFlag + ", customServiceMsgRedFlag=" + customServiceMsgRedFlag + "]";
	}

}
