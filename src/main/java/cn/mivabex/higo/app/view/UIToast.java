/*
 * Inflates ui_toast at full width and wrapped height and shows a single title, which is looked up
 * by the id tips_title.
 */
package cn.mivabex.higo.app.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mivabex.higo.R;

public class UIToast extends RelativeLayout{
    
    private RelativeLayout vLayout;
    private TextView vTxtTitle;
    
    public UIToast(Context context) {
        this(context , null);
    }
    
    public UIToast(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with a null root drops the XML root params, so addView gets explicit
        // MATCH_PARENT/WRAP_CONTENT params.
        vLayout = (RelativeLayout)LayoutInflater.from(context).inflate(R.layout.ui_toast, null);
        vTxtTitle = (TextView)vLayout.findViewById(R.id.tips_title);
        addView(vLayout , new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT , LayoutParams.WRAP_CONTENT));
    }
    
    public void setViewValue(String title){
        // A null or empty title keeps the earlier text rather than clearing it.
        if(!TextUtils.isEmpty(title)){
            vTxtTitle.setText(title);
        }
    }
    
}
