/*
 * Stores product data in the app's SQLite tables through the db handle inherited from DBHelper:
 * cached product detail JSON, cart entries, per-product comments and timed-purchase reminders.
 * Writes for detail, cart and reminders delete any row with the same pid before inserting, so each
 * pid keeps at most one row there; comments instead accumulate under a row cap. Readers copy
 * cursor values into entity objects and return empty lists, or null single items, when nothing is
 * found. Every method catches exceptions and prints them instead of throwing.
 */
package cn.mivabex.higo.app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import cn.evnofen.framework.log.LogUtils;
import cn.mivabex.higo.app.product.ProductDetailItem;
import cn.mivabex.higo.app.product.ProductDetailParse;
import cn.mivabex.higo.app.product.ProductEntity;
import cn.mivabex.higo.app.product.ProductNotityEntity;

import java.util.ArrayList;

import org.json.JSONObject;

public class HiGoDB extends DBHelper{
	
	/**
	 * Shared instance created lazily by getinstance; the public constructor can still make
	 * separate ones.
	 */
	private static HiGoDB instance=null;
	
	/**
	 * synchronized keeps two threads from both seeing null and creating two instances.
	 */
	public static synchronized HiGoDB getinstance(Context context){
		if(instance==null){
			instance=new HiGoDB(context);
		}
		return instance;
	}
	
	public HiGoDB(Context context) {
		super(context);
	}
	
