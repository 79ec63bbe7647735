/*
 * Holds the year progress as the calendar answer gives it, with Gson filling the fields by their
 * JSON names. Most values stay as text formatted by the server, so they can be shown without
 * conversion. current_month, current_day and the month_day list are numeric.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The year progress: share of the year gone, the month lengths, today, and the time left to the
 * end of the year (after_*_num with one decimal, after_*_int_num in whole units).
 */
public class ReminderCalendarB implements Serializable {

    private String year;
    private String rate;
    private String rate_day;
    private List<Integer> month_day;
    private int current_month;
    private int current_day;
    /**
     * Text with one decimal, such as "2.5" for two and a half months. after_month_int_num gives
     * the same span in whole months; the other units follow the same pattern.
     */
    private String after_month_num;
    private String after_week_num;
    private String after_day_num;
    private String after_hour_num;
    private String after_minute_num;
    /**
     * Text as well, although it holds a whole number, so a caller parses it before doing any
     * arithmetic.
     */
    private String after_month_int_num;
    private String after_week_int_num;
    private String after_day_int_num;
    private String after_hour_int_num;
    private String after_minute_int_num;

    public String getYear() { return year; }
    public String getRate() { return rate; }
    public String getRate_day() { return rate_day; }
    public List<Integer> getMonth_day() { return month_day; }
    public int getCurrent_month() { return current_month; }
    public int getCurrent_day() { return current_day; }
    public String getAfter_month_num() { return after_month_num; }
    public String getAfter_week_num() { return after_week_num; }
    public String getAfter_day_num() { return after_day_num; }
    public String getAfter_hour_num() { return after_hour_num; }
    public String getAfter_minute_num() { return after_minute_num; }
    public String getAfter_month_int_num() { return after_month_int_num; }
    public String getAfter_week_int_num() { return after_week_int_num; }
    public String getAfter_day_int_num() { return after_day_int_num; }
    public String getAfter_hour_int_num() { return after_hour_int_num; }
    public String getAfter_minute_int_num() { return after_minute_int_num; }
}
