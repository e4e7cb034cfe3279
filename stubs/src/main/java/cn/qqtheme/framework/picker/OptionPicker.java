/*
 * Stand-in for AndroidPicker's OptionPicker (cn.qqtheme.framework.picker, which is not served): one wheel of the
 * given options; submitting calls the listener with the chosen index and option.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.List;

public class OptionPicker extends WheelPicker {
    private final String[] options;
    private int selectedIndex;
    private OnOptionPickListener onOptionPickListener;
    private NumberPicker wheel;

    public OptionPicker(Activity activity, String[] options) {
        super(activity);
        this.options = options;
    }

    public OptionPicker(Activity activity, List<String> options) {
        this(activity, options.toArray(new String[0]));
    }

    /**
     * Stored but never read by this stub's NumberPicker wheels; in AndroidPicker it sets how many
     * items show on each side of the selected one.
     */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    /**
     * Also stored but unused here, so the wheels keep the platform's text size, whereas
     * AndroidPicker draws its items at this size.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setOnOptionPickListener(OnOptionPickListener listener) {
        this.onOptionPickListener = listener;
    }

    @Override
    protected void addWheels(LinearLayout row) {
        wheel = addWheel(row, options, selectedIndex);
    }

    @Override
    protected void onSubmit() {
        if (options.length == 0) {
            return;
        }
        selectedIndex = wheel.getValue();
        if (onOptionPickListener != null) {
            onOptionPickListener.onOptionPicked(selectedIndex, options[selectedIndex]);
        }
    }

    public interface OnOptionPickListener {
        void onOptionPicked(int index, String item);
    }
}
