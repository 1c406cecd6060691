/*
 * Extends ProductEntity with two long fields, a current time and a will-buy time. Each is read and
 * written only through its getter and setter, with no checks, and starts at Java's default zero.
 */
package cn.mivabex.higo.app.product;

public class ProductNotityEntity extends ProductEntity{
	private long  mCurrentTime;
	
	private long mWillBuyTime;

	public long getCurrentTime() {
		return mCurrentTime;
	}

	public void setCurrentTime(long currentTime) {
		this.mCurrentTime = currentTime;
	}

	public long getWillBuyTime() {
		return mWillBuyTime;
	}

	public void setWillBuyTime(long willBuyTime) {
		this.mWillBuyTime = willBuyTime;
	}
 
}
