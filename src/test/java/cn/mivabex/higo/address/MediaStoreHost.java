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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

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
		return builder.query(mDb, projection, where(uri, selection), args(uri, args), null, null, order);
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
		mDb.update("images", path, "_id=?", new String[] {String.valueOf(id)});
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return mDb.delete("images", where(uri, selection), args(uri, args));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
	}

	/** The selection, for an item's uri limited to that item, whose id is the first argument. */
	private static String where(Uri uri, String selection) {
		return !isItem(uri) ? selection : "_id=?" + (selection == null ? "" : " AND (" + selection + ")");
	}

	private static String[] args(Uri uri, String[] args) {
		if (!isItem(uri)) {
			return args;
		}
		List<String> all = new ArrayList<String>();
		all.add(String.valueOf(ContentUris.parseId(uri)));
		all.addAll(args == null ? Collections.<String>emptyList() : Arrays.asList(args));
		return all.toArray(new String[all.size()]);
	}

	private static boolean isItem(Uri uri) {
		return uri.getLastPathSegment() != null && uri.getLastPathSegment().matches("\\d+");
	}
}
