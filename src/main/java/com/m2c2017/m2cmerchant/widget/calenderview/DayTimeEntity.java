package com.m2c2017.m2cmerchant.widget.calenderview;

/**
 * One day of the calendar. month is 0-based, as Calendar.MONTH.
 */
public class DayTimeEntity {

    public int year;
    public int month;
    public int day;
    /**
     * Index of the month in the calendar list, -1 when unknown.
     */
    public int monthPosition;
    /**
     * Index of the day cell in its month grid, -1 when unknown.
     */
    public int dayPosition;

    public DayTimeEntity(int year, int month, int day, int monthPosition, int dayPosition) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.monthPosition = monthPosition;
        this.dayPosition = dayPosition;
    }
}
