package cn.mivabex.higo.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.mivabex.higo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/**
 * A package's logistics (ACTION_LOGISTICS from a row's 物流信息, or link logistics): the steps
 * reached as a header, the tracking newest first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class LogisticsTest extends OrderScreens {

	@Test
	public void aShippedPackagesTrackingShowsNewestFirstUnderItsSteps() throws Exception {
		login("13800000001", "123456");
		Activity orders = jump("ordList", null, 19).get();
		ListView all = tab(orders, "全部");
		waitForText(all, "19050106");
		clickText(row(all, "19050106"), "物流信息");
		Intent intent = nextStarted();
		assertEquals("cn.mivabex.ACTION_LOGISTICS", intent.getAction());
		assertEquals("9061", intent.getStringExtra("packId"));
		Activity screen = show(intent).get();
		View root = screen.getWindow().getDecorView();
		waitForText(root, "包裹正在清关");
		List<String> texts = texts(root);
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("9061", "物流信息", "订单处理中", "采购中", "国际运输", "清关中",
				"国内配送", "已签收")));
		assertEquals(Arrays.asList("包裹正在清关", "2016-05-06 10:00:00", "包裹已从东京起飞", "2016-05-04 18:00:00", "已在日本采购",
				"2016-05-02 09:00:00", "订单已确认，等待采购", "2016-05-01 12:00:00"),
				texts((View) screen.findViewById(R.id.ui_logistics_listview)));
		// The header's rocket runs on to the step reached; its timer then stops.
		settle(2000);

		// A paid package not yet on its way shows the order's three steps and no tracking.
		Bundle pack = new Bundle();
		pack.putString("packId", "9071");
		pack.putString("packCode", "9071");
		root = jump("logistics", pack, 5).get().getWindow().getDecorView();
		waitForText(root, "待发货");
		assertTrue(texts(root).containsAll(Arrays.asList("9071", "已发货", "已签收")));
	}
}
