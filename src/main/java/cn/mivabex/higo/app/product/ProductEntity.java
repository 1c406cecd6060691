/*
 * Holds product-detail and order data as plain fields with getters and setters and no logic of its
 * own. ProductDetailParse fills the product part: raw JSON, status, pid, layout type, and the list
 * of row items. It uses pid as the key when writing the entity to the local database. The coupon,
 * fee, wallet, address and order fields are only stored and returned here. Its layoutType is
 * exposed through overrides of inherited accessors, so code holding the base type reads this
 * class's value.
 */
package cn.mivabex.higo.app.product;

import cn.evnofen.framework.entity.LayoutEntity;
import cn.evnofen.framework.impl.IParserEntity;
import cn.mivabex.higo.app.HiGoSerializable;
import cn.mivabex.higo.app.order.AddressItem;
import cn.mivabex.higo.app.order.OrderItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProductEntity extends LayoutEntity implements HiGoSerializable,
        IParserEntity, Serializable {

    /**
     * Rows filled by the parser; when a response's data is a single object, this list holds this
     * entity itself rather than separate rows.
     */
    private ArrayList<ProductDetailItem> shoppingList;

    private String html5Url;

    private String shareUrl;

    private String exturl;

    private String like;

    private String imgUrl;

    private String promiseUrl;

    /**
     * The parser sets this from the last row's ppid, and it is the key under which the whole
     * entity is saved.
     */
    private String pid;

    /**
     * Copied from the response's status when present; otherwise it stays 0.
     */
    private int status;

    /**
     * Starts at 0; parseData stores the 0/1 value of is_like here as received.
     */
    private int isLike = 0;

    /**
     * The parser sets 1 for data rows and 7 on the header when recommendations exist, so a
     * single-object response with recommendations ends as 7.
     */
    private int layoutType;

    private long commentNum;

    private int error;

    private String linkUrl;

    private int orderStatus;

    private String dateAddTime;

    private String coupon;

    private String couponFee;

    private String couponType;

    private String money;

    /**
     * A numeric total kept next to the display string totalMoney; the two have separate setters,
     * and nothing here keeps them in step.
     */
    private double totalMonetNoSymbo;

    private String totalMoney;

    private int couponCount;

    private String googs_fee;

    private String foreignfee;

    /**
     * Serializing the entity also serializes this and the order item, so their runtime types must
     * be serializable for that to succeed.
     */
    private AddressItem address;

    private OrderItem orderItem;

    private String domestic_fee;

    private String tariff_fee;

    private String cost_fee;

    private double walletFee;

    private boolean userWallet;

    private ArrayList<ProductCommentEntity> commentList;

    /**
     * Set from the full response before any other field is read, so it is present even when later
     * parsing fails.
     */
    private String jsonData;// 保存原始数据

    private String productDes;

    private String lovely;

    private String lovelyTxt;

    private String lovelyUrl;

    private String lovelyImg;

    private String lovelyDistinct;

    //保税仓一键购买 方式  1微店 2自有平台
    private List<Integer> hgPaymentType;

    public int getCouponCount() {
        return couponCount;
    }

    public void setCouponCount(int couponCount) {
        this.couponCount = couponCount;
    }

    public String getCouponFee() {
        return couponFee;
    }

    public void setCouponFee(String couponFee) {
        this.couponFee = couponFee;
    }

    public String getCoupon() {
        return coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public double getWalletFee() {
        return walletFee;
    }

    /**
     * The value is stored unchanged, with no rounding to currency units.
     */
    public void setWalletFee(double walletFree) {
        this.walletFee = walletFree;
    }

    public String getDateAddTime() {
        return dateAddTime;
    }

    public void setDateAddTime(String dateAddTime) {
        this.dateAddTime = dateAddTime;
    }

    private boolean isTaProduct;// 是不是TAPI的商品； ture 代表TAPI商品

    public ArrayList<ProductCommentEntity> getCommentList() {
        return commentList;
    }

    public void setCommentList(ArrayList<ProductCommentEntity> commentList) {
        this.commentList = commentList;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    /**
     * Declared after its accessors; parseData fills it from ptyp, whose values 1 to 3 match TYPE_1
     * to TYPE_3 below.
     */
    private int productType;

    public ArrayList<ProductDetailItem> getShoppingList() {
        return shoppingList;
    }

    /**
     * The list is stored by reference, so rows added to it later by the parser or a caller show up
     * here without another call.
     */
    public void setShoppingList(ArrayList<ProductDetailItem> shoppingList) {
        this.shoppingList = shoppingList;
    }

    /**
     * This override and the setter below make calls through the inherited type read and write this
     * class's own field.
     */
    @Override
    public int getLayoutType() {
        return layoutType;
    }

    @Override
    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getExturl() {
        return exturl;
    }

    public void setExturl(String exturl) {
        this.exturl = exturl;
    }

    public String getHtml5Url() {
        return html5Url;
    }

    public void setHtml5Url(String html5Url) {
        this.html5Url = html5Url;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getLike() {
        return like;
    }

    public void setLike(String like) {
        this.like = like;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    /**
     * A separate count, kept apart from commentList; nothing here makes it equal the list's size.
     */
    public long getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(long commentNum) {
        this.commentNum = commentNum;
    }

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getJsonData() {
        return jsonData;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }

    public String getDomestic_fee() {
        return domestic_fee;
    }

    public void setDomestic_fee(String domestic_fee) {
        this.domestic_fee = domestic_fee;
    }

    public String getForeignfee() {
        return foreignfee;
    }

    public void setForeignfee(String foreignfee) {
        this.foreignfee = foreignfee;
    }

    public String getTariff_fee() {
        return tariff_fee;
    }

    public void setTariff_fee(String tariff_fee) {
        this.tariff_fee = tariff_fee;
    }

    public String getCost_fee() {
        return cost_fee;
    }

    public void setCost_fee(String cost_fee) {
        this.cost_fee = cost_fee;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }

    public String getPromiseUrl() {
        return promiseUrl;
    }

    public String getGoogs_fee() {
        return googs_fee;
    }

    public void setGoogs_fee(String googs_fee) {
        this.googs_fee = googs_fee;
    }

    public void setPromiseUrl(String promiseUrl) {
        this.promiseUrl = promiseUrl;
    }

    public AddressItem getAddress() {
        return address;
    }

    public void setAddress(AddressItem address) {
        this.address = address;
    }

    public OrderItem getOrderItem() {
        return orderItem;
    }

    public void setOrderItem(OrderItem orderItem) {
        this.orderItem = orderItem;
    }

    public double getTotalMonetNoSymbo() {
        return totalMonetNoSymbo;
    }

    public void setTotalMonetNoSymbo(double totalMonetNoSymbo) {
        this.totalMonetNoSymbo = totalMonetNoSymbo;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getCouponType() {
        return couponType;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public boolean isUserWallet() {
        return userWallet;
    }

    public void setUserWallet(boolean userWallet) {
        this.userWallet = userWallet;
    }

    public boolean isTaProduct() {
        return isTaProduct;
    }

    public void setTaProduct(boolean isTaiProduct) {
        this.isTaProduct = isTaiProduct;
    }

    public String getProductDes() {
        return productDes;
    }

    public void setProductDes(String productDes) {
        this.productDes = productDes;
    }

    public String getLovely() {
        return lovely;
    }

    public void setLovely(String lovely) {
        this.lovely = lovely;
    }

    public String getLovelyTxt() {
        return lovelyTxt;
    }

    public void setLovelyTxt(String lovelyTxt) {
        this.lovelyTxt = lovelyTxt;
    }

    public String getLovelyImg() {
        return lovelyImg;
    }

    public void setLovelyImg(String lovelyImg) {
        this.lovelyImg = lovelyImg;
    }

    public String getLovelyUrl() {
        return lovelyUrl;
    }

    public void setLovelyUrl(String lovelyUrl) {
        this.lovelyUrl = lovelyUrl;
    }

    public String getLovelyDistinct() {
        return lovelyDistinct;
    }

    public void setLovelyDistinct(String lovelyDistinct) {
        this.lovelyDistinct = lovelyDistinct;
    }

    public double getWalletBalance() {
        return walletBalance;
    }

    public void setWalletBalance(double walletBalance) {
        this.walletBalance = walletBalance;
    }

    /**
     * The list is stored by reference, not copied, so changes to the passed list show through this
     * getter.
     */
    public List<Integer> getHgPaymentType() {
        return hgPaymentType;
    }

    public void setHgPaymentType(List<Integer> hgPaymentType) {
        this.hgPaymentType = hgPaymentType;
    }

    /**
     * Declared after its accessors; like walletFee it is a double, so amounts are kept as binary
     * floating point.
     */
    private double walletBalance;

    public static final int TYPE_1 = 1;// 普通商品
    public static final int TYPE_2 = 2;// hi购保
    public static final int TYPE_3 = 3;// 新手专享
    /**
     * These are compared against productType; the parser stores whatever integer ptyp holds, so
     * values outside 1 to 4 can also appear.
     */
    public static final int TYPE_4 = 4;// 未重新获取数据


}
