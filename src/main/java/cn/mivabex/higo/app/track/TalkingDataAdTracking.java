/*
 * Reports registration, login, placed-order and paid-order events to the TalkingData ad-tracking
 * SDK, and passes the stored auth name as the user for the two order events. Money arrives as
 * decimal yuan strings and goes through toCents before it reaches the SDK. The two order methods
 * catch and print any exception, so a tracking failure does not reach their callers.
 */
package cn.mivabex.higo.app.track;

import cn.mivabex.higo.app.HiGoSharePerference;
import cn.mivabex.higo.app.pay.PayEntity;
import cn.mivabex.higo.app.product.ProductDetailItem;

import com.tendcloud.appcpa.Order;
import com.tendcloud.appcpa.TalkingDataAppCpa;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class TalkingDataAdTracking {

    public static final String PAY_TYPE_HIGO_WALLET = "HIGO";
    public static final String PAY_TYPE_ALIPAY = "ALIPAY";
    public static final String PAY_TYPE_WEIXIN = "WEIXIN";
    public static final String PAY_TYPE_ALIPAYWAP = "ALIPAYWAP";
    public static final String PAY_TYPE_HIGO = "HIGO";

    public static void trackRegister(String uid) {
        TalkingDataAppCpa.onRegister(uid);
    }

    public static void trackLogin(String uid) {
        TalkingDataAppCpa.onLogin(uid);
    }

    public static void trackOrderPaySucc(String orderId, String totalFee, String paymentType) {
        try {
            // totalFee is in yuan and is sent in fen, for example "12.5" is sent as 1250. Input that
            // is not a number throws, is caught below, and nothing is reported.
            int fee = toCents(totalFee);
            TalkingDataAppCpa.onOrderPaySucc(HiGoSharePerference.getInstance().getAuthName(), orderId, fee, "CNY", paymentType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackPlaceOrder(PayEntity payEntity) {
        if (payEntity == null) {
            return;
        }
        try {
            // The order total and each item price go through toCents, and each count is parsed as
            // an int. One bad value or a null product list throws before onPlaceOrder runs, so the
            // whole order goes unreported.
            Order order = Order.createOrder(payEntity.getOrderId(), toCents(payEntity.getTotalFee()), "CNY");
            List<ProductDetailItem> items = payEntity.getProducts();
            String category = "GooglePlay";
            for (ProductDetailItem i : items) {
                order.addItem(category, i.getTitle(), toCents(i.getRmbPrice()), Integer.parseInt(i.getCounts()));
            }
            TalkingDataAppCpa.onPlaceOrder(HiGoSharePerference.getInstance().getAuthName(), order);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shifts the decimal point two places and rounds half up: "12.345" becomes 1234.5 and then
     * 1235. Null or non-numeric text throws.
     */
    private static int toCents(String amount) {
        return new BigDecimal(amount).movePointRight(2).setScale(0, RoundingMode.HALF_UP).intValue();
    }
}
