/*
 * Keeps a running clock. The six-argument constructor seeds a Calendar and schedules a Timer task
 * that adds one second to it every 1000 ms, and getDate formats the current value. The task and
 * getDate lock on the same instance. MinDifferentDateTime is separate: it splits the gap between
 * two Dates into days, hours, minutes and seconds and returns only the minutes.
 */
package com.calnetia.trakingonservice.model;

import android.text.format.DateFormat;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Timer;
import java.util.TimerTask;

public class DateTime {
    /**
     * Runs on the Timer's background thread, not on the caller's thread, under this DateTime's
     * lock, which getDate also takes.
     */
    private TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            synchronized (DateTime.this) {
                calendar.add(Calendar.SECOND, 1);
            }
        }
    };
    /**
     * Stays null after the no-argument constructor, so getDate then catches the
     * NullPointerException and returns "", and getCalendar returns null.
     */
    private Calendar calendar;
    /**
     * Each instance creates a Timer, but only the six-argument constructor schedules a task on it.
     */
    private Timer timer = new Timer();

    public DateTime() {
    }

    /**
     * The month is zero-based as GregorianCalendar expects, so 0 means January. The delay is 0, so
     * the first tick runs at once and the clock is soon one second past the given time.
     */
    public DateTime(int year, int month, int day, int hour, int minute, int second) {
        calendar = new GregorianCalendar(year, month, day, hour, minute, second);
        timer.scheduleAtFixedRate(timerTask, 0, 1000);
    }

    public synchronized String getDate() {
        String date = "";
        try {
            date = (String) DateFormat.format("yyyy-MM-dd HH:mm:ss", calendar.getTime());
        } catch (Exception e) {
            e.toString();
        }
        return date;
    }

    /**
     * Returns only the minutes part of the gap, not the total in minutes. For example, 3,930,000
     * ms gives 0 days, 1 hour (remainder 330,000), 5 minutes (remainder 30,000) and 30 seconds, so
     * the result is 5. A later loginDate gives negative parts, and a null argument ends in the
     * catch and returns 0.
     */
    public long MinDifferentDateTime(Date loginDate, Date dateTime) {
        try {
            long different = (dateTime.getTime() - loginDate.getTime());
            long secondsInMilli = 1000;
            long minutesInMilli = secondsInMilli * 60;
            long hoursInMilli = minutesInMilli * 60;
            long daysInMilli = hoursInMilli * 24;

            long elapsedDays = different / daysInMilli;
            different = different % daysInMilli;

            long elapsedHours = different / hoursInMilli;
            different = different % hoursInMilli;

            long elapsedMinutes = different / minutesInMilli;
            different = different % minutesInMilli;

            long elapsedSeconds = different / secondsInMilli;
            // Uses print, not println, so the four parts go on one line of standard output with no
            // line ending.
            System.out.print(
                    elapsedDays + " days, ");
            System.out.print(
                    elapsedHours + " hours, ");
            System.out.print(
                    elapsedMinutes + " minutes, ");
            System.out.print(
                    elapsedSeconds + " seconds.");
            return elapsedMinutes;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    public Calendar getCalendar() {
        return calendar;
    }

    public Timer getTimer() {
        return timer;
    }

    public void setTimer(Timer timer) {
        this.timer = timer;
    }
}
