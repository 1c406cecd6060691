package cn.mivabex.higo.address;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.ImageColumns;

import org.robolectric.Robolectric;

import java.io.File;

/**
 * The device's media store, a host the app only queries: an images table (id, bucket, path, mime
 * type, display name) in the way the platform's provider keeps it, selections wrapped as
 * WHERE (...). Inserting a row gives it a file path under DCIM/Camera, as the platform does for a
 * camera capture.
 */
public class MediaStoreHost extends ContentProvider {

	private SQLiteDatabase mDb;

	/** Registers the host under the media authority. */
	public static MediaStoreHost install() {
		return Robolectric.setupContentProvider(MediaStoreHost.class, MediaStore.AUTHORITY);
	}

	@Override
	public boolean onCreate() {
		mDb = SQLiteDatabase.create(null);
		mDb.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, bucket_id TEXT, bucket_display_name TEXT,"
				+ " _data TEXT, mime_type TEXT, _display_name TEXT)");
		return true;
	}

	/** Adds a photo file that the device already holds. */
	public void add(String bucket, File file, String mimeType) {
		ContentValues values = new ContentValues();
		values.put(ImageColumns.BUCKET_ID, String.valueOf(bucket.hashCode()));
		values.put(ImageColumns.BUCKET_DISPLAY_NAME, bucket);
		values.put(ImageColumns.DATA, file.getAbsolutePath());
		values.put(ImageColumns.MIME_TYPE, mimeType);
		values.put(ImageColumns.DISPLAY_NAME, file.getName());
		mDb.insert("images", null, values);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		builder.setTables("images");
		if (isItem(uri)) {
			builder.appendWhere("_id=" + ContentUris.parseId(uri));
		}
		return builder.query(mDb, projection, selection, args, null, null, order);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
		dir.mkdirs();
		values.put(ImageColumns.BUCKET_ID, String.valueOf("Camera".hashCode()));
		values.put(ImageColumns.BUCKET_DISPLAY_NAME, "Camera");
		long id = mDb.insert("images", null, values);
		ContentValues path = new ContentValues();
		path.put(ImageColumns.DATA, new File(dir, "IMG_" + id + ".jpg").getAbsolutePath());
		mDb.update("images", path, "_id=" + id, null);
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		String where = isItem(uri) ? "_id=" + ContentUris.parseId(uri) + (selection == null ? "" : " AND " + selection) : selection;
		return mDb.delete("images", where, args);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
	}

	private static boolean isItem(Uri uri) {
		return uri.getLastPathSegment() != null && uri.getLastPathSegment().matches("\\d+");
	}
}
