/*
 * A RelativeLayout that inflates ui_tips to full width and wrapped height and shows a single title
 * line.
 */
package cn.mivabex.higo.app.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mivabex.higo.R;

public class UITips extends RelativeLayout{
    
    private RelativeLayout vLayout;
    private TextView vTxtTitle;
    
    public UITips(Context context) {
        this(context , null);
    }
    
    public UITips(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with a null root drops the XML root params, so explicit
        // MATCH_PARENT/WRAP_CONTENT params are passed to addView.
        vLayout = (RelativeLayout)LayoutInflater.from(context).inflate(R.layout.ui_tips, null);
        vTxtTitle = (TextView)vLayout.findViewById(R.id.tips_title);
        addView(vLayout , new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT , LayoutParams.WRAP_CONTENT));
    }
    
    public void setViewValue(String title){
        // A null or empty title is ignored and the earlier text stays.
        if(!TextUtils.isEmpty(title)){
            vTxtTitle.setText(title);
        }
    }
    
    
}
