package cn.drarenia.buy.netutils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class GetUTCTimeUtil {

    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

    private GetUTCTimeUtil() {
    }

    /**
     * The current time in UTC as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getUTCTimeStr() {
        SimpleDateFormat format = new SimpleDateFormat(FORMAT, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    /**
     * The device's time zone as its offset from UTC at the given UTC time, in the form
     * "GMT+08:00". An unreadable time gives the offset at the current instant.
     */
    public static String getUTC(String utcTime) {
        long instant;
        try {
            SimpleDateFormat utc = new SimpleDateFormat(FORMAT, Locale.US);
            utc.setTimeZone(TimeZone.getTimeZone("UTC"));
            instant = utc.parse(utcTime).getTime();
        } catch (ParseException e) {
            instant = System.currentTimeMillis();
        }
        int minutes = TimeZone.getDefault().getOffset(instant) / 60000;
        char sign = minutes < 0 ? '-' : '+';
        minutes = Math.abs(minutes);
        return String.format(Locale.US, "GMT%c%02d:%02d", sign, minutes / 60, minutes % 60);
    }
}
