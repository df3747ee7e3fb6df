// Stand-in for the GroMore SDK (com.bytedance.msdk), which can't be had here: only what this project calls.
package com.bytedance.msdk.adapter.util;

import android.util.Log;

public class Logger {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
