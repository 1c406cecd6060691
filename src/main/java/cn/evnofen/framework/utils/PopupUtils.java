/*
 * Keeps popup settings keyed by an action string and shows them one at a time through a single
 * shared PopupWindow. addPopupView must register an action before show can succeed for it. show
 * first dismisses whatever is on screen, builds a new window only when the action differs from the
 * last one shown, and stores placement and duration on the entry. It then posts the entry to a
 * Handler, which places the window and, unless the duration is -1, schedules a hide message.
 */
package cn.evnofen.framework.utils;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;

import cn.evnofen.framework.FrameworkConfig;
import cn.evnofen.framework.log.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 弹出框封装
 */
public class PopupUtils {
	
	/**
	 * Milliseconds; used by the five-argument show and whenever show is passed a duration of 0.
	 */
	private static final int DURATION_3000 = 3000;
	/** 弹出框消失的时间，0：3s，正整数：真实时间，负整数：常显*/
	private static final int DURATION_ALWAYS = -1;
	/** 消息类型，隐藏界面*/
	private static final int TYPE_HIDE = 0;
	/** 消息类型，展现界面*/
	private static final int TYPE_SHOW_ATLOCATION = 1;
	/**当前对象*/
	private static PopupUtils mInstance = null;
	/**用于展现的PopupWindow*/
	private PopupWindow mPopupWindow = null;
	/**用于展现的界面*/
	private Map<String, PopupEntity> mMap = null;
	/**用于分辨是否需要重新实例化*/
	private String mLastAction = null;
	/**弹框的父界面*/
	private View vParentView = null;
	/**Handler*/
	private Handler mHandler = null;
	/**
	 * Read once at construction; added to y only when a popup has no parent view.
	 */
	private int mStatusBarHeight = 0;
	
	/**
	 * 获取当前类对象
	 * @return
	 */
	public static PopupUtils getInstance() {
		// The first call runs the constructor, which creates the Handler on the calling thread's
		// Looper, so it must come from a thread that has one, normally the main thread.
		if (null == mInstance) {
			synchronized (PopupUtils.class) {
				if (null == mInstance) {
					mInstance = new PopupUtils();
				}
			}
		}
		return mInstance;
	}

	/**
	 * 添加弹框界面
	 * @param action
	 * @param contentView
	 * @param width
	 * @param height
	 * @param focusable
	 * @param animStyle
	 */
	public boolean addPopupView(String action, View contentView, int width, int height, boolean focusable, int animStyle) {
		boolean added = false;
		if (TextUtils.isEmpty(action)) {
			added = false;
		} else {
			if (mMap.containsKey(action)) {
				mMap.remove(action);
			}
			// A re-added action gets a new window the next time it is shown.
			if (action.equals(mLastAction)) {
				mLastAction = null;
			}
			PopupEntity be = new PopupEntity();
			be.contentView = contentView;
			be.width = width;
			be.height = height;
			be.focusable = focusable;
			be.animStyle = animStyle;
			mMap.put(action, be);
			added = true;
		}
		return added;
	}
	
	/**
	 * 获取弹出界面
	 * @param action
	 * @return
	 */
	public View getPopupView(String action) {
		PopupEntity be = mMap.get(action);
		return null != be ? be.contentView : null;
	}
	
	/**
	 * 移除弹框界面
	 * @param action
	 * @return true，删除成功，false，删除失败
	 */
	public boolean removePopupView(String action) {
		boolean removed = false;
		if (TextUtils.isEmpty(action) || !mMap.containsKey(action)) {
			removed = false;
		} else {
			mMap.remove(action);
			removed = true;
		}
		return removed;
	}
	
	/**
	 * 清空数据
	 */
	public void clearPopupView() {
		mMap.clear();
	}
	
	/**
	 * 执行弹出操作
	 * @param action
	 * @param parentView
	 * @param gravity
	 * @param x
	 * @param y
	 * @return true，执行成功，false，失败
	 */
	public boolean show(String action, View parentView, int gravity, int x, int y) {
		return show(action, parentView, gravity, x, y, DURATION_3000);
	}
	
