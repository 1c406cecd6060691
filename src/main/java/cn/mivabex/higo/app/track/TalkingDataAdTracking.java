package cn.mivabex.higo.app.track;

import cn.mivabex.higo.app.HiGoSharePerference;
import cn.mivabex.higo.app.pay.PayEntity;
import cn.mivabex.higo.app.product.ProductDetailItem;

import com.tendcloud.appcpa.Order;
import com.tendcloud.appcpa.TalkingDataAppCpa;

import java.util.List;

/**
 * Static helpers that forward account and order events to TalkingDataAppCpa. All amounts are
 * reported in CNY.
 */
public class TalkingDataAdTracking {

    public static final String PAY_TYPE_HIGO_WALLET = "HIGO";
    public static final String PAY_TYPE_ALIPAY = "ALIPAY";
    public static final String PAY_TYPE_WEIXIN = "WEIXIN";
    public static final String PAY_TYPE_ALIPAYWAP = "ALIPAYWAP";
    /**
     * Has the same value as PAY_TYPE_HIGO_WALLET, so reports cannot tell the two apart.
     */
    public static final String PAY_TYPE_HIGO = "HIGO";

    public static void trackRegister(String uid) {
        TalkingDataAppCpa.onRegister(uid);
    }

    public static void trackLogin(String uid) {
        TalkingDataAppCpa.onLogin(uid);
    }

    public static void trackOrderPaySucc(String orderId, String totalFee, String paymentType) {
        try {
            // totalFee must be a whole-number string, for example "12" is sent as 1200. Input like
            // "12.5" throws, is caught below, and nothing is reported.
            int fee = Integer.parseInt(totalFee) * 100;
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
            // If any field fails to parse, the whole order is not reported.
            Order order = Order.createOrder(payEntity.getOrderId(), Integer.parseInt(payEntity.getTotalFee()) * 100, "CNY");
            List<ProductDetailItem> items = payEntity.getProducts();
            String category = "GooglePlay";
            for (ProductDetailItem i : items) {
                order.addItem(category, i.getTitle(), Integer.parseInt(i.getRmbPrice()) * 100, Integer.parseInt(i.getCounts()));
            }
            TalkingDataAppCpa.onPlaceOrder(HiGoSharePerference.getInstance().getAuthName(), order);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
