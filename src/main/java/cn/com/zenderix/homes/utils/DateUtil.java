package cn.com.zenderix.homes.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers. Device and server times travel as "yyyy/MM/dd HH:mm:ss"; holiday times are
 * millisecond time stamps shown as "dd MMMM yyyy" and "HH:mm". Week indexes count from Monday = 0.
 */
public class DateUtil {
    private static final String[] WEEK_DAYS = {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"};

    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date(time));
    }

    /**
     * Parses a device time "yyyy/MM/dd HH:mm:ss" (ThermostatBean.getDeviceTime, which is the
     * server_time stored at login advanced by the time elapsed since, or a boost start). A missing
     * or unreadable time gives the phone's current time.
     */
    public static Date getDeviceTime(String time) {
        try {
            return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.ENGLISH).parse(time);
        } catch (Exception e) {
            return new Date();
        }
    }

    /**
     * Calendar day of week: 1 = Sunday, 2 = Monday ... 7 = Saturday.
     */
    public static int getWeek(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * Whole minutes from end back to start (end - start).
     */
    public static long getDifferWeenMinute(Date end, Date start) {
        return (end.getTime() - start.getTime()) / (60 * 1000);
    }

    /**
     * Whole days from start to end.
     */
    public static long getBetweenDays(Date start, Date end) {
        return (end.getTime() - start.getTime()) / (24 * 60 * 60 * 1000);
    }

    /**
     * Minutes of the day as "HH:mm" (1440 gives "24:00").
     */
    public static String intToTime(int minutes) {
        return String.format(Locale.ENGLISH, "%02d:%02d", minutes / 60, minutes % 60);
    }

    /**
     * Name of the day with week index (Monday = 0); indexes wrap round the week.
     */
    public static String getWeekDayStr(int index) {
        return WEEK_DAYS[(index % 7 + 7) % 7];
    }

    /**
     * Suffix naming the day a next schedule entry falls on, e.g. " (Tue)"; indexes wrap.
     */
    public static String getNextWeekStr(int index) {
        return " (" + getWeekDayStr(index).substring(0, 3) + ")";
    }

    /**
     * "dd MMMM yyyy HH:mm" (a holiday date text plus its hour text) to a time stamp in ms.
     */
    public static long getTimeStampByFormatString(String text) throws ParseException {
        return new SimpleDateFormat("dd MMMM yyyy HH:mm", Locale.ENGLISH).parse(text).getTime();
    }

    public static String getDateByTimeStamp(String timeStamp) {
        return format("dd MMMM yyyy", Long.parseLong(timeStamp));
    }

    public static String getTimeByTimeStamp(String timeStamp) {
        return format("HH:mm", Long.parseLong(timeStamp));
    }

    public static String getDayByTimeStamp(String timeStamp) {
        return format("dd", Long.parseLong(timeStamp));
    }

    public static String getHolidayShowDateByTimeStamp(long timeStamp) {
        return format("MMMM yyyy", timeStamp);
    }
}
