/*
 * Shows the images of one MediaStore folder in a grid and returns the picked paths to the screen
 * that started it. An AlbumData built from the launch Intent holds the selection and loads images,
 * and this activity, as its listener, updates the bottom bar, title and result from its callbacks.
 * Back and the title's back button open the folder list for a result instead of leaving, and a
 * different folder chosen there reloads the grid. Cancel finishes with result code 100, which is
 * also passed up when the folder list returns it.
 */
package cn.mivabex.higo.app.album;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mivabex.higo.BaseHiGoActivity;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.ProtocolList;
import cn.mivabex.higo.app.ProtocolUtil;
import cn.mivabex.higo.app.layoutui.UITitleBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册
 * 
 */
public class AlbumGridActivity extends BaseHiGoActivity implements AlbumData.IAlbumDataListener {

    // UI
    private UITitleBar uiTitleBar;

    private GridView vGridView;

    private AlbumGridAdapter mAdapter;

    private RelativeLayout vLayoutBottom;

    private TextView vTxtPreview;

    private TextView vTxtFinish;

    private TextView vTxtCount;

    // Event
    private AlbumData mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_albumgrid);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and opens the folder list with CODE_ALBUM_LIST and the current mode
        // rather than closing this screen.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            Bundle b = new Bundle();
            b.putBoolean("startActity_for_result", true);
            b.putInt("requestCode", AlbumData.CODE_ALBUM_LIST);
            b.putInt(AlbumData.ALBUM_MODE, mData.getMode());
            ProtocolUtil.jumpOperate(mContext, ProtocolList.ACTIVITY_ALBUM_LIST, b, 33);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (AlbumData.CODE_ALBUM_LIST == requestCode) { // 获取相册列表
            if (Activity.RESULT_OK == resultCode) {
                if (data != null) {
                    Serializable obj = data.getSerializableExtra(AlbumData.ALBUM_ENTITY);
                    if (obj instanceof AlbumEntity) {
                        AlbumEntity mAlbumListEntity = (AlbumEntity) obj;
                        // Reloads only when a non-empty album id came back that differs from the
                        // current folder's, or no folder was set yet; picking the same folder
                        // keeps the grid and selection as they are.
                        if (!TextUtils.isEmpty(mAlbumListEntity.getAlbumId())
                                && (mData.getAlbumListEntity() == null
                                        || !mAlbumListEntity.getAlbumId().equals(mData.getAlbumListEntity().getAlbumId()))) {
                            // Old images are cleared and the adapter refreshed before the new load
                            // starts, so the previous folder does not stay on screen meanwhile.
                            mData.clearAlbum();
                            mAdapter.notifyDataSetChanged();
                            mData.setAlbumListEntity(mAlbumListEntity);
                            // 设置title
                            if (mData != null && mData.getAlbumListEntity() != null) {
                                uiTitleBar.setTitle(0, mAlbumListEntity.getName(), R.color.c6, null);
                            } else {
                                uiTitleBar.setTitle(R.string.album, null, R.color.c6, null);
                            }
                            mData.runGetAlbum(mAlbumListEntity);
                        }
                    }
                }
            } else if (100 == resultCode) {
                // Code 100 is the cancel result set by this screen's Cancel button; passing it on
                // lets the caller see a cancel too.
                setResult(resultCode);
                finish();
            }
        } else if (AlbumData.CODE_ALBUM_SHOW == requestCode) { // 图片预览页面
            if (Activity.RESULT_OK == resultCode) {
                // Preview's result data is forwarded unchanged.
                setResult(resultCode, data);
                finish();
            }
        } else if (AlbumData.CODE_CROP == requestCode) { // 图片剪切
            if (Activity.RESULT_OK == resultCode) {
                // The result carries the path from mAlbumUri under ALBUM_DATA.
                setResult(Activity.RESULT_OK, mData.buildResultIntent(requestCode, resultCode, data));
                finish();
            } else {
                try {
                    // A cancelled or failed crop deletes the rows named ALBUM_CAMERA_TMP under
                    // mAlbumUri; any error is only printed.
                    getContentResolver().delete(mData.getAlbumUri(), MediaStore.Images.Media.DISPLAY_NAME + " ='"
                            + AlbumData.ALBUM_CAMERA_TMP + "'", null);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /** 获取参数 */
    private void getInentParams(Intent intent) {
        // AlbumData is created once, so a later call keeps the existing selection and settings.
        if (mData == null)
            mData = new AlbumData(this, this, intent);
    }

    @Override
    public void initFindViews() {
        // title
        uiTitleBar = (UITitleBar) findViewById(R.id.ui_titlebar);

        vGridView = (GridView) findViewById(R.id.gridview);
        vLayoutBottom = (RelativeLayout) findViewById(R.id.albumlist_bottom);
        vTxtPreview = (TextView) findViewById(R.id.albumlist_left);
        vTxtFinish = (TextView) findViewById(R.id.albumlist_right);
        vTxtCount = (TextView) findViewById(R.id.albumlist_right_count);
    }

    @Override
    public void initViewsValue() {
        // Uses views filled by initFindViews; AlbumData has to exist before the adapter receives
        // it.
        getInentParams(getIntent());
        mAdapter = new AlbumGridAdapter(this);
        mAdapter.setData(mData);
        vGridView.setAdapter(mAdapter);
        // The preview and finish bar appears only in multiple mode.
        if (AlbumData.MODE_MULTIPLE == mData.getMode()) {
            vLayoutBottom.setVisibility(View.VISIBLE);
        } else {
            vLayoutBottom.setVisibility(View.GONE);
        }
        // A count of 0 starts the bottom bar disabled and showing 0.
        onAlbumMultipleClick(null, false, 0);
        // With no folder entity in the launch Intent, runGetAlbum(AlbumEntity) starts nothing and
        // the grid stays empty until a folder is picked.
        mData.runGetAlbum(mData.getAlbumListEntity());
    }

    @Override
    public void initViewsEvent() {
        uiTitleBar.setLeftImage(0, R.drawable.selector_back, new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Bundle b = new Bundle();
                b.putBoolean("startActity_for_result", true);
                b.putInt("requestCode", AlbumData.CODE_ALBUM_LIST);
                b.putInt(AlbumData.ALBUM_MODE, mData.getMode());
                ProtocolUtil.jumpOperate(mContext, ProtocolList.ACTIVITY_ALBUM_LIST, b, 33);
            }
        });
        if (mData != null && mData.getAlbumListEntity() != null) {
            uiTitleBar.setTitle(0, mData.getAlbumListEntity().getName(), R.color.c6, null);
        } else {
            uiTitleBar.setTitle(R.string.album, null, R.color.c6, null);
        }
        uiTitleBar.setRightTxt(R.string.cancel, null, R.color.c6, new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Same code that onActivityResult passes through when the folder list returns it.
                setResult(100);
                finish();
            }
        });
        // 预览
        vTxtPreview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Bundle b = new Bundle();
                b.putBoolean("startActity_for_result", true);
                b.putInt("requestCode", AlbumData.CODE_ALBUM_SHOW);
                b.putInt(AlbumData.ALBUM_MODE, mData.getMode());
                // Preview receives only the checked paths.
                b.putStringArrayList(AlbumData.ALBUM_DATA, mData.getSelectedAlbumList());
                ProtocolUtil.jumpOperate(mContext, ProtocolList.ACTIVITY_ALBUM_SHOW, b, 33);
            }
        });
        // 完成
        vTxtFinish.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Finish reuses the single-select result path, returning every checked path with
                // RESULT_OK.
                onAlbumSingleClick(mData.getSelectedAlbumList());
            }
        });
    }

    @Override
    public void refreshUI(String action, int id, Object obj) {}

    @Override
    public void onDataAlbumList(String action, List<AlbumEntity> items) {}

    @Override
    public void onDataAlbum(String action, List<AlbumEntity> items) {
        if (items != null && items.size() > 0) {
            // Null or empty results leave the adapter as it is; a non-empty result rebinds the
            // same AlbumData.
            mAdapter.setData(mData);
        }
    }

    @Override
    public void onAlbumSingleClick(ArrayList<String> strs) {
        Bundle b = new Bundle();
        b.putStringArrayList(AlbumData.ALBUM_DATA, strs);
        Intent intent = new Intent();
        intent.putExtras(b);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onAlbumCropperSelected(String filePath) {
        // Square 1:1 crop with outputX and outputY of 0; the result comes back under CODE_CROP.
        Intent intent = mData.buildCropIntent(filePath, 1, 1, 0, 0);
        startActivityForResult(intent, AlbumData.CODE_CROP);
    }

    @Override
    public void onAlbumMultipleClick(AlbumEntity entity, boolean ischeck, int count) {
        // Buttons are enabled from the checked count passed in, while the badge shows the
        // selection list's size.
        if (count > 0) {
            vTxtPreview.setEnabled(true);
            vTxtFinish.setEnabled(true);
            vTxtCount.setText(mData.getSelectList().size() + "");
        } else {
            vTxtPreview.setEnabled(false);
            vTxtFinish.setEnabled(false);
            vTxtCount.setText("0");
        }
    }

}
