/*
 * A share sheet shown as a bottom-anchored popup over a blurred copy of an anchor view. The
 * constructor inflates the layout, sizes the popup from the anchor's measured height against the
 * screen height, shows it, and then wires the click handlers. A share button starts the exit
 * animation, tags the tapped view with an item constant and passes it to the registered
 * IShareViewListener. When the exit animation ends, a main-looper Handler dismisses the popup.
 * setState chooses which button rows are visible and is meant to be called after construction,
 * since construction leaves the default rows.
 */
package cn.mivabex.higo.app.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import cn.mivabex.higo.HiGoApplication;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.view.UIBlurView;
import cn.mivabex.higo.app.view.UIShareTextView;

public class AbsShareView extends PopupWindow {

	private LayoutInflater mInflater;
	private RelativeLayout mRootView;
	private LinearLayout mShareLayout;
	private Context mContext;


	/**
	 * Shared parent used as the content view on API levels below 11. On newer levels it stays
	 * null, so the super constructor receives null and the content is set later with
	 * setContentView.
	 */
	private static RelativeLayout backView = null;

	/**
	 * Tag values put on the tapped button before the listener is called; ShareView branches on
	 * them.
	 */
	public static final int WEIBO = 0;
	public static final int WEIXIN_FRIENT = 1;
	public static final int WEIXIN_QUAN = 2;
	public static final int COPY = 3;
	public static final int REPORT = 4;
	/**
	 * 只显示默认信息
	 */
	public static final int STATE_DEFAULT = 0;
	/**
	 * 显示所有的信息
	 */
	public static final int STATE_SHOW_ALL = 1;
	/**
	 * 显示Ta
	 */
	public static final int STATE_SHOW_TA = 2;


