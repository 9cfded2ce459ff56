package com.calnetia.trakingonservice.services;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatUtil {

    /**
     * Turns "yyyy-MM-dd kk:mm:ss" (19 chars) into "yyMMddHHmmss" (12 digits), dropping the century
     * and the separators. Text that does not parse returns "", and null throws
     * NullPointerException. New formatters are made on each call because SimpleDateFormat is not
     * thread-safe.
     * The output hour runs from 00 to 23, so the hour after midnight is 00.
     */
    public static String parseDateToyyMMddkkmmss(String time) {

        String outputPattern = "yyMMddHHmmss";
        String inputPattern  = "yyyy-MM-dd kk:mm:ss";
        SimpleDateFormat inputFormat  = new SimpleDateFormat(inputPattern, Locale.US);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern, Locale.US);

        String str = "";
        try {
            Date date = inputFormat.parse(time);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }

}
