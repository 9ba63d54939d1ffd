package com.kongzue.dialogx.datepicker.interfaces;

/** Stand-in for DialogX date picker's OnDateSelected: the picked day (month 1-12). */
public interface OnDateSelected {
    void onSelect(String date, int year, int month, int day);
}
