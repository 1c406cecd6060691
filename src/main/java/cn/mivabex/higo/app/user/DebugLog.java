/*
 * Sends verbose messages to Android's Log under the given tag.
 */
package cn.mivabex.higo.app.user;

import android.util.Log;

public class DebugLog {
    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }
}
