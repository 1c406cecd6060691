/*
 * Checks that JsonUtils hands each element of a named JSON array to a listener in order, and
 * returns null for a missing key or unparseable bytes.
 */
package cn.evnofen.framework.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JsonUtilsTest {

	private final JsonUtils.IParseJsonObjectEachListener<List<String>> names = new JsonUtils.IParseJsonObjectEachListener<List<String>>() {
		public List<String> onParseJson(JSONObject json, List<String> list, int index) {
			// Non-object elements arrive as null, so the number 3 at index 1 records "1:null".
			list.add(index + ":" + (json == null ? null : json.optString("name")));
			// The list is filled in place; the test reads the entries from the list the call
			// returns.
			return null;
		}
	};

	@Test
	public void eachElementOfTheArrayIsHandedOnInOrder() throws Exception {
		JSONObject json = JsonUtils.getJsonObjectData("{\"data\":[{\"name\":\"a\"},3,{\"name\":\"b\"}]}".getBytes("UTF-8"));
		List<String> list = JsonUtils.parseJsonObjectEach(json, "data", new ArrayList<String>(), names);
		assertEquals("[0:a, 1:null, 2:b]", list.toString());
		assertNull(JsonUtils.parseJsonObjectEach(json, "other", new ArrayList<String>(), names));
		assertNull(JsonUtils.getJsonObjectData("not json".getBytes("UTF-8")));
	}
}
