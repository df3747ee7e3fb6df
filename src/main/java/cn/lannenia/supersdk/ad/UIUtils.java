/*
 * Converts pixels to density-independent pixels, rounding to the nearest value: 301 px at density
 * 2.0 gives 150.5 + 0.5 = 151.
 */
package cn.lannenia.supersdk.ad;

import android.content.Context;

public class UIUtils {
    public static int px2dip(Context context, int pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
}
