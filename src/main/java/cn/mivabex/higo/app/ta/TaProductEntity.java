/*
 * Holds one endorsable product as a layout row, filled by TaParser from product JSON, a banner, or
 * an endorsement check response. The row kind is told apart by the layout type that TaParser sets.
 * Some fields change meaning by source: for the endorsement check, title holds remark, subtitle
 * holds msg and type holds shareType.
 */
package cn.mivabex.higo.app.ta;

import cn.evnofen.framework.entity.LayoutEntity;

import java.io.Serializable;

/**
 * 背书商品
 *
 */
public class TaProductEntity extends LayoutEntity implements Serializable {

    /**
     * These two values name the states of isfull, which TaParser copies from the isfull key of the
     * endorsement check.
     */
    public static final int ENDORS_UNFULL = 0; //可以继续背书
    public static final int ENDORS_ISFULL = 1; //禁止背书

    /**
     * These values name states of type. TaParser fills type from a product's type key, or from
     * shareType in the endorsement check.
     */
    public static final int TYPE_ENDORS_NOW= 1; //背书我的
    public static final int TYPE_ENDORS_CHANCE = 2; //有背书资格
    public static final int TYPE_ENDORS_EMPTY = 3; //赚更多

    /**
     * Fixed so that serialized instances keep matching this class shape.
     */
    private static final long serialVersionUID = 1L;
    /**
     * STATUS:状态
     */
    private int status;

    /**
     * PID:商品ID
     */
    private int pid;

    /**
     * PCODE:商品CODE
     */
    private int pcode;

    /**
     * TITLE:商品标题
     */
    private String title;

    /**
     * SUBTITLE:商品副标题
     */
    private String subtitle;

    /**
     * RMB_PRICE:商品显示价格。带人民币符号
     */
    private String rmb_price;

    /**
     * LISTPIC:商品图
     */
    private String listpic;

    /**
     * NATIONALFLAGIMG:国家图
     */
    private String nationalFlagImg;

    /**
     * RMB_PRICE_NO_SYMBOL:商品显示价格。无人民币符号
     */
    private int rmb_price_no_symbol;

    /**
     * TYPE:类型
     */
    private int type;
    /**
     * 背书价
     */
    private String endorsementPrice;
    /**
     * 佣金比例
     */
    private String commision;
    /**
     * 参考佣金
     */
    private String commision_average;

    /**
     * 是否满员
     */
    private int isfull;

    /**
     * 背书数量
     */
    private int  daiyanCnt;
    /**
     * 商品链接
     */
    private String linkUrl;

    /**
     * status is only set by the endorsement check path in TaParser. Product rows keep the default
     * 0.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getPcode() {
        return pcode;
    }

    public void setPcode(int pcode) {
        this.pcode = pcode;
    }

    /**
     * For an endorsement check result this returns the server remark, not a product title.
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * For an endorsement check result this returns the server msg.
     */
    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getRmb_price() {
        return rmb_price;
    }

    public void setRmb_price(String rmb_price) {
        this.rmb_price = rmb_price;
    }

    /**
     * For a banner row this is the banner image. TaParser adds the banner only when this value is
     * non-empty.
     */
    public String getListpic() {
        return listpic;
    }

    public void setListpic(String listpic) {
        this.listpic = listpic;
    }

    public String getNationalFlagImg() {
        return nationalFlagImg;
    }

    public void setNationalFlagImg(String nationalFlagImg) {
        this.nationalFlagImg = nationalFlagImg;
    }

    /**
     * This is filled with optInt, so a fractional or missing price arrives truncated or as 0.
     */
    public int getRmb_price_no_symbol() {
        return rmb_price_no_symbol;
    }

    public void setRmb_price_no_symbol(int rmb_price_no_symbol) {
        this.rmb_price_no_symbol = rmb_price_no_symbol;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getEndorsementPrice() {
        return endorsementPrice;
    }

    public void setEndorsementPrice(String endorsementPrice) {
        this.endorsementPrice = endorsementPrice;
    }

    public String getCommision() {
        return commision;
    }

    public void setCommision(String commision) {
        this.commision = commision;
    }

    public String getCommision_average() {
        return commision_average;
    }

    public void setCommision_average(String commision_average) {
        this.commision_average = commision_average;
    }

    /**
     * Compare against ENDORS_UNFULL and ENDORS_ISFULL. It is only set from the endorsement check
     * response.
     */
    public int getIsfull() {
        return isfull;
    }

    public void setIsfull(int isfull) {
        this.isfull = isfull;
    }

    /**
     * This is filled only by the endorsement check, from daiyanCnt.
     */
    public int getDaiyanCnt() {
        return daiyanCnt;
    }

    public void setDaiyanCnt(int daiyanCnt) {
        this.daiyanCnt = daiyanCnt;
    }

    /**
     * For a banner row this holds the daiyanURL link, not a product link.
     */
    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
