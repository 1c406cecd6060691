/*
 * Opens the feedback screen from the settings' feedback row and checks its refusals: empty
 * content, a 241-character text and an empty contact each bring their own toast and send nothing.
 * A valid message then finishes the screen and leaves one entry on the server. send() fills both
 * fields, taps send and returns the latest toast.
 */
package cn.mivabex.higo.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import cn.mivabex.higo.R;
import cn.mivabex.higo.app.setting.HiGoSetting;
import cn.mivabex.higo.app.setting.SpitActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * The feedback screen, opened from the settings' feedback row: what it refuses before sending and
 * what the server keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest extends MiscAppTest {

	/**
	 * Kept in a field so the anonymous Callable below can read it.
	 */
	private SpitActivity spit;

	private String send(String content, String contact) {
		((EditText) spit.findViewById(R.id.content)).setText(content);
		((EditText) spit.findViewById(R.id.contact)).setText(contact);
		spit.findViewById(R.id.send).performClick();
		return toast();
	}

	@Test
	public void feedbackIsSentAndKeptAndIncompleteTextIsRefused() throws Exception {
		HiGoSetting setting = Robolectric.buildActivity(HiGoSetting.class).setup().get();
		pump(300);
		setting.findViewById(R.id.tucao).performClick();
		spit = open(SpitActivity.class);
		pump(300);

		assertEquals(string(R.string.opinion), send("", "13800000009"));
		// new char[241] holds only '\0', so replacing it gives 241 copies of one character, a text
		// expected to be over the limit.
		assertEquals(string(R.string.opinion_limit), send(new String(new char[241]).replace('\0', '好'), "13800000009"));
		assertEquals(string(R.string.contact_info), send("页面很好看", ""));
		pump(300);
		// None of the three refused sends may reach the server.
		assertEquals(0, server.data().list("feedback").length());

		send("希望多一些日本商品", "13800000009");
		// The screen finishes only after a successful send, so the test waits for that before
		// reading the server.
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return spit.isFinishing();
			}
		}));
		assertEquals(string(R.string.roast_successful), toast());
		JSONArray kept = server.data().list("feedback");
		assertEquals(1, kept.length());
		JSONObject entry = kept.getJSONObject(0);
		assertEquals("希望多一些日本商品", entry.getString("content"));
		assertEquals("13800000009", entry.getString("contact"));
	}
}
