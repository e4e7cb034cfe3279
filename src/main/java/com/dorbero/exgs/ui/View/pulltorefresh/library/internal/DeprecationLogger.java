/*
 * Logs a warning under the PullToRefresh tag that names a deprecated attribute and the attribute
 * to use instead.
 */
package com.dorbero.exgs.ui.View.pulltorefresh.library.internal;

import android.util.Log;

public class DeprecationLogger {

    public static void warnDeprecated(String from, String to) {
        Log.w("PullToRefresh", "You're using the deprecated " + from + " attr, please switch over to "
                + to);
    }

}
