/*
 * Builds a dialog body from one inflated layout with an optional title bar, close icon, message
 * area and up to three bottom buttons. Each part is shown or hidden by its own setter, depending
 * on whether text or a resource id is given. The constructor adds the layout to this
 * RelativeLayout at full width, so every setter can be called right after construction. The button
 * setters share runShowBtnLine, which sets the dividers between buttons from the visibility the
 * buttons have at that moment.
 */
package cn.mivabex.higo.app.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mivabex.higo.R;

public class UIDialog extends RelativeLayout {
	private LinearLayout vLayout;
	private RelativeLayout vLayoutTop;
	private LinearLayout vLayoutMiddle;
	private LinearLayout vLayoutBottom;
	
	private TextView vTxtTitle;
	private ImageView vImgClose;
	private TextView vTxtContent;
	private TextView vTxtLeft;
	private TextView vTxtLeftLine;
	private TextView vTxtMiddle;
	private TextView vTxtRightLine;
	private TextView vTxtRight;
	
	

	public UIDialog(Context context) {
		this(context,null);
	}

	public UIDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// 绑定布局
		vLayout=(LinearLayout) LayoutInflater.from(context).inflate(R.layout.ui_dialog, null);
		vLayoutTop=(RelativeLayout) vLayout.findViewById(R.id.ui_dialog_layout_top);
		vLayoutMiddle=(LinearLayout) vLayout.findViewById(R.id.ui_dialog_layout_middle);
		vLayoutBottom=(LinearLayout) vLayout.findViewById(R.id.ui_dialog_layout_bottom);
		
		vTxtTitle = (TextView) vLayout.findViewById(R.id.ui_dialog_title);
		vImgClose = (ImageView) vLayout.findViewById(R.id.ui_dialog_close);
		vTxtContent = (TextView) vLayout.findViewById(R.id.ui_dialog_content);
		vTxtLeft = (TextView) vLayout.findViewById(R.id.ui_dialog_left);
		vTxtLeftLine = (TextView) vLayout.findViewById(R.id.ui_dialog_left_line);
		vTxtMiddle = (TextView) vLayout.findViewById(R.id.ui_dialog_middle);
		vTxtRightLine = (TextView) vLayout.findViewById(R.id.ui_dialog_right_line);
		vTxtRight = (TextView) vLayout.findViewById(R.id.ui_dialog_right);
		
		//将布局添加到视图容器
		addView(vLayout, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		
	}
	
	public void setTitle(String title){
		// An empty or null title hides the whole top section, not only the text.
		if(TextUtils.isEmpty(title)){
			vLayoutTop.setVisibility(GONE);
		}else{
			vTxtTitle.setText(title);
			vLayoutTop.setVisibility(VISIBLE);
		}
	}
	
	public void setClose(int resId,OnClickListener event){
		// A resource id of zero or less hides the icon; any earlier click listener stays attached,
		// but a gone view receives no clicks.
		if(resId<=0){
			vImgClose.setVisibility(GONE);
		}else{
			vImgClose.setImageResource(resId);
			vImgClose.setOnClickListener(event);
			vImgClose.setVisibility(VISIBLE);
		}
	}
	
	public void setContent(String content){
		if(TextUtils.isEmpty(content)){
			vLayoutMiddle.setVisibility(GONE);
		}else{
			vTxtContent.setText(content);
			vLayoutMiddle.setVisibility(VISIBLE);
		}
	}
	
	public void setLeftBtn(String txt,OnClickListener event){
		// Empty text hides the button and drops its listener. The bottom bar and dividers are left
		// as they were, since only the show branch below recomputes them.
		if(TextUtils.isEmpty(txt)){
			vTxtLeft.setOnClickListener(null);
			vTxtLeft.setVisibility(View.GONE);
		}else{
			vTxtLeft.setText(txt);
			vTxtLeft.setOnClickListener(event);
			vTxtLeft.setVisibility(View.VISIBLE);

			// Showing any button also shows the bottom bar, and the dividers are then recomputed
			// to include the new button.
			vLayoutBottom.setVisibility(VISIBLE);
			runShowBtnLine();
		}
	}
	
	public void setMiddleBtn(String txt,OnClickListener event){
		if(TextUtils.isEmpty(txt)){
			vTxtMiddle.setOnClickListener(null);
			vTxtMiddle.setVisibility(View.GONE);
		}else{
			vTxtMiddle.setText(txt);
			vTxtMiddle.setOnClickListener(event);
			vTxtMiddle.setVisibility(View.VISIBLE);

			vLayoutBottom.setVisibility(VISIBLE);
			runShowBtnLine();
		}
	}
	
	public void setRightBtn(String txt,OnClickListener event){
		if(TextUtils.isEmpty(txt)){
			vTxtRight.setOnClickListener(null);
			vTxtRight.setVisibility(View.GONE);
		}else{
			vTxtRight.setText(txt);
			vTxtRight.setOnClickListener(event);
			vTxtRight.setVisibility(View.VISIBLE);

			vLayoutBottom.setVisibility(VISIBLE);
			runShowBtnLine();
		}
	}
	
	/*
	 * 处理底部按钮左右边线的显示和隐藏
	 */
	private void runShowBtnLine(){
		// Visibility is read from the buttons themselves, so the result depends on the order in
		// which the setters were called.
		boolean leftVisible=(vTxtLeft.getVisibility()==VISIBLE);
		boolean rightVisible=(vTxtRight.getVisibility()==VISIBLE);
		boolean midVisible=(vTxtMiddle.getVisibility()==VISIBLE);

		// The left divider shows when the left button has a neighbour; the right divider shows
		// only when middle and right are both shown. Example: left and right alone gives only the
		// left divider, and all three gives both.
		vTxtLeftLine.setVisibility((leftVisible&&rightVisible)||(leftVisible&&midVisible)?VISIBLE:GONE);
		vTxtRightLine.setVisibility((rightVisible&&midVisible)?VISIBLE:GONE);
	}

}
