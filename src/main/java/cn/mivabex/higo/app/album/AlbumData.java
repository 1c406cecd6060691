/*
 * Holds the state of one image-picking session and reads images from the Android MediaStore.
 * startData reads mode, limit, crop flag and preselected paths from the launching Intent and seeds
 * mSelectList, which runAddOrDeleteAlbum and runCheckedAlbum then change under a lock on that list
 * as the user taps images. runGetAlbumList and runGetAlbum hand MediaStore queries to TaskUtils
 * together with eventTaskListener, which keeps results in mAlbumList or mAlbum and passes them to
 * the IAlbumDataListener. buildCropIntent and buildAlbumIntent set mAlbumUri, which
 * buildResultIntent later turns into the returned path list, so one of them has to run first.
 */
package cn.mivabex.higo.app.album;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.ImageColumns;
import android.provider.MediaStore.Images.Media;
import android.text.TextUtils;
import android.util.Log;

import cn.evnofen.framework.impl.ICancelListener;
import cn.evnofen.framework.impl.IDoInBackgroundListener;
import cn.evnofen.framework.impl.IRefreshUIListener;
import cn.evnofen.framework.task.ITaskListener;
import cn.evnofen.framework.task.TaskUtils;
import cn.evnofen.framework.utils.CacheUtils;
import cn.evnofen.framework.utils.FileUtils;
import cn.mivabex.higo.BaseData;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.utils.ToastUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 相册业务数据
 *
 */
public class AlbumData extends BaseData {

    /** 数据监听器 */
    public interface IAlbumDataListener extends IRefreshUIListener {

        /** 获取图片文件夹 */
        public void onDataAlbumList(String action, List<AlbumEntity> items);

        /** 获取图片列表 */
        public void onDataAlbum(String action, List<AlbumEntity> items);

        /** 单选模式下，点击图片回调 */
        public void onAlbumSingleClick(ArrayList<String> strs);

        /** 多选模式下，点击图片回调 */
        public void onAlbumMultipleClick(AlbumEntity entity, boolean ischeck, int count);

        /** 图片剪切模式，点击图片回调 */
        public void onAlbumCropperSelected(String albumUri);
    }

    /** 相机 */
    public static final String ACTION_ALBUM_CROP = "com.android.camera.action.CROP";

    /** 定制剪切 */
    public static final String ACTION_ALBUM_CROP_LOCATION = "cn.mivabex.ACTION_CROP_IMAGE";

    /** 单选 */
    public static final int MODE_SINGLE = 0;

    /** 多选 */
    public static final int MODE_MULTIPLE = 1;

    /**
     * Request codes for startActivityForResult, matched in onActivityResult and in
     * buildResultIntent, where CODE_CAMERA and CODE_CROP both resolve to mAlbumUri.
     */
    public static final int CODE_CAMERA = 15062501; // 启动相机

    public static final int CODE_ALBUM_GRID = 15062502; // 启动相册

    public static final int CODE_CROP = 15062503; // 图片剪切

    public static final int CODE_ALBUM_LIST = 15062504; // 相册列表

    public static final int CODE_ALBUM_SHOW = 15062505; // 相册预览

    /**
     * Subfolder of the app path, created by startData, that receives the crop output files.
     */
    public static final String DIR_ABLUM = "album";

    /**
     * Display name given to the MediaStore row that buildAlbumIntent inserts; the grid screen
     * deletes rows by this name when a crop is cancelled.
     */
    public static final String ALBUM_CAMERA_TMP = "testing"; // 临时存储相机照片

    /**
     * Intent extra keys: startData reads ALBUM_MODE, ALBUM_LIMITCOUNT, ALBUM_CROPPER,
     * ALBUM_STATISTICS, ALBUM_ENTITY and ALBUM_DATA, and ALBUM_DATA also carries the result path
     * list back.
     */
    public static final String ALBUM_MODE = "ALBUM_MODE";

    public static final String ALBUM_LIMITCOUNT = "ALBUM_LIMITCOUNT";

    public static final String ALBUM_CROPPER = "ALBUM_CROPPER";

