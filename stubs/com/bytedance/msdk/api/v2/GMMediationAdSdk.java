// Stand-in for the GroMore SDK (com.bytedance.msdk), which can't be had here: only what this project calls.
package com.bytedance.msdk.api.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class GMMediationAdSdk {
    private static boolean sConfigLoaded;
    private static int sThemeStatus;
    private static final List<GMSettingConfigCallback> sConfigCallbacks = new ArrayList<>();

    // the stand-in's config is loaded at once; callbacks waiting for it hear configLoad on the main looper
    public static void initialize(Context context, GMAdConfig config) {
        sConfigLoaded = true;
        postConfigLoad();
    }

    public static boolean configLoadSuccess() {
        return sConfigLoaded;
    }

    public static void registerConfigCallback(GMSettingConfigCallback callback) {
        sConfigCallbacks.add(callback);
        if (sConfigLoaded) {
            postConfigLoad();
        }
    }

    private static void postConfigLoad() {
        for (GMSettingConfigCallback callback : sConfigCallbacks) {
            new Handler(Looper.getMainLooper()).post(callback::configLoad);
        }
        sConfigCallbacks.clear();
    }

    public static void setThemeStatus(int themeStatus) {
        sThemeStatus = themeStatus;
    }
}
