/*
 * Wraps an Android Dialog with a nested builder that fills a fixed layout holding a title, a body
 * and two buttons. Callers pass the texts and a click callback to initView, then call create.
 * create inflates the layout, hides empty text views and wires both buttons back to the builder.
 * Either button closes the dialog before the callback runs.
 */
package cn.mivabex.higo.app.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.mivabex.higo.R;
import cn.mivabex.higo.app.utils.DialogUtil;

public class DialogView extends Dialog {

	public DialogView(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		
	}
	
	public DialogView(Context context, int view) {
		// Applies the AlertDlgStyle theme and drops the title bar; requestWindowFeature must run
		// before setContentView, which inflates the given layout resource id.
		super(context,R.style.AlertDlgStyle);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(view);
	}
	

	public DialogView(Context context) {
		super(context);
	}
	
	/**************专门为对话框订做的view********************************************/
	public static class AlertDlgBuilder implements View.OnClickListener{
		
		private Context context;
		private DialogView dialog;
		private TextView titleView;
		private TextView contentView;
		private TextView leftButton;
		private TextView rightButton;
		private DialogUtil.IDialogClick listener;
		
		private String title;
		private String content;
		private String left;
		private String right;
		
		public AlertDlgBuilder(Context context) {
			this.context=context;
		}
		
		/**设置显示内容
		 * @param title 标题
		 * @param content 显示内容
		 * @param left 左部按钮文字
		 * @param right 右部按钮文字
		 * @param listener 按钮点击回调
		 */
		public void initView(String title,String content,String left,String right,DialogUtil.IDialogClick listener){
			this.title=title;
			this.content=content;
			this.left=left;
			this.right=right;
			this.listener=listener;
		}
		/********创建对话框**********/
		public DialogView create(){
			// Each call builds a new dialog and rebinds the view fields, so onClick always
			// dismisses the most recently created dialog.
			dialog=new DialogView(context,R.layout.dialog_layout);
			titleView=(TextView)dialog.findViewById(R.id.title);
			contentView=(TextView)dialog.findViewById(R.id.content);
			leftButton=(TextView)dialog.findViewById(R.id.left);
			rightButton=(TextView)dialog.findViewById(R.id.right);
			
			// A null or empty title hides the title view; the body view is likewise hidden when
			// content is null or empty.
			if(title!=null&&!title.equals(""))
			{
				titleView.setVisibility(View.VISIBLE);
				titleView.setText(title);
			}
			else
				titleView.setVisibility(View.GONE);
			
			if(content!=null&&!content.equals(""))
				contentView.setText(content);
			else
				contentView.setVisibility(View.GONE);
			leftButton.setText(left);
			rightButton.setText(right);
			leftButton.setOnClickListener(this);
			rightButton.setOnClickListener(this);
			return dialog;
		}
		
		@Override
		public void onClick(View v) {
		    // Dismisses before notifying; the callback receives the clicked view and can tell left
		    // from right by its id.
		    dialog.dismiss();
		    if(v.getId()==R.id.left)
		    {
		    	listener.onDialogClick(v);
		    }
		    else{
		      listener.onDialogClick(v);
		    }
		}
	}

}
