/*
 * Stand-in for AndroidPicker's DateTimePicker (cn.qqtheme.framework.picker, which is not served): year, month,
 * day, hour (0-23) and minute wheels; submitting calls the listener with the chosen values, all but the year
 * two digits wide.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

public class DateTimePicker extends DatePicker {
    public static final int HOUR_24 = 3;
    private int hour, minute;
    private OnYearMonthDayTimePickListener onDateTimePickListener;
    private NumberPicker hourWheel, minuteWheel;

    /**
     * This stub ignores timeMode, so the hour wheel always runs 0-23, whereas AndroidPicker lays
     * out its time wheels by the mode it is given.
     */
    public DateTimePicker(Activity activity, int timeMode) {
        super(activity, YEAR_MONTH_DAY);
        Calendar now = Calendar.getInstance();
        hour = now.get(Calendar.HOUR_OF_DAY);
        minute = now.get(Calendar.MINUTE);
    }

    public void setSelectedItem(int year, int month, int day, int hour, int minute) {
        setSelectedItem(year, month, day);
        this.hour = hour;
        this.minute = minute;
    }

    public void setOnDateTimePickListener(OnYearMonthDayTimePickListener listener) {
        this.onDateTimePickListener = listener;
    }

    @Override
    protected void addWheels(LinearLayout row) {
        super.addWheels(row);
        hourWheel = addWheel(row, numbers(0, 23), hour);
        minuteWheel = addWheel(row, numbers(0, 59), minute);
    }

    @Override
    protected void onSubmit() {
        readDate();
        hour = hourWheel.getValue();
        minute = minuteWheel.getValue();
        if (onDateTimePickListener != null) {
            onDateTimePickListener.onDateTimePicked(String.valueOf(year), fillZero(month), fillZero(day),
                    fillZero(hour), fillZero(minute));
        }
    }

    public interface OnYearMonthDayTimePickListener {
        void onDateTimePicked(String year, String month, String day, String hour, String minute);
    }
}