    public static final String ALBUM_STATISTICS = "ALBUM_STATISTICS";

    public static final String ALBUM_ENTITY = "ALBUM_ENTITY";

    public static final String ALBUM_DATA = "ALBUM_DATA";

    public static final String ALBUM_LIST_NAME = "ALBUM_LIST_NAME";

    public static final String ALBUM_LIST_ID = "ALBUM_LIST_ID";

    /**
     * IMG_JPG, IMG_JPEG and IMG_PNG fill the three IN (?,?,?) arguments of both image queries;
     * buildAlbumIntent also tags its inserted row with IMG_JPEG.
     */
    private final String IMG_JPG = "image/jpg";

    private final String IMG_JPEG = "image/jpeg";

    private final String IMG_PNG = "image/png";

    private final String IMG_GIF = "image/gif";

    private Context mContext;

    /**
     * Target of the last crop or camera intent: a file Uri from buildCropIntent or a MediaStore
     * Uri from buildAlbumIntent, read back by buildResultIntent.
     */
    private Uri mAlbumUri; // 临时照片

    private IAlbumDataListener mListener;

    private int mMode = MODE_SINGLE;

    /**
     * Per-folder entries from the last folder-list task; each carries the bucket id, name, one
     * image path and the folder's image count.
     */
    private List<AlbumEntity> mAlbumList;

    /**
     * Images of the folder last loaded by runGetAlbum, with already selected ones marked checked.
     */
    private List<AlbumEntity> mAlbum;

    /**
     * Selection in tap order, and the monitor that selection changes and the folder load lock on.
     * In multiple mode unchecked entries are removed, but runCheckedAlbum only toggles them, so
     * counts go by isChecked rather than by size.
     */
    private List<AlbumEntity> mSelectList; // 被选中图片的id和path

    /**
     * Most images selectable in multiple mode; 1 when the extra is absent.
     */
    private int mLimitCount;

    private int mStatisticsCode; // 统计上传

    private boolean isCropper;

    /**
     * Folder whose images are shown; runGetAlbum(AlbumEntity) reads its album id.
     */
    private AlbumEntity mAlbumListEntity;

    public AlbumData(Context c, IAlbumDataListener l, Intent intent) {
        // Context and listener are stored before startData, whose id lookups need mContext.
        mContext = c;
        mListener = l;
        startData(intent);
    }

