/*
 * Stand-in for AndroidPicker's wheel-picker base (cn.qqtheme.framework, which is not served): a dialog whose
 * wheels are plain NumberPickers, with a cancel and a submit button; submitting hands on what was chosen.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

public abstract class WheelPicker {
    protected final Activity activity;
    private CharSequence cancelText = "取消", submitText = "确定";
    private int topLineColor = 0xFFDDDDDD, textColor = 0xFF0288CE, cancelTextColor = 0xFF000000,
            submitTextColor = 0xFF000000;
    protected int textSize = 16, offset = 1;
    private AlertDialog dialog;

    protected WheelPicker(Activity activity) {
        this.activity = activity;
    }

    public void setCancelText(CharSequence cancelText) {
        this.cancelText = cancelText;
    }

    public void setSubmitText(CharSequence submitText) {
        this.submitText = submitText;
    }

    public void setTopLineColor(int topLineColor) {
        this.topLineColor = topLineColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setCancelTextColor(int cancelTextColor) {
        this.cancelTextColor = cancelTextColor;
    }

    public void setSubmitTextColor(int submitTextColor) {
        this.submitTextColor = submitTextColor;
    }

    /** Adds this picker's wheels, showing the current selection, to the row. */
    protected abstract void addWheels(LinearLayout row);

    /** Reads the wheels and calls the listener. */
    protected abstract void onSubmit();

    protected NumberPicker addWheel(LinearLayout row, String[] labels, int index) {
        NumberPicker wheel = new NumberPicker(activity);
        setLabels(wheel, labels);
        wheel.setValue(Math.max(0, Math.min(index, labels.length - 1)));
        wheel.setWrapSelectorWheel(false);
        // NumberPicker.setTextColor exists only from API 29, so on older devices this stub leaves
        // the wheels in the theme's colour, whereas AndroidPicker colours its own wheel text on
        // every version.
        if (Build.VERSION.SDK_INT >= 29) {
            wheel.setTextColor(textColor);
        }
        row.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    protected static void setLabels(NumberPicker wheel, String[] labels) {
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(0, labels.length - 1));
        wheel.setDisplayedValues(labels.length == 0 ? new String[]{""} : labels);
    }

    public void show() {
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        View topLine = new View(activity);
        topLine.setBackgroundColor(topLineColor);
        content.addView(topLine, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));
        LinearLayout row = new LinearLayout(activity);
        addWheels(row);
        content.addView(row);
        dialog = new AlertDialog.Builder(activity)
                .setView(content)
                .setNegativeButton(cancelText, null)
                .setPositiveButton(submitText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        onSubmit();
                    }
                })
                .create();
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(cancelTextColor);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(submitTextColor);
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }

    protected static String fillZero(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    protected static String[] numbers(int from, int to) {
        String[] labels = new String[Math.max(0, to - from + 1)];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = fillZero(from + i);
        }
        return labels;
    }
}
