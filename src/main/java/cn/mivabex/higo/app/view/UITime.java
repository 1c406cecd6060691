/*
 * A countdown view that shows the time left either as days and hours or as hours, minutes and
 * seconds. startRemindTimer starts a java.util.Timer, which sends message 1 to mHandler once a
 * second. The handler decrements mSeconds, splits it into day, hour, minute and second parts, and
 * switches the layout through setShowType whenever the day part changes between zero and non-zero.
 * When the count drops below zero, the timer stops and the listener is called. onDestory stops the
 * timer as well.
 */
package cn.mivabex.higo.app.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import cn.evnofen.framework.entity.LayoutEntity;
import cn.evnofen.framework.ui.UILayout;
import cn.mivabex.higo.R;

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

public class UITime extends UILayout {
  public static final int STATUS_NULL = 0;// 空
  public static final int STATUS_DAY = 1;// 显示天
  public static final int STATUS_TIME = 2;// 显示时间

  /**
   * Set by startRemindTimer; a value of 3 makes setShowType show the deadline label in place of
   * buy or timing.
   */
  private int mType;// 倒计时类型

  /**
   * Remembered so that the handler re-lays the labels only when the display mode really changes.
   */
  private int mStatus = STATUS_NULL;
  private TextView vTxtLabel, vTxtLabe2, vTxtLabe3, vTxtLabe4, vTxtLeft, vTxtMiddle, vTxtRight;
  private long mSeconds;
  private Timer mTimer;
  private DecimalFormat mDF;
  private onTimeUpListener mListener;

  public UITime(Context context) {
    super(context);
  }

