/*
 * Listener and data singleton parallel to DataUtils, but it holds IUIListener instances in an
 * ArrayList and delivers onUIRefresh with a caller-chosen what code. The two classes keep separate
 * singletons, so data added to one cannot be seen from the other.
 */
package cn.evnofen.framework.utils;

import cn.evnofen.framework.impl.IUIListener;
import cn.evnofen.framework.log.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataUtils2 {

	private static volatile DataUtils2 mInstance;

	private List<IUIListener> mUIList;
	private Map<String, Object> mData;

	/**
	 * Being public, each direct construction gives an empty store of its own, apart from the
	 * shared instance.
	 */
	public DataUtils2() {
		if (mUIList == null) {
			mUIList = new ArrayList<IUIListener>();
		}
		if (mData == null) {
			mData = new HashMap<String, Object>();
		}
		mUIList.clear();
		mData.clear();
	}

	/**
	 * The volatile field plus the second null check inside the lock ensure that only one shared
	 * instance is created.
	 */
	public static DataUtils2 getInstance() {
		if (mInstance == null) {
			synchronized (DataUtils2.class) {
				if (mInstance == null) {
					mInstance = new DataUtils2();
				}
			}
		}
		return mInstance;
	}

	/**
	 * Returns false for null or for a listener already in the list, so each listener is called at
	 * most once per refresh.
	 */
	public boolean addUI(IUIListener ui) {
		boolean succeed = false;
		if (ui != null && !mUIList.contains(ui)) {
			LogUtils.d(this, "addUI", "ui= " + ui);
			mUIList.add(ui);
			succeed = true;
		}
		return succeed;
	}

	public boolean removeUI(IUIListener ui) {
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

	/**
	 * Passes action, what and entity unchanged to each listener in registration order, with the
	 * size taken once before the loop.
	 */
	public void runUIRefresh(String action, int what, Object entity) {
		LogUtils.d(this, "runUIRefresh", "action= " + action + "   entity= " + entity);
		for (int i = 0, c = mUIList.size(); i < c; i++) {
			mUIList.get(i).onUIRefresh(action, what, entity);
		}
	}

	/**
	 * Refuses null keys or values with false; a repeated key replaces the earlier value.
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
		return FileUtils.saveFile(ZipUtils.compress(EntityUtils.serializable(obj)), filePath);
	}

	/**
	 * Reads the file, decompresses it and deserializes it, then stores the result under key; a
	 * null result leaves the map unchanged and returns false.
	 */
	public boolean loadData(String key, String filePath) {
		LogUtils.d(this, "loadData", "key= " + key + "  filePath= " + filePath);
		return addData(key, EntityUtils.unserializable(ZipUtils.decompress(FileUtils.loadFile(filePath))));
	}

	public boolean deleteData(String key, String filePath) {
		LogUtils.d(this, "deleteData", "key= " + key + "  filePath= " + filePath);
		// Clears the memory entry first, whatever happens to the file.
		removeData(key);
		return FileUtils.deleteFile(filePath);
	}

	public boolean saveDataOnly(String filePath, Object object) {
		LogUtils.d(this, "saveDataOnly", "filePath= " + filePath + "  obj= " + object);
		return FileUtils.saveFile(ZipUtils.compress(EntityUtils.serializable(object)), filePath);
	}

	/**
	 * Inverse of saveDataOnly; the map is not consulted.
	 */
	public Object loadDataOnly(String filePath) {
		Object object = EntityUtils.unserializable(ZipUtils.decompress(FileUtils.loadFile(filePath)));
		LogUtils.d(this, "loadDataOnly", "filePath= " + filePath + "  obj= " + object);
		return object;
	}

}
