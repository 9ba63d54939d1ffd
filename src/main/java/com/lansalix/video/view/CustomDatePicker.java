package com.lansalix.video.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A date-time picker dialog: wheels for year, month, day and, with showSpecificTime, hour and
 * minute, each kept inside the two bounds ("yyyy-MM-dd HH:mm"). The pick goes to the ResultHandler.
 */
public class CustomDatePicker {

    public interface ResultHandler {
        void handle(String time);
    }

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE};
    private final Calendar start = Calendar.getInstance();
    private final Calendar end = Calendar.getInstance();
    private final Calendar picked = Calendar.getInstance();
    private final NumberPicker[] wheels = new NumberPicker[FIELDS.length];
    private final AlertDialog dialog;
    private boolean specificTime;
    private boolean loop;

    public CustomDatePicker(Context context, ResultHandler handler, String startTime, String endTime) {
        start.setTime(parse(startTime));
        end.setTime(parse(endTime));
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < wheels.length; i++) {
            wheels[i] = new NumberPicker(context);
            wheels[i].setOnValueChangedListener((picker, oldVal, newVal) -> bound(wheelValues()));
            row.addView(wheels[i], new LinearLayout.LayoutParams(0, -2, 1));
        }
        dialog = new AlertDialog.Builder(context)
                .setView(row)
                .setPositiveButton("确定", (d, which) -> handler.handle(new SimpleDateFormat(
                        specificTime ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd", Locale.CHINA).format(picked.getTime())))
                .setNegativeButton("取消", null)
                .create();
        showSpecificTime(false);
    }

    /** Shows hour and minute wheels as well (the result then carries the time). */
    public void showSpecificTime(boolean show) {
        specificTime = show;
        wheels[3].setVisibility(show ? View.VISIBLE : View.GONE);
        wheels[4].setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** Lets the wheels scroll round from their last value to their first. */
    public void setIsLoop(boolean isLoop) {
        loop = isLoop;
    }

    /** Opens the dialog at the given time, moved into the bounds. */
    public void show(String time) {
        Calendar c = Calendar.getInstance();
        c.setTime(parse(time));
        int[] values = new int[FIELDS.length];
        for (int i = 0; i < FIELDS.length; i++) {
            values[i] = c.get(FIELDS[i]);
        }
        bound(values);
        dialog.show();
    }

    /** Text that does not parse opens at the current time. */
    private static Date parse(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(time);
        } catch (ParseException e) {
            return new Date();
        }
    }

    private int[] wheelValues() {
        int[] values = new int[FIELDS.length];
        for (int i = 0; i < FIELDS.length; i++) {
            values[i] = wheels[i].getValue() - (FIELDS[i] == Calendar.MONTH ? 1 : 0);
        }
        return values;
    }

    /**
     * Sets picked to the wanted values, field by field from the year down, each clamped to its
     * range: a field's range is cut by a bound only while every larger field equals that bound.
     */
    private void bound(int[] values) {
        boolean atStart = true, atEnd = true;
        picked.clear();
        for (int i = 0; i < FIELDS.length; i++) {
            int f = FIELDS[i];
            int min = atStart ? start.get(f) : picked.getActualMinimum(f);
            int max = atEnd ? end.get(f) : picked.getActualMaximum(f);
            int v = Math.max(min, Math.min(max, values[i]));
            picked.set(f, v);
            atStart &= v == start.get(f);
            atEnd &= v == end.get(f);
            // Months show 1 to 12.
            int off = f == Calendar.MONTH ? 1 : 0;
            wheels[i].setMinValue(min + off);
            wheels[i].setMaxValue(max + off);
            wheels[i].setValue(v + off);
            wheels[i].setWrapSelectorWheel(loop);
        }
    }
}
