/*
 * Provides one shared object holding two Umeng push callbacks: one decides how an arriving
 * notification message is shown, and one handles a tap on a notification. Both callbacks read the
 * "push" value from the message's extra map. A value containing "customService" that arrives while
 * the app is in the foreground skips the system notification and jumps straight to the
 * customer-service screen. Every other message is left to the library's default display. On a tap,
 * customService values start the MeiQiaContanst flow, and any other value is opened as a deep
 * link. Shared state lives in the HiGoApplication singleton and the static MeiQiaContanst flags.
 */
package cn.mivabex.higo.app.push;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import cn.evnofen.framework.log.LogUtils;
import cn.mivabex.higo.HiGoApplication;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.ProtocolUtil;
import cn.mivabex.higo.meiqia.MeiQiaContanst;

import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageHandler {

    private static PushMessageHandler instance;

    /**
     * Creates the handler lazily on the first call. Later calls return the same object, so both
     * callback fields below belong to that one instance.
     */
    public static PushMessageHandler getInstance() {
        if (instance == null)
            instance = new PushMessageHandler();
        return instance;
    }

    public UmengMessageHandler messageHandler = new UmengMessageHandler() {
        @Override
        public void dealWithCustomMessage(final Context context, final UMessage msg) {
            // Custom, non-notification messages are only logged. Nothing is shown or opened for
            // them.
            LogUtils.hwp_e("hwp", "push dealWithCustomMessage==" + msg);
        }

        @Override
        public void dealWithNotificationMessage(Context context, UMessage msg) {

            // A missing or empty extra map, a "push" value without customService, or an app in the
            // background each fall through to the library's default notification display.
            Map<String, String> action = msg.extra;
            if (null != action && action.size() > 0){
                String actionUrl = action.get("push");
                if (ProtocolUtil.isContain(actionUrl, "customService") ){
                    if (HiGoApplication.getInstance().isRunningForeground()){
                        // While MeiQiaContanst.mIsMeiQiaOnline is set, the message is only logged,
                        // so neither a notification nor a jump happens.
                        if (MeiQiaContanst.mIsMeiQiaOnline){

                            LogUtils.d("dealWithNotificationMessage meiqia is online");

                        }else {
                            Bundle bundle = new Bundle();
                            // The jump runs only when msg.custom is non-empty, so an empty custom
                            // payload shows nothing at all. If JSON parsing throws, the bundle
                            // keeps whatever keys were put before the failure, and the jump still
                            // runs.
                            if (!TextUtils.isEmpty(msg.custom)){
                                try {
                                    JSONObject jsonObject = new JSONObject(msg.custom);
                                    String headUrl = jsonObject.optString("csHeadUrl");
                                    String content = jsonObject.optString("csContent");
                                    String name = jsonObject.optString("csFromName");
                                    bundle.putString("csHeadUrl",headUrl);
                                    bundle.putString("csContent",content);
                                    bundle.putString("csFromName",name);
                                }catch (JSONException e){

                                }
                                ProtocolUtil.jumpOperate(context, "customService", bundle, 5);
                            }


                        }
                    }else {
                        super.dealWithNotificationMessage(context, msg);
                    }
                }else {
                    super.dealWithNotificationMessage(context, msg);
                }
            }else {
                super.dealWithNotificationMessage(context, msg);
            }


        }

        @Override
        public Notification getNotification(Context context, UMessage msg) {
            // Only builder_id 1 gets the custom layout. Every other id returns the library's
            // default notification.
            switch (msg.builder_id) {
                case 1:
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                    // The same RemoteViews is set as the builder content and is also assigned to
                    // contentView after build(), so the returned notification carries this layout.
                    RemoteViews myNotificationView = new RemoteViews(context.getPackageName(), R.layout.notification_view);
                    myNotificationView.setTextViewText(R.id.notification_title, msg.title);
                    myNotificationView.setTextViewText(R.id.notification_text, msg.text);
                    myNotificationView.setImageViewBitmap(R.id.notification_large_icon, getLargeIcon(context, msg));
                    myNotificationView.setImageViewResource(R.id.notification_small_icon, getSmallIconId(context, msg));
                    builder.setContent(myNotificationView);
                    // Android requires a small icon before a notification can be posted. The same
                    // resource id is also used for the small icon inside the layout.
                    builder.setSmallIcon(getSmallIconId(context, msg));
                    Notification mNotification = builder.build();
                    mNotification.contentView = myNotificationView;
                    return mNotification;
                default:
                    return super.getNotification(context, msg);
            }
        }
    };

    public UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {

        @Override
        public void dealWithCustomAction(Context context, UMessage msg) {

            try
            {
                // Reports the click to the Umeng tracker before routing it. Any exception in the
                // block, including one from startActivity, is caught and printed.
                UTrack.getInstance(context).trackMsgClick(msg);

                if (msg != null)
                {
                    LogUtils.hwp_e("hwp", "push custom==" + msg.custom);
                    LogUtils.hwp_e("hwp", "action==" + msg.extra);

                    Map<String, String> action = msg.extra;
                    if (null != action && action.size() > 0)
                    {
                        String actionUrl = action.get("push");
                        if (!ProtocolUtil.isContain(actionUrl, "customService"))
                        {
                            Uri uri = Uri.parse("higo://deeplink.example/"
                                    + actionUrl);
                            Intent intent = new Intent();
                            intent.setData(uri);
                            intent.putExtra("push", true);
                            // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started
                            // from the application context, which has no task of its own.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setComponent(new ComponentName(HiGoApplication.getInstance().getPackageName(),
                                    HiGoApplication.getInstance().getPackageName() + ".app.HiGoBaseEnterActivity"));
                            HiGoApplication.getInstance().getApplicationContext().startActivity(intent);
                        }else {

                            // MeiQia is initialised through the application only while the static
                            // isInit flag is false. Then initInfo(null) starts the
                            // customer-service flow.
                            if (!MeiQiaContanst.isInit){
                                HiGoApplication.getInstance().initMeiQia();
                            }
                            MeiQiaContanst meiQiaContanst = new MeiQiaContanst(context);
                            meiQiaContanst.initInfo(null);
                        }
                    }else
                    {//无参数时使用空路径
                        // The intent is still marked with push=true, so the entry activity sees a
                        // push launch carrying the bare scheme URI.
                        String actionUrl = "";
                        Uri uri = Uri.parse("higo://deeplink.example/" + actionUrl);
                        Intent intent = new Intent();
                        intent.setData(uri);
                        intent.putExtra("push", true);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setComponent(new ComponentName(HiGoApplication.getInstance().getPackageName(), HiGoApplication.getInstance()
                                .getPackageName() + ".app.HiGoBaseEnterActivity"));
                        HiGoApplication.getInstance().getApplicationContext().startActivity(intent);
                    }
                }
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    };

}
