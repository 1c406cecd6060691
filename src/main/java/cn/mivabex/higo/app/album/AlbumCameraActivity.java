/*
 * Shows a bottom-sheet menu with camera, album-pick and cancel entries, and returns the chosen
 * image paths to the caller as this activity's result. initViewsValue builds an AlbumData from the
 * launching intent, and every click handler and result branch then relies on it. AlbumData answers
 * through the IAlbumDataListener callbacks at the end: the album list loads, the first album is
 * fetched, and selection changes relabel the camera entry. Camera capture, the album grid and
 * cropping are each started for a result under their own request code. onActivityResult routes
 * each result either back to the caller or to deleting the media row inserted for the capture.
 */
package cn.mivabex.higo.app.album;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evnofen.framework.utils.CacheUtils;
import cn.evnofen.framework.utils.FileUtils;
import cn.mivabex.higo.BaseHiGoActivity;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.ProtocolList;
import cn.mivabex.higo.app.ProtocolUtil;
import cn.mivabex.higo.app.layoutui.UIMenuList;
import cn.mivabex.higo.app.utils.ToastUtils;

import com.tendcloud.tenddata.TCAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the listener for its own AlbumData, so loading and selection events come
 * back to the callback methods below.
 */
public class AlbumCameraActivity extends BaseHiGoActivity implements AlbumData.IAlbumDataListener{
    private RelativeLayout vLayout;
    private UIMenuList uiMenuList;
    private TextView vTxtCamera;
    private TextView vTxtAlbum;
    private TextView vTxtCancel;
    private LinearLayout vLayoutImage;
    /**
     * Created once in getInentParams and set to null in onDestroy, so any callback that arrives
     * after destruction would find no data.
     */
    private AlbumData mData;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_camera);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Depends on initFindViews having assigned vLayoutImage before the activity is destroyed.
        vLayoutImage.removeAllViews();
        mData = null;
    }

    @Override
    public void finish() {
        super.finish();
        // Overriding finish means every way out, including cancel, an outside tap and a returned
        // result, plays anim_hide with no enter animation.
        this.overridePendingTransition(0, R.anim.anim_hide);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // Camera result: on success, cropping mode turns the capture URI into a file path and
        // hands it to onAlbumCropperSelected; otherwise AlbumData wraps the capture into the
        // result intent.
        if(15062501 == requestCode){
            if(RESULT_OK == resultCode){
                if(mData.isCropper()){
                    onAlbumCropperSelected(FileUtils.getPathFromUri(mContext, mData.getAlbumUri()));
                }else{
                    setResult(RESULT_OK, mData.buildResultIntent(requestCode,resultCode,data));
                    finish();
                }
            }else{
                //如果取消操作需要删除已经添加的数据
                getContentResolver().delete(mData.getAlbumUri(), MediaStore.Images.Media.DISPLAY_NAME + " ='testing'", null);
                finish();
            }
        }else if(15062502 == requestCode){
            if(RESULT_OK == resultCode){
                setResult(resultCode,data);
                finish();
            }else if(100 == resultCode)
                finish();
        }else if(15062503 == requestCode){
            if(RESULT_OK == resultCode){
                setResult(RESULT_OK, mData.buildResultIntent(requestCode, resultCode, data));
                finish();
            }else {
                try {
                    getContentResolver().delete(mData.getAlbumUri(), MediaStore.Images.Media.DISPLAY_NAME + " ='testing'", null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void getInentParams(Intent intent){
        // The null check keeps a single AlbumData for this activity even if the method runs again.
        if(mData == null){
            mData = new AlbumData(this, this, intent);

        }
    }

    @Override
    public void initFindViews() {
        vLayout = (RelativeLayout) findViewById(R.id.menulist_layout);
        uiMenuList = (UIMenuList) findViewById(R.id.ui_menulist);
        vLayoutImage = (LinearLayout)findViewById(R.id.menulist_image_layout);
    }

    @Override
    public void initViewsValue() {
        getInentParams(getIntent());
        // Pixel sizes come from dimension resources, so each row is the same height on any screen
        // density.
        int height    = getResources().getDimensionPixelSize(R.dimen.dp_52);
        int topMargin = getResources().getDimensionPixelSize(R.dimen.dp_8);
        //Camera
        vTxtCamera = (TextView) runGetMenuView(
                R.string.camera,
                R.dimen.font_17,
                R.color.c2,
                R.drawable.shape_bg_stroke_top_c6,
                new View.OnClickListener(){

                    @Override
                    public void onClick(View v) {
                        if(CacheUtils.isSDSpaceLimit()){
                            ToastUtils.showToast(R.string.sdcard_limit);
                            return;
                        }
                        // The analytics event is sent only when the statistics code passed in
                        // through the intent equals 208; the same check guards the other two
                        // entries.
                        if(208 == mData.getStatisticsCode()) {
                            TCAgent.onEvent(AlbumCameraActivity.this.mContext, "2.0.0+代言TAB_图片选择，点击相机的PVUV");
                        }
                        //模式为1且已有选中图片时，点击即为完成操作
                        if( (1 == mData.getMode())&& (mData.getSelectList().size() > 0))
                            onAlbumSingleClick(mData.getSelectedAlbumList());
                        else{
                            // Launches the capture under 15062501 so its result arrives in the
                            // first branch of onActivityResult, and clears the preview row.
                            AlbumCameraActivity.this.startActivityForResult(mData.buildAlbumIntent(), 15062501);
                            vLayoutImage.removeAllViews();
                        }
                    }
                }
        );
        // All three rows fill the width and share one height; only the cancel row adds a top
        // margin, which sets it apart.
        uiMenuList.addView(vTxtCamera, LayoutParams.MATCH_PARENT,height,0,0,0,0);
        uiMenuList.addView(
                runGetMenuView(
                        R.string.album_select,
                        R.dimen.font_17,
                        R.color.c2,
                        R.drawable.shape_bg_stroke_top_c6,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (CacheUtils.isSDSpaceLimit()) {
                                    ToastUtils.showToast(R.string.sdcard_limit);
                                    return;
                                }
                                if (208 == mData.getStatisticsCode()) {
                                    TCAgent.onEvent(AlbumCameraActivity.this.mContext, "2.0.0+代言TAB_图片选择，点击相册选择的PVUV");
                                }
                                Bundle bundle = new Bundle();
                                // The bundle passes the current mode, limit count and cropper
                                // flag, and asks jumpOperate to launch for a result under 15062502
                                // so the answer reaches the second branch of onActivityResult.
                                bundle.putBoolean("startActity_for_result", true);
                                bundle.putInt("requestCode", 15062502);
                                bundle.putInt("ALBUM_MODE", mData.getMode());
                                bundle.putInt("ALBUM_LIMITCOUNT", mData.getLimitCount());
                                bundle.putBoolean("ALBUM_CROPPER", mData.isCropper());
                                // The album list is filled asynchronously, so when the menu is
                                // tapped before loading finishes, no entity is attached.
                                if (mData.getAlbumList() != null && mData.getAlbumList().size() > 0)
                                    bundle.putSerializable("ALBUM_ENTITY", (Serializable) mData.getAlbumList().get(0));
                                ProtocolUtil.jumpOperate(AlbumCameraActivity.this.mContext, ProtocolList.ACTIVITY_ALBUM_GRID, bundle, 32);
                                vLayoutImage.removeAllViews();
                            }
                        }),
                LayoutParams.MATCH_PARENT,
                height,
                0,
                0,
                0,
                0);
        //Cancel
        uiMenuList.addView(
                runGetMenuView(
                        R.string.cancel,
                        R.dimen.font_17,
                        R.color.c3,
                        R.drawable.shape_bg_stroke_top_c6,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(208 == mData.getStatisticsCode()){
                                    TCAgent.onEvent(AlbumCameraActivity.this.mContext, "2.0.0+代言TAB_图片选择，点击取消的PVUV");
                                }
                                // Cancel just closes the menu with no result set, so the caller
                                // receives whatever default result the activity has.
                                AlbumCameraActivity.this.finish();
                            }
                        }
                ),
                LayoutParams.MATCH_PARENT,
                height,
                0,
                topMargin,
                0,
                0);
        // Loading starts only after the menu exists; the answer comes back through
        // onDataAlbumList.
        mData.runGetAlbumList();
    }

    @Override
    public void initViewsEvent() {
        // A tap on the surrounding layout outside the menu dismisses it like cancel.
        vLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlbumCameraActivity.this.finish();
            }
        });
    }

    private View runGetMenuView(int txt, int size, int textColor, int bgResId, View.OnClickListener listener){
        TextView vMenu = new TextView(this);
        vMenu.setGravity(Gravity.CENTER);
        vMenu.setText(txt);
        // Because getDimensionPixelSize already returns pixels, the size is applied in
        // COMPLEX_UNIT_PX so it is not scaled a second time.
        vMenu.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(size));
        vMenu.setTextColor(getResources().getColor(textColor));
        vMenu.setBackgroundResource(bgResId);
        vMenu.setOnClickListener(listener);
        return vMenu;
    }

    /***************************************************************
     * IAlbumDataListener
     ***************************************************************/
    @Override
    public void refreshUI(String action, int errorno, Object data) {

    }
    @Override
    public void onDataAlbumList(String action, List<AlbumEntity> data) {
        // Only the first album is requested; a null or empty list ends the chain here.
        if(data != null&& data.size()>0)
            mData.runGetAlbum(data.get(0));

    }
    @Override
    public void onDataAlbum(String action, List<AlbumEntity> data) {
        // When the album has images, the preview row is cleared and hidden, so no thumbnails are
        // shown.
        if(data != null&& data.size()>0){
            int length = getResources().getDimensionPixelSize(R.dimen.dp_200);
            int margin = getResources().getDimensionPixelSize(R.dimen.dp_4);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(length,length);
            params.leftMargin  = margin;
            params.topMargin   = margin;
            params.rightMargin = margin;
            params.bottomMargin= margin;
            vLayoutImage.removeAllViews();
            vLayoutImage.setVisibility(View.GONE);

        }
    }
    @Override
    public void onAlbumSingleClick(ArrayList<String> array) {
        // The selected paths are returned under ALBUM_DATA with RESULT_OK, and the menu closes.
        Bundle b = new Bundle();
        b.putStringArrayList("ALBUM_DATA",array);
        Intent intent = new Intent();
        intent.putExtras(b);
        setResult(RESULT_OK, intent);
        finish();
    }
    @Override
    public void onAlbumMultipleClick(AlbumEntity entity, boolean isAdd, int where) {
        // A positive where turns the camera entry into a finish button: mode 0 shows the plain
        // finish text, other modes replace the first "?" in album_finish with where, so 3
        // selections show 3. Any other value restores the camera label and color.
        if( where > 0){
            if( mData.getMode() == 0)
                vTxtCamera.setText(R.string.finish);
            else
                vTxtCamera.setText(getString(R.string.album_finish).replaceFirst("\\?", where+""));
            vTxtCamera.setTextColor(getResources().getColor(R.color.c1));
        }else{
            vTxtCamera.setText(R.string.camera);
            vTxtCamera.setTextColor(getResources().getColor(R.color.c2));
        }
    }

    @Override
    public void onAlbumCropperSelected(String path) {
        // Starts cropping of the given path under 15062503, so its outcome is handled in the third
        // branch of onActivityResult.
        startActivityForResult(mData.buildCropIntent(path, 1, 1, 0, 0), 15062503);
    }
}
