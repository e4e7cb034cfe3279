/*
 * Shows short messages through one shared Toast built from the toast_item layout, centred with a
 * vertical offset of 300. The first call with a non-null context builds the Toast. Every later
 * call reuses it and only replaces the text before showing it again.
 */
package com.dorbero.exgs.ui.View;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.dorbero.exgs.R;

public class ToastUtil {

    public static Toast toast;
    private static View toastView;

    public static void showToast(Context context, String text)  {

        // A first call with a null context creates nothing, so the next call tries to build the
        // toast again.
        if (toast == null) {

            toastView = null;
            if (context != null) {
                toastView = LayoutInflater.from(context).inflate(R.layout.toast_item, null);
                toast = new Toast(context);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 300);
                toast.setView(toastView);
                toast.setText(text);
                // Only the first call skips showing empty text; later calls show the toast even
                // when the text is empty.
                if (!TextUtils.isEmpty(text)) {
                    toast.show();
                }
            }

        } else {
            toast.setText(text);
            toast.show();
        }

    }
}
