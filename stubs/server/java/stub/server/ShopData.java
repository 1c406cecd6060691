// Part of the stand-in for the shop's API server (see ShopServer), which can't be had.
package stub.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;

/**
 * The server's state: the top-level keys of every JSON file in the data folder, merged into one
 * object that the endpoints read and change in place, plus counters for new ids.
 */
public class ShopData {

	public final JSONObject db = new JSONObject();
	private int mNextId = 1000;

	ShopData(File dir) throws IOException {
		File[] files = dir.listFiles();
		if (files == null) {
			throw new IOException("no data folder " + dir);
		}
		Arrays.sort(files);
		try {
			for (File file : files) {
				if (file.getName().endsWith(".json")) {
					FileInputStream in = new FileInputStream(file);
					JSONObject part = new JSONObject(new String(ShopServer.readAll(in), "UTF-8"));
					in.close();
					for (Iterator<String> keys = part.keys(); keys.hasNext();) {
						String key = keys.next();
						db.put(key, part.get(key));
					}
				}
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	/** A new id, unique in this state. */
	public synchronized int nextId() {
		return mNextId++;
	}

	/** The array under key, created empty when missing. */
	public JSONArray list(String key) {
		JSONArray array = db.optJSONArray(key);
		if (array == null) {
			array = new JSONArray();
			put(db, key, array);
		}
		return array;
	}

	/** The object under key, created empty when missing. */
	public JSONObject map(String key) {
		JSONObject object = db.optJSONObject(key);
		if (object == null) {
			object = new JSONObject();
			put(db, key, object);
		}
		return object;
	}

	/** The first object of the array whose field equals value (compared as text), or null. */
	public static JSONObject find(JSONArray array, String field, Object value) {
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.optJSONObject(i);
			if (item != null && String.valueOf(value).equals(item.optString(field))) {
				return item;
			}
		}
		return null;
	}

	/** Removes the objects whose field equals value; returns how many went. */
	public static int remove(JSONArray array, String field, Object value) {
		int removed = 0;
		for (int i = array.length() - 1; i >= 0; i--) {
			JSONObject item = array.optJSONObject(i);
			if (item != null && String.valueOf(value).equals(item.optString(field))) {
				array.remove(i);
				removed++;
			}
		}
		return removed;
	}

	/** JSONObject.put without the checked exception. */
	public static JSONObject put(JSONObject object, String key, Object value) {
		try {
			return object.put(key, value);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/** An object of the given key/value pairs. */
	public static JSONObject obj(Object... keyValues) {
		JSONObject object = new JSONObject();
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			put(object, (String) keyValues[i], keyValues[i + 1]);
		}
		return object;
	}

	/** An answer {"status": status} with more key/value pairs. */
	public static JSONObject answer(int status, Object... keyValues) {
		return put(obj(keyValues), "status", status);
	}
}
