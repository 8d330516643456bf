/*
 * Builds a date and optional time picker dialog entirely in code, with no layout file. The
 * constructor parses the range once into begin and end. The setters only change flags that the
 * next show call reads, so they must be called before it. show builds the wheels from the selected
 * time and keeps the day wheel in step with year and month. On confirm it rebuilds a Calendar from
 * the wheels, clamps it into the range and hands its milliseconds to the callback; cancel, back
 * and outside taps (when cancelable) close with no callback.
 */
package com.velvidex.ui.datepicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * A bottom dialog of wheels (year, month, day, and hour and minute unless only the day is asked
 * for) limited to the range from beginTime to endTime, both "yyyy-MM-dd HH:mm". On confirm the
 * callback gets the chosen time as epoch milliseconds.
 */
public class CustomDatePicker {

    public interface Callback {
        void onTimeSelected(long timestamp);
    }

    /**
     * Used for the range strings and for the time passed to show; it has no seconds, so every
     * parsed time falls on a whole minute.
     */
    private static final String PATTERN = "yyyy-MM-dd HH:mm";

    private final Context context;
    private final Callback callback;
    /**
     * begin and end are the range limits; clamp compares against them, and the year wheel spans
     * their years.
     */
    private final Calendar begin = Calendar.getInstance();
    private final Calendar end = Calendar.getInstance();
    private boolean cancelable = true;
    private boolean showPreciseTime = true;
    private boolean scrollLoop = true;
    private boolean showAnim = true;

    public CustomDatePicker(Context context, Callback callback, String beginTime, String endTime) {
        this.context = context;
        this.callback = callback;
        // A null or unparsable limit becomes the moment the picker is constructed.
        begin.setTime(parse(beginTime, new Date()));
        end.setTime(parse(endTime, new Date()));
    }

    private static Date parse(String time, Date fallback) {
        try {
            // A new SimpleDateFormat is made on each call, in the default locale; a null time
            // makes parse throw NullPointerException, which the catch turns into the fallback just
            // like a malformed string.
            return new SimpleDateFormat(PATTERN).parse(time);
        } catch (ParseException | NullPointerException e) {
            return fallback;
        }
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    /** Also show the hour and minute wheels. */
    public void setCanShowPreciseTime(boolean canShowPreciseTime) {
        this.showPreciseTime = canShowPreciseTime;
    }

    /** Let the wheels wrap around from their last value to their first. */
    public void setScrollLoop(boolean canLoop) {
        this.scrollLoop = canLoop;
    }

    public void setCanShowAnim(boolean canShowAnim) {
        this.showAnim = canShowAnim;
    }

    public void onlyShowYearMonthDay() {
        this.showPreciseTime = false;
    }

    /** Opens the dialog at the given "yyyy-MM-dd HH:mm" time (kept within the range). */
    public void show(String time) {
        Calendar selected = Calendar.getInstance();
        // An unreadable or null time opens at begin; a readable one outside the range is pulled to
        // the nearest limit, so a time after end opens at end.
        selected.setTime(parse(time, begin.getTime()));
        clamp(selected);

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button cancel = new Button(context);
        cancel.setText("取消");
        Button confirm = new Button(context);
        confirm.setText("确定");
        View space = new View(context);
        buttons.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        buttons.addView(space, new LinearLayout.LayoutParams(0, 1, 1f));
        buttons.addView(confirm, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(buttons);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        // Only the year wheel is limited by the range; month, day, hour and minute offer their
        // full spans, so a combination outside the range can be picked and is corrected by clamp
        // on confirm.
        final NumberPicker year = wheel(wheels, begin.get(Calendar.YEAR), end.get(Calendar.YEAR), selected.get(Calendar.YEAR));
        final NumberPicker month = wheel(wheels, 1, 12, selected.get(Calendar.MONTH) + 1);
        // The day wheel starts with the length of the selected month, for example 29 for February
        // of a leap year.
        final NumberPicker day = wheel(wheels, 1, selected.getActualMaximum(Calendar.DAY_OF_MONTH), selected.get(Calendar.DAY_OF_MONTH));
        final NumberPicker hour = wheel(wheels, 0, 23, selected.get(Calendar.HOUR_OF_DAY));
        final NumberPicker minute = wheel(wheels, 0, 59, selected.get(Calendar.MINUTE));
        // The hidden wheels still exist and keep their values, but confirm ignores them in this
        // mode; GONE also gives their share of the row width to the visible wheels.
        if (!showPreciseTime) {
            hour.setVisibility(View.GONE);
            minute.setVisibility(View.GONE);
        }
        root.addView(wheels);

        // The day wheel follows the length of the chosen month.
        NumberPicker.OnValueChangeListener monthLength = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                Calendar c = Calendar.getInstance();
                c.clear();
                // Clearing first and using day 1 makes getActualMaximum depend only on the chosen
                // year and month: February gives 29 in a leap year and 28 otherwise. NumberPicker
                // lowers the day value itself when it is above the new maximum.
                c.set(year.getValue(), month.getValue() - 1, 1);
                day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
                // setMaxValue recomputes the wrap flag from the new range, so the chosen
                // scrollLoop is applied again.
                day.setWrapSelectorWheel(scrollLoop);
            }
        };
        year.setOnValueChangedListener(monthLength);
        month.setOnValueChangedListener(monthLength);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                // clear zeroes the seconds and milliseconds, so the result is a whole minute.
                c.clear();
                if (showPreciseTime) {
                    c.set(year.getValue(), month.getValue() - 1, day.getValue(), hour.getValue(), minute.getValue());
                } else {
                    // Without the time wheels the chosen day starts at midnight; if that is
                    // begin's day and begin is at 10:30, midnight lies before begin and clamp
                    // moves it to 10:30.
                    c.set(year.getValue(), month.getValue() - 1, day.getValue());
                }
                // A month before begin's month in begin's year is before begin, so the callback
                // gets begin itself.
                clamp(c);
                // The dialog is dismissed before the callback runs.
                dialog.dismiss();
                if (callback != null) {
                    callback.onTimeSelected(c.getTimeInMillis());
                }
            }
        });

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (showAnim) {
                // The system input-method animation slides the dialog up from the bottom edge,
                // matching its BOTTOM gravity.
                window.setWindowAnimations(android.R.style.Animation_InputMethod);
            }
        }
        dialog.show();
    }

    /**
     * Creates one wheel, adds it to parent with weight 1 so the visible wheels share the row
     * equally, and returns it. setValue comes after the limits so the value is kept inside them.
     * Blocking descendant focus keeps the wheel's text field from being edited with the keyboard.
     */
    private NumberPicker wheel(LinearLayout parent, int min, int max, int value) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        picker.setWrapSelectorWheel(scrollLoop);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        parent.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return picker;
    }

    /** Keeps the time within begin and end. */
    private void clamp(Calendar c) {
        // The limits are inclusive: a time equal to begin or end is left as it is.
        if (c.before(begin)) {
            c.setTime(begin.getTime());
        } else if (c.after(end)) {
            c.setTime(end.getTime());
        }
    }
}
