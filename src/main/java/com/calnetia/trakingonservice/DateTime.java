/*
 * A clock that advances itself. The six-argument constructor sets a GregorianCalendar and
 * schedules timerTask to add one second to it every 1000 ms. getDate formats the current value as
 * yyyy-MM-dd HH:mm:ss, and both it and timerTask lock on the instance. The no-argument constructor
 * leaves calendar null and schedules nothing. MinDifferentDateTime uses none of this state.
 */
package com.calnetia.trakingonservice;

import android.text.format.DateFormat;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Timer;
import java.util.TimerTask;

public class DateTime {

    private Calendar calendar;
    /**
     * Runs on the Timer's own thread and changes calendar under this DateTime's lock, which
     * getDate also takes while it reads calendar from the caller's thread.
     */
    private TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            // This method will be called every second
            synchronized (DateTime.this) {
                // Calendar carries overflow into the larger fields, so 23:59:59 becomes 00:00:00
                // of the next day.
                calendar.add(Calendar.SECOND, 1);
            }

        }

    };

    public DateTime(int year, int month, int day, int hour, int minute, int second) {

        // Month is zero-based here, so 0 is January and 11 is December.
        calendar = new GregorianCalendar(year, month, day, hour, minute, second);
        // timer is already set here, because field initializers run before the constructor body
        // whatever their position in the source. A delay of 0 makes the first tick run at once.
        timer.scheduleAtFixedRate(timerTask, 0, 1000);

    }

    private Timer timer = new Timer();

    public DateTime() {

    }

    public synchronized String getDate() {
        // This value is returned unchanged when formatting throws, for instance when calendar is
        // null.
        String date = "";
        try {
            date = (String) DateFormat.format("yyyy-MM-dd HH:mm:ss", calendar.getTime());
            return date;
        } catch (Exception e) {
            e.toString();
        }
        return date;
    }



    /**
     * Splits the gap into days, hours, minutes and seconds, prints all four, and returns only the
     * minutes part, from 0 to 59. A gap of 1 day 2 h 5 min 30 s returns 5. A later
     * LastLocationUpdate gives negative parts, and a null argument returns 0.
     */
    public long MinDifferentDateTime(Date LastLocationUpdate, Date CurrentDate) {

        try {
            long different = CurrentDate.getTime() - LastLocationUpdate.getTime();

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

            System.out.print(elapsedDays + " days, ");
            System.out.print(elapsedHours + " hours, ");
            System.out.print(elapsedMinutes + " minutes, ");
            System.out.print(elapsedSeconds + " seconds.");
            return elapsedMinutes;
        }
        catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Hands out the same object the timer keeps changing, read outside the lock.
     */
    public Calendar getCalendar() {
        return calendar;
    }

    public Timer getTimer() {
        return timer;
    }

    /**
     * Swaps the reference only. A task already scheduled on the previous Timer keeps running
     * there.
     */
    public void setTimer(Timer timer) {
        this.timer = timer;
    }
}
