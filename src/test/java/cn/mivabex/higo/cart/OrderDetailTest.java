/*
 * Places an order through place, opens it by its oshow link in showOrder and compares the detail's
 * texts with the order the server holds. It then edits that order's status and pay method on the
 * server and opens the link again, so the second look reads the changed order.
 */
package cn.mivabex.higo.cart;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import cn.mivabex.higo.app.ProtocolUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The order detail (link oshow): its header by status, address, goods, fees (the coupon's amount
 * among them), pay way and deadline.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class OrderDetailTest extends CartScreens {

	@Test
	public void orderDetailShowsStatusAddressGoodsFeesPayWayAndDeadline() throws Exception {
		login("13800000001", "123456");
		// Two lines worth 457 with coupon c12; the detail shows 减50 and a total of 407.
		String code = place("101_199_1,104_129_2", "c12", 1);
		JSONObject order = order();
		Activity show = showOrder(code);
		List<String> texts = visibleTexts(show);
		// The deadline is createMillis plus 24 × 3600 × 1000 ms, one day, formatted to the minute;
		// the long literal keeps the product in long.
		String deadline = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(order.optLong("createMillis")
				+ 24 * 3600 * 1000L));
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("待付款", code, "支付期限：", deadline, "小美",
				"收货地址:浙江省杭州市西湖区文三路100号", "日本", "保湿面霜", "英国", "香薰蜡烛", "商品金额", "¥457", "减50", "订单总价:¥407")));

		// Paid by WeChat, it waits to be shipped and has no deadline.
		order.put("status", 1).put("paymethod", 10);
		texts = visibleTexts(showOrder(code));
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("待发货", code, "微信支付")));
		assertFalse(texts.contains("支付期限："));
	}

	private Activity showOrder(String code) throws Exception {
		// The order code travels in the link's orderCode.
		ProtocolUtil.jumpOperate(Robolectric.buildActivity(Activity.class).setup().get(), "oshow://orderCode=" + code, new Bundle(), 8);
		Activity show = open(nextStarted());
		// Waiting for the code ensures the detail has loaded before its texts are read.
		waitForText(show, code);
		return show;
	}
}
