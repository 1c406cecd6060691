/*
 * Turns raw response bytes into entity objects, choosing the parse by the action string: WX prepay
 * data, an AliPay status message, a pay-end or coupon summary, or a shopping-order PayEntity. What
 * it returns is handed on as the result entity, which PayCenter.onTaskFinished receives as
 * outEntity. Unknown actions and any parse exception give null. A WX or AliPay response with no
 * status also gives null.
 */
package cn.mivabex.higo.app.pay;

import cn.evnofen.framework.impl.ICancelListener;
import cn.evnofen.framework.impl.IParserListener;
import cn.mivabex.higo.app.entitys.ResultObject;

import org.json.JSONArray;
import org.json.JSONObject;

public class PayParse implements IParserListener {

    /**
     * The bytes are decoded with new String(result), which uses the platform default charset.
     */
    @Override
    public Object runParserInBackground(String action, byte[] result,
            Object oldEntity, ICancelListener cancel) {
        try {
            // Status 1 becomes a WxPayEntity holding whichever info fields are present. Any other
            // status becomes a ResultObject with code 0 and the msg, if given.
            if (action.equals(PayCenter.ACTION_GET_WX_PAYID)) {
                JSONObject sourceObj = new JSONObject(new String(result));
                if (sourceObj.has("status")
                        && sourceObj.getInt("status") == 1) {
                    JSONObject info = new JSONObject(sourceObj.getString("info"));
                    WxPayEntity entity = new WxPayEntity();
                    if (info.has("noncestr")) {
                        entity.setNoncestr(info.getString("noncestr"));
                    }
                    if (info.has("partnerid")) {
                        entity.setPartnerid(info.getString("partnerid"));
                    }
                    if (info.has("prepayid")) {
                        entity.setPrepayid(info.getString("prepayid"));
                    }
                    if (info.has("timestamp")) {
                        entity.setTimestamp(info.getLong("timestamp"));
                    }
                    if (info.has("sign")) {
                        entity.setSign(info.getString("sign"));
                    }
                    if (info.has("packageValue")) {
                        entity.setPackageValue(info.getString("packageValue"));
                    }
                    return entity;
                } else if (sourceObj.has("status")) {
                    ResultObject resultObj = new ResultObject();
                    if (sourceObj.has("msg")) {
                        resultObj.setMsg(sourceObj.getString("msg"));
                    }
                    resultObj.setCode(0);
                    return resultObj;
                }
            } else if (action.equals(PayCenter.ACTION_GET_ALI_PAY)) {
                JSONObject aliresut = new JSONObject(new String(result));
                if (aliresut.has("status")) {
                    ResultObject resultObj = new ResultObject();
                    if (aliresut.has("msg")) {
                        resultObj.setMsg(aliresut.getString("msg"));
                    }
                    resultObj.setCode(0);
                    return resultObj;
                }
            } else if (PayCenter.PAY_END.equals(action) || "cn.mivabex.KEY_ORDER_COUPON".equals(action)) {
                JSONObject jsonObj = new JSONObject(new String(result));
                PayEndEntity entity = new PayEndEntity();
                if (jsonObj.has("status") && jsonObj.getInt("status") == 1) {
                    if (jsonObj.has("displayflg")) {
                        entity.setDisplayFlg(jsonObj.getInt("displayflg"));
                    }
                    if (jsonObj.has("couponsSum")) { //后台返回的是优惠卷的金额
                        entity.setCouponMoney(jsonObj.getInt("couponsSum"));
                    }
                    if (jsonObj.has("coupondata")) { //后台返回优惠卷的数量
                        JSONArray jsonArray = jsonObj.getJSONArray("coupondata");
                        entity.setCouponCounts(jsonArray.length());
                    }
                    if (jsonObj.has("toast")) {
                        entity.setDisplyTitle(jsonObj.getString("toast"));
                    }
                } else {
                    entity.setDisplayFlg(0);
                }
                return entity;
            } else if ("cn.mivabex.KEY_SHOPPINGORDER_PAY".equals(action)) {
                JSONObject jonsObj = new JSONObject(new String(result));
                if (jonsObj != null) {
                    PayEntity entity = new PayEntity();
                    if (jonsObj.has("status") && jonsObj.getInt("status") == 1) {
                        entity.setOrderId(""+jonsObj.optString("orderCode"));
                        entity.setOrderCode_Pay(jonsObj.optString("orderCode_Pay"));
                        if (jonsObj.has("totalfee") && jonsObj.getInt("totalfee") == 0) {
                            if (entity.isUserWallet()) {
                                entity.setPayWayId(5);
                            } else {
                                entity.setPayWayId(0);
                            }
                        }
                        if (jonsObj.has("totalfee")) {
                            entity.setTotalFee(jonsObj.getString("totalfee"));
                        }
                    }
                    if (jonsObj.has("msg")) {
                        entity.setPayBody(jonsObj.getString("msg"));
                    }
                    return entity;
                }
            }
        } catch (Exception e) {
            // Any exception, such as malformed JSON or a wrongly typed field, is printed, and the
            // method returns null.
            e.printStackTrace();
        }

        return null;
    }

}
