/*
 * A sample IRefreshView whose TextView starts with padded placeholder text and a fixed background.
 * Each refresh callback replaces that text with the callback's name. The TextView, not this
 * layout, is what getView hands back. It exists only when the one-argument constructor was used,
 * and the attrs constructor leaves mView null.
 */
package cn.mivabex.higo.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mivabex.higo.app.view.UIListView2.IRefreshView;

public class UIView2_2 extends RelativeLayout implements IRefreshView {
    private TextView mView;

    public UIView2_2(Context context) {
        super(context);
        mView = new TextView(context);
        // The newlines give the text view some starting height, which UIView2 measures when it
        // sizes its container.
        mView.setText("Header\n\n\n");
        mView.setBackgroundColor(0xFF0000FF);
    }

    public UIView2_2(Context context, AttributeSet attrs) {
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
