/*
 * Turns an epoch in milliseconds into a short label by comparing it with the current time. The
 * epoch is truncated to the minute and its calendar fields are compared with today's. The same day
 * gives minutes or hours elapsed, the same month either the one-day-earlier branch or MM-dd, the
 * same year MM-dd, and any other year yyyy-MM-dd.
 */
package com.selvezo.android.core.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeAgoFormatter {
    public static String format(long epoch) {
        // Zero is treated as no time and yields an empty string.
        if(epoch == 0) return "";
        StringBuffer sb = new StringBuffer();
        Calendar currTime = Calendar.getInstance();

        int currYear = currTime.get(Calendar.YEAR);
        // Calendar months start at 0, so both sides add 1 to compare as 1 to 12.
        int currMonth = currTime.get(Calendar.MONTH) + 1;
        int currDay = currTime.get(Calendar.DAY_OF_MONTH);
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        sdf2.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        try {
            // Formatting and parsing in the same GMT+8 zone only drops seconds and milliseconds;
            // the fields below are then read in the device's default time zone.
            String strDate = sdf2.format(epoch);
            Date date = sdf2.parse(strDate);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH) + 1;
            int day = cal.get(Calendar.DAY_OF_MONTH);
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            int minute = cal.get(Calendar.MINUTE);
            SimpleDateFormat sdf1 = new SimpleDateFormat("");
            String timeHM = sdf1.format(date);
            if (year == currYear && month == currMonth&& day == currDay) {
                long time = currTime.getTimeInMillis() - cal.getTimeInMillis();
                // Converts to whole minutes, for example 150000 ms becomes 2; a time in the future
                // gives a negative count, which also takes the under-one-minute branch.
                time /= 1000 * 60;
                if (time < 1) {
                    sb.append("刚刚");
                } else if (time < 60) {
                    sb.append(time).append("");
                } else {
                    // Hours are truncated from the raw milliseconds, so 150 minutes shows 2.
                    sb.append(((currTime.getTimeInMillis() - cal
                            .getTimeInMillis()) / 3600000)).append("");
                }
            } else if(year ==currYear&&month ==currMonth){
                    // Compares day numbers only, so the first of a month set against the last day
                    // of the previous month falls through to the MM-dd branch.
                    if(currDay-day==1){
                        sb.append("");
                    } else {
                        // Pads to two digits, for example month 3 becomes 03.
                        String monthint = month<10?"0"+month:""+month;
                        String dayint = day<10?"0"+day:""+day;
                        sb.append(monthint).append("-").append(dayint);
                    }

            } else if (year == currYear) {
                String monthint = month<10?"0"+month:""+month;
                String dayint = day<10?"0"+day:""+day;
                sb.append(monthint).append("-").append(dayint);
            } else {
                String monthint = month<10?"0"+month:""+month;
                String dayint = day<10?"0"+day:""+day;
                sb.append(year).append("-").append(monthint).append("-").append(dayint);
            }
        } catch (ParseException e) {
            // A parse error is only printed, and whatever text was built so far is returned.
            e.printStackTrace();
        }
        return sb.toString();
    }

}