	/**
	 * 执行弹出操作
	 * @param action
	 * @param parentView
	 * @param gravity
	 * @param x
	 * @param y
	 * @param duration
	 * @return true，执行成功，false，失败
	 */
	public boolean show(String action, View parentView, int gravity, int x, int y, int duration) {
		boolean shown = false;
		if (TextUtils.isEmpty(action)) {
			shown = false;
		} else {
			if (mMap.containsKey(action)) {
				shown = true;
				// 再次设定时，移除消息
				mHandler.removeMessages(TYPE_HIDE);
				mHandler.removeMessages(TYPE_SHOW_ATLOCATION);
				hide();
				PopupEntity be = mMap.get(action);
				// When the same action is shown again, the existing window is reused, so its size,
				// focus and animation stay as they were when it was built.
				if (!action.equals(mLastAction)) {
					mPopupWindow = new PopupWindow(be.contentView, be.width, be.height, be.focusable);
					if (be.animStyle > 0) {
						mPopupWindow.setAnimationStyle(be.animStyle);
					}
					mLastAction = action;
				}
				be.parentView = parentView;
				be.gravity = gravity;
				be.x = x;
				be.y = y;
				// Mapping example: -5 becomes -1 and the popup stays until hidden, 0 becomes 3000,
				// and 1500 stays 1500.
				if (duration < 0) {
					be.duration = DURATION_ALWAYS;
				} else if (0 == duration) {
					be.duration = DURATION_3000;
				} else {
					be.duration = duration;
				}
				// The window is shown from handleMessage rather than here, so placement runs on
				// the Handler's thread.
				Message msg = new Message();
				msg.obj = be;
				msg.what = TYPE_SHOW_ATLOCATION;
				mHandler.sendMessage(msg);
			} else {
				shown = false;
			}
		}
		return shown;
	}
	
	/**
	 * 执行消失操作
	 */
	public void hide() {
		// Dismiss errors are printed and swallowed, so show can go on to display the next popup.
		if (null != mPopupWindow && mPopupWindow.isShowing()) {
			try {
				mPopupWindow.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 弹出框数据实体类
	 */
	class PopupEntity {
		View contentView;
		View parentView;
		int gravity;
		int width;
		int height;
		int x;
		int y;
		int animStyle;
		int duration;
		boolean focusable;
	}
	
	/**
	 * 构造函数
	 */
	public PopupUtils() {
		mPopupWindow = null;
		mMap = new HashMap<String, PopupUtils.PopupEntity>();
		mLastAction = null;
		vParentView = null;
		mStatusBarHeight = DeviceUtils.getInstance(FrameworkConfig.getInstance().getAppContext()).getScreenStatusBarHeight();
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case TYPE_SHOW_ATLOCATION:
					try {
						PopupEntity be = (PopupEntity) msg.obj;
						if (null == be || null == be.parentView) {
							// 没有父节点时，显示在弹框的父界面上，纵向偏移加上状态栏高度
							mPopupWindow.showAtLocation(vParentView, be.gravity, be.x, be.y + mInstance.mStatusBarHeight);
						} else {
							// 显示在父节点位置，注意设置偏移量时，加上父节点的偏移值
							int[] location = new int[2];
							// Offsets are relative to the parent's screen position: a parent at
							// (100, 400) with x=10 and y=20 places the popup at (110, 420).
							be.parentView.getLocationOnScreen(location);
							mPopupWindow.showAtLocation(be.parentView, be.gravity, location[0] + be.x, location[1] + be.y);
						}
						// Only the most recent show's timer can fire, because show removes earlier
						// TYPE_HIDE messages before posting.
						if (DURATION_ALWAYS != be.duration) {
							mHandler.sendEmptyMessageDelayed(TYPE_HIDE, be.duration);
						}
					} catch (Exception e) {
						LogUtils.catchException("PopupUtils", "handleMessage", e);
					}
					break;
				case TYPE_HIDE:
				// Any unrecognised message type also dismisses the current popup.
				default:
					hide();
					break;
				}
			}// end handleMessage
		};// end new Handler...
	}
}
