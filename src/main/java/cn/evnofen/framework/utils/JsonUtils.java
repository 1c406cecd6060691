package cn.evnofen.framework.utils;

import cn.evnofen.framework.log.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON helpers for the parsers.
 */
public class JsonUtils {

	/**
	 * Called for each element of an array with the entity to fill; what it returns is ignored.
	 */
	public interface IParseJsonObjectEachListener<T> {
		public T onParseJson(JSONObject jsonObject, T entity, int index);
	}

	/**
	 * Turns one object into a value.
	 */
	public interface IParseJsonObjectOnlyListener<T> {
		public T onParseJson(JSONObject jsonObject);
	}

	/**
	 * The response body as a JSON object; null for null or what is not a JSON object.
	 */
	public static JSONObject getJsonObjectData(byte[] data) {
		if (data == null) {
			return null;
		}
		try {
			return new JSONObject(new String(data, "UTF-8"));
		} catch (Exception e) {
			LogUtils.catchException("JsonUtils", "getJsonObjectData", e);
			return null;
		}
	}

	/**
	 * The object under key; null when absent or not an object.
	 */
	public static JSONObject getJsonObject(JSONObject json, String key) throws JSONException {
		return json == null ? null : json.optJSONObject(key);
	}

	/**
	 * Hands each element of the array under key to the listener, in order, with entity, and
	 * returns entity. An element that is not an object is handed on as null. Without such an
	 * array the result is null.
	 */
	public static <T> T parseJsonObjectEach(JSONObject json, String key, T entity,
			IParseJsonObjectEachListener<T> listener) throws JSONException {
		JSONArray array = json == null ? null : json.optJSONArray(key);
		if (array == null) {
			return null;
		}
		for (int i = 0, c = array.length(); i < c; i++) {
			listener.onParseJson(array.optJSONObject(i), entity, i);
		}
		return entity;
	}
}
