/*
 * Shows a card for a conversation an advisor starts, with avatar, name, message text, and two
 * tappable views for viewing and dismissing. Each constructor inflates the same layout through
 * initView and adds it as this view's child, so the fields are ready before setViewData or the
 * listener setters run. setViewData overwrites only the parts whose input is non-empty, so earlier
 * values stay when a later call passes null or empty text.
 */
package cn.mivabex.higo.app.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evnofen.framework.imageloader.core.ImageLoader;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.imageload.DisplayImageOptionsUtil;
import cn.mivabex.higo.app.user.CircleImageView;

/**
 * @Title: UIMeiQiaMessageView.java
 * @Description: 客服主动发起会话
 */
public class UIMeiQiaMessageView extends LinearLayout {
    private CircleImageView vHeader;
    private TextView vName;
    private TextView vContent;
    private TextView vLook;

    private View mView;

    private TextView vCancel;

    public UIMeiQiaMessageView(Context context) {
        super(context);
        initView(context);
    }

    public UIMeiQiaMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public UIMeiQiaMessageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    @SuppressLint("InflateParams")
    public void initView(Context context) {
        // Inflated with a null parent, so the root's layout_ attributes from the XML are dropped,
        // and addView below gives it this LinearLayout's default layout params instead.
        mView = LayoutInflater.from(context).inflate(R.layout.ui_meiqia_message_dialog, null);
        vHeader = mView.findViewById(R.id.ui_head);
        vName = mView.findViewById(R.id.ui_user_name);
        vContent = mView.findViewById(R.id.ui_message);
        vLook = mView.findViewById(R.id.ui_look);
        vCancel = mView.findViewById(R.id.ui_cancel);
        addView(mView);
    }

    /**
     * @param headUrl ： 顾问头像
     * @param name ： 顾问名称
     * @param content ：  顾问发起的会话
     **/
    public void setViewData(String headUrl, String name, String content) {
        // An empty URL loads nothing and no placeholder is set, so whatever image the header
        // already shows stays.
        if(!TextUtils.isEmpty(headUrl)){
            ImageLoader.getInstance().displayImage(headUrl, vHeader, new DisplayImageOptionsUtil().getDisplayImageOption());
        }
        if(!TextUtils.isEmpty(content)){
            vContent.setText(content);
        }
        if(!TextUtils.isEmpty(name)){
            vName.setText(name);
        }
    }

    public void setOnLookListener(OnClickListener onLookListener){
        // A null listener is skipped rather than clearing the current one, so this method cannot
        // remove an existing click handler.
        if(null!=onLookListener){
            vLook.setOnClickListener(onLookListener);
        }
    }

    public void setOnCancelListener(OnClickListener onCancelListener) {
        // As with the look listener, null leaves any handler already set on the cancel view in
        // place.
        if(null!=onCancelListener){
            vCancel.setOnClickListener(onCancelListener);
        }
    }

}
