/*
 * Wraps the ui_channeltips layout at its content size and lets callers attach separate click
 * handlers to the icon text and to the whole inflated layout.
 */
package cn.mivabex.higo.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mivabex.higo.R;

public class UIChannelTips extends RelativeLayout {

    private RelativeLayout vLayout;
    private ImageView vTmage;
    private TextView vIcon;

    public UIChannelTips(Context context) {
        this(context, null);
    }

    public UIChannelTips(Context context, AttributeSet attrs) {
        super(context, attrs);

        vLayout = (RelativeLayout) LayoutInflater.from(context)
                .inflate(R.layout.ui_channeltips, null);
        vIcon = (TextView)vLayout.findViewById(R.id.ui_channeltips_icon);
        vTmage = (ImageView) vLayout.findViewById(R.id.ui_channeltips_image);

        this.addView(vLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Passing null removes any earlier handler from the icon; both branches end in the same
     * setOnClickListener call with the value given.
     */
    public void setIconClick(View.OnClickListener listener){
        if(null != listener){
            vIcon.setOnClickListener(listener);
        }else{
            vIcon.setOnClickListener(null);
        }
    }

    /**
     * Same rule as setIconClick, applied to the inflated root layout instead of the icon.
     */
    public void setLayoutClick(View.OnClickListener listener){
        if(null != listener){
            vLayout.setOnClickListener(listener);
        }else{
            vLayout.setOnClickListener(null);
        }
    }
}
