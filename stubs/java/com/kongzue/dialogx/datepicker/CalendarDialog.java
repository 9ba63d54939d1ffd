package com.kongzue.dialogx.datepicker;

import android.app.DatePickerDialog;

import com.kongzue.dialogx.datepicker.interfaces.OnDateSelected;
import com.kongzue.dialogx.interfaces.BaseDialog;

import java.util.Calendar;
import java.util.Locale;

/** Stand-in for DialogX's date-picker CalendarDialog, over android.app.DatePickerDialog. Months are 1-12. */
public class CalendarDialog {
    private Calendar minTime;
    private int year, month, day;
    private boolean doubleDateFormat;

    public static CalendarDialog build() {
        return new CalendarDialog();
    }

    /** The earliest day that can be picked. */
    public CalendarDialog setMinTime(int year, int month, int day) {
        minTime = Calendar.getInstance();
        minTime.clear();
        minTime.set(year, month - 1, day);
        return this;
    }

    public CalendarDialog setDefaultSelect(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
        return this;
    }

    /** true: the date text has two-digit month and day (yyyy-MM-dd); false: yyyy-M-d. */
    public CalendarDialog setDoubleDateFormat(boolean doubleDateFormat) {
        this.doubleDateFormat = doubleDateFormat;
        return this;
    }

    /** Shows the picker over DialogX's top activity; a confirmed day goes to listener. */
    public void show(OnDateSelected listener) {
        DatePickerDialog dialog = new DatePickerDialog(BaseDialog.getTopActivity(), (view, y, m, d) -> {
            String date = String.format(Locale.US, doubleDateFormat ? "%d-%02d-%02d" : "%d-%d-%d", y, m + 1, d);
            listener.onSelect(date, y, m + 1, d);
        }, year, month - 1, day);
        if (minTime != null) {
            dialog.getDatePicker().setMinDate(minTime.getTimeInMillis());
        }
        dialog.show();
    }
}
