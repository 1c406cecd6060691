/*
 * Section bar for a list, showing an optional title and an optional date and sized by which of
 * them are present. setViewValue hides any empty text, records the combination in mState, and sets
 * its own height from that state and the row position. The boolean result tells the caller whether
 * anything is shown.
 */
package cn.mivabex.higo.app.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mivabex.higo.R;

/**
 * title and date
 */
public class UIListBar extends RelativeLayout {

    private RelativeLayout vLayout;
    private TextView vTxtTitle;
    private TextView vTxtDate;

    /**
     * Codes for the combination of texts last shown; STATE_TITLE becomes STATE_TITLE_DATE when a
     * date is also present.
     */
    private static final int STATE_NULL = 0;
    private static final int STATE_TITLE = 1;
    private static final int STATE_DATE = 3;
    private static final int STATE_TITLE_DATE = 4;
    private int mState;

    public UIListBar(Context context) {
        this(context, null);
    }

    public UIListBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        vLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.ui_listbar, null);
        vTxtTitle = (TextView) vLayout.findViewById(R.id.listbar_title);
        vTxtDate = (TextView) vLayout.findViewById(R.id.listbar_date);
        addView(vLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * set Value for the text
     */
    public boolean setViewValue(String iconUrl, String title, String date, int position) {
        mState = STATE_NULL;
        if (TextUtils.isEmpty(title)) {
            vTxtTitle.setVisibility(View.GONE);
            vTxtTitle.setText("");
        } else {
            vTxtTitle.setVisibility(View.VISIBLE);
            vTxtTitle.setText(title);
            mState = STATE_TITLE;
        }
        if (TextUtils.isEmpty(date)) {
            vTxtDate.setVisibility(View.GONE);
            vTxtDate.setText("");
        } else {
            vTxtDate.setVisibility(View.VISIBLE);
            vTxtDate.setText(date);
            if (STATE_TITLE == mState) {
                mState = STATE_TITLE_DATE;
            } else {
                mState = STATE_DATE;
            }
        }

        // Heights are written only when this view already has layout params; with neither text,
        // the height is left as it was. For example, title and date give 56dp at position 0 and
        // 44dp elsewhere, while a single text gives 40dp or 30dp.
        RelativeLayout.LayoutParams mLP = (LayoutParams) getLayoutParams();
        if (mLP != null) {
            if (STATE_TITLE == mState) {
                if (position == 0) {
                    mLP.height = getContext().getResources().getDimensionPixelSize(R.dimen.dp_40);
                } else {
                    mLP.height = getContext().getResources().getDimensionPixelSize(R.dimen.dp_30);
                }
            } else if (STATE_DATE == mState) {
                if (position == 0) {
                    mLP.height = getContext().getResources().getDimensionPixelSize(R.dimen.dp_40);
                } else {
                    mLP.height = getContext().getResources().getDimensionPixelSize(R.dimen.dp_30);
                }
            } else if (STATE_TITLE_DATE == mState) {
                if (position == 0) {
                    mLP.height = getContext().getResources().getDimensionPixelSize(R.dimen.dp_56);
                } else {
                    mLP.height = getContext().getResources().getDimensionPixelSize(R.dimen.dp_44);
                }
            }
        }
        // True when a title, a date or both are shown.
        return (mState <= 0) ? false : true;
    }
}
