/*
 * Holds static SQLite helpers: two checks that read sqlite_master to tell whether a table exists,
 * or whether a table's CREATE statement contains some column text. It also has four package-level
 * builders that return CREATE TABLE IF NOT EXISTS statements, each with an autoincrement _id plus
 * two required text columns named from SqlTableName.
 */
package cn.mivabex.higo.app.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

public class CreateSQL {

	/**
	 * Counts sqlite_master rows of type table with the trimmed name; a null name, no row, a zero
	 * count or any exception yields false.
	 */
	public static boolean tabIsExist(SQLiteDatabase mSQLiteDatabase,String tableName){
		boolean result=false;
		Cursor cursor=null;
		if(tableName==null){		
			return false;
		}
		String sql="select count(*) as c from sqlite_master where type ='table' and name =?";
		try{
		cursor=mSQLiteDatabase.rawQuery(sql, new String[] { tableName.trim() });
		if(cursor.moveToNext()){
			int count=cursor.getInt(0);
			if(count>0){
				result=true;
			}
		}
		}catch(Exception e){
			
		}finally{
			if(null != cursor){
				cursor.close();
			}
		}	
		return result;
	}
	
	/**
	 * 判断数据表是否存在某字段
	 */
	public static boolean checkColumnExist(SQLiteDatabase db, String tableName, String columnName){
		// Starts true, so it stays true when no table of that name is found or the stored
		// statement is empty; only a readable statement can turn it false.
		boolean result = true;
		Cursor cursor = null;
		try{
		 	cursor = db.query("sqlite_master", null, "type='table' and name=?",
		    		new String[] { tableName }, null, null, null);
		 	
		 	if(null != cursor && cursor.moveToFirst()){
		 		String tempName = "";
		 		
		 		/**
		 		 * 获得某个表的创建语句，进行查找是否包含某字段
		 		 */
		 		tempName = cursor.getString(cursor.getColumnIndex("sql"));
		 		if(!TextUtils.isEmpty(tempName)){
		 			// A plain substring test on the whole CREATE text, so the name matches
		 			// wherever those characters appear, including inside a longer column name or
		 			// the table name.
		 			result = tempName.contains(columnName);
		 		}
		 	}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(null != cursor){
				cursor.close();
			}
		}
		
		return result;
	}
	
	static String getHiGoProductSQL(){
		StringBuffer stringBuffer=new StringBuffer();
		// For example this yields CREATE TABLE IF NOT EXISTS productDetail(_id INTEGER PRIMARY KEY
		// AUTOINCREMENT, pid TEXT NOT NULL,data TEXT NOT NULL); IF NOT EXISTS lets it run
		// repeatedly without error.
		stringBuffer.append("CREATE TABLE IF NOT EXISTS ");
		stringBuffer.append(SqlTableName.TAB_PRODUCT_DETAIL);
		stringBuffer.append("(_id INTEGER PRIMARY KEY AUTOINCREMENT, ");
		stringBuffer.append(SqlTableName.PRODUCT_ID);
		stringBuffer.append(" TEXT NOT NULL,");
		stringBuffer.append(SqlTableName.PRODUCT_JSON);
		stringBuffer.append(" TEXT NOT NULL)");
		return stringBuffer.toString();
	}
	
	static String getShoopingCartSQL(){
		StringBuffer stringBuffer=new StringBuffer();
		stringBuffer.append("CREATE TABLE IF NOT EXISTS ");
		// Same columns as the product detail table, under the cart table name.
		stringBuffer.append(SqlTableName.TAB_SHOPPING_CART);
		stringBuffer.append("(_id INTEGER PRIMARY KEY AUTOINCREMENT, ");
		stringBuffer.append(SqlTableName.PRODUCT_ID);
		stringBuffer.append(" TEXT NOT NULL,");
		stringBuffer.append(SqlTableName.PRODUCT_JSON);
		stringBuffer.append(" TEXT NOT NULL)");
		return stringBuffer.toString();
	}
	
	static String getProductCommentSQL(){
		StringBuffer stringBuffer=new StringBuffer();
		stringBuffer.append("CREATE TABLE IF NOT EXISTS ");
		stringBuffer.append(SqlTableName.TAB_PRODUCT_COMMENT);
		stringBuffer.append("(_id INTEGER PRIMARY KEY AUTOINCREMENT, ");
		stringBuffer.append(SqlTableName.PRODUCT_ID);
		stringBuffer.append(" TEXT NOT NULL,");
		// The second column holds comment text rather than product JSON.
		stringBuffer.append(SqlTableName.PRODUCT_COMMENT);
		stringBuffer.append(" TEXT NOT NULL)");
		return stringBuffer.toString();
	}
	
	
	static String getProductWillBuyTimeSQL(){
		StringBuffer stringBuffer=new StringBuffer();
		stringBuffer.append("CREATE TABLE IF NOT EXISTS ");
		stringBuffer.append(SqlTableName.TAB_PRODUCT_WILL_BUY_NOTIFITY);
		stringBuffer.append("(_id INTEGER PRIMARY KEY AUTOINCREMENT, ");
		stringBuffer.append(SqlTableName.PRODUCT_ID);
		stringBuffer.append(" TEXT NOT NULL,");
		stringBuffer.append(SqlTableName.PRODUCT_WILL_BUY_JSON);
		stringBuffer.append(" TEXT NOT NULL)");
		return stringBuffer.toString();
	}
	
	
	
}