	public void saveProductDetail(String pid,ProductEntity productEntity){
		// Nothing is stored without JSON text, since the data column is NOT NULL.
		if(productEntity==null || productEntity.getJsonData()==null){
			return;
		}
		try {
			/**
			 * 先删除原来缓存，在添加进缓存
			 */
			if(deleteProductList(pid)){
				ContentValues mContentValues=new ContentValues();
				mContentValues.put(SqlTableName.PRODUCT_ID, pid);
				mContentValues.put(SqlTableName.PRODUCT_JSON, productEntity.getJsonData());
				insertData(SqlTableName.TAB_PRODUCT_DETAIL, mContentValues);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 更新缓存
	 * @param pid
	 * @param productDetailItem
	 */
	public void updateProductDetail(String pid,ProductDetailItem productDetailItem){
		if(productDetailItem==null){
			return;
		}
		try {		
			// Reads the cached row back; if none exists the null result fails on the next line,
			// the catch block prints it and nothing is saved.
			ProductDetailItem cacheProductDetailItem=getProductDetailItem(pid);
			JSONObject leaveJSONObject = new JSONObject(cacheProductDetailItem.getJsonData());
			if(leaveJSONObject.has("data")){
				// The data member is reparsed from its string form; the rebuilt object is put back
				// only when it has is_like, otherwise the JSON is saved unchanged.
				JSONObject newJSONObject=new JSONObject(leaveJSONObject.getString("data"));
				/**
				 * 更新是否喜欢属性
				 */
				if(newJSONObject.has("is_like")){					
					newJSONObject.put("is_like", productDetailItem.getIsLike());
					leaveJSONObject.put("data", newJSONObject);
				}
				cacheProductDetailItem.setJsonData(leaveJSONObject.toString());
				// Passing the ProductDetailItem works because it is a ProductEntity; this rewrites
				// the row with the updated JSON.
				saveProductDetail(pid, cacheProductDetailItem);
			}		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public ProductDetailItem getProductDetailItem(String id){
		ProductDetailItem mProductEntity=null;
		Cursor cursor=null;
		try {
			cursor = db.query(SqlTableName.TAB_PRODUCT_DETAIL, null, SqlTableName.PRODUCT_ID+"=?",
					new String[] { id }, null, null, null);
			if(null != cursor && cursor.moveToFirst()){
				String content=cursor.getString(cursor.getColumnIndex(SqlTableName.PRODUCT_JSON));
				// Only the first matching row is parsed; bad JSON leaves the result null.
				mProductEntity=(ProductDetailItem)ProductDetailParse.parse(new JSONObject(content),false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return  mProductEntity;
	}
	
	public boolean deleteProductList(String id){
		boolean mResult = false;
		try {
			db.delete(SqlTableName.TAB_PRODUCT_DETAIL, SqlTableName.PRODUCT_ID+"=?", new String[] { id });
			mResult = true;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return mResult;
	}
	
	
	/**
	 * 保存立即购买产品
	 */
	public void saveBuyProduct(String pid, ProductEntity item) {
		if (item == null || item.getJsonData() == null) {
			return;
		}
		try {
			/**
			 * 先删除原来缓存，在添加进缓存
			 */
			if (deleteBuyProduct(pid)) {
				ContentValues mContentValues = new ContentValues();
				mContentValues.put(SqlTableName.PRODUCT_ID, pid);
				mContentValues.put(SqlTableName.PRODUCT_JSON, item.getJsonData());
				insertData(SqlTableName.TAB_SHOPPING_CART, mContentValues);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public ArrayList<ProductEntity> getBuyProduct() {
		// The list is created up front, so callers get an empty list, never null, on no rows or
		// failure.
		ArrayList<ProductEntity> list = new ArrayList<ProductEntity>();
		Cursor cursor = null;
		try {
			cursor = db.query(SqlTableName.TAB_SHOPPING_CART, new String[] { SqlTableName.PRODUCT_ID,
					SqlTableName.PRODUCT_JSON }, null, null, null, null, null);

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					ProductEntity item = new ProductEntity();
					item.setPid(cursor.getString(cursor.getColumnIndex(SqlTableName.PRODUCT_ID)));
					item.setJsonData(cursor.getString(cursor.getColumnIndex(SqlTableName.PRODUCT_JSON)));
					list.add(item);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}
	
	public boolean deleteBuyProduct(String id) {
		boolean mResult = false;
		try {
			db.delete(SqlTableName.TAB_SHOPPING_CART, SqlTableName.PRODUCT_ID + "=?", new String[] { id });
			mResult = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mResult;
	}
	
	public void insertComment(String pid,String str){
		try {
			// The cursor is used only for its row count across all products.
			Cursor cursor = db.query(SqlTableName.TAB_PRODUCT_COMMENT, new String[] { SqlTableName.PRODUCT_ID,
					SqlTableName.PRODUCT_COMMENT }, null, null, null, null, null);

			// Above 60 rows one row, whichever the unordered subquery returns first, is removed
			// before inserting: at 61 rows the delete gives 60 and the insert brings it back to
			// 61, so the table holds at most 61 once it reaches that size.
			if (cursor != null &&cursor.getCount()>60) {
				cursor.moveToFirst();
				db.execSQL("delete from "+SqlTableName.TAB_PRODUCT_COMMENT+" where _id in (select _id from "+SqlTableName.TAB_PRODUCT_COMMENT+" limit 1)");
			}
			if (cursor != null) {
				cursor.close();
			}
			ContentValues mContentValues = new ContentValues();
			mContentValues.put(SqlTableName.PRODUCT_ID, pid);
			mContentValues.put(SqlTableName.PRODUCT_COMMENT,str);
			insertData(SqlTableName.TAB_PRODUCT_COMMENT, mContentValues);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	public ArrayList<String> getProductComment(String pid){
		// Comments for one pid, in the order the query returns them; empty when none.
		ArrayList<String> list=new ArrayList<String>();
		Cursor cursor = null;
		try {
			cursor = db.query(SqlTableName.TAB_PRODUCT_COMMENT, null,SqlTableName.PRODUCT_ID+"=?",
					new String[] { pid }, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do{
					list.add(cursor.getString(cursor.getColumnIndex(SqlTableName.PRODUCT_COMMENT)));
				}while(cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null){
				cursor.close();
			}
		}
		
		return list;
	}
	
	/**
	 * 设置产品将要提示的信息
	 * @param mProductDetailItem
	 */
	public void setProductWillBuy(ProductDetailItem mProductDetailItem) {
		try {
			// The reminder is written only when the old row for this pid was deleted without
			// error.
			if (mProductDetailItem != null && deleProductWillBuy(mProductDetailItem.getPid())) {
				LogUtils.hwp_e("higo", "===================定时抢加入数据库");
				ContentValues mContentValues = new ContentValues();
				JSONObject mJSONObject = new JSONObject();
				mJSONObject.put(SqlTableName.PRODUCT_ID, mProductDetailItem.getPid());
				mJSONObject.put(SqlTableName.PRODUCT_WILL_BUY_TIME, mProductDetailItem.getWillBuyTime());
				mJSONObject.put(SqlTableName.PRODUCT_LINKURI, mProductDetailItem.getLinkUrl());
				// Stores the save time in milliseconds next to the remaining time;
				// getProductNotity reads both back.
				mJSONObject.put(SqlTableName.PRODUCT_WILL_BUY_CURRENT_TIME, System.currentTimeMillis());
				LogUtils.hwp_e("higo", " 当时加入时间=="+System.currentTimeMillis()+"  剩余提示时间="+mProductDetailItem.getWillBuyTime());
				mContentValues.put(SqlTableName.PRODUCT_ID, mProductDetailItem.getPid());
				// The pid is stored both as a column, for lookup and deletion, and inside the
				// JSON, where getProductNotity reads it.
				mContentValues.put(SqlTableName.PRODUCT_WILL_BUY_JSON, mJSONObject.toString());
				insertData(SqlTableName.TAB_PRODUCT_WILL_BUY_NOTIFITY, mContentValues);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public boolean deleProductWillBuy(String pid){
		boolean mResult=false;
		try {
			db.delete(SqlTableName.TAB_PRODUCT_WILL_BUY_NOTIFITY, SqlTableName.PRODUCT_ID+"=?", new String[] { pid });
			mResult=true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mResult;
	}
	
	/**
	 * 获取缓存即将购买的信息
	 */
	public  ProductDetailItem getProductWillBuy(String pid){
		ProductDetailItem mProductDetailItem=null;
		Cursor cursor=null;
		try {
			cursor = db.query(SqlTableName.TAB_PRODUCT_WILL_BUY_NOTIFITY, null, SqlTableName.PRODUCT_ID+"=?",
					new String[] { pid }, null, null, null);
			
			// Null means no row; a row whose willBuyTime is missing or not positive still gives a
			// non-null item with that time left unset.
			if(cursor != null && cursor.moveToFirst()){
				mProductDetailItem=new ProductDetailItem();
				JSONObject json=new JSONObject(cursor.getString(cursor.getColumnIndex(SqlTableName.PRODUCT_WILL_BUY_JSON)));
				if(json.has(SqlTableName.PRODUCT_WILL_BUY_TIME) && json.getLong(SqlTableName.PRODUCT_WILL_BUY_TIME)>0){
					mProductDetailItem.setWillBuyTime(json.getLong(SqlTableName.PRODUCT_WILL_BUY_TIME));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null){
				cursor.close();
			}
		}
		return mProductDetailItem;
	}
	
	/**
	 * 获取缓存即将购买的信息
	 */
	public ArrayList<ProductNotityEntity> getProductNotity() {
		ArrayList<ProductNotityEntity> mList = new ArrayList<ProductNotityEntity>();
		Cursor cursor = null;
		try {
			cursor = db.query(SqlTableName.TAB_PRODUCT_WILL_BUY_NOTIFITY, new String[] { SqlTableName.PRODUCT_ID, SqlTableName.PRODUCT_WILL_BUY_JSON}, null,
					null, null, null, null);

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					ProductNotityEntity mLocalNotityEntity = new ProductNotityEntity();
					JSONObject json = new JSONObject(cursor.getString(cursor.getColumnIndex(SqlTableName.PRODUCT_WILL_BUY_JSON)));
					// An entity is added for every row, but only rows with a positive willBuyTime
					// fill its fields; the others add an entity with none set.
					if (json.has(SqlTableName.PRODUCT_WILL_BUY_TIME) && json.getLong(SqlTableName.PRODUCT_WILL_BUY_TIME) > 0) {
						mLocalNotityEntity.setWillBuyTime(json.getLong(SqlTableName.PRODUCT_WILL_BUY_TIME));
						// getLong on a missing key throws, so one such row ends the loop and
						// returns the entities read so far.
						mLocalNotityEntity.setCurrentTime(json.getLong(SqlTableName.PRODUCT_WILL_BUY_CURRENT_TIME));
						LogUtils.hwp_e("higo", " 数据库读取加入时间=="+json.getLong(SqlTableName.PRODUCT_WILL_BUY_CURRENT_TIME));
						mLocalNotityEntity.setLinkUrl(json.getString(SqlTableName.PRODUCT_LINKURI));
						mLocalNotityEntity.setPid(json.getString(SqlTableName.PRODUCT_ID));
					}
					mList.add(mLocalNotityEntity);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return mList;
	}
	
	/**
	 * 数据插入
	 */
	protected boolean insertData(String tableName, ArrayList<ContentValues> lists) {
		boolean result = false;
		try {
			// Each ContentValues is cleared after its insert, so the caller's objects come back
			// empty; true means no exception escaped, not that every insert returned a row id.
			for (ContentValues mContentValues : lists) {
				db.insert(tableName, null, mContentValues);
				mContentValues.clear();
			}
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	protected boolean insertData(String tableName, ContentValues lists) {
		boolean result = false;
		// A null argument returns false without touching the database.
		if (lists != null) {
			try {
				db.insert(tableName, null, lists);
				lists.clear();
				result = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	
}
