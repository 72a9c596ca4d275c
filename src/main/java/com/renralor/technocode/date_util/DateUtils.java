/*
 * Static helpers for date strings: shared pattern constants, an inclusive day count between two
 * dd-MM-yyyy dates, and conversion of a date string from one pattern to another, which
 * getCurrentDate builds on.
 */
package com.renralor.technocode.date_util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class DateUtils {
    public static String dmy="dd-MM-yyyy";
    public static String sqlBasicFormat = "yyyy-MM-dd HH:mm:ss";
    public static String normalFormat = "dd-MM-yyyy";
    public static String ymd = "yyyy-MM-dd";
    public static String oneFormat = "MMM dd, yyyy hh:mm:ss a";


    /**
     * Both strings are parsed as dd-MM-yyyy, and one is added to the day difference so that both
     * ends count: the same date twice gives 1, the 1st to the 3rd of a month gives 3, and a going
     * date one day before coming gives 0.
     */
    public static String getDate(String coming,String going){
        DateTimeFormatter dtf = DateTimeFormat.forPattern("dd-MM-yyyy");
        DateTime d =dtf.parseDateTime(coming);
        DateTime d1 =dtf.parseDateTime(going);
        LocalDate localDate1 = new LocalDate(d);
        LocalDate localDate2 = new LocalDate(d1);
        int total = Days.daysBetween(localDate1,localDate2).getDays()+1;
        return String.valueOf(total);
    }
    /**
     * Returns null when dDate does not match format; otherwise the parsed Date is written with
     * format2, so ymd in and dmy out turns yyyy-MM-dd text into dd-MM-yyyy.
     */
    public static String  formateDate(String dDate, String format, String format2) {
        SimpleDateFormat inputFormat = new SimpleDateFormat(format);
        Date date = null;
        try {
            date = inputFormat.parse(dDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
        SimpleDateFormat outputFormat = new SimpleDateFormat(format2);
        return outputFormat.format(date).toString();
    }
    public static String getCurrentDate(){
        // Writes now with oneFormat and reads it back with the same pattern, giving today as dd-MM-yyyy.
        String todayGmt = new SimpleDateFormat(oneFormat).format(new Date());
        System.out.println("Current date: "+ todayGmt);
        return DateUtils.formateDate(todayGmt,oneFormat,normalFormat);
    }




}