  public UITime(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public void initFindViews() {
    // mView is declared in UILayout; the inflated layout is attached below with -1, -1, i.e.
    // MATCH_PARENT for both sides.
    mView = LayoutInflater.from(getContext()).inflate(R.layout.ui_time, null);
    vTxtLabel = (TextView) mView.findViewById(R.id.ui_time_label1);
    vTxtLeft = (TextView) mView.findViewById(R.id.ui_time_left);
    vTxtLabe2 = (TextView) mView.findViewById(R.id.ui_time_label2);
    vTxtMiddle = (TextView) mView.findViewById(R.id.ui_time_middle);
    vTxtLabe3 = (TextView) mView.findViewById(R.id.ui_time_label3);
    vTxtRight = (TextView) mView.findViewById(R.id.ui_time_right);
    vTxtLabe4 = (TextView) mView.findViewById(R.id.ui_time_label4);
    addView(mView, -1, -1);
    // The pattern "00" pads each number to two digits, e.g. 5 becomes "05".
    mDF = new DecimalFormat("00");
  }

  @Override
  public void setViewData(LayoutEntity layoutEntity, int position) {

  }

  @Override
  public void setFrom(int from) {

  }

  @Override
  public void onDestory() {
    stopRemindTimer();
  }

  @Override
  public void refreshUI(String eventCode, int paramInt, Object params) {

  }

  @Override
  public void refreshTheme(String realThemeCode) {

  }

  /**
   * 设置显示方式
   */
  public void setShowType(int status) {
    // Every field is hidden first, so STATUS_NULL or any unknown value leaves the whole view
    // hidden.
    mStatus = status;
    vTxtLabel.setVisibility(GONE);
    vTxtLeft.setVisibility(GONE);
    vTxtLabe2.setVisibility(GONE);
    vTxtMiddle.setVisibility(GONE);
    vTxtLabe3.setVisibility(GONE);
    vTxtRight.setVisibility(GONE);
    vTxtLabe4.setVisibility(GONE);
    switch (mStatus) {
      case STATUS_DAY:
        vTxtLabel.setVisibility(VISIBLE);
        vTxtLeft.setVisibility(VISIBLE);
        vTxtLabe2.setVisibility(VISIBLE);
        vTxtMiddle.setVisibility(VISIBLE);
        vTxtLabe3.setVisibility(VISIBLE);
        // Day mode shows only two numbers (days and hours), so the third number field stays
        // hidden.
        vTxtRight.setVisibility(GONE);
        vTxtLabe4.setVisibility(VISIBLE);

        vTxtLabel.setText(R.string.have);
        vTxtLabe2.setText(R.string.day);
        vTxtLabe3.setText(R.string.hour);
        if (3 == mType) {
          vTxtLabe4.setText(R.string.deadline);
        } else {
          vTxtLabe4.setText(R.string.buy);
        }

        break;
      case STATUS_TIME:
        vTxtLabel.setVisibility(VISIBLE);
        vTxtLeft.setVisibility(VISIBLE);
        vTxtLabe2.setVisibility(VISIBLE);
        vTxtMiddle.setVisibility(VISIBLE);
        vTxtLabe3.setVisibility(VISIBLE);
        vTxtRight.setVisibility(VISIBLE);
        vTxtLabe4.setVisibility(VISIBLE);

        vTxtLabel.setText(R.string.have);
        vTxtLabe2.setText(R.string.colon);
        vTxtLabe3.setText(R.string.colon);
        if (3 == mType) {
          vTxtLabe4.setText(R.string.deadline);
        } else {
          vTxtLabe4.setText(R.string.timing);
        }
        break;
      default:
        break;
    }
  }

  /**
   * @param seconds 倒计时的秒
   * @param l       时间到的监听
   * @param nType   类型, 3:购买截止
   */
  public void startRemindTimer(long seconds, int nType, onTimeUpListener l) {
    // All fields are set before the old timer is stopped; stopRemindTimer also removes queued
    // ticks, so a tick from the old run cannot decrement the new count.
    mListener = l;
    mSeconds = seconds;
    mType = nType;
    stopRemindTimer();
    mTimer = new Timer();
    // The first tick fires at once (delay 0) and then every 1000 ms on the timer's own thread; the
    // message hands the work to mHandler's thread so the views are touched there.
    mTimer.schedule(new TimerTask() {
      @Override
      public void run() {
        mHandler.sendEmptyMessage(1);
      }
    }, 0, 1000);
  }

  private void stopRemindTimer() {
    if (mTimer != null) {
      mTimer.cancel();
      mTimer = null;
    }
    mHandler.removeMessages(1);
  }

  /**
   * Created with the no-argument Handler constructor, so it runs on the Looper of the thread that
   * builds this view.
   */
  private Handler mHandler = new Handler() {
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case 1:
          // The decrement comes before the display, so the first tick shows seconds - 1, and a
          // start value of 0 ends at the first tick.
          mSeconds--;
          if (mSeconds >= 0) {
            long ss = mSeconds % 60;// 秒
            long mm = (mSeconds / 60) % 60;// 分
            long hh = (mSeconds / 60 / 60) % (24);// 时
            // Example: 90060 s gives dd 1 and hh 1 (shown as "01" days "01" hours); 3724 s gives
            // dd 0, hh 1, mm 2, ss 4 (shown as 01:02:04).
            long dd = (mSeconds / 60 / 60 / 24);// 天
            if (dd > 0) {// 大于0一天显示一天与时
              if (STATUS_DAY != mStatus) {
                setShowType(STATUS_DAY);
              }
              vTxtLeft.setText(mDF.format(dd));
              vTxtMiddle.setText(mDF.format(hh));
            } else {
              if (STATUS_TIME != mStatus) {
                setShowType(STATUS_TIME);
              }
              vTxtLeft.setText(mDF.format(hh));
              vTxtMiddle.setText(mDF.format(mm));
              vTxtRight.setText(mDF.format(ss));
            }
          } else {
            // Reached when mSeconds becomes -1; the timer is stopped before the listener runs, so
            // onTimeUp is called only once per run.
            stopRemindTimer();
            if (mListener != null) {
              mListener.onTimeUp();
            }
          }
          break;

        default:
          break;
      }
    }
  };

  public interface onTimeUpListener {
    public void onTimeUp();
  }


  /**
   * 获取当前秒数,当秒显示天时，可与活动的状态做判断处理
   */
  public long getSeconds() {
    // After the countdown ends this returns -1, because the last decrement happens before the
    // stop.
    return mSeconds;
  }
}
