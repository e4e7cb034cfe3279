/*
 * Converts dp to pixels, rounding to nearest: 10dp at density 1.5 gives 15.5, truncated to 15.
 */
package com.dorbero.exgs.Utils;

import android.content.Context;

public class ScreenUtils {
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
