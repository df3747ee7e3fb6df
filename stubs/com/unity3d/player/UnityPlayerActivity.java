// Stand-in for Unity's player activity (com.unity3d.player), which can't be had here: a plain Activity.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
