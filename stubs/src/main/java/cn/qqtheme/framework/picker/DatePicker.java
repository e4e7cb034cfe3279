/*
 * Stand-in for AndroidPicker's DatePicker (cn.qqtheme.framework.picker, which is not served): year, month and day
 * wheels (as the mode asks) over the given range of years; submitting calls the listener with the chosen
 * values, month and day two digits wide.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

public class DatePicker extends WheelPicker {
    public static final int YEAR_MONTH_DAY = 0;
    public static final int YEAR_MONTH = 1;
    private final int mode;
    private int startYear = 2010, endYear = 2020;
    protected int year, month, day;
    private OnDatePickListener onDatePickListener;
    private NumberPicker yearWheel, monthWheel, dayWheel;

    public DatePicker(Activity activity, int mode) {
        super(activity);
        this.mode = mode;
        Calendar today = Calendar.getInstance();
        year = today.get(Calendar.YEAR);
        month = today.get(Calendar.MONTH) + 1;
        day = today.get(Calendar.DAY_OF_MONTH);
    }

    public void setRange(int startYear, int endYear) {
        this.startYear = startYear;
        this.endYear = endYear;
    }

    public void setSelectedItem(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public void setSelectedItem(int year, int month) {
        this.year = year;
        this.month = month;
    }

    public void setOnDatePickListener(OnDatePickListener listener) {
        this.onDatePickListener = listener;
    }

    @Override
    protected void addWheels(LinearLayout row) {
        yearWheel = addWheel(row, numbers(startYear, endYear), year - startYear);
        monthWheel = addWheel(row, numbers(1, 12), month - 1);
        // Only YEAR_MONTH drops the day wheel; AndroidPicker also has a month-and-day mode that
        // this stub lacks, so any other mode value shows all three wheels.
        dayWheel = mode == YEAR_MONTH ? null : addWheel(row, numbers(1, daysOf(year, month)), day - 1);
        NumberPicker.OnValueChangeListener refreshDays = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (dayWheel != null) {
                    int chosen = dayWheel.getValue();
                    setLabels(dayWheel, numbers(1, daysOf(chosenYear(), monthWheel.getValue() + 1)));
                    dayWheel.setValue(Math.min(chosen, dayWheel.getMaxValue()));
                }
            }
        };
        yearWheel.setOnValueChangedListener(refreshDays);
        monthWheel.setOnValueChangedListener(refreshDays);
    }

    private int chosenYear() {
        return startYear + yearWheel.getValue();
    }

    private static int daysOf(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** Takes the chosen date from the wheels into year, month and day. */
    protected void readDate() {
        year = chosenYear();
        month = monthWheel.getValue() + 1;
        if (dayWheel != null) day = dayWheel.getValue() + 1;
    }

    @Override
    protected void onSubmit() {
        readDate();
        String y = String.valueOf(year), m = fillZero(month), d = fillZero(day);
        if (onDatePickListener instanceof OnYearMonthDayPickListener) {
            ((OnYearMonthDayPickListener) onDatePickListener).onDatePicked(y, m, d);
        } else if (onDatePickListener instanceof OnYearMonthPickListener) {
            ((OnYearMonthPickListener) onDatePickListener).onDatePicked(y, m);
        }
    }

    public interface OnDatePickListener {
    }

    public interface OnYearMonthDayPickListener extends OnDatePickListener {
        void onDatePicked(String year, String month, String day);
    }

    public interface OnYearMonthPickListener extends OnDatePickListener {
        void onDatePicked(String year, String month);
    }
}
