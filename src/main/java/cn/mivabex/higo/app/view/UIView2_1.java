/*
 * A sample IRefreshView that draws a TextView with a fixed background and replaces its text with
 * the name of each refresh callback as it arrives. getView returns that TextView, not this layout,
 * and only the one-argument constructor creates it; with the attrs constructor mView stays null.
 */
package cn.mivabex.higo.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mivabex.higo.app.view.UIListView2.IRefreshView;

public class UIView2_1 extends RelativeLayout implements IRefreshView {
    private TextView mView;

    public UIView2_1(Context context) {
        super(context);
        mView = new TextView(context);
        // The newline padding makes the text view several lines tall before any callback changes
        // its text.
        mView.setText("View\n\n\n\n");
        mView.setBackgroundColor(0xFF00FF00);
    }

    public UIView2_1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    public void onShow() {
        mView.setText("onShow");
    }

    @Override
    public void onReadyToRefresh() {
        mView.setText("onReadyToRefresh");
    }

    @Override
    public void onRefreshing() {
        mView.setText("onRefreshing");
    }

    @Override
    public void onHide() {
        mView.setText("onHide");
    }
}
