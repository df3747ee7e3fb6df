/*
 * Launch activity that records itself in a static field, which NativeAdMgr and ToolsForUnity read
 * through GetActivity, and starts the GroMore mediation SDK as soon as the Unity player is
 * created.
 */
package cn.lannenia.supersdk;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.msdk.api.v2.GMAdConfig;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.unity3d.player.UnityPlayerActivity;

/**
 * 游戏的启动Activity：记录自己供各广告管理器使用，并初始化GroMore
 */
public class CustomUnityPlayerActivity extends UnityPlayerActivity {
    /**
     * Latest created instance; it is null until the first onCreate, so every GetActivity caller
     * needs the activity to exist first.
     */
    private static Activity _activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _activity = this;
        GMMediationAdSdk.initialize(this, new GMAdConfig.Builder()
                .setAppId("YOUR_APP_ID")
                .setAppName("YOUR_APP_NAME")
                .build());
    }

    public static Activity GetActivity() {
        return _activity;
    }
}