	static {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			backView = new RelativeLayout(HiGoApplication.getInstance().getApplicationContext());
			backView.setBackgroundColor(Color.TRANSPARENT);
		}
	}

	public LinearLayout shareViewContain;
	private RelativeLayout blackBackground;
	private UIBlurView blurView;
	private Animation animIn = null;
	private Animation animout = null;
	private int height = 0;
	private int position = 0;
	//可见区域顶部偏移（状态栏高度）
	private int top = 0;

	private  LinearLayout vLayout1;
	private  LinearLayout vLayout2;
	private RelativeLayout vLayoutTa;

	private UIShareTextView vImgWeiBo;
	private UIShareTextView vImgWeiXin;
	private UIShareTextView vImgFriend;
	private UIShareTextView vImgCopy;
	private UIShareTextView vImgReport;
	private ImageView vImgClose;

	private int mState;

	private static final int FINISH_POPWINDOW=1;

	private IShareViewListener listener;

	private View positionView;

	/**
	 * initView must run first, because getPopPosition inside it fills height and position, which
	 * the show call below reads as the y offset.
	 */
	public AbsShareView(Context context, View view){
		super(backView);
		this.mContext = context;
		this.positionView = view;
		initView();
		// Below API 11, each instance puts its root in the one static parent, replacing the last.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			backView.removeAllViews();
			backView.addView(mRootView);
		}
		this.setContentView(this.getRootView());
		if(positionView!=null&&!this.isShowing())
		{
			// With Gravity.BOTTOM, position is an offset measured up from the bottom edge of the
			// anchor's window.
			this.showAtLocation(positionView, Gravity.BOTTOM, 0, position);
		}
		setListener();
	}

	private View getRootView(){
		return this.mRootView;
	}


	/**
	 * Because inflate is given a non-null root, it attaches layer_share into shareViewContain and
	 * returns that root, so mShareLayout is the same LinearLayout as shareViewContain.
	 */
	private void initView(){
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mRootView = (RelativeLayout) mInflater.inflate(R.layout.share_view_layout, null,false);
		shareViewContain=(LinearLayout)mRootView.findViewById(R.id.share_view_contain);
		blackBackground=(RelativeLayout)mRootView.findViewById(R.id.share_view_background);
		blurView=(UIBlurView)mRootView.findViewById(R.id.blur_view);
		
		mShareLayout = (LinearLayout) mInflater.inflate(R.layout.layer_share , shareViewContain);
		
		animIn=AnimationUtils.loadAnimation(mContext, R.anim.menu_anim_in);
		animout=AnimationUtils.loadAnimation(mContext, R.anim.menu_anim_out);
		
		// The context is cast to Activity here, so it must be an Activity. The top of the visible
		// frame becomes the offset that every height calculation subtracts.
		Rect frame=new Rect();
		((Activity)mContext).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		//设置top
		 top=frame.top;
		// The whole flags word must equal this exact value to zero the offset; any other
		// combination of flags keeps the measured top.
		if(((Activity)mContext).getWindow().getAttributes().flags==66816)
		{
			top=0;
		}
		
		this.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
		// getPopPosition reads top, so this call must come after top is set above.
		this.setHeight(getPopPosition());
		this.setTouchable(true);
		this.setOutsideTouchable(true);
		
		
		setShareViewVisibility(true);
		
		addChildView();
		
	}
	
	/**
	 * Replaces any listener set earlier; only one listener is held at a time.
	 */
	public void regiestShareListener(IShareViewListener listener){

		this.listener=listener;
	}

	public void unRegiestShareListener(){

		if(listener!=null){
			listener=null;
		}
	}

	public IShareViewListener getRegiestShareListener(){
		if(listener!=null){
			return listener;
		}else{
			return null;
		}
	}

	/**
	 * SHOW_ALL and SHOW_TA both show rows 1 and 2, with a 90dp bottom margin on row 1 that makes
	 * room for row 2; only SHOW_TA also shows the Ta row. Any other value, including an unknown
	 * one, takes the default branch, which shows row 1 alone with no margin.
	 */
	public void setState(int state) {
		mState = state;
		if (STATE_SHOW_ALL == mState) {
			vLayoutTa.setVisibility(View.GONE);
			vLayout1.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vLayout1.getLayoutParams();
			params.setMargins(0, 0, 0, mContext.getResources().getDimensionPixelSize(R.dimen.dp_90));
			vLayout1.setLayoutParams(params);
			vLayout2.setVisibility(View.VISIBLE);
		} else if (STATE_SHOW_TA == mState) {
			vLayoutTa.setVisibility(View.VISIBLE);
			vLayout1.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vLayout1.getLayoutParams();
			params.setMargins(0, 0, 0, mContext.getResources().getDimensionPixelSize(R.dimen.dp_90));
			vLayout1.setLayoutParams(params);
			vLayout2.setVisibility(View.VISIBLE);
		} else {
			vLayoutTa.setVisibility(View.GONE);
			vLayout1.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vLayout1.getLayoutParams();
			params.setMargins(0, 0, 0, 0);
			vLayout1.setLayoutParams(params);
			vLayout2.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Every lookup searches inside mShareLayout. The method ends in STATE_DEFAULT, so a new sheet
	 * shows only the first row.
	 */
	private void addChildView(){
		
		vLayoutTa = (RelativeLayout) mShareLayout.findViewById(R.id.share_item_ta_layout);
		
		vLayout1= (LinearLayout) mShareLayout.findViewById(R.id.share_item1_layout);
		vImgWeiBo = (UIShareTextView) mShareLayout.findViewById(R.id.share_weibo);
		vImgFriend = (UIShareTextView) mShareLayout.findViewById(R.id.share_friend);
		vImgWeiXin = (UIShareTextView) mShareLayout.findViewById(R.id.share_weixin);
		
		vLayout2= (LinearLayout) mShareLayout.findViewById(R.id.share_item2_layout);
		vImgCopy = (UIShareTextView) mShareLayout.findViewById(R.id.share_copy);
		vImgReport = (UIShareTextView) mShareLayout.findViewById(R.id.share_report);
		vImgClose = (ImageView) mShareLayout.findViewById(R.id.share_close);

		setState(STATE_DEFAULT);
	}
	
	/**
	 * The share buttons hide the sheet and notify the listener. The Ta row, the close icon and the
	 * blur view only hide the sheet.
	 */
	private void setListener(){

		vLayoutTa.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setShareViewVisibility(false);
			}
		});

		vImgWeiBo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setShareViewVisibility(false);
				v.setTag(WEIBO);
				listener.onTouchItemListener(v);
			}
		});
		
		vImgWeiXin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setShareViewVisibility(false);
				v.setTag(WEIXIN_FRIENT);
				listener.onTouchItemListener(v);

			}
		});
		
		vImgFriend.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setShareViewVisibility(false);
				v.setTag(WEIXIN_QUAN);
				listener.onTouchItemListener(v);

			}
		});
		
		vImgClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setShareViewVisibility(false);
			}
		});
		
		vImgCopy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setShareViewVisibility(false);
				v.setTag(COPY);
				listener.onTouchItemListener(v);

			}
		});
		vImgReport.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setShareViewVisibility(false);
				v.setTag(REPORT);
				listener.onTouchItemListener(v);
			}
		});
		
		blurView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setShareViewVisibility(false);
			}
		});
		
		// Consuming every touch on the panel keeps taps on its empty areas from falling through to
		// the blur view behind it, whose click would close the sheet.
		mShareLayout.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
	}

	/**
	 * true blurs the anchor, runs the enter animation and shows the popup again. false hides the
	 * background and blur at once, then animates the panel out; dismissal waits for the animation
	 * to end. Each hide installs a new animation listener, replacing the previous one.
	 */
	public void setShareViewVisibility(boolean visiable) {
		if (visiable) {
			blackBackground.setVisibility(View.VISIBLE);
			blurView.setVisibility(View.VISIBLE);
			blurView.blurView(this.positionView);
			shareViewContain.setVisibility(View.VISIBLE);
			shareViewContain.startAnimation(animIn);
			blackBackground.startAnimation(animIn);
			this.showAtLocation(this.positionView, Gravity.BOTTOM, 0, position);
		}else {
			blackBackground.setVisibility(View.GONE);
			blurView.setVisibility(View.GONE);
			animout.setAnimationListener(new Animation.AnimationListener() {


				@Override
				public void onAnimationStart(Animation animation) {
					
				}

				@Override
				public void onAnimationRepeat(Animation animation) {


				}

				@Override
				public void onAnimationEnd(Animation animation) {
					shareViewContain.setVisibility(View.GONE);
					// Posting the message runs dismiss in a later main-thread message, after this
					// animation callback has returned.
					mHandler.sendEmptyMessage(FINISH_POPWINDOW);
				}
			});
			blackBackground.startAnimation(animout);
			shareViewContain.startAnimation(animout);
		}
	}

	Handler mHandler=new Handler(Looper.getMainLooper()){

		@Override
		public void handleMessage(Message msg) {
			if(msg.what==FINISH_POPWINDOW)
			{
				dismiss();
			}
		}
	};

	/**
	 * Returns the popup height and sets position, with S as screen height, H as the anchor's
	 * measured height and T as top. If H equals S-T, height is H and position is 0. If H is less
	 * than S-T and greater than S/2, for example S=1920, T=60, H=1200, height is 1200 and position
	 * is -660. If H is not above S/2 and appViewHeight is 0, H=800 gives height 1060 and position
	 * 800. With appViewHeight set to 1800, height reduces to 1800-800=1000. If H exceeds S-T, only
	 * position is set, and height keeps its earlier value.
	 */
	private int getPopPosition() {
		//半屏、全屏处理
		if(this.positionView.getMeasuredHeight()==HiGoApplication.getInstance().getScreenHeight()-top)
		{
			height=positionView.getMeasuredHeight();
			position=0;
		}else if(HiGoApplication.getInstance().getScreenHeight()-this.positionView.getMeasuredHeight()-top>0){
			if(this.positionView.getMeasuredHeight()> (HiGoApplication.getInstance().getScreenHeight()/2))
			{
				//中屏
				int MeiZuContrallHeight =HiGoApplication.getInstance().getScreenHeight() - this.positionView.getMeasuredHeight()-top; 
				height = this.positionView.getMeasuredHeight();
				position = -MeiZuContrallHeight;
			}else if(HiGoApplication.appViewHeight==0){
				//通用处理
				height = HiGoApplication.getInstance().getScreenHeight() - this.positionView.getMeasuredHeight()-top;
				position = this.positionView.getMeasuredHeight();
			}else{
				//小屏
				int MeiZuContrallHeight =HiGoApplication.getInstance().getScreenHeight() -HiGoApplication.appViewHeight-top; 
				
				height = HiGoApplication.getInstance().getScreenHeight() - this.positionView.getMeasuredHeight()-MeiZuContrallHeight-top;
				position = this.positionView.getMeasuredHeight();
			}
		}else{
			position = this.positionView.getMeasuredHeight();
		}
		
		return height;
	}

}
