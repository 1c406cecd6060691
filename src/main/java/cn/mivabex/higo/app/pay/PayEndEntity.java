/*
 * Holds what PayParse reads from a pay-end or order-coupon response: a display flag, a toast
 * title, the coupon sum, and the number of coupon entries.
 */
package cn.mivabex.higo.app.pay;

/**
 * 支付完成以后的实体信息
 */
public class PayEndEntity {

    /**
     * -1 means never set. PayParse sets 0 when status is not 1, and the server's displayflg only
     * when status is 1 and that key is present.
     */
    private int displayFlg = -1;

    private String displyTitle;

    private int couponMoney;

    private int couponCounts;

    public PayEndEntity() {
    }

    public int getDisplayFlg() {
        return displayFlg;
    }

    public void setDisplayFlg(int displayFlg) {
        this.displayFlg = displayFlg;
    }

    public String getDisplyTitle() {
        return displyTitle;
    }

    public void setDisplyTitle(String displyTitle) {
        this.displyTitle = displyTitle;
    }

    public int getCouponMoney() {
        return couponMoney;
    }

    public void setCouponMoney(int couponMoney) {
        this.couponMoney = couponMoney;
    }

    public int getCouponCounts() {
        return couponCounts;
    }

    public void setCouponCounts(int couponCounts) {
        this.couponCounts = couponCounts;
    }
}
