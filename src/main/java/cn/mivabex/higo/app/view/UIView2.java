/*
 * A list-row container that holds a pull-to-refresh header or footer and works out, from its own
 * position, how much of it is shown and how far to scroll. setHeaderView or setFooterView fixes
 * the mode and sizes this container to 1.5 times the wrapped view's height. It then places that
 * view at the bottom (header) or top (footer). The height and delta getters read getTop() and, for
 * a footer, mParentHeight, which must be set through setParentHeight. The IRefreshView callbacks
 * are passed on to the wrapped view.
 */
package cn.mivabex.higo.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import cn.mivabex.higo.app.view.UIListView2.IRefreshView;

public class UIView2 extends RelativeLayout implements IRefreshView {
    private static final int TYPE_NULL = 0;
    private static final int TYPE_TOP = 1;
    private static final int TYPE_BOTTOM = 2;
    private int mType = TYPE_NULL;
    /**
     * The wrapped header or footer; each callback below is a no-op while it is null.
     */
    private IRefreshView mView;
    private int mTotalHeight;
    private int mRefreshHeight;
    /**
     * Only the footer math reads this; it stays 0 until setParentHeight is called.
     */
    private int mParentHeight;

    public UIView2(Context context) {
        super(context);
    }

    public UIView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean setHeaderView(IRefreshView iView) {
        mType = TYPE_TOP;
        return setView(iView);
    }

    public boolean setFooterView(IRefreshView iView) {
        mType = TYPE_BOTTOM;
        return setView(iView);
    }

    /**
     * When called directly, the mode from an earlier setHeaderView/setFooterView call stays; with
     * TYPE_NULL neither branch runs, yet true is still returned and the view is not added.
     */
    public boolean setView(IRefreshView iView) {
        if (iView != null && iView.getView() != null) {
            mView = iView;
            View mHV = mView.getView();
            int mHVH = mHV.getHeight();
            // A view not yet laid out has height 0, so it is measured to get a height.
            if (mHVH == 0) {
                mHV.measure(mHV.getMeasuredWidth(), mHV.getMeasuredHeight());
                mHVH = mHV.getMeasuredHeight();
            }
            // Example: a 100 px view gives total 150; a header then gets refresh height 50 and a
            // footer gets 100.
            mTotalHeight = (int) (mHVH * 1.5);
            if (TYPE_TOP == mType) {
                mRefreshHeight = mTotalHeight - mHVH;
                AbsListView.LayoutParams head_params = new AbsListView.LayoutParams(
                        LayoutParams.MATCH_PARENT, mTotalHeight);
                setLayoutParams(head_params);
                RelativeLayout.LayoutParams header_params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, mHVH);
                // The header sits at the bottom, so the extra half-height above it shows first as
                // the list is pulled down.
                header_params.addRule(ALIGN_PARENT_BOTTOM);
                addView(mHV, header_params);
            } else if (TYPE_BOTTOM == mType) {
                mRefreshHeight = mHVH;
                AbsListView.LayoutParams foot_params = new AbsListView.LayoutParams(
                        LayoutParams.MATCH_PARENT, mTotalHeight);
                setLayoutParams(foot_params);
                RelativeLayout.LayoutParams footer_params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, mHVH);
                footer_params.addRule(ALIGN_PARENT_TOP);
                addView(mHV, footer_params);
            }
            return true;
        }
        return false;
    }

    public void setParentHeight(int h) {
        mParentHeight = h;
    }

    public int getTotalHeight() {
        return mTotalHeight;
    }

    public int getRefreshHeight() {
        return mRefreshHeight;
    }

    public int getShowHeight() {
        int h = 0;
        if (TYPE_TOP == mType) {
            // For a header at the top of the list, getBottom() equals the pixels still on screen;
            // a negative value is clamped to 0 below.
            h = getBottom();
        } else if (TYPE_BOTTOM == mType) {
            h = mParentHeight - getTop();
        }
        if (h <= 0) {
            h = 0;
        }
        return h;
    }

    public boolean isRefresh() {
        if (TYPE_TOP == mType) {
            // Example with total 150 and refresh 50: a top between -50 and 0 means at least 100
            // px, i.e. the whole header, is shown.
            return getTop() <= 0 && getTop() >= -mRefreshHeight;
        } else if (TYPE_BOTTOM == mType) {
            // Example: parent 800 and top 650 show 150 px, which is more than a refresh height of
            // 100, so this returns true.
            return mParentHeight - getTop() > mRefreshHeight;
        }
        return false;
    }

    public boolean isReset() {
        if (TYPE_TOP == mType) {
            return getTop() <= 0 && getTop() >= -mTotalHeight;
        } else if (TYPE_BOTTOM == mType) {
            return mParentHeight - getTop() > 0;
        }
        return false;
    }

    public int getResetDelta() {
        if (TYPE_TOP == mType) {
            // The distance needed to scroll the header fully off screen, e.g. total 150 and top
            // -30 give -120.
            return -(mTotalHeight + getTop());
        } else if (TYPE_BOTTOM == mType) {
            return (mParentHeight - getTop());
        }
        return 0;
    }

    public int getRefreshDelta() {
        if (TYPE_TOP == mType) {
            // The distance that brings the top to -mRefreshHeight, e.g. refresh 50 and top -10
            // give -40.
            return -(mRefreshHeight + getTop());
        } else if (TYPE_BOTTOM == mType) {
            // Example: parent 800, top 650 and refresh 100 give 50, which leaves exactly the
            // footer view in sight.
            return (mParentHeight - getTop() - mRefreshHeight);
        }
        return 0;
    }

    @Override
    public View getView() {
        return mView != null ? mView.getView() : null;
    }

    @Override
    public void onShow() {
        if (mView != null) {
            mView.onShow();
        }
    }

    @Override
    public void onReadyToRefresh() {
        if (mView != null) {
            mView.onReadyToRefresh();
        }
    }

    @Override
    public void onRefreshing() {
        if (mView != null) {
            mView.onRefreshing();
        }
    }

    @Override
    public void onHide() {
        if (mView != null) {
            mView.onHide();
        }
    }
}
