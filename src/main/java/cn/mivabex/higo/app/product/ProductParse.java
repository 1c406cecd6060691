/*
 * Turns raw response bytes into product, cart, comment and order entities, choosing the parse by
 * the action string that names the request. runParserInBackground decodes the bytes as JSON. It
 * hands product detail and recommendation payloads to ProductDetailParse and comment payloads to
 * ProductCommentParse, and fills ProductEntity or ProductDetailItem objects field by field for the
 * cart, order and presale replies. Each optional key is checked with has before it is read, so a
 * missing key leaves the entity's default. The cart count reply also writes the item count to
 * HiGoSharePerference, and any failure yields null.
 */
package cn.mivabex.higo.app.product;

import cn.evnofen.framework.impl.ICancelListener;
import cn.evnofen.framework.impl.IParserEntity;
import cn.evnofen.framework.impl.IParserListener;
import cn.evnofen.framework.log.LogUtils;
import cn.mivabex.higo.app.HiGoSharePerference;
import cn.mivabex.higo.app.order.AddressItem;
import cn.mivabex.higo.app.order.OrderItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps no fields, so one instance can serve any number of requests; the tasks and cancel-listener
 * arguments are not read by any branch.
 */
public class ProductParse implements IParserListener {

    @Override
    public IParserEntity runParserInBackground(String action, byte[] data, Object tasks, ICancelListener listener) {
        try {
            // The product detail and presale product actions share one path and pass the same flag
            // to ProductDetailParse.parse.
            if (action.equals("get_product_detail") || "cn.mivabex.KEY_PRODUCT".equals(action) || "cn.mivabex.KEY_PRESALE".equals(action)) {
                JSONObject jsonProduct = new JSONObject(new String(data));
                return ProductDetailParse.parse(jsonProduct, true);
            } else if (action.equals("get_product_comment") || "cn.mivabex.KEY_PRESALE_COMMENT".equals(action)) {
                JSONObject jsonComment = new JSONObject(new String(data));
                ArrayList<ProductCommentEntity> list = new ProductCommentParse(jsonComment).getComment();
                ProductEntity pro = new ProductEntity();
                pro.setCommentList(list);
                return pro;
            } else if (action.equals("send_comment")) {
                JSONObject result = new JSONObject(new String(data));
                ProductEntity entity = new ProductEntity();
                if (result.has("status")) {
                    int status = result.getInt("status");
                    entity.setStatus(status);
                }
                if(result.has("error")){
                    entity.setError(result.getInt("error"));
                }

                return entity;
            } else if (action.equals("get_product_recomment") || "cn.mivabex.KEY_PRESALE_RECOMMEND".equals(action)) {
                JSONObject jsonProductre = new JSONObject(new String(data));
                return ProductDetailParse.parse(jsonProductre, true);
            } else if (action.equals("buy_it") || "cn.mivabex.KEY_SHOPPING_CART_NEW".equals(action)) {
                JSONObject jsonShopping = new JSONObject(new String(data));
                ProductDetailItem item = new ProductDetailItem();
                if (jsonShopping.has("status")) {
                    item.setStatus(jsonShopping.getInt("status"));
                }
                if (jsonShopping.has("totalcount")) {
                    item.setTotalCount(jsonShopping.getString("totalcount"));
                }
                if(jsonShopping.has("msg")){
                    item.setMsg(jsonShopping.getString("msg"));
                }
                return item;
            } else if (action.equals("get_shopping_list")) {
                JSONObject json = new JSONObject(new String(data));
                // Only a top-level status of 1 builds a result; any other or missing status falls
                // out of the branch and the method returns null.
                if (json.has("status") && json.getInt("status") == 1) {
                    ArrayList<ProductDetailItem> list = new ArrayList<ProductDetailItem>();
                    ProductDetailItem detail = null;
                    JSONArray jsonDetail = json.getJSONArray("data");
                    for (int i = 0; i < jsonDetail.length(); i++) {
                        JSONObject detailObject = jsonDetail.getJSONObject(i);
                        detail = ProductDetailParse.parseData(detailObject, null);
                        // Type "1" gets layout 13 and every other item, including a null type,
                        // gets layout 8; for example types "1", "3" and null give 13, 8 and 8.
                        if (detail.getType() != null && detail.getType().equals("1"))
                            detail.setLayoutType(13);
                        else {
                            detail.setLayoutType(8);
                        }
                        list.add(detail);
                    }
                    // The lovely fields are optional strings from the top level of the reply, not
                    // from the data array.
                    ProductEntity entity = new ProductEntity();
                    if(json.has("lovely")){
                    	entity.setLovely(json.getString("lovely"));
                    }
                    if(json.has("lovelydistinct")){
                    	entity.setLovelyDistinct(json.getString("lovelydistinct"));
                    }
                    if(json.has("lovelyimg")){
                    	entity.setLovelyImg(json.getString("lovelyimg"));
                    }
                    if(json.has("lovelytxt")){
                    	entity.setLovelyTxt(json.getString("lovelytxt"));
                    }
                    if(json.has("lovelyurl")){
                    	entity.setLovelyUrl(json.getString("lovelyurl"));
                    }                   
                    entity.setShoppingList(list);
                    return entity;
                } 

            } else if (action.equals("order_detail")) {
                // Product rows come from data.p_list, and fees, order, address and coupon fields
                // are read from the data object rather than the top level.
                JSONObject json = new JSONObject(new String(data));
                LogUtils.hwp_e("hwp", "订单解析");
                if (json.has("status") && json.getInt("status") == 1) {
                    ArrayList<ProductDetailItem> list = new ArrayList<ProductDetailItem>();
                    ProductDetailItem detail = null;
                    JSONObject jsonDetail = json.getJSONObject("data");
                    JSONArray jsonList = jsonDetail.getJSONArray("p_list");
                    for (int i = 0; i < jsonList.length(); i++) {
                        JSONObject detailObject = jsonList.getJSONObject(i);
                        detail = ProductDetailParse.parseData(detailObject, null);
                        // Unlike the cart list, only types "1", "2" and "3" map to layouts 13, 8
                        // and 19; any other type leaves the layout as ProductDetailParse.parseData
                        // set it.
                        if (detail.getType() != null && detail.getType().equals("1"))
                            detail.setLayoutType(13);
                        else if (detail.getType() != null && detail.getType().equals("2"))
                            detail.setLayoutType(8);
                        else if (detail.getType() != null && detail.getType().equals("3"))
                            detail.setLayoutType(19);
                        list.add(detail);
                    }
                    // The list is complete before it is attached, and is empty when p_list is an
                    // empty array.
                    ProductEntity entity = new ProductEntity();
                    entity.setShoppingList(list);
                    if (jsonDetail.has("domestic_fee"))
                        entity.setDomestic_fee(jsonDetail.getString("domestic_fee"));
                    if (jsonDetail.has("foreignfee"))
                        entity.setForeignfee(jsonDetail.getString("foreignfee"));
                    if (jsonDetail.has("tariff_fee"))
                        entity.setTariff_fee(jsonDetail.getString("tariff_fee"));
                    if (jsonDetail.has("cost_fee"))
                        entity.setCost_fee(jsonDetail.getString("cost_fee"));
                    if (jsonDetail.has("totalfee"))
                        entity.setTotalMoney(jsonDetail.getString("totalfee"));
                    // Fee values stay strings except total_fee, which is read as a double and
                    // stored in its own field beside the totalfee string.
                    if (jsonDetail.has("total_fee"))
                        entity.setTotalMonetNoSymbo(jsonDetail.getDouble("total_fee"));
                    if (jsonDetail.has("goods_fee"))
                        entity.setGoogs_fee(jsonDetail.getString("goods_fee"));
                    if (jsonDetail.has("money"))
                        entity.setMoney(jsonDetail.getString("money"));
                    // An OrderItem is attached only when data carries orderCode; without it every
                    // order sub-field below is ignored even if present.
                    if (jsonDetail.has("orderCode")) {
                        OrderItem order = new OrderItem();
                        order.setOrderCode(jsonDetail.getString("orderCode"));
                        if (jsonDetail.has("ordertype"))
                            order.setOrderType(jsonDetail.getString("ordertype"));
                        if (jsonDetail.has("isHavePack"))
                            order.setOrderHavePackage(jsonDetail.getString("isHavePack"));
                        if (jsonDetail.has("packCount"))
                            order.setOrderPackageCount(jsonDetail.getString("packCount"));
                        if (jsonDetail.has("paymethod"))
                            order.setOrderPayWay(jsonDetail.getString("paymethod"));
                        // This status is the one inside data, not the top-level status already
                        // checked to be 1.
                        if (jsonDetail.has("status")) {
                            order.setOrderStatus(jsonDetail.getString("status"));
                            // Status "6" is stored as "15", so callers see "15" for both; for
                            // example data.status "6" gives getOrderStatus() equal to "15".
                            if ("6".equals(order.getOrderStatus())) {
                                order.setOrderStatus("15");
                            }
                        }
                        if (jsonDetail.has("lovely_peolpe")) {
                            order.setLovePeople(jsonDetail.getString("lovely_peolpe"));
                        }
                        if (jsonDetail.has("lovely_speck")) {
                            order.setLoveSpeck(jsonDetail.getString("lovely_speck"));
                        }
                        if (jsonDetail.has("orderToast")) {
                            order.setOrderToast(jsonDetail.getString("orderToast"));
                        }
                        if (jsonDetail.has("orderCode_Pay")) {
                        	order.setOrderCode_Pay(jsonDetail.getString("orderCode_Pay"));
                        }
                        if (jsonDetail.has("original_fee")) {
                        	order.setOrderOriginalFee(jsonDetail.getString("original_fee"));
                        }
                        if (jsonDetail.has("toast")) {
                            order.setToast(jsonDetail.getString("toast"));
                        }

                        entity.setOrderItem(order);
                    }
                    if (jsonDetail.has("addressdata")) {
                        // The address has its own try, so a bad addressdata value, such as one
                        // that is not an object, is only printed and the rest of the order still
                        // parses, just without an address.
                        try {
                            AddressItem address = new AddressItem();
                            JSONObject addressObject = jsonDetail.getJSONObject("addressdata");
                            if (addressObject.has("addressId"))
                                address.setAddressID(addressObject.getString("addressId"));
                            if (addressObject.has("address"))
                                address.setAddressName(addressObject.getString("address"));
                            if (addressObject.has("province"))
                                address.setProvince(addressObject.getString("province"));
                            if (addressObject.has("name"))
                                address.setName(addressObject.getString("name"));
                            if (addressObject.has("phone"))
                                address.setTel(addressObject.getString("phone"));
                            if(addressObject.has("cardImg")){
                                // optInt yields 0 when cardImg is not a number instead of
                                // throwing.
                                address.setCardimg(addressObject.optInt("cardImg"));
                            }
                            entity.setAddress(address);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    if (jsonDetail.has("couponfee"))
                        entity.setCouponFee(jsonDetail.getString("couponfee"));
                    // couponcount is read with getInt, so a non-numeric value throws and the whole
                    // order parse returns null.
                    if (jsonDetail.has("couponcount"))
                        entity.setCouponCount(jsonDetail.getInt("couponcount"));
                    if (jsonDetail.has("coupon"))
                        entity.setCoupon(jsonDetail.getString("coupon"));
                    if (jsonDetail.has("dateAddTime"))
                        entity.setDateAddTime(jsonDetail.getString("dateAddTime"));
                    if (jsonDetail.has("coupontyp"))
                        entity.setCouponType(jsonDetail.getString("coupontyp"));
                    if(jsonDetail.has("ptyp")) {
                        entity.setProductType(jsonDetail.optInt("ptyp"));
                    }

                    if(jsonDetail.has("balance")){
                        // optDouble gives NaN when balance is not numeric, rather than throwing.
                        entity.setWalletBalance(jsonDetail.optDouble("balance"));
                    }
                    // Payment types keep their array order; a non-integer element becomes 0
                    // through optInt, and an empty array gives an empty list.
                    if(jsonDetail.has("hgPaymentType")){
                        JSONArray tmp = jsonDetail.getJSONArray("hgPaymentType");
                        List<Integer> tmpList = new ArrayList<>();
                        for( int i = 0 , c = tmp.length();i < c;i++ ){
                            tmpList.add(tmp.optInt(i));
                        }
                        entity.setHgPaymentType(tmpList);
                    }
                    return entity;
                } 

            } else if (action.equals("petition")) {
                // Petition replies return an entity only when status is present; otherwise control
                // reaches the null return.
                JSONObject json = new JSONObject(new String(data));
                if (json.has("status")) {
                    ProductEntity en = new ProductEntity();
                    en.setStatus(json.getInt("status"));
                    return en;
                }
            } else if(action.equals("shopping_cart_count") || "cn.mivabex.KEY_SHOPPING_CART_COUNT".equals(action)){
                // When both status and num are present, num is parsed as an int and saved as the
                // cart size before the entity is built. A non-numeric num throws, so nothing is
                // saved and null is returned.
                JSONObject json = new JSONObject(new String(data));
                if (json.has("status")) {
                	if(json.has("num") && json.getString("num") != null){
                		String buyProductSize = json.getString("num");   		
                		int size = Integer.parseInt(buyProductSize);
                		HiGoSharePerference.getInstance().setBuyProduct(size);//存储选购商品个数
                	}
                    ProductEntity en = new ProductEntity();
                    en.setStatus(json.getInt("status"));
                    return en;
                }
            }else if("cn.mivabex.KEY_PRESALE_PREVIEW".equals(action) || "cn.mivabex.KEY_PRESALE_DETAIL".equals(action)){
                // Presale preview and detail mirror the order parse but return a
                // ProductDetailItem, map type "1" to layout 13 and all else to 8, skip
                // original_fee, toast and cardImg, and add the stage, deposit and final-payment
                // fields.
                JSONObject json = new JSONObject(new String(data));
                if (json.has("status") && json.getInt("status") == 1) {
                    ArrayList<ProductDetailItem> list = new ArrayList<ProductDetailItem>();
                    ProductDetailItem detail = null;
                    JSONObject jsonDetail = json.getJSONObject("data");
                    JSONArray jsonList = jsonDetail.getJSONArray("p_list");
                    for (int i = 0; i < jsonList.length(); i++) {
                        JSONObject detailObject = jsonList.getJSONObject(i);
                        detail = ProductDetailParse.parseData(detailObject, null);
                        if (detail.getType() != null && detail.getType().equals("1"))
                            detail.setLayoutType(13);
                        else detail.setLayoutType(8);
                        list.add(detail);
                    }
                    // Callers of the presale actions receive this ProductDetailItem, not a
                    // ProductEntity, holding the shopping list and order data.
                    ProductDetailItem entity = new ProductDetailItem();
                    entity.setShoppingList(list);
                    if (jsonDetail.has("domestic_fee"))
                        entity.setDomestic_fee(jsonDetail.getString("domestic_fee"));
                    if (jsonDetail.has("foreignfee"))
                        entity.setForeignfee(jsonDetail.getString("foreignfee"));
                    if (jsonDetail.has("tariff_fee"))
                        entity.setTariff_fee(jsonDetail.getString("tariff_fee"));
                    if (jsonDetail.has("cost_fee"))
                        entity.setCost_fee(jsonDetail.getString("cost_fee"));
                    if (jsonDetail.has("totalfee"))
                        entity.setTotalMoney(jsonDetail.getString("totalfee"));
                    if (jsonDetail.has("total_fee"))
                        entity.setTotalMonetNoSymbo(jsonDetail.getDouble("total_fee"));
                    if (jsonDetail.has("goods_fee"))
                        entity.setGoogs_fee(jsonDetail.getString("goods_fee"));
                    if (jsonDetail.has("money"))
                        entity.setMoney(jsonDetail.getString("money"));
                    if (jsonDetail.has("orderCode")) {
                        OrderItem order = new OrderItem();
                        order.setOrderCode(jsonDetail.getString("orderCode"));
                        if (jsonDetail.has("ordertype"))
                            order.setOrderType(jsonDetail.getString("ordertype"));
                        if (jsonDetail.has("isHavePack"))
                            order.setOrderHavePackage(jsonDetail.getString("isHavePack"));
                        if (jsonDetail.has("packCount"))
                            order.setOrderPackageCount(jsonDetail.getString("packCount"));
                        if (jsonDetail.has("paymethod"))
                            order.setOrderPayWay(jsonDetail.getString("paymethod"));
                        if (jsonDetail.has("status")) {
                            order.setOrderStatus(jsonDetail.getString("status"));
                            if ("6".equals(order.getOrderStatus())) {
                                order.setOrderStatus("15");
                            }
                        }
                        if (jsonDetail.has("lovely_peolpe")) {
                            order.setLovePeople(jsonDetail.getString("lovely_peolpe"));
                        }
                        if (jsonDetail.has("lovely_speck")) {
                            order.setLoveSpeck(jsonDetail.getString("lovely_speck"));
                        }
                        if (jsonDetail.has("orderToast")) {
                            order.setOrderToast(jsonDetail.getString("orderToast"));
                        }
                        if(jsonDetail.has("orderCode_Pay")) {
                            order.setOrderCode_Pay(jsonDetail.getString("orderCode_Pay"));
                        }
                        entity.setOrderItem(order);
                    }
                    // Same isolated address handling as the order parse, without the cardImg
                    // field.
                    if (jsonDetail.has("addressdata")) {
                        try {
                            AddressItem address = new AddressItem();
                            JSONObject addressObject = jsonDetail.getJSONObject("addressdata");
                            if (addressObject.has("addressId"))
                                address.setAddressID(addressObject.getString("addressId"));
                            if (addressObject.has("address"))
                                address.setAddressName(addressObject.getString("address"));
                            if (addressObject.has("province"))
                                address.setProvince(addressObject.getString("province"));
                            if (addressObject.has("name"))
                                address.setName(addressObject.getString("name"));
                            if (addressObject.has("phone"))
                                address.setTel(addressObject.getString("phone"));
                            entity.setAddress(address);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    if (jsonDetail.has("couponfee"))
                        entity.setCouponFee(jsonDetail.getString("couponfee"));
                    if (jsonDetail.has("couponcount"))
                        entity.setCouponCount(jsonDetail.getInt("couponcount"));
                    if (jsonDetail.has("coupon"))
                        entity.setCoupon(jsonDetail.getString("coupon"));
                    if (jsonDetail.has("dateAddTime"))
                        entity.setDateAddTime(jsonDetail.getString("dateAddTime"));
                    if (jsonDetail.has("coupontyp"))
                        entity.setCouponType(jsonDetail.getString("coupontyp"));
                    if(jsonDetail.has("ptyp")) {
                        entity.setProductType(jsonDetail.optInt("ptyp"));
                    }
                    // stage is read with getInt and pay_fee with getDouble, so a non-numeric value
                    // in either throws and the whole presale parse returns null; the other presale
                    // fields stay strings.
                    if(jsonDetail.has("stage")) {
                        entity.setStage(jsonDetail.getInt("stage"));
                    }
                    if(jsonDetail.has("rtitle")) {
                        entity.setRtitle(jsonDetail.getString("rtitle"));
                    }
                    if(jsonDetail.has("remark")) {
                        entity.setRemark(jsonDetail.getString("remark"));
                    }
                    if(jsonDetail.has("deposit")) {
                        entity.setDeposit(jsonDetail.getString("deposit"));
                    }
                    if(jsonDetail.has("mancnt")) {
                        entity.setMancnt(jsonDetail.getString("mancnt"));
                    }
                    if(jsonDetail.has("finalpay")) {
                        entity.setFinalpay(jsonDetail.getString("finalpay"));
                    }
                    // finalpay and final_pay, like payfee and pay_fee, are separate keys kept in
                    // separate fields.
                    if(jsonDetail.has("final_pay")) {
                        entity.setFinal_pay(jsonDetail.getString("final_pay"));
                    }
                    if(jsonDetail.has("paytim")) {
                        entity.setPaytim(jsonDetail.getString("paytim"));
                    }
                    if(jsonDetail.has("payfee")) {
                        entity.setPayfee(jsonDetail.getString("payfee"));
                    }
                    if(jsonDetail.has("pay_fee")) {
                        entity.setPay_fee(jsonDetail.getDouble("pay_fee"));
                    }
                    if(jsonDetail.has("depositPayTime")){
                        entity.setDepositPayTime(jsonDetail.getString("depositPayTime"));
                    }
                    if(jsonDetail.has("finalPayTime")){
                        entity.setFinalPayTime(jsonDetail.getString("finalPayTime"));
                    }

                    if(jsonDetail.has("balance")){
                        entity.setWalletBalance(jsonDetail.optDouble("balance"));
                    }
                    if(jsonDetail.has("hgPaymentType")){
                        JSONArray tmp = jsonDetail.getJSONArray("hgPaymentType");
                        List<Integer> tmpList = new ArrayList<>();
                        for( int i = 0 , c = tmp.length();i < c;i++ ){
                            tmpList.add(tmp.optInt(i));
                        }
                        entity.setHgPaymentType(tmpList);
                    }

                    return entity;
                }
            }

        } catch (Exception e) {

            // Errors are only printed; control then falls through to the null return.
            e.printStackTrace();
        }
        return null;
    }

}
