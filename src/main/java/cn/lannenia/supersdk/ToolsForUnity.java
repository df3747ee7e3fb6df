/*
 * Reads the ANDROID_ID setting through the launch activity's content resolver, so that activity
 * must already be created.
 */
package cn.lannenia.supersdk;

import android.provider.Settings;

public class ToolsForUnity {
    /**
     * 设备id (ANDROID_ID)
     */
    public static String GetDeviceId() {
        return Settings.Secure.getString(CustomUnityPlayerActivity.GetActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
