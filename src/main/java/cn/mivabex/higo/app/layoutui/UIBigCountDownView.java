/*
 * Shows the first product of a ProductListEntity as a large image with a countdown and an optional
 * section title bar. initFindViews inflates the layout and caches the child views, which
 * setViewData then fills for each bind. The bound product is stored as the image's tag, so the
 * shared click listener can read it back to open the product's link through ProtocolUtil and log a
 * TCAgent event. Detaching from the window stops the countdown timer.
 */
package cn.mivabex.higo.app.layoutui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.evnofen.framework.entity.LayoutEntity;
import cn.evnofen.framework.ui.UILayout;
import cn.evnofen.framework.utils.ListUtils;
import cn.mivabex.higo.HiGoStatistics;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.ProtocolUtil;
import cn.mivabex.higo.app.entitys.ProductListEntity;
import cn.mivabex.higo.app.entitys.ProductMetroEntity;
import cn.mivabex.higo.app.view.UICountDownView;
import cn.mivabex.higo.app.view.UIListBar;

import com.tendcloud.tenddata.TCAgent;

import net.tsz.afinal.FinalBitmap;

public class UIBigCountDownView extends UILayout {
    
    private UIListBar vUIListBar;
    private ImageView mImageView;
    private UICountDownView mCountDownView;
    /**
     * Created once in initFindViews and reused by every later setViewData call to load the product
     * image.
     */
    private FinalBitmap mFinalBitmap;
    
    public UIBigCountDownView(Context context) {
        super(context);
    }
    
    public UIBigCountDownView(Context context, ViewGroup parent) {
        super(context, parent);
    }
    
    @SuppressLint("InflateParams")
    @Override
    public void initFindViews() {
        // Inflating with a null parent drops the root's XML layout params, so the size is given
        // explicitly when the view is added below.
        mView = LayoutInflater.from(getContext()).inflate(R.layout.layout_big_countdown, null);
        vUIListBar = (UIListBar) mView.findViewById(R.id.ui_listbar);
        mImageView = (ImageView) mView.findViewById(R.id.ui_image);
        mCountDownView = (UICountDownView) mView.findViewById(R.id.ui_countdown);
        mCountDownView.setViewType(2);
        addView(mView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mFinalBitmap = FinalBitmap.create(getContext());
    }
    
    @Override
    public void setViewData(LayoutEntity entity, int position) {
        // A null entity returns at once, so the row keeps whatever it showed before.
        if (null == entity) return;
        
        if (entity instanceof ProductListEntity) {
            ProductListEntity tmpEntity = (ProductListEntity) entity;
            // With a null or empty list nothing is rebound: the image, its tag, the countdown and
            // the title bar keep their values from the last bind.
            if (!ListUtils.isEmpty(tmpEntity.getList())) {
                // Only the first element is shown, and the cast assumes it is a
                // ProductMetroEntity; any other type throws ClassCastException.
                ProductMetroEntity tmp = (ProductMetroEntity) tmpEntity.getList().get(0);
                mFinalBitmap.display(mImageView, tmp.getImg());
                // The tag hands the bound product to eventOnClick, so one listener serves every
                // bind without a separate field.
                mImageView.setTag(tmp);
                mImageView.setOnClickListener(eventOnClick);
                mCountDownView.setVisibility(View.VISIBLE);
                mCountDownView.setViewData(tmp);
                // setViewValue reports whether a title applies to this position; when it does not,
                // GONE removes the bar and its space.
                boolean titleFlag = vUIListBar.setViewValue(tmpEntity.getSectionPic(), tmpEntity.getStxt(), tmpEntity.getSdate(), position);
                vUIListBar.setVisibility(titleFlag ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public void setFrom(int from) {
    }

    @Override
    public void onDestory() {
        // Only the root reference is dropped; the cached child views and the image loader stay
        // referenced by their fields.
        mView = null;
    }

    @Override
    public void refreshUI(String strAction, int wParam, Object lParam) {
    }

    @Override
    public void refreshTheme(String strAction) {
    }
    
    private OnClickListener eventOnClick = new OnClickListener() {
        
        @Override
        public void onClick(View v) {
            Object obj = v.getTag();
            if (obj instanceof ProductMetroEntity) {
                ProductMetroEntity entity = (ProductMetroEntity) obj;
                ProtocolUtil.jumpOperate(UIBigCountDownView.this.getContext(), 
                        entity.getLinkurl(), null, entity.getFromWhere());
                TCAgent.onEvent(UIBigCountDownView.this.getContext(), 
                        "\u4e3b\u754c\u9762\uff08\u9891\u9053\u5217\u8868\uff09", "\u70b9\u51fb",
                        HiGoStatistics.getMap(new String[][]{HiGoStatistics.addKey(
                                "Banner\u6a21\u7248", entity.getPid())}));
            }
        }
    };
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the timer stops: a list reattaches this row and binds it again through
        // setViewData, which starts the countdown anew.
        if (null != mCountDownView) {
            mCountDownView.stopTimer();
        }
    }

}
