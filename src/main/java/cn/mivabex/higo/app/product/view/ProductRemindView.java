/*
 * Shows a countdown in one of two forms: part1 shows hours, minutes and seconds, and part2 shows
 * days and hours. The Type passed to initData chooses the form. Numbers are padded to two digits,
 * and the tip text depends on mType, which setProductType sets; type 3 shows the deadline string
 * in either form. setProductType also rewrites both tips at once, so it works before or after
 * initData.
 */
package cn.mivabex.higo.app.product.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mivabex.higo.R;

public class ProductRemindView extends RelativeLayout {

    private TextView  product_start_time_hour1;
    private TextView  product_start_time_minute1;
    private TextView  product_start_time_seconds1;
    private TextView  product_start_time_tips1;
    private TextView  product_start_time_day;
    private TextView  product_start_time_hour2;
    private Context   mContext;
    private LinearLayout  part1;
    private LinearLayout part2;
    private TextView  product_start_time_tips2;
    /**
     * Only the value 3 changes the tips; every other value uses the buy and timing strings.
     */
    private int       mType;

    public ProductRemindView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public ProductRemindView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ProductRemindView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * The layout is inflated without a parent and added as the only child, so every view looked up
     * here lives in that tree.
     */
    private void initView(Context context) {
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.product_remind_layout, null);
        part1 = (LinearLayout) view.findViewById(R.id.part1);
        part2 = (LinearLayout) view.findViewById(R.id.part2);
        product_start_time_hour1 = (TextView) view.findViewById(R.id.product_start_time_hour1);
        product_start_time_minute1 = (TextView) view.findViewById(R.id.product_start_time_minute1);
        product_start_time_seconds1 = (TextView) view.findViewById(R.id.product_start_time_seconds1);
        product_start_time_tips1 = (TextView) view.findViewById(R.id.product_start_time_tips1);

        product_start_time_day = (TextView) view.findViewById(R.id.product_start_time_day);
        product_start_time_hour2 = (TextView) view.findViewById(R.id.product_start_time_hour2);
        product_start_time_tips2 = (TextView) view.findViewById(R.id.product_start_time_tips2);

        addView(view);
    }



    /**
     * Type 0 picks the hour/minute/second display; any other value picks the day/hour display,
     * where both numbers are derived from hour.
     */
    public void initData(int Type,long hour,long minute,long second){
        String  hour_1;
        String minute_1;
        String second_1;
        String  day_1;
        if(Type==0){
            // Values below 10 get a leading zero: 7 becomes "07", while 12 stays "12".
            if(hour<10){
                hour_1="0"+hour;

            }else{
                hour_1=""+hour;
            }
            if(minute<10){
                minute_1="0"+minute;

            }else{
                minute_1=""+minute;
            }
            if(second<10){
                second_1="0"+second;

            }else{
                second_1=""+second;
            }
            part1.setVisibility(VISIBLE);
            part2.setVisibility(GONE);
            product_start_time_hour1.setText(hour_1);
            product_start_time_minute1.setText(minute_1);
            product_start_time_seconds1.setText(second_1);
            // The tip follows mType as it is at the time of this call.
            if(3 == mType){
                product_start_time_tips1.setText(R.string.deadline);
            }else{
                product_start_time_tips1.setText(R.string.buy);
            }

        }else{
            // Days are hour/24, zero-padded: hour 50 gives day_1 "02".
            if(hour/24<10){
                day_1="0"+hour/24;

            }else{
                day_1=""+hour/24;
            }
            // day_1 is parsed back to get the remaining hours: 50 - 24*2 = 2.
            long   hour_2 = hour- 24*Integer.parseInt(day_1);
            // For non-negative hour, hour_2 is already between 0 and 23, so the modulo leaves it
            // as it is; 2 becomes "02" and 15 stays "15".
            if((hour_2%24)<10){
                hour_1="0"+hour_2%24;

            }else{
                hour_1=""+hour_2;
            }
            if(minute<10){
                minute_1="0"+minute;

            }else{
                minute_1=""+minute;
            }
            part1.setVisibility(GONE);
            part2.setVisibility(VISIBLE);
            product_start_time_day.setText(day_1);
            product_start_time_hour2.setText(hour_1);
            if(3 == mType){
                product_start_time_tips2.setText(R.string.deadline);
            }else{
                product_start_time_tips2.setText(R.string.timing);
            }
        }

    }

    /**
     * Sets both tips together, so the label is right whichever part is showing, even before
     * initData runs again.
     */
    public void setProductType(int type){
        mType = type;
        if(3 == mType){
            product_start_time_tips1.setText(R.string.deadline);
            product_start_time_tips2.setText(R.string.deadline);
        }else{
            product_start_time_tips1.setText(R.string.buy);
            product_start_time_tips2.setText(R.string.timing);
        }
    }
}
