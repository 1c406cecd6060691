/*
 * Static helpers that launch screens by intent action string, send and test a numbered finish
 * signal, and read the app's package version. Both launch methods copy the caller's action onto a
 * new Intent only when it matches one of a fixed set of action strings. They then attach an
 * optional Bundle as extras and swallow any exception from the launch. getFinishIntent builds an
 * intent carrying a code, and finishActivity tests a received action and value against an expected
 * code, so the two work as a sender and receiver pair.
 */
package cn.mivabex.higo.app.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

public class HiGoUtils {


    /**
     * Same as the three-argument form, with no extras.
     */
    public static void startActivity(Context context, String action) {
        startActivity(context, action, null);
    }

    /**
     * The chain copies action onto the intent only when it equals one of the listed strings. Any
     * other value, including null, leaves the intent with no action. Adding a new screen means
     * adding a branch here and in startActivityForResult.
     */
    public static void startActivity(Context context, String action, Bundle bundle) {
        Intent intent = new Intent();

        if ("cn.mivabex.ACTION_LOGIN".equals(action))
            intent.setAction("cn.mivabex.ACTION_LOGIN");
        else if ("cn.mivabex.ACTION_MAIN".equals(action))
            intent.setAction("cn.mivabex.ACTION_MAIN");
        else if ("cn.mivabex.ACTION_TOPIC_LIST".equals(action))
            intent.setAction("cn.mivabex.ACTION_TOPIC_LIST");
        else if ("cn.mivabex.ACTION_USERCENTER".equals(action))
            intent.setAction("cn.mivabex.ACTION_USERCENTER");
        else if ("cn.mivabex.ACTION_HISTORY".equals(action)) {
            intent.setAction("cn.mivabex.ACTION_HISTORY");
        } else if ("cn.mivabex.ACTION_FAVOURITE".equals(action)) {
            intent.setAction("cn.mivabex.ACTION_FAVOURITE");
        } else if ("cn.mivabex.ACTION_GUESS".equals(action)) {
            intent.setAction("cn.mivabex.ACTION_GUESS");
        } else if ("cn.mivabex.ACTION_UPDATE".equals(action)) {
            intent.setAction("cn.mivabex.ACTION_UPDATE");
        }  else if ("cn.mivabex.ACTION_ADDRESS".equals(action)) {
            intent.setAction("cn.mivabex.ACTION_ADDRESS");
        }  else if ("cn.mivabex.ACTION_ADDRESS_NEW".equals(action)) {
            intent.setAction("cn.mivabex.ACTION_ADDRESS_NEW");
        }else if ("cn.mivabex.ACTION_LOGISTICS".equals(action)) {
            intent.setAction("cn.mivabex.ACTION_LOGISTICS");
        } else if ("cn.mivabex.ACTION_ORDER".equals(action)) {
            intent.setAction("cn.mivabex.ACTION_ORDER");
        } else if ("cn.mivabex.ACTION_COUPON".equals(action)) {
            intent.setAction("cn.mivabex.ACTION_COUPON");
        }
        else if ("cn.mivabex.ACTION_PREORDER".equals(action)) {
            intent.setAction("cn.mivabex.ACTION_PREORDER");
        }  else if ("cn.mivabex.ACTION_ORDER2".equals(action)) {
            intent.setAction("cn.mivabex.ACTION_ORDER2");
        } else if ("cn.mivabex.ACTION_PRESALE".equals(action)) {
            intent.setAction("cn.mivabex.ACTION_PRESALE");
        }else if ("cn.mivabex.ACTION_PRESALE_PREVIEW".equals(action)) {
            intent.setAction("cn.mivabex.ACTION_PRESALE_PREVIEW");
        }else if ("cn.mivabex.ACTION_PRESALE_DETAIL".equals(action)) {
            intent.setAction("cn.mivabex.ACTION_PRESALE_DETAIL");
        } else if ("cn.mivabex.ACTION_ALBUM_CAMERA".equals(action)) {
            intent.setAction("cn.mivabex.ACTION_ALBUM_CAMERA");
        } else if ("cn.mivabex.ACTION_ALBUM".equals(action)) {
            intent.setAction("cn.mivabex.ACTION_ALBUM");
        }
        else if ("cn.mivabex.ACTION_ALBUM_LIST".equals(action)) {
            intent.setAction("cn.mivabex.ACTION_ALBUM_LIST");
        }
        // A null bundle adds no extras; otherwise its entries are copied onto the intent.
        if (bundle != null)
            intent.putExtras(bundle);

        // Any exception from the launch, such as no activity matching the intent, is printed and
        // dropped. The caller gets no signal that nothing opened.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The started screen's result comes back to the activity's onActivityResult with this
     * requestCode. The action chain accepts the same strings as startActivity except the three
     * album actions.
     */
    public static void startActivityForResult(FragmentActivity activity, String action, int requestCode, Bundle bundle) {
        Intent intent = new Intent();

        if ("cn.mivabex.ACTION_LOGIN".equals(action))
            intent.setAction("cn.mivabex.ACTION_LOGIN");
        else if ("cn.mivabex.ACTION_MAIN".equals(action))
            intent.setAction("cn.mivabex.ACTION_MAIN");
        else if ("cn.mivabex.ACTION_TOPIC_LIST".equals(action))
            intent.setAction("cn.mivabex.ACTION_TOPIC_LIST");
        else if ("cn.mivabex.ACTION_USERCENTER".equals(action))
            intent.setAction("cn.mivabex.ACTION_USERCENTER");
        else if ("cn.mivabex.ACTION_HISTORY".equals(action)) {
            intent.setAction("cn.mivabex.ACTION_HISTORY");
        } else if ("cn.mivabex.ACTION_FAVOURITE".equals(action)) {
            intent.setAction("cn.mivabex.ACTION_FAVOURITE");
        } else if ("cn.mivabex.ACTION_GUESS".equals(action)) {
            intent.setAction("cn.mivabex.ACTION_GUESS");
        } else if ("cn.mivabex.ACTION_UPDATE".equals(action)) {
            intent.setAction("cn.mivabex.ACTION_UPDATE");
        } else if ("cn.mivabex.ACTION_ADDRESS".equals(action)) {
            intent.setAction("cn.mivabex.ACTION_ADDRESS");
        }else if ("cn.mivabex.ACTION_ADDRESS_NEW".equals(action)) {
            intent.setAction("cn.mivabex.ACTION_ADDRESS_NEW");
        }else if ("cn.mivabex.ACTION_LOGISTICS".equals(action)) {
            intent.setAction("cn.mivabex.ACTION_LOGISTICS");
        } else if ("cn.mivabex.ACTION_ORDER".equals(action)) {
            intent.setAction("cn.mivabex.ACTION_ORDER");
        } else if ("cn.mivabex.ACTION_COUPON".equals(action)) {
            intent.setAction("cn.mivabex.ACTION_COUPON");
        }
        else if ("cn.mivabex.ACTION_PREORDER".equals(action)) {
            intent.setAction("cn.mivabex.ACTION_PREORDER");
        } else if ("cn.mivabex.ACTION_ORDER2".equals(action)) {
        intent.setAction("cn.mivabex.ACTION_ORDER2");
        }  else if ("cn.mivabex.ACTION_PRESALE".equals(action)) {
            intent.setAction("cn.mivabex.ACTION_PRESALE");
        }else if ("cn.mivabex.ACTION_PRESALE_PREVIEW".equals(action)) {
            intent.setAction("cn.mivabex.ACTION_PRESALE_PREVIEW");
        }else if ("cn.mivabex.ACTION_PRESALE_DETAIL".equals(action)) {
            intent.setAction("cn.mivabex.ACTION_PRESALE_DETAIL");
        }

        if (bundle != null)
            intent.putExtras(bundle);

        // As in startActivity, a launch exception is printed and dropped, so no result will ever
        // arrive for requestCode.
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The code is stored as an int extra under the same key as the action string. For example,
     * getFinishIntent(7) yields action ACTION_FINISH with extra 7, and
     * finishActivity("cn.mivabex.ACTION_FINISH", 7, 7) accepts it.
     */
    public static Intent getFinishIntent(int code) {
        Intent intent = new Intent("cn.mivabex.ACTION_FINISH");
        intent.putExtra("cn.mivabex.ACTION_FINISH", code);
        return intent;
    }

    /**
     * True only when the action is ACTION_FINISH and obj is an Integer equal to code. A null obj,
     * or a boxed Long such as 7L, fails the instanceof test and yields false, so the receiver has
     * to pass the value read back as an Integer.
     */
    public static boolean finishActivity(String action, Object obj, int code) {
        return "cn.mivabex.ACTION_FINISH".equals(action) && (obj instanceof Integer && code == (Integer) obj);
    }

    public static void startActivity(String urlLink, String log) {
        // A null, empty or whitespace-only link returns at once; trim() catches the all-space case
        // that TextUtils.isEmpty lets through.
        if (TextUtils.isEmpty(urlLink) || urlLink.trim().length() == 0)
            return;

        urlLink = urlLink.trim();

        Intent intent = new Intent();
    }

    /**
     * Returns the app's version name, or "" if it cannot be read.
     */
    public static String getAppVersionName(Context context) {
        // Starting from "" means a failed lookup returns an empty string, not null.
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            // Flags 0 asks only for the basic package info, which already includes the version
            // fields.
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Returns the app's version code.
     */
    public static int getAppVersionCode(Context context) throws Exception {
        int versionCode = 0;
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
        // Unlike getAppVersionName, a lookup failure such as PackageManager.NameNotFoundException
        // is not caught here. It is thrown to the caller, so there is no fallback value.
        PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
        versionCode = pi.versionCode;
        return versionCode;
    }


}
