/*
 * Reads a bundled city database: on first use it copies city.db from the app assets into the cache
 * file path, then opens it and keeps the handle in mDB. Three lookups build CityEntity lists from
 * the china table by cityId, and each opens the database itself first. close releases the handle
 * so a later lookup reopens it. Lookups return null for no rows or a failed query.
 */
package cn.mivabex.higo.app.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.evnofen.framework.utils.AssetsUtils;
import cn.evnofen.framework.utils.CacheUtils;
import cn.evnofen.framework.utils.FileUtils;
import cn.mivabex.higo.app.entitys.CityEntity;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

/**
 * 数据库操作
 * 
 * @category DB
 */

public class DBCityHelper {

	// 城市表信息
	private final static String DB_FILE = "city.db";

	private final static String COL_AREAID = "areaId";
	private final static String COL_AREANAME = "areaName";
	private final static String COL_CITYID = "cityId";

	/**
	 * Area name dropped from district results.
	 */
	private static final String COL_AREANAME_EXCLUDE = "市辖区"; 
	
	private SQLiteDatabase mDB;

	/**
	 * Province and city queries share this exact filter; provinces are the rows queried with
	 * cityId 0.
	 */
	private final static String SELECT_PROVINCE = "select * from china where cityId = ?";
	private final static String SELECT_CITY = "select * from china where cityId = ?";
	private final static String SELECT_DISTRICT = "select * from china where cityId like ?";

	/**
	 * 初始化
	 */
	public void openDatabase() {
		// The copy happens only when the file is absent, so a changed asset does not replace a
		// file already copied.
		if (!FileUtils.existsFile(CacheUtils.getFilePath("") + File.separator + DB_FILE)) {
			byte[] data = AssetsUtils.getAssetsBytes(DB_FILE);
			FileUtils.saveFile(data, CacheUtils.getFilePath("") + File.separator + DB_FILE);
		}
		// Every getter calls openDatabase first, so a handle already open in mDB is reused.
		if (mDB == null || !mDB.isOpen()) {
			mDB = SQLiteDatabase.openOrCreateDatabase(CacheUtils.getFilePath("") + File.separator + DB_FILE, null);
		}
	}

	/**
	 * 关闭连接
	 */
	public void close() {
		if (mDB != null) {
			mDB.close();
			// Clearing the field lets openDatabase tell that it must reopen.
			mDB = null;
		}
	}

	/**
	 * @return 返回省份列表
	 */
	public List<CityEntity> getProvince() {
		openDatabase();
		List<CityEntity> list = null;
		Cursor c = null;
		try {
			// Binds the string 0, which selects the rows this class treats as provinces.
			c = mDB.rawQuery(SELECT_PROVINCE, new String[] { "0" });

			if (c != null && c.getCount() > 0) {
				list = new LinkedList<CityEntity>();
				while (c.moveToNext()) {
					CityEntity item = new CityEntity();
					item.setAreaId(c.getInt(c.getColumnIndex(COL_AREAID)));
					item.setAreaName(c.getString(c.getColumnIndex(COL_AREANAME)));
					item.setCityId(c.getInt(c.getColumnIndex(COL_CITYID)));
					list.add(item);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (c != null) {
				c.close();
			}
		}

		return list;
	}

	/**
	 * 
	 * @param id
	 * @return 返回市级列表
	 */
	public List<CityEntity> getCity(int id) {
		openDatabase();
		List<CityEntity> list = null;
		Cursor c = null;
		try {
			// The id is bound as text, e.g. 32 becomes "32", matching rows whose cityId equals it.
			c = mDB.rawQuery(SELECT_CITY, new String[] { id + "" });

			if (c != null && c.getCount() > 0) {
				list = new LinkedList<CityEntity>();
				while (c.moveToNext()) {
					CityEntity item = new CityEntity();
					item.setAreaId(c.getInt(c.getColumnIndex(COL_AREAID)));
					item.setAreaName(c.getString(c.getColumnIndex(COL_AREANAME)));
					item.setCityId(c.getInt(c.getColumnIndex(COL_CITYID)));
					list.add(item);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (c != null) {
				c.close();
			}
		}

		return list;
	}

	/**
	 * 
	 * @param cityId
	 * @return 返回区域列表
	 */
	public List<CityEntity> getDistrict(int cityId) {
		openDatabase();
		List<CityEntity> list = null;
		Cursor c = null;
		try {
			// Integer division drops the last two digits before the wildcard: cityId 3205 gives
			// the pattern 32%, matching every row whose cityId text starts with 32.
			c = mDB.rawQuery(SELECT_DISTRICT, new String[] { cityId / 100 + "%" });

			if (c != null && c.getCount() > 0) {
				list = new LinkedList<CityEntity>();
				while (c.moveToNext()) {
					CityEntity item = new CityEntity();
					item.setAreaId(c.getInt(c.getColumnIndex(COL_AREAID)));
					item.setAreaName(c.getString(c.getColumnIndex(COL_AREANAME)));
					item.setCityId(c.getInt(c.getColumnIndex(COL_CITYID)));
					// Filtered rows are skipped after the list is created, so when every row is
					// excluded the result is an empty list rather than null.
					if(!COL_AREANAME_EXCLUDE.equals(item.getAreaName())){
						list.add(item);
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (c != null) {
				c.close();
			}
		}

		return list;
	}
}
