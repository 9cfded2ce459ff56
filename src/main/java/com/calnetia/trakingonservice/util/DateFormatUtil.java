package com.calnetia.trakingonservice.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatUtil {

    /**
     * Reformats "yyyy-MM-dd kk:mm:ss" into compact "yyMMddHHmmss" (hour 00 to 23). Unparseable input yields an
     * empty string, and a null input throws NullPointerException.
     */
    public static String parseDateToyyMMddkkmmss(String time) {
        String inputPattern = "yyyy-MM-dd kk:mm:ss";
        String outputPattern = "yyMMddHHmmss";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern,Locale.US);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern,Locale.US);

        String outputDate = "";
        try {
            Date date = inputFormat.parse(time);
            outputDate = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return outputDate;
    }

}
