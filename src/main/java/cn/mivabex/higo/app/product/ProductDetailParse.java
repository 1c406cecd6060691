/*
 * Turns a product-detail JSON response into a ProductDetailItem, which is returned as a
 * ProductEntity, and can cache it in the local database. The string overload parses the text and
 * hands off to parse(JSONObject, boolean) with network mode on. That method reads the header
 * fields, turns each element of "data" into a row through parseData, and turns each "userlike"
 * element into a recommendation item. parseData copies every key it knows into an item, reusing
 * the one passed in or creating one when it is null. A response is written to the database only
 * when its "data" is an array parsed in network mode, on a background thread started after parsing
 * ends.
 */
package cn.mivabex.higo.app.product;

import cn.mivabex.higo.HiGoApplication;
import cn.mivabex.higo.app.db.HiGoDB;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetailParse {

    /**
     * 解析jason到实体
     *
     * @param jsonStr
     * @return
     */
    public static ProductEntity parse(String jsonStr) {
        // Stays null only when the text is not valid JSON, so callers must check for null; errors
        // inside the JSONObject overload are caught there and never reach this catch.
        ProductEntity productEntity = null;
        try {
            JSONObject data = new JSONObject(jsonStr);
            // Text input is always treated as fresh network data, so a response whose data array
            // parses fully will be saved.
            productEntity = parse(data, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return productEntity;
    }

    /**
     * 解析jason到实体
     *
     * @param jsonObj
     * @return
     */
    public static ProductEntity parse(JSONObject jsonObj, boolean useNet) {

        // This header item is both the returned result and the holder of rows and recommendations;
        // any exception below leaves it partly filled, but it is still returned.
        ProductDetailItem productItem = new ProductDetailItem();
        boolean saveAfterParse = false;

        try {
            // The whole response is stored as a string before any field is read, so the raw JSON
            // is kept even when later reads fail.
            productItem.setJsonData(jsonObj.toString());

            if (jsonObj.has("status")) {
                productItem.setStatus(jsonObj.getInt("status"));
            }
            if (jsonObj.has("totalnum")) {
                productItem.setTotalNum(jsonObj.getInt("totalnum"));
            }
            // totalcount is read as a string and copied onto every row below, so it has to be set
            // before the data loop runs.
            if (jsonObj.has("totalcount")) {
                productItem.setTotalProductCount(jsonObj.getString("totalcount"));
            }

            if (jsonObj.has("lastTime_product")){
                productItem.setLastUpdateTime(jsonObj.getLong("lastTime_product"));
            }

            if (jsonObj.has("data")) {

                ArrayList<ProductDetailItem> prodcuts = new ArrayList<ProductDetailItem>();
                try {

                    JSONArray datas = jsonObj.getJSONArray("data");
                    // Each array element becomes its own item with layout type 1; rows share
                    // nothing with the header except the total count copied above.
                    for (int i = 0; datas != null && i < datas.length(); i++) {
                        ProductDetailItem productItemNew = new ProductDetailItem();
                        productItemNew.setLayoutType(1);
                        productItemNew.setTotalProductCount(productItem
                                .getTotalProductCount());
                        JSONObject jsonProduct = datas.getJSONObject(i);
                        prodcuts.add(parseData(jsonProduct, productItemNew));
                        // The same list object is set on every pass, so the header ends up holding
                        // all rows, and its pid follows the last row: rows with ppid "7" and then
                        // "9" leave pid "9".
                        productItem.setShoppingList(prodcuts);
                        // A row's ppid is the product's pid, which keys the saved copy.
                        productItem.setPid(productItemNew.getPpid());
                    }

                    // Reached only when the whole loop finished, so an element that is not an
                    // object ends in the catch below and skips the save.
                    if (useNet) {
                        // 保存数据到数据库
                        saveAfterParse = true;
                    }

                } catch (Exception e) {
                    // "data" 不是数组时按单个对象解析
                    JSONObject data = new JSONObject(jsonObj.getString("data"));

                    // In this fallback the single object is parsed into the header itself, so the
                    // shopping list holds the header as its only element, and saveAfterParse stays
                    // false. The catch also takes failures from inside the array loop; then "data"
                    // is array text, the JSONObject constructor throws, and the outer catch ends
                    // parsing.
                    productItem.setLayoutType(1);
                    prodcuts.add(parseData(data, productItem));
                    productItem.setShoppingList(prodcuts);

                }
            }

            if (jsonObj.has("userlike")) {
                // The value is turned into a string and parsed again, so userlike must hold an
                // array or array text; anything else throws into the outer catch and leaves the
                // recommendation list unset.
                JSONArray userlike = new JSONArray(jsonObj.getString("userlike"));
                ArrayList<ProductDetailItem> userList = new ArrayList<ProductDetailItem>();
                for (int i = 0; i < userlike.length(); i++) {
                    userlike.getJSONObject(i);
                    // Passing null makes parseData build a fresh item for each recommendation.
                    ProductDetailItem item = parseData(
                            userlike.getJSONObject(i), null);
                    userList.add(item);
                }
                productItem.setRecommList(userList);
                // Layout type 7 replaces the 1 set in the single-object case whenever
                // recommendations are present.
                productItem.setLayoutType(7);

            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        // Saving happens after the try, so a failure while reading userlike does not cancel a save
        // already chosen by the data loop.
        if (saveAfterParse) {
            saveData(productItem);
        }

        return productItem;
    }

    /**
     * Copies each known key of data into item, creating an item when it is null, and returns it.
     * Every read sits in one try, so the first key whose value has the wrong type stops the copy;
     * later fields keep their earlier values, and the item is still returned.
     */
    public static ProductDetailItem parseData(JSONObject data,
                                              ProductDetailItem item) {
        item = item == null ? new ProductDetailItem() : item;
        try {
            if (data.has("pid")) {
                item.setPid(data.getString("pid"));
            }
            if (data.has("title")) {
                item.setTitle(data.getString("title"));
            }
            if (data.has("subtitle")) {
                item.setSubtitle(data.getString("subtitle"));
            }
            if (data.has("fromsite")) {
                item.setFrom(data.getString("fromsite"));
            }
            if (data.has("fromsiteimg")) {
                item.setFromImg(data.getString("fromsiteimg"));
            }
            if (data.has("rate")) {
                item.setExchageRate(data.getString("rate"));
            }
            if (data.has("ratemsg")) {
                item.setExchageRateDetail(data.getString("ratemsg"));
            }
            if (data.has("symbol")) {
                item.setSymbo(data.getString("symbol"));
            }
            if (data.has("adstr3")) {
                item.setAdstr3(data.getString("adstr3"));
            }

            if (data.has("chinaprice")) {
                item.setChinaPrice(data.getString("chinaprice"));
            }
            if (data.has("rmb_price")) {
                item.setPrice(data.getString("rmb_price"));
            }
            if (data.has("rmb_price_no_symbol")) {
                item.setPriceNoSymbol(data.optString("rmb_price_no_symbol"));
            }

            if (data.has("rmbprice")) {
                item.setRmbPrice(data.getString("rmbprice"));
            }

            if (data.has("list_price")) {
                item.setNormalPrice(data.getString("list_price"));
            }

            if (data.has("price")) {
                item.setNowPrice(data.getString("price"));
            }

            if (data.has("discount_price")) {
                item.setDiscountPrice(data.getString("discount_price"));
            }

            if (data.has("discount")) {
                item.setZhekou(data.getString("discount"));
                // Discount is stored twice; a non-numeric value makes getDouble throw after the
                // string copy, so every later key is skipped.
                item.setDiscount(data.getDouble("discount"));
            }

            if (data.has("exturl")) {
                item.setExturl(data.getString("exturl"));
            }
            if (data.has("Html5url")) {
                item.setHtml5Url(data.getString("Html5url"));
            }

            if (data.has("ShareURL")) {
                item.setShareUrl(data.getString("ShareURL"));
            }

            if (data.has("PromiseURL")) {
                item.setPromiseUrl(data.getString("PromiseURL"));
            }

            if (data.has("nlikes")) {
                item.setLike(data.getString("nlikes"));
            }

            if (data.has("nstock")) {
                item.setStock(data.getString("nstock"));
            }
            if (data.has("is_like")) {
                item.setIsLike(data.getInt("is_like"));// (0/1)
            }

            if (data.has("img")) {
                ArrayList<String> list = new ArrayList<String>();
                // img may be an array or a single value, and both become a list: ["a","b"] gives
                // two entries, "a" gives one.
                if (data.get("img") instanceof JSONArray) {
                    JSONArray imgList = new JSONArray(data.getString("img"));
                    if (imgList != null) {
                        for (int i = 0; i < imgList.length(); i++) {
                            list.add(imgList.optString(i));
                        }
                    }
                } else {
                    list.add(data.getString("img"));
                }
                item.setImgList(list);
            }

            if (data.has("img_src")) {
                item.setImgUrl(data.getString("img_src"));
            }

            if (data.has("linkurl")) {
                item.setLinkUrl(data.getString("linkurl"));
            }
            if (data.has("currency")) {
                item.setCurrency(data.getString("currency"));
            }

            if (data.has("counts")) {
                item.setCounts(data.getString("counts"));
            }
            if (data.has("typ")) {
                item.setType(data.getString("typ"));
            }
            if (data.has("wayremark")) {
                item.setWayremark(data.getString("wayremark"));
            }
            // typ fills both the type and the pay type with the same string.
            if (data.has("typ")) {
                item.setPayType(data.getString("typ"));
            }

            if (data.has("weight")) {
                item.setWeight(data.getString("weight"));
            }

            if (data.has("islovely")) {
                item.setCoquetry(data.getString("islovely"));
            }

            if (data.has("logisticsFee")) {
                item.setLogisticsFee(data.getString("logisticsFee"));
            }
            if (data.has("logisticsDesc")) {
                item.setLogisticsDesc(data.getString("logisticsDesc"));
            }
            if (data.has("discountActivityName")) {
                item.setDiscountActivityName(data.getString("discountActivityName"));
            }

            if (data.has("discountActivityImage")) {
                item.setDiscountActivityImage(data
                        .getString("discountActivityImage"));
            }
            if (data.has("limitcount")) {
                item.setLimitCount(data.getString("limitcount"));
            }
            // toast is copied here and again further down, so both fields hold the same text.
            if (data.has("toast")) {
                item.setLoveToast(data.getString("toast"));
            }

            if (data.has("tariff_fee")) {
                item.setTariff_fee(data.getString("tariff_fee"));
            }

            if (data.has("cost_fee")) {
                item.setCost_fee(data.getString("cost_fee"));
            }
            if (data.has("ppid")) {
                item.setPpid(data.getString("ppid"));
            }
            if (data.has("specifications")) {
                item.setSpecifications(data.getString("specifications"));
            }
            // A row is marked current when its own pid equals its ppid, e.g. pid "12" and ppid
            // "12". A ppid with no pid throws here, and the catch leaves the remaining keys
            // unread.
            if (item.getPpid() != null) {
                if (item.getPid().equals(item.getPpid())) {
                    item.setCurrentProduct(true);
                }
            }

            if (data.has("iscoupon")) {//赠品添加优惠券提示
                item.setIsCoupon(data.getString("iscoupon"));
            }
            if (data.has("PromisePic")) {
                item.setPromisePic(data.getString("PromisePic"));
            }

            if (data.has("specpic")) {//商品规格图片
                item.setSpecpic(data.getString("specpic"));
            }
            // Blank values are skipped. "1" turns logistics on and takes the intro URL, any other
            // number turns it off, and non-numeric text throws into the catch.
            if (data.has("showlogistics") && (data.getString("showlogistics") != null && !data.getString("showlogistics").trim().equals(""))) {//0-关闭 1开启   是否展现物流
                int showlogistics = Integer.parseInt(data.getString("showlogistics"));
                if (showlogistics == 1) {
                    item.setShowlogistics(true);
                    item.setShowLogisticsUrl(data.optString("logisticsIntroURL"));
                } else {
                    item.setShowlogistics(false);
                }
            }
            // ptyp values 1 to 3 line up with ProductEntity.TYPE_1 to TYPE_3; a non-numeric value
            // throws and skips the rest.
            if (data.has("ptyp") && (!data.getString("ptyp").trim().equals(""))) {//商品类型： 1普通 2海购保 3新手专享
                int ptyp = Integer.parseInt(data.getString("ptyp"));
                item.setProductType(ptyp);
            }

            if(data.has("btm")){//活动开始时间
                item.setBeginTime(data.getString("btm"));
            }

            if(data.has("etm")){//活动结束时间
                item.setEndTime(data.getString("etm"));
            }

            if(data.has("seconds")){//0:正常抢购 >0，倒数迭代时间
                item.setSeconds(data.getString("seconds"));
            }

            // Because it is read later, freight overwrites the fee taken from logisticsFee when
            // both keys are present.
            if(data.has("freight")){//倒计时运费
                item.setLogisticsFee(data.getString("freight"));
            }

            if(data.has("stage")){//8:已开团
                item.setStage(data.getInt("stage"));
            }

            if(data.has("rtitle")){//右上角标题
                item.setRtitle(data.getString("rtitle"));
            }

            if(data.has("remark")){//底部描述
                item.setRemark(data.getString("remark"));
            }

            if(data.has("deposit")){//定金
                item.setDeposit(data.getString("deposit"));
            }
            if(data.has("mancnt")){//成团人数
                item.setMancnt(data.getString("mancnt"));
            }
            if(data.has("finalpay")){//尾款结算日期
                item.setFinalpay(data.getString("finalpay"));
            }
            if(data.has("final_pay")){//尾款结算日期
                item.setFinal_pay(data.getString("final_pay"));
            }
            if(data.has("paytim")){//定金支付截止时间
                item.setPaytim(data.getString("paytim"));
            }
            if(data.has("toast")){//文字描述
                item.setToast(data.getString("toast"));
            }
            if(data.has("payfee")){//抵扣金额
                item.setPayfee(data.getString("payfee"));
            }
            if(data.has("pay_fee")){//抵扣金额
                item.setPay_fee(data.getDouble("pay_fee"));
            }
            if(data.has("nationalFlagImg")){//国旗图片
                item.setNationalFlagImg(data.getString("nationalFlagImg"));
            }

            if(data.has("showStockCount")){//是否显示商品库存
                item.setShowStockCount(data.optInt("showStockCount"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return item;

    }


    /**
     * 存储数据到数据库
     */
    private static void saveData(final ProductEntity data) {
        // Each call starts a new thread, so parsing returns without waiting for the database. The
        // thread holds the same entity the caller gets back, so changes the caller makes before
        // the write can be saved too. The storage key is the pid that parse set from the last
        // row's ppid.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HiGoDB hiGoDB = HiGoDB.getinstance(HiGoApplication
                        .getInstance().getApplicationContext());
                hiGoDB.saveProductDetail(data.getPid(), data);
            }
        }).start();
    }


}
