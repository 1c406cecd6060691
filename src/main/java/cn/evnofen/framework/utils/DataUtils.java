/*
 * Process-wide hub reached through getInstance. It keeps a list of refresh listeners, broadcasting
 * theme and UI actions to each in registration order, and a string-keyed object store. An entry is
 * persisted by serializing, compressing and writing it to a file, and restored by those steps in
 * reverse. Nothing here locks the list or the map.
 */
package cn.evnofen.framework.utils;

import cn.evnofen.framework.impl.IRefreshUIListener;
import cn.evnofen.framework.log.LogUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class DataUtils {

	private static volatile DataUtils mInstance;

	private List<IRefreshUIListener> mUIList;
	private Map<String, Object> mData;

	/**
	 * Public, so new DataUtils() makes a separate store that is not shared with getInstance.
	 */
	public DataUtils() {
		if (mUIList == null) {
			mUIList = new LinkedList<IRefreshUIListener>();
		}
		if (mData == null) {
			mData = new HashMap<String, Object>();
		}
		mUIList.clear();
		mData.clear();
	}

	/**
	 * Double-checked locking; the volatile field makes the fully built instance visible to other
	 * threads.
	 */
	public static DataUtils getInstance() {
		if (mInstance == null) {
			synchronized (DataUtils.class) {
				if (mInstance == null) {
					mInstance = new DataUtils();
				}
			}
		}
		return mInstance;
	}

	/**
	 * Rejects null and any listener already present by equals, returning false in both cases.
	 */
	public boolean addUI(IRefreshUIListener ui) {
		boolean succeed = false;
		if (ui != null && !mUIList.contains(ui)) {
			LogUtils.d(this, "addUI", "ui= " + ui);
			mUIList.add(ui);
			succeed = true;
		}
		return succeed;
	}

	public boolean removeUI(IRefreshUIListener ui) {
		boolean succeed = false;
		if (ui != null && mUIList.contains(ui)) {
			LogUtils.d(this, "removeUI", "ui= " + ui);
			mUIList.remove(ui);
			succeed = true;
		}
		return succeed;
	}

	public void removeUI() {
		LogUtils.d(this, "removeUI", "all");
		mUIList.clear();
	}

	public void refreshTheme(String action) {
		LogUtils.d(this, "refreshTheme", "action= " + action);
		// The list size is read once before the loop.
		for (int i = 0, c = mUIList.size(); i < c; i++) {
			mUIList.get(i).refreshTheme(action);
		}
	}

	public void refreshUI(String action, Object entity) {
		LogUtils.d(this, "refreshUI", "action= " + action + "   entity= " + entity);
		for (int i = 0, c = mUIList.size(); i < c; i++) {
			// The second refreshUI argument is always -1 from here.
			mUIList.get(i).refreshUI(action, -1, entity);
		}
	}

	/**
	 * Null keys or values are refused with false; an existing key is overwritten.
	 */
	public boolean addData(String key, Object obj) {
		boolean succeed = false;

		if (key == null || obj == null) {
			// 如果KEY，或value为空，不操作
		} else {
			LogUtils.d(this, "addData", "key= " + key + "  obj= " + obj);
			mData.put(key, obj);
			succeed = true;
		}

		return succeed;
	}

	public Object getData(String key) {
		Object obj = mData.get(key);
		LogUtils.d(this, "getData", "key= " + key + "  obj= " + obj);
		return obj;
	}

	public Object removeData(String key) {
		Object obj = mData.remove(key);
		LogUtils.d(this, "removeData", "key= " + key + "  obj= " + obj);
		return obj;
	}

	public void removeData() {
		LogUtils.d(this, "removeData", "all");
		mData.clear();
	}

	public boolean saveData(String key, String filePath) {
		Object obj = getData(key);
		LogUtils.d(this, "saveData", "key= " + key + "  filePath= " + filePath + "  obj= " + obj);
		// If the key is absent, null is passed to serializable.
		return FileUtils.saveFile(ZipUtils.compress(EntityUtils.serializable(obj)), filePath);
	}

	public boolean loadData(String key, String filePath) {
		LogUtils.d(this, "loadData", "key= " + key + "  filePath= " + filePath);
		// Reverses saveData. Returns false when the chain yields null, because addData refuses
		// null values.
		return addData(key, EntityUtils.unserializable(ZipUtils.decompress(FileUtils.loadFile(filePath))));
	}

	public boolean deleteData(String key, String filePath) {
		LogUtils.d(this, "deleteData", "key= " + key + "  filePath= " + filePath);
		// The memory entry is dropped even if the file deletion fails; the result reflects only
		// the file.
		removeData(key);
		return FileUtils.deleteFile(filePath);
	}

	public boolean saveDataOnly(String filePath, Object object) {
		LogUtils.d(this, "saveDataOnly", "filePath= " + filePath + "  obj= " + object);
		// Uses the same file pipeline as saveData without touching the map; loadDataOnly reads
		// such a file back.
		return FileUtils.saveFile(ZipUtils.compress(EntityUtils.serializable(object)), filePath);
	}

	public Object loadDataOnly(String filePath) {
		Object object = EntityUtils.unserializable(ZipUtils.decompress(FileUtils.loadFile(filePath)));
		LogUtils.d(this, "loadDataOnly", "filePath= " + filePath + "  obj= " + object);
		return object;
	}

}