    @Override
    public void startData(Intent intent) {
        // Created only when absent, so a second startData call adds its preselected paths to the
        // current selection instead of replacing it.
        if (mSelectList == null) {
            mSelectList = new LinkedList<AlbumEntity>();
        }
        mMode = intent.getIntExtra(ALBUM_MODE, MODE_SINGLE);
        mLimitCount = intent.getIntExtra(ALBUM_LIMITCOUNT, 1);
        isCropper = intent.getBooleanExtra(ALBUM_CROPPER, false);
        mStatisticsCode = intent.getIntExtra(ALBUM_STATISTICS, 0);
        // Only an AlbumEntity extra is kept; any other value leaves the current folder entity in
        // place.
        Serializable obj = intent.getSerializableExtra(ALBUM_ENTITY);
        if (obj instanceof AlbumEntity) {
            mAlbumListEntity = (AlbumEntity) obj;
        }
        // 根据传递的参数设置选中图片
        ArrayList<String> strs = intent.getStringArrayListExtra(ALBUM_DATA);
        if (strs != null) {
            // 根据路径查询媒体库id
            int len = strs.size();
            // Ids are looked up in MediaStore by path. A path that is not found gets a negative id,
            // which matches no media row. All selection matching in this class compares getId values.
            for (int i = 0; i < len; i++) {
                AlbumEntity entity = new AlbumEntity();
                // The fallback differs per index, so unmatched paths never share an id with each
                // other: of three paths, an unmatched third gets -1 - 2 = -3.
                entity.setId(queryImageId(strs.get(i), -1 - i));
                entity.setPath(strs.get(i));
                entity.setChecked(true);
                mSelectList.add(entity);
            }
        }
        // 创建相册
        File file = CacheUtils.getAppPathFile(DIR_ABLUM);
        // Makes sure the folder exists before buildCropIntent names an output file inside it.
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Returns the _ID of the first image row whose DATA column equals path, or fallback when no
     * row matches, the cursor is null or the query throws; an open cursor is closed in every case.
     */
    private int queryImageId(String path, int fallback) {
        Cursor c = null;
        try {
            c = mContext.getContentResolver().query(Media.EXTERNAL_CONTENT_URI,
                    new String[] { ImageColumns._ID }, ImageColumns.DATA + "=?", new String[] { path }, null);
            if (c != null && c.moveToFirst()) {
                return c.getInt(0);
            }
        } catch (Exception ex) {
            Log.w("AlbumData", "image id lookup failed", ex);
        } finally {
            if (c != null)
                c.close();
        }
        return fallback;
    }

    @Override
    public void stopData() {}

    /** 获取多选状态 */
    public int getMode() {
        return mMode;
    }

    public int getStatisticsCode() {
        return mStatisticsCode;
    }

    /** 获取图片显示模式 */
    public int getUIImageCheckedType() {
        // 2 for multiple mode, 1 for any other mode value.
        return mMode == MODE_MULTIPLE ? 2 : 1;
    }

    /** 添加/删除选中图片 */
    public void runAddOrDeleteAlbum(AlbumEntity entity) {
        if (entity == null)
            return;
        // In single mode each tap replaces the whole selection and reports at once, to the cropper
        // callback when isCropper is set, otherwise as a one-path list. In multiple mode the
        // tapped entity's checked flag decides between removal and addition.
        synchronized (mSelectList) {
            if (mMode == MODE_SINGLE) { // 单选模式
                mSelectList.clear();
                entity.setChecked(true);
                mSelectList.add(entity);
                if (mListener != null) {
                    if (isCropper) {
                        mListener.onAlbumCropperSelected(entity.getPath());
                    } else {
                        mListener.onAlbumSingleClick(getSelectedAlbumList());
                    }
                }
            } else if (MODE_MULTIPLE == mMode) { // 多选模式
                if (entity.isChecked()) { // 当前状态为选中时，再次点击，改变为未选，刷新视图
                    entity.setChecked(false);
                    int len = mSelectList.size();
                    for (int i = 0; i < len; i++) {
                        // Matched by id, not by reference, because entries built by startData from
                        // paths are different objects from the grid's entities.
                        if (entity.getId() == mSelectList.get(i).getId()) {
                            mSelectList.remove(i);
                            break;
                        }
                    }
                    if (mListener != null)
                        mListener.onAlbumMultipleClick(entity, false, getCheckedAlbumCount());
                } else { // 当前状态为未选中时，选长度判断，再判断id是否已经选中，若满足则添加，否则提示选择限制数量
                    // Adding needs room under the cap: with mLimitCount 9 and nine entries the
                    // limit toast appears instead; unchecked entries still in the list count
                    // toward the size.
                    if (mSelectList.size() < mLimitCount) {
                        int len = mSelectList.size();
                        for (int i = 0; i < len; i++) {
                            if (entity.getId() == mSelectList.get(i).getId()) {
                                // An id already in the list is not added twice; the album_selected
                                // text gets its first '?' replaced by the limit, so with a limit
                                // of 9 the '?' reads 9.
                                String tips = mContext.getString(R.string.album_selected).replaceFirst("\\?",
                                        mLimitCount + "");
                                ToastUtils.showToast(tips);
                                return;
                            }
                        }
                        entity.setChecked(true);
                        mSelectList.add(entity);
                        if (mListener != null)
                            mListener.onAlbumMultipleClick(entity, true, getCheckedAlbumCount());
                    } else {
                        // Same substitution for the limit message: the first '?' in album_limit
                        // becomes mLimitCount.
                        String tips = mContext.getString(R.string.album_limit).replaceFirst("\\?", mLimitCount + "");
                        ToastUtils.showToast(tips);
                    }
                }
            }
        }
    }

    /** 依据当前图片位置，设置是否选中状态 */
    public void runCheckedAlbum(AlbumEntity entity) {
        if (entity == null)
            return;
        // Flips the checked flag of the selection entry with the same id without removing it, then
        // reports its new state; an id not in the list changes nothing and reports nothing.
        synchronized (mSelectList) {
            int len = mSelectList.size();
            for (int i = 0; i < len; i++) {
                AlbumEntity cEntity = mSelectList.get(i);
                if (entity.getId() == cEntity.getId()) {
                    cEntity.setChecked(!cEntity.isChecked());
                    if (mListener != null) {
                        mListener.onAlbumMultipleClick(cEntity, cEntity.isChecked(), getCheckedAlbumCount());
                    }
                    return;
                }
            }
        }
    }

    /** 获取被选中图片个数 */
    public int getCheckedAlbumCount() {
        // Counts checked entries only, so entries toggled off by runCheckedAlbum are left out.
        int count = 0;
        int len = mSelectList.size();
        for (int i = 0; i < len; i++) {
            AlbumEntity entity = mSelectList.get(i);
            if (entity.isChecked()) {
                count++;
            }
        }
        return count;
    }

    /** 获取被选中图片的图的路径集合 */
    public ArrayList<String> getSelectedAlbumList() {
        // Paths of checked entries in selection order; never null, and empty when nothing is
        // checked.
        ArrayList<String> filePaths = new ArrayList<String>();
        int len = mSelectList.size();
        for (int i = 0; i < len; i++) {
            AlbumEntity entity = mSelectList.get(i);
            if (entity.isChecked()) {
                filePaths.add(entity.getPath());
            }
        }
        return filePaths;
    }

    public void clearAlbum() {
        // Empties the loaded list in place; mAlbum stays the same object, so a list obtained from
        // getAlbum is emptied too.
        if (mAlbum != null) {
            mAlbum.clear();
        }
    }

    public void clearSelectAlbum() {
        if (mSelectList != null) {
            mSelectList.clear();
        }
    }

    public AlbumEntity getSelectListEntity(int position) {
        // Null for a position at or past the end, or when there is no list.
        return mSelectList != null && position < mSelectList.size() ? mSelectList.get(position) : null;
    }

    public boolean isCropper() {
        return isCropper;
    }

    /** 获取切图intent */
    public Intent buildCropIntent(String uri, int aspectX, int aspectY, int outputX, int outputY) {
        Intent intent = null;
        // An empty path returns null before mAlbumUri is touched.
        if (TextUtils.isEmpty(uri)) {
            return intent;
        }
        // The source image is the given path turned into a file Uri.
        Uri portraitUri = Uri.fromFile(new File(uri));
        // 剪切结果保存路径
        mAlbumUri = Uri.fromFile(CacheUtils.getAppPathFile(DIR_ABLUM + File.separator + System.currentTimeMillis()
                + ".jpg"));
        // The output file is a new one named by the current time in milliseconds plus .jpg inside
        // the album folder, and its Uri goes into EXTRA_OUTPUT. With return-data false the picture
        // is expected in that file rather than inside the result Intent.
        intent = new Intent(ACTION_ALBUM_CROP);
        intent.setDataAndType(portraitUri, "image/*");
        intent.putExtra("uri", portraitUri);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true); // 按比例剪切
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mAlbumUri);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        return intent;
    }

    /** 获取返回页面intent */
    public Intent buildResultIntent(int requestCode, int resultCode, Intent data) {
        Intent intent = new Intent();
        // The do/while(false) lets each case break out to the single return; request codes other
        // than camera, crop and grid give an empty Intent.
        do {
            // 相机，切图的情况下
            if (CODE_CAMERA == requestCode || CODE_CROP == requestCode) {
                List<String> strs = new ArrayList<String>();
                // mAlbumUri is turned into a file path through FileUtils; with no earlier crop or
                // camera intent the list stays empty.
                if (mAlbumUri != null) {
                    strs.add(FileUtils.getPathFromUri(mContext, mAlbumUri));
                }
                Bundle b = new Bundle();
                b.putStringArrayList(ALBUM_DATA, (ArrayList<String>) strs);
                intent.putExtras(b);
                break;
            }
            // 相册选择
            if (CODE_ALBUM_GRID == requestCode) {
                // The grid's own result Intent is passed on unchanged and may be null.
                intent = data;
                break;
            }
        } while (false);
        return intent;
    }

    /** 获取相机intent */
    public Intent buildAlbumIntent() {
        // A MediaStore row is inserted first so the camera can write into its Uri; that Uri stays
        // in mAlbumUri for buildResultIntent and for deletion after a cancelled crop.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ContentValues values = new ContentValues(3);
        values.put(Media.DISPLAY_NAME, ALBUM_CAMERA_TMP);
        values.put(Media.MIME_TYPE, IMG_JPEG);
        mAlbumUri = mContext.getContentResolver().insert(Media.EXTERNAL_CONTENT_URI,
                values);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mAlbumUri);
        return intent;
    }

    public List<AlbumEntity> getSelectList() {
        return mSelectList;
    }

    public List<AlbumEntity> getAlbumList() {
        return mAlbumList;
    }

    public List<AlbumEntity> getAlbum() {
        return mAlbum;
    }

    public int getLimitCount() {
        return mLimitCount;
    }

    public AlbumEntity getAlbumListEntity() {
        return mAlbumListEntity;
    }

    public void setAlbumListEntity(AlbumEntity mAlbumListEntity) {
        this.mAlbumListEntity = mAlbumListEntity;
    }

    public Uri getAlbumUri() {
        return mAlbumUri;
    }

    public void setAlbumUri(Uri mAlbumUri) {
        this.mAlbumUri = mAlbumUri;
    }

    // 异步任务事件处理 ------------------------------------------------------------------------

    private ITaskListener eventTaskListener = new ITaskListener() {

        @Override
        public void onTaskProgress(String action, Object outEntity) {}

        @Override
        public void onTaskFinished(String action, Object outEntity) {
            try {
                // Routes by the action strings passed in runGetAlbumList and runGetAlbum; the kept
                // list is replaced before the listener is called, so getAlbumList and getAlbum
                // already return it inside the callback.
                if ("cn.mivabex.ACTION_ALBUM_LIST".equals(action)) { // 获取图片文件夹名
                    mAlbumList = (List<AlbumEntity>) outEntity;
                    if (mListener != null)
                        mListener.onDataAlbumList(action, mAlbumList);
                } else if ("cn.mivabex.ACTION_ALBUM".equals(action)) { // 获取图片列表
                    mAlbum = (List<AlbumEntity>) outEntity;
                    if (mListener != null)
                        mListener.onDataAlbum(action, mAlbum);
                }
            } catch (Exception ex) {}
        }

        @Override
        public void onTaskError(String action, int code) {}

        @Override
        public void onTaskBegin(String action) {}

    };

    /** 获取图片文件夹列表 */
    private IDoInBackgroundListener eventGetAlbumList = new IDoInBackgroundListener() {

        @Override
        public Object runDoInBackground(String action, Object inEntity, ICancelListener cancelListener,
                IRefreshUIListener refreshUIListener) {
            List<AlbumEntity> mlist = null;
            ContentResolver mResolver = mContext.getContentResolver();
            // The last column aliases COUNT(*) as the data column name; read by index, column 3 is
            // one image path from the folder and column 4 is the folder's image count.
            String[] IMAGE_PROJECTION = { ImageColumns._ID, ImageColumns.BUCKET_ID, ImageColumns.BUCKET_DISPLAY_NAME,
                    ImageColumns.DATA, "COUNT(*) AS " + ImageColumns.DATA };
            // 借助selection拼接GROUP BY / ORDER BY子句
            String selectionStatus = " 1=1 AND " + ImageColumns.MIME_TYPE
                    + " IN (?,?,?)) GROUP BY (" + ImageColumns.BUCKET_ID + ") ORDER BY ("
                    + ImageColumns.BUCKET_DISPLAY_NAME;
            // The selection closes its own WHERE parenthesis and leaves ORDER BY ( open, relying
            // on the provider wrapping the selection in parentheses; rows then come one per bucket
            // id, sorted by display name.
            String[] selectionArgs = new String[] { IMG_JPG, IMG_JPEG, IMG_PNG };
            Cursor cursor = null;
            try {
                cursor = mResolver.query(Media.EXTERNAL_CONTENT_URI, IMAGE_PROJECTION, selectionStatus,
                        selectionArgs, null);
                if (cursor != null) {
                    // A null cursor or an exception returns null, while a query with no rows
                    // returns an empty list.
                    mlist = new ArrayList<AlbumEntity>();
                    while (cursor.moveToNext()) {
                        AlbumEntity entity = new AlbumEntity();
                        entity.setId(cursor.getInt(0));
                        entity.setAlbumId(cursor.getString(1));
                        entity.setName(cursor.getString(2));
                        entity.setPath(cursor.getString(3));
                        entity.setCount(cursor.getInt(4));
                        mlist.add(entity);
                    }
                }
            } catch (Exception ex) {
                Log.e("AlbumData", "album list query failed", ex);
            } finally {
                if (cursor != null)
                    cursor.close();
            }
            return mlist;
        }
    };

    /** 根据文件夹id获取获取图片列表 */
    private IDoInBackgroundListener eventGetAlbum = new IDoInBackgroundListener() {

        @Override
        public Object runDoInBackground(String action, Object inEntity, ICancelListener cancelListener,
                IRefreshUIListener refreshUIListener) {
            List<AlbumEntity> mlist = null;
            // inEntity has to be a bucket id String; any other value, null included, returns null
            // without a query.
            if (inEntity instanceof String) {
                ContentResolver mResolver = mContext.getContentResolver();
                String[] IMAGE_PROJECTION = { ImageColumns._ID,
                        ImageColumns.DATA,
                };
                String selectionStatus = ImageColumns.BUCKET_ID + "= ? " + " AND " + ImageColumns.MIME_TYPE
                        + " IN (?,?,?)";
                String[] selectionArgs = new String[] { (String) inEntity, IMG_JPG, IMG_JPEG, IMG_PNG };
                // Highest _ID first.
                String orderBy = ImageColumns._ID + " DESC";
                Cursor cursor = null;
                try {
                    cursor = mResolver.query(Media.EXTERNAL_CONTENT_URI, IMAGE_PROJECTION, selectionStatus,
                            selectionArgs, orderBy);
                    if (cursor != null) {
                        int len, size;
                        mlist = new ArrayList<AlbumEntity>();
                        while (cursor.moveToNext()) {
                            AlbumEntity entity = new AlbumEntity();
                            entity.setId(cursor.getInt(0));
                            entity.setPath(cursor.getString(1));
                            mlist.add(entity);
                        }
                        // 标记已选中的图片
                        synchronized (mSelectList) {
                            len = mSelectList.size();
                            for (int i = 0; i < len; i++) {
                                AlbumEntity entity = mSelectList.get(i);
                                size = mlist.size();
                                for (int j = 0; j < size; j++) {
                                    if (entity.getId() == mlist.get(j).getId()) {
                                        mlist.get(j).setChecked(true);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception ex) {
                    Log.e("AlbumData", "album query failed", ex);
                } finally {
                    if (cursor != null)
                        cursor.close();
                }
            }
            return mlist;
        }
    };

    public void runGetAlbumList() {
        // No input entity; eventTaskListener handles this action string when the task finishes.
        TaskUtils.getInstance().runDoInBackground("cn.mivabex.ACTION_ALBUM_LIST", eventTaskListener, null,
                eventGetAlbumList);
    }

    public void runGetAlbum(AlbumEntity entity) {
        // A null entity starts no task, while the String overload passes albumId as given, and
        // eventGetAlbum returns null for a null id.
        if (entity != null) {
            TaskUtils.getInstance().runDoInBackground("cn.mivabex.ACTION_ALBUM", eventTaskListener,
                    entity.getAlbumId(), eventGetAlbum);
        }
    }

    public void runGetAlbum(String albumId) {
        TaskUtils.getInstance().runDoInBackground("cn.mivabex.ACTION_ALBUM", eventTaskListener, albumId,
                eventGetAlbum);
    }

}
