// Stand-in for the rich calendar library (com.rich.library, not served by any reachable registry), holding only the members this app calls.
package com.rich.library;

import java.io.Serializable;

/** A calendar day; month is 0-based as in java.util.Calendar. */
public class DayTimeEntity implements Serializable {
    private int year;
    private int month;
    private int day;

    public DayTimeEntity(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() { return year; }
    public void setYear(int year) { this.year = year; }
    public int getMonth() { return month; }
    public void setMonth(int month) { this.month = month; }
    public int getDay() { return day; }
    public void setDay(int day) { this.day = day; }

    @Override
    public String toString() {
        return String.format(java.util.Locale.US, "%04d-%02d-%02d", year, month + 1, day);
    }
}
