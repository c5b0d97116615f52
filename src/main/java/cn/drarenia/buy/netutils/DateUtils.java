/*
 * Collects static helpers for Android screens: converting between Unix-second strings and
 * formatted date text, naming weekdays, labelling times as today or yesterday, running a
 * one-second countdown that drives views of an AdvancedPlayActivity2, and limiting what an
 * EditText accepts. Most converters build a new SimpleDateFormat on each call, multiply a seconds
 * value by 1000 to get a Date, and format it in the device's default time zone. The reverse
 * converters parse text and keep the first ten digits of the millisecond value. The
 * getThreeTypeTime methods chain timedate, then IsToday or IsYesterday, then a fallback formatter,
 * so their labels depend on the per-thread yyyy-MM-dd format from getDateFormat. The countdown
 * keeps one static Timer that each startTime call cancels and replaces, and disableCopyAndPaste
 * installs the character filters before it adds a length limit.
 */
package cn.drarenia.buy.netutils;

import android.annotation.SuppressLint;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.drarenia.buy.Activity.AdvancedPlayActivity2;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * There is no declared constructor, so the default public one exists; timesOne, division, week and
 * weekOne are instance methods and need a DateUtils object, while every other member is static.
 */
public class DateUtils {

    /**
     * Per-thread formatter for full date-times, used by toDate. SimpleDateFormat keeps mutable
     * parse state, so ThreadLocal gives each thread its own lazily created copy instead of one
     * shared instance.
     */
    private static final ThreadLocal<SimpleDateFormat> dateFormater = new ThreadLocal<SimpleDateFormat>() {
        @Override
        @SuppressLint("SimpleDateFormat")
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
    };

    /**
     * Per-thread day-only formatter that isToday uses to reduce both instants to a yyyy-MM-dd
     * string before comparing them.
     */
    private static final ThreadLocal<SimpleDateFormat> dateFormater2 = new ThreadLocal<SimpleDateFormat>() {
        @Override
        @SuppressLint("SimpleDateFormat")
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd");
        }
    };



    /**
     *
     * 将秒转为 yyyy-MM-dd HH:mm:ss
     */
    public static String datayyyy(String time) {
        // Null and empty input return an empty string instead of throwing; any other non-numeric
        // text still throws NumberFormatException from the parse below.
        if (time == null){
            return "";
        }
        if (time.isEmpty()){
            return "";
        }
        @SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        long iCount = Long.valueOf(time).longValue();
        // The value must fit in an int, because Integer.parseInt throws NumberFormatException
        // above 2147483647. TIME * 1000L widens to long before multiplying, so 1500 becomes
        // 1500000 ms without int overflow.
        int TIME = Integer.parseInt(time);
        return format.format(new Date(TIME * 1000L));
    }

    /**
     * 判断字符串是否为数字
     * @param str
     * @return
     */
    public static boolean isNum(String str) {
        if(str == null || "".equals(str)|| str == null||"-".equals(str)) {
            return false;
        }else {
            // The check above rejects only null, empty and a lone "-". This pattern accepts one
            // optional sign followed by at least one digit and at most one dot.
            Pattern pattern = Pattern.compile("^[-\\+]?(\\d+\\.?\\d*|\\.\\d+)$");
            // Both alternatives need a digit, so "+.5", "1." and "-3" match while ".", "+" and
            // "1.2.3" do not; the pattern is compiled again on every call.
            return pattern.matcher(str).matches();
        }
    }

    /**
     * 获取某月的天数
     *
     * @return
     */
    public static int getMonthDays(int year, int month) {
        // month is zero-based, as in Calendar.MONTH: 0 is January and 11 is December, so
        // getMonthDays(y, 1) takes the February branch. Anything outside 0 to 11 falls to default
        // and returns -1.
        switch (month + 1) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                return 31;
            case 4:
            case 6:
            case 9:
            case 11:
                return 30;
            case 2:
                // Gregorian leap rule. && binds tighter than ||, so 2000 (divisible by 400) gives
                // 29 and 1900 (divisible by 100 but not by 400) gives 28.
                if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0)
                    return 29;
                else
                    return 28;

            default:
                return -1;
        }
    }

    /**
     * Reads the clock at call time and formats it in the device's default locale and time zone,
     * with seconds included.
     */
    public static String getTodayDateTime() {
        // 当前的时间
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                Locale.getDefault());
        return format.format(new Date());
    }

    //把时间转为时间戳
    public static String data(String needFormatTime) {
        // 需要转换的时间格式
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日HH时mm分",
                Locale.CHINA);
        // Stays null when parsing fails. The pattern has no seconds field, so the parsed instant
        // has zero seconds and the returned value ends on a whole minute.
        String result = null;
        try {
            // getTime() gives milliseconds. For a 13-digit value such as 1234567890123, the first
            // ten characters, "1234567890", are the whole seconds. A shorter millisecond string
            // makes substring throw, and the catch turns that into a null result.
            result = String.valueOf(format.parse(needFormatTime).getTime())
                    .substring(0, 10);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;

    }

    //将秒转为 yyyy MM dd HH mm
    public static String datasplit(String time) {
        // 将秒转换成时间格式
        SimpleDateFormat format = new SimpleDateFormat("yyyy MM dd HH mm");
        // Unlike datayyyy, nothing guards this method, so null or empty text throws
        // NumberFormatException from Long.valueOf.
        long iCount = Long.valueOf(time).longValue();
        int TIME = Integer.parseInt(time);
        return format.format(new Date(TIME * 1000L));

    }

    /**
     * Formats only the month and day of the current clock time. The Chinese unit characters are
     * not pattern letters, so they are copied through as literals.
     */
    public static String getTodayDateTimes() {
        // 当前的时间
        SimpleDateFormat format = new SimpleDateFormat("MM月dd日",
                Locale.getDefault());
        return format.format(new Date());
    }

    /**
     *
     * 将秒转为yyyy-MM-dd
     */
    public static String time_date(String time) {
        // Uses the same guard and seconds-to-Date path as datayyyy but keeps only the date part.
        if (time == null){
            return "";
        }
        if (time.isEmpty()){
            return "";
        }
        // 需要transfer的时间格式
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        long iCount = Long.valueOf(time).longValue();
        int TIME = Integer.parseInt(time);
        return format.format(new Date(TIME * 1000L));

    }

    /**
     * 日 is not a SimpleDateFormat pattern letter, so it is copied through as a literal between the
     * date and the hyphen-separated time.
     */
    public static String getCurrentTime_Today() {
        // 当前的时间
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd日HH-mm-ss");
        return format.format(new Date());

    }

    //把时间转为时间戳
    public static String dataOne2(String needFormatTime) {
        // 需要转换的时间格式
        SimpleDateFormat format = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        // Reverses datayyyy-style output. It parses yyyy-MM-dd HH:mm:ss in the default time zone
        // and returns the seconds as text, or null when the string is malformed.
        String result = null;
        try {
            result = String.valueOf(format.parse(needFormatTime).getTime())
                    .substring(0, 10);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;

    }

    //把时间转为时间戳
    public static String dataOne(String needFormatTime) {
        // 需要转换的时间格式
        SimpleDateFormat format = new SimpleDateFormat(
                "yyyy-MM-dd-HH-mm-ss", Locale.CHINA);
        // Same as dataOne2 but expects hyphens between every field, which matches the output of
        // timesOne.
        String result = null;
        try {
            result = String.valueOf(format.parse(needFormatTime).getTime())
                    .substring(0, 10);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;

    }


    //把时间转为时间戳
    public static String getTimestamp(String needFormatTime, String format1) {
        // 需要转换的时间格式
        SimpleDateFormat format = new SimpleDateFormat(
                format1, Locale.CHINA);
        // The SimpleDateFormat above is built outside the try, so an invalid pattern in format1
        // throws IllegalArgumentException to the caller, while a parse failure only yields null.
        String result = null;
        try {
            result = String.valueOf(format.parse(needFormatTime).getTime())
                    .substring(0, 10);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;

    }

    //把时间转为时间戳
    public static String dataTwo(String time) {
        // Null or empty input returns an empty string, but text that fails to parse returns null,
        // so callers get two different results for missing and malformed values.
        if (time == null){
            return "";
        }
        if (time.isEmpty()){
            return "";
        }
        // 需要转换的时间格式
        SimpleDateFormat format = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm", Locale.CHINA);
        String result = null;
        try {
            result = String.valueOf(format.parse(time).getTime())
                    .substring(0, 10);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;

    }

    /**
     *
     * 将秒转为yyyy年MM月dd日HH:mm:ss
     */
    public static String times(String time) {
        if (time == null){
            return "";
        }
        if (time.isEmpty()){
            return "";
        }
        // 需要transfer的时间格式
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日HH:mm:ss");


        long iCount = Long.valueOf(time).longValue();
        int TIME = Integer.parseInt(time);
        // Same int-range limit and seconds-to-milliseconds step as datayyyy; the output uses
        // Chinese year, month and day units followed by a colon-separated time.
        return format.format(new Date(TIME * 1000L));

    }


    /**
     * Nothing guards this method, and it formats only the month and day, so the year of the
     * seconds value is not shown.
     */
    public static String data2(String time) {
        // 需要transfer的时间格式
        SimpleDateFormat format = new SimpleDateFormat("MM月dd日");
        long iCount = Long.valueOf(time).longValue();
        int TIME = Integer.parseInt(time);
        return format.format(new Date(TIME * 1000L));

    }

    /**
     *
     * 将秒转为yyyy年MM月dd
     */
    public static String times3(String time) {
        if (time == null){
            return "";
        }
        if (time.isEmpty()){
            return "";
        }
        // 需要transfer的时间格式
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd");


        long iCount = Long.valueOf(time).longValue();
        int TIME = Integer.parseInt(time);
        return format.format(new Date(TIME * 1000L));

    }

    /**
     *
     * 将秒转为 yyyy-MM-dd HH:mm:ss
     */
    public static String timedate(String time) {
        // The getThreeTypeTime methods use this to turn a seconds string into text that IsToday
        // and IsYesterday can parse. Empty or null input yields an empty string, which then fails
        // to parse there.
        if (time == null){
            return "";
        }
        if (time.isEmpty()){
            return "";
        }
        @SuppressLint("SimpleDateFormat") SimpleDateFormat format2 = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");


        long iCount = Long.valueOf(time).longValue();
        int TIME = Integer.parseInt(time);
        return format2.format(new Date(TIME * 1000L));

    }

    /**
     *
     * 将秒转为 yyyy-MM-dd HH:mm
     */
    public static String timedate2(String time) {
        if (time == null){
            return "";
        }
        if (time.isEmpty()){
            return "";
        }
        @SuppressLint("SimpleDateFormat") SimpleDateFormat format2 = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm");


        long iCount = Long.valueOf(time).longValue();
        int TIME = Integer.parseInt(time);
        return format2.format(new Date(TIME * 1000L));

    }

    /**
     *
     * 将秒转为年月日 时分
     */
    public static String timet(String time) {
        // Fallback format for getThreeTypeTime2 when the time is neither today nor yesterday.
        if (time == null){
            return "";
        }
        if (time.isEmpty()){
            return "";
        }
        // 需要transfer的时间格式
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");

        long iCount = Long.valueOf(time).longValue();
        int TIME = Integer.parseInt(time);
        return format.format(new Date(TIME * 1000L));

    }

    /**
     *
     * 将秒转为 yyyy.MM.dd
     */
    public static String timedian(String time) {
        if (time == null){
            return "";
        }
        if (time.isEmpty()){
            return "";
        }
        // 需要transfer的时间格式
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");

        long iCount = Long.valueOf(time).longValue();
        int TIME = Integer.parseInt(time);
        return format.format(new Date(TIME * 1000L));

    }

    /**
     * Expects slash-separated dates. Parsing uses the formatter's default lenient mode, so an
     * out-of-range day rolls into the next month instead of failing.
     */
    public static String getWeek(String dateTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        Calendar calendar = Calendar.getInstance();
        try {
            // If parsing fails, an empty string is returned.
            try {
                calendar.setTime(format.parse(dateTime));
            } catch (ParseException e) {
                e.printStackTrace();
                return "";
            }
        } catch (android.net.ParseException e) {
            e.printStackTrace();
        }

        // DAY_OF_WEEK holds one value, so at most one of the checks below matches and the result
        // is a single character naming the weekday.
        String week = "";
        if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            week += "日";
        }
        if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
            week += "一";
        }
        if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY) {
            week += "二";
        }
        if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY) {
            week += "三";
        }
        if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY) {
            week += "四";
        }
        if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY) {
            week += "五";
        }
        if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
            week += "六";
        }
        return week;
    }

    /**
     *
     * 将秒转为 年/月/日 时:分
     */
    public static String timeri(String time) {
        // 需要transfer的时间格式
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        // Gives the same output pattern as timeslash2 and tim, but with no null or empty guard.
        long iCount = Long.valueOf(time).longValue();

        int TIME = Integer.parseInt(time);
        return format.format(new Date(TIME * 1000L));

    }

    /**
     *
     * 将秒转为 月/日 时:分
     */
    public static String timeslash(String time) {
        // 需要transfer的时间格式
        SimpleDateFormat format = new SimpleDateFormat("MM/dd HH:mm");
        // The year is dropped. Null or empty input reaches Long.valueOf and throws
        // NumberFormatException.
        long iCount = Long.valueOf(time).longValue();

        int TIME = Integer.parseInt(time);
        return format.format(new Date(TIME * 1000L));

    }

    /**
     *
     * 将秒转为 月-日 时:分
     */
    public static String timeslash3(String time) {
        // Fallback for getThreeTypeTime3. It has the same month, day and time fields as timeslash,
        // but separated by a hyphen and guarded against null and empty input.
        if (time == null){
            return "";
        }
        if (time.isEmpty()){
            return "";
        }
        // 需要transfer的时间格式
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
        long iCount = Long.valueOf(time).longValue();

        int TIME = Integer.parseInt(time);
        return format.format(new Date(TIME * 1000L));

    }

    /**
     *
     * 将秒转为MM月dd日 HH:mm
     */
    public static String data3(String time) {
        // 需要transfer的时间格式
        SimpleDateFormat format = new SimpleDateFormat("MM月dd日 HH:mm");
        // Month and day with Chinese units plus a 24-hour time. Nothing guards this method, so
        // null or empty text throws.
        long iCount = Long.valueOf(time).longValue();

        int TIME = Integer.parseInt(time);
        return format.format(new Date(TIME * 1000L));

    }

    /**
     *
     * 将秒转为 年/月/日 时:分
     */
    public static String timeslash2(String time) {
        // Fallback for getThreeTypeTime when the time is neither today nor yesterday.
        if (time == null){
            return "";
        }
        if (time.isEmpty()){
            return "";
        }
        // 需要transfer的时间格式
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        long iCount = Long.valueOf(time).longValue();

        int TIME = Integer.parseInt(time);
        return format.format(new Date(TIME * 1000L));

    }

    /**
     * 根据不同时间显示不同显示方式
     *
     * @param my
     *            解析服务器时间字段
     * @param textView
     *            设置时间
     */
    public static void getThreeTypeTime(String my, TextView textView) {
        // transfer时间格式
        String needformatter = DateUtils.timedate(my);
        // IsToday and IsYesterday parse with the yyyy-MM-dd formatter from getDateFormat.
        // DateFormat.parse(String) stops once the date fields are read, so the trailing time in
        // needformatter is ignored and only the calendar day is compared.
        try {
            if (DateUtils.IsToday(needformatter)) {// 今天
                // The time after the label comes from timeMinute on the raw seconds, so today's
                // text reads 今天 followed by HH:mm.
                textView.setText("今天 " + timeMinute(my));

            } else if (DateUtils.IsYesterday(needformatter)) {
                textView.setText("昨天 " + timeMinute(my));
            } else {
                textView.setText(DateUtils.timeslash2(my));
            }
        } catch (android.net.ParseException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same today/yesterday flow as getThreeTypeTime; only the fallback differs, giving month-day
     * and time without the year.
     */
    public static void getThreeTypeTime3(String my, TextView textView) {
        // transfer时间格式
        String needformatter = DateUtils.timedate(my);
        try {
            if (DateUtils.IsToday(needformatter)) {// 今天
                textView.setText("今天 " + timeMinute(my));

            } else if (DateUtils.IsYesterday(needformatter)) {
                textView.setText("昨天 " + timeMinute(my));
            } else {
                textView.setText(DateUtils.timeslash3(my));
            }
        } catch (android.net.ParseException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow again; the fallback keeps the year and uses Chinese unit characters.
     */
    public static void getThreeTypeTime2(String my, TextView textView) {
        // transfer时间格式
        String needformatter = DateUtils.timedate(my);
        try {
            if (DateUtils.IsToday(needformatter)) {// 今天
                textView.setText("今天 " + timeMinute(my));

            } else if (DateUtils.IsYesterday(needformatter)) {
                textView.setText("昨天 " + timeMinute(my));
            } else {
                textView.setText(DateUtils.timet(my));
            }
        } catch (android.net.ParseException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public static String timeslashData(String time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        long iCount = Long.valueOf(time).longValue();
        // Unlike the other seconds converters, this one multiplies the long from Long.valueOf, so
        // values beyond the int range are accepted. Nothing guards it against null or empty input.
        return format.format(new Date(iCount * 1000L));
    }

    public static String UTCdata(String time) {
        if (time == null){
            return "";
        }
        if (time.isEmpty()){
            return "";
        }
        // No zone is set on this formatter, so it parses in the device's default time zone.
        // Results and failures match dataOne2, plus the empty-string return for null or empty
        // input.
        SimpleDateFormat format = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        String result = null;
        try {
            result = String.valueOf(format.parse(time).getTime())
                    .substring(0, 10);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     *
     * 将秒转为年月日时分秒
     */
    public static String times2(String time) {
        if (time == null){
            return "";
        }
        if (time.isEmpty()){
            return "";
        }
        // 需要transfer的时间格式
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long iCount = Long.valueOf(time).longValue();
        int TIME = Integer.parseInt(time);
        // Pinning the zone to GMT+8 makes a given seconds value produce the same text on every
        // device, unlike the other converters, which use the device zone.
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        String d = format.format(new Date(TIME * 1000L));
        return d;
    }

    /**
     * 将秒数转为时分
     *
     * @param time
     * @return
     */
    public static String timeMinute(String time) {
        if (time == null){
            return "";
        }
        if (time.isEmpty()){
            return "";
        }
        // 需要transfer的时间格式
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        // Supplies the HH:mm part of the today and yesterday labels, on a 24-hour clock in the
        // device zone.
        long iCount = Long.valueOf(time).longValue();
        int TIME = Integer.parseInt(time);
        return format.format(new Date(TIME * 1000L));
    }

    /**
     *
     * 将秒转为年月日时分
     */
    public static String tim(String time) {
        if (time == null){
            return "";
        }
        if (time.isEmpty()){
            return "";
        }
        // 需要transfer的时间格式
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        // Gives the same year/month/day and 24-hour time pattern as timeslash2 and timeri.
        long iCount = Long.valueOf(time).longValue();
        int TIME = Integer.parseInt(time);
        return format.format(new Date(TIME * 1000L));
    }

    /**
     *
     * 将秒转为年月日时分
     */
    public static String time(String time) {
        if (time == null){
            return "";
        }
        if (time.isEmpty()){
            return "";
        }
        // 需要transfer的时间格式
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long iCount = Long.valueOf(time).longValue();
        int TIME = Integer.parseInt(time);

        return format.format(new Date(TIME * 1000L));
    }


    // 将毫秒转为带星期的时间格式
    public static String times(long settime) {

        // Takes milliseconds, not seconds. The # is not a pattern letter, so SimpleDateFormat
        // copies it through, and replaceAll then swaps it for a weekday such as 周三. The
        // replacement has no $ or backslash, so it is inserted as it is.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat(
                "MM月dd日  #  HH:mm");
        String needformatter = sdf.format(new Date(settime));
        needformatter = needformatter.replaceAll("#", getWeek(settime));
        return needformatter;

    }

    public static String getWeek(long l) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(l));
        String week = null;
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday; week stays null only if some other
        // value comes back.
        switch (cal.get(Calendar.DAY_OF_WEEK)) {
            case 1:
                week = "周日";
                break;
            case 2:
                week = "周一";
                break;
            case 3:
                week = "周二";
                break;
            case 4:
                week = "周三";
                break;
            case 5:
                week = "周四";
                break;
            case 6:
                week = "周五";
                break;
            case 7:
                week = "周六";
                break;
        }
        return week;
    }

    /**
     *
     * 将秒转为 yyyy-MM-dd-HH-mm-ss
     */
    public String timesOne(String time) {
        // 需要transfer的时间格式
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        // This is an instance method, so it needs a DateUtils object. Its output has the same
        // shape that dataOne and weekOne parse.
        long iCount = Long.valueOf(time).longValue();


        int TIME = Integer.parseInt(time);
        return format.format(new Date(TIME * 1000L));

    }

    /**
     *
     * 将秒转为 yyyy-MM-dd
     */
    public static String timesTwo(String time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        long iCount = Long.valueOf(time).longValue();
        // Gives the same output as time_date but with no null or empty guard.
        int TIME = Integer.parseInt(time);
        return format.format(new Date(TIME * 1000L));

    }

    /**
     *将秒转为年月日时分秒
     */
    public static String[] timestamp(String time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒");
        long iCount = Long.valueOf(time).longValue();
        int TIME = Integer.parseInt(time);
        String d = format.format(new Date(TIME * 1000L));
        // split uses any one of the six unit characters as a delimiter and drops the trailing
        // empty string after 秒. The array therefore holds six parts: year, month, day, hour,
        // minute and second, with month through second zero-padded to two digits.
        return d.split("[年月日时分秒]");
    }

    //毫秒时间戳 按指定格式转为时间
    public static String getDateTimeByMillisecond(String millisecond, String format){
        // Expects milliseconds as text. Long.valueOf throws NumberFormatException for non-numeric
        // input, and the SimpleDateFormat constructor throws IllegalArgumentException for a bad
        // pattern.
        Date date = new Date(Long.valueOf(millisecond));
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date);
    }

    public String[] division(String time) {

        // Splits text that is already in the 年月日时分秒 form, the same way timestamp does after
        // formatting.
        return time.split("[年月日时分秒]");
    }
    /**
     *  将秒转为星期一，二
     */
    public static String changeweek(String time) {
        // 需要transfer的时间格式
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒");
        long iCount = Long.valueOf(time).longValue();
        int TIME = Integer.parseInt(time);
        String d = format.format(new Date(TIME * 1000L));
        Date date = null;
        int number = 0;
        try {
            // Formatting and then parsing the same pattern keeps the instant to the second, so cal
            // holds the same day. number stays 0, and the method returns null, only if this parse
            // throws.
            date = format.parse(d);
            Calendar cal=Calendar.getInstance();
            cal.setTime(date);
            number=cal.get(Calendar.DAY_OF_WEEK);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(number==1)
            return "星期日";
        else if (number==2)
            return "星期一";
        else if (number==3)
            return "星期二";
        else if (number==4)
            return "星期三";
        else if (number==5)
            return "星期四";
        else if (number==6)
            return "星期五";
        else if (number==7)
            return "星期六";
        else
            return null;
    }

    /**
     *  将秒转为日期和星期
     */
    public static String getDateAndWeek(String time, String format1) {
        // Appending "000" turns seconds into milliseconds as text, so "1700" becomes "1700000",
        // which getDateTimeByMillisecond formats with the caller's pattern. The weekday is
        // computed separately from the original seconds.
        String s = getDateTimeByMillisecond(time + "000", format1);
        String week = changeweekOne(time);
        return s + "  " + week;

    }

    /**
     *  将秒转为星期一，二
     */
    public static String changeweekOne(String time) {
        // 需要transfer的时间格式
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        long iCount = Long.valueOf(time).longValue();
        int TIME = Integer.parseInt(time);
        String d = format.format(new Date(TIME * 1000L));
        Date date = null;
        int number = 0;
        try {
            // Same round trip as changeweek but with the hyphenated pattern; both give the weekday
            // in the device zone.
            date = format.parse(d);
            Calendar cal=Calendar.getInstance();
            cal.setTime(date);
            number=cal.get(Calendar.DAY_OF_WEEK);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(number==1)
            return "星期日";
        else if (number==2)
            return "星期一";
        else if (number==3)
            return "星期二";
        else if (number==4)
            return "星期三";
        else if (number==5)
            return "星期四";
        else if (number==6)
            return "星期五";
        else if (number==7)
            return "星期六";
        else
            return null;
    }

    /**
     * 当前时间 yyyy-MM-dd HH:mm
     */
    public static String getCurrentTime() {
        // 当前的时间
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Current time to the minute in the device zone; getTodayDateTime adds seconds.
        return format.format(new Date());

    }

    //将年月日转为星期
    public String week(String time) {

        // 需要transfer的时间格式
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒");
        Date date = null;
        int number = 0;
        try {
            // Parses text shaped like timestamp's formatted value before it is split. null comes
            // back when the text fails to parse, because number then stays 0.
            date = format.parse(time);
            Calendar cal=Calendar.getInstance();
            cal.setTime(date);
            number=cal.get(Calendar.DAY_OF_WEEK);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(number==1)
            return "星期日";
        else if (number==2)
            return "星期一";
        else if (number==3)
            return "星期二";
        else if (number==4)
            return "星期三";
        else if (number==5)
            return "星期四";
        else if (number==6)
            return "星期五";
        else if (number==7)
            return "星期六";
        else
            return null;
    }

    //将年月日转为星期
    public String weekOne(String time) {

        // 需要transfer的时间格式
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        Date date = null;
        int number = 0;
        try {
            // Counterpart of week for the hyphenated form produced by timesOne.
            date = format.parse(time);
            Calendar cal=Calendar.getInstance();
            cal.setTime(date);
            number=cal.get(Calendar.DAY_OF_WEEK);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(number==1)
            return "星期日";
        else if (number==2)
            return "星期一";
        else if (number==3)
            return "星期二";
        else if (number==4)
            return "星期三";
        else if (number==5)
            return "星期四";
        else if (number==6)
            return "星期五";
        else if (number==7)
            return "星期六";
        else
            return null;
    }


    /**
     * Unlike IsToday, this variant expects a full yyyy-MM-dd HH:mm:ss string and compares day
     * strings from the per-thread dateFormater2. A string missing the time part throws
     * ParseException from toDate.
     */
    public static boolean isToday(String nowTime) throws ParseException {
        Date time = toDate(nowTime);
        Date nowDate = new Date();

        if (time != null) {
            String s = dateFormater2.get().format(nowDate);
            String now_date = dateFormater2.get().format(time);

            return s.equals(now_date);
        } else {
            return false;
        }
    }

    //日期轉換
    public static Date toDate(String sdate) throws ParseException {
        try {
            // Relies on dateFormater being per-thread, so concurrent callers do not share parse
            // state. java.text.ParseException from a malformed string propagates to the caller.
            return dateFormater.get().parse(sdate);
        } catch (android.net.ParseException e) {
            return null;
        }
    }
    public static boolean IsToday(String day) throws android.net.ParseException, ParseException {
        Calendar pre = Calendar.getInstance();
        Date predate = new Date(System.currentTimeMillis());
        pre.setTime(predate); // 当前时间
        Calendar cal = Calendar.getInstance();
        DateFormat df = getDateFormat();
        java.util.Date date = df.parse(day);
        cal.setTime(date);
        // Year plus day of year identifies one calendar day in the default zone. day is parsed by
        // getDateFormat, so only its leading yyyy-MM-dd matters.
        return (cal.get(Calendar.YEAR) == (pre.get(Calendar.YEAR)))
                && ((cal.get(Calendar.DAY_OF_YEAR)) - pre.get(Calendar.DAY_OF_YEAR) == 0);
    }

    public static boolean IsThisYear(String day) throws android.net.ParseException, ParseException {
        Calendar pre = Calendar.getInstance();
        Date predate = new Date(System.currentTimeMillis());
        pre.setTime(predate); // 当前时间
        Calendar cal = Calendar.getInstance();
        DateFormat df = getDateFormat();
        java.util.Date date = df.parse(day);
        cal.setTime(date);
        // Same parse as IsToday, but only the year field is compared.
        return (cal.get(Calendar.YEAR) == (pre.get(Calendar.YEAR)));
    }

    public static boolean IsYesterday(String day) throws android.net.ParseException, ParseException {
        Calendar pre = Calendar.getInstance();
        Date predate = new Date(System.currentTimeMillis());
        pre.setTime(predate); // 当前时间
        Calendar cal = Calendar.getInstance();
        DateFormat df = getDateFormat();
        java.util.Date date = df.parse(day);

        cal.setTime(date);
        // The current date is stepped back one day, so on January 1 a time from December 31 is
        // counted as yesterday.
        pre.add(Calendar.DAY_OF_YEAR, -1);
        // The clock is stepped back one calendar day before comparing, so this tests the date, not
        // a 24-hour window: a time from late yesterday evening counts even if it was only minutes
        // ago.
        return (cal.get(Calendar.YEAR) == (pre.get(Calendar.YEAR))
                && ((cal.get(Calendar.DAY_OF_YEAR)) - pre.get(Calendar.DAY_OF_YEAR) == 0));
    }

    //将字符串转为时间日期格式
    private static ThreadLocal<SimpleDateFormat> DateLocal = new ThreadLocal<SimpleDateFormat>();

    public static SimpleDateFormat getDateFormat() {
        // Creates the yyyy-MM-dd formatter for a thread on first use and returns that same
        // instance afterwards. Callers share it, so changing its pattern, zone or leniency would
        // affect every later IsToday, IsThisYear and IsYesterday call on that thread.
        if (null == DateLocal.get()) {
            DateLocal.set(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA));
        }
        return DateLocal.get();
    }

    //倒计时的timer
    private static Timer timer;

    /**
     * s is the remaining time in milliseconds. The single static timer is cancelled and replaced,
     * so starting a new countdown stops any earlier one. The task fires at once and then every
     * 1000 ms on the timer thread, and runOnUiThread moves each tick to the UI thread, where the
     * views can be changed.
     */
    public static void startTime(AdvancedPlayActivity2 main, long s, LinearLayout ll_daojishi, LinearLayout btn_person,String usableSum) {
        // A one-element array lets the anonymous classes decrement the count, because a captured
        // local must be effectively final.
        final long[] useTime = {s};

        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                main.runOnUiThread(new Runnable() {

                    public void run() {
                        // Stops the countdown once the activity is finishing, so no more updates
                        // are posted to a closing screen.
                        if (main.isFinishing()) {
                            timer.cancel();
                            return;
                        }
                        // Each tick takes off 1000 ms and shows the whole seconds left. For s =
                        // 5000, the first tick leaves 4000 and passes 4 to setTimeShow.
                        if (useTime[0] > 1000) {
                            useTime[0] -= 1000;
                            setTimeShow(useTime[0] / 1000, main);
                            // When 1000 ms or less remain, the countdown area is hidden, the
                            // button shown, the activity's isshuaxin_daojishi flag set and the
                            // timer stopped. The button is made clickable only when usableSum is
                            // not null; otherwise its clickable state is left unchanged.
                            if (useTime[0] <= 1000) {
                                ll_daojishi.setVisibility(View.GONE);
                                if (usableSum != null){
                                    btn_person.setClickable(true);
                                }
                                btn_person.setVisibility(View.VISIBLE);
                                ll_daojishi.setVisibility(View.GONE);
                                main.isshuaxin_daojishi = true;
                                timer.cancel();
                            } else {
                                ll_daojishi.setVisibility(View.VISIBLE);
                                btn_person.setVisibility(View.GONE);

                            }
                        } else {
                            // Reached when s is 1000 or less at the first tick. The countdown is
                            // skipped, the button is shown at once, and isshuaxin_daojishi is not
                            // set.
                            timer.cancel();
                            ll_daojishi.setVisibility(View.GONE);
                            if (usableSum != null){
                                btn_person.setClickable(true);
                            }

                            btn_person.setVisibility(View.VISIBLE);

                        }
                    }
                });

            }
        }, 0, 1000);


    }

    // 具体倒计时显示时间
    private static void setTimeShow(long s, AdvancedPlayActivity2 main) {
        // Splits whole seconds into hours, minutes and seconds, then takes off one more second
        // with borrowing. s = 3661 gives 1, 1, 1 and then 01, 01, 00; s = 3600 gives 1, 0, 0 and
        // borrows to 00, 59, 59.
        int hour = (int) (s / 3600);
        int mine = (int) ((s / 60) % 60);
        int second = (int) (s % 60);
        second = second - 1;
        if (second < 0) {
            mine = mine - 1;
            if (mine < 0) {
                hour = hour - 1;
                second = 59;
                mine = 59;
            } else {
                second = 59;
            }
        }

        // Values below 10 get a leading zero, so each field reaches changtime as two characters.
        String xs = hour < 10 ? "0" + hour : "" + hour;
        String fz = mine < 10 ? "0" + mine : "" + mine;
        String ms = second < 10 ? "0" + second : "" + second;
        main.changtime("" + xs, ""+ fz, "" + ms);

    }

    public static void disableCopyAndPaste(final EditText editText) {
        // Null input returns early. Any exception during setup is printed and skips the remaining
        // steps, so a failure in one step can leave the later restrictions uninstalled.
        if (editText == null) {
            return;
        }
        try {

            // Runs first because setEditTextInhibitInputSpaChat replaces the whole filter array,
            // which would otherwise throw away the length filter appended below.
            setEditTextInhibitInputSpaChat(editText);
            editText.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {

                    // Returning true consumes the long click, so the default handling that starts
                    // text selection does not run.
                    return true;

                }

            });

            editText.setLongClickable(false);
            editText.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    // Each ACTION_DOWN turns the cursor and selection handles off again through
                    // reflection. Returning false lets the touch go on to the field, so it can
                    // still gain focus and place the cursor.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        setInsertionDisabled(editText);
                    }
                    return false;
                }
            });
            editText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {

                    return false;

                }

                @Override
                public void onDestroyActionMode(ActionMode mode) {

                }

                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {

                    // Returning false from onCreateActionMode cancels the selection action mode,
                    // so no copy, cut or paste menu appears for a selection.
                    return false;
                }

                @Override
                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

                    return false;
                }
            });
            // The 20-character limit is added after the space and symbol filters set at the start
            // of this method, so all of them run.
            InputFilter[] filters = Arrays.copyOf(editText.getFilters(), editText.getFilters().length + 1);
            // Arrays.copyOf leaves a null slot at the end, which this line fills, so setFilters
            // never receives a null filter.
            filters[filters.length - 1] = new InputFilter.LengthFilter(20);
            editText.setFilters(filters);

        } catch (Exception e) {


            e.printStackTrace();
        }

    }


    private static void setInsertionDisabled(EditText editText) {
        try {
            // Uses reflection to reach TextView's private mEditor object and the private flags of
            // android.widget.Editor that enable the insertion and selection controllers. If a
            // field is missing on a device, the exception is printed and any flags already set
            // stay set.
            Field editorField = TextView.class.getDeclaredField("mEditor");
            editorField.setAccessible(true);
            Object editorObject = editorField.get(editText);

            Class<?> editorClass = Class.forName("android.widget.Editor");
            Field mInsertionControllerEnabledField = editorClass.getDeclaredField("mInsertionControllerEnabled");
            mInsertionControllerEnabledField.setAccessible(true);
            mInsertionControllerEnabledField.set(editorObject, false);

            Field mSelectionControllerEnabledField = editorClass.getDeclaredField("mSelectionControllerEnabled");
            mSelectionControllerEnabledField.setAccessible(true);
            mSelectionControllerEnabledField.set(editorObject, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setEditTextInhibitInputSpaChat2(EditText editText) {
        // Replaces every filter already on the field with two new ones. A filter that returns ""
        // drops the inserted text; one that returns null keeps it.
        editText.setFilters(new InputFilter[]{new InputFilter() {

            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Drops inserted text equal to a single space; longer text containing spaces is
                // left to the second filter.
                if (source.equals(" ")) {
                    return "";
                }
                return null;
            }
        }, new InputFilter() {

            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // The whole inserted chunk is dropped if it contains any listed symbol, so pasting
                // "ab#c" inserts nothing. The class also holds a space, so multi-character text
                // with a space is rejected here too.
                Pattern p = Pattern.compile("[`~!@#_$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）— +|{}【】‘；：”“’。，、？]");
                Matcher m = p.matcher(source.toString());
                if (m.find()) {
                    return "";
                }
                return null;
            }
        }});
    }

    /**
     * Installs the same two filters as setEditTextInhibitInputSpaChat2; disableCopyAndPaste calls
     * this version before it adds its length limit.
     */
    public static void setEditTextInhibitInputSpaChat(EditText editText) {
        editText.setFilters(new InputFilter[]{new InputFilter() {

            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.equals(" ")) {
                    return "";
                }
                return null;
            }
        }, new InputFilter() {

            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Pattern p = Pattern.compile("[`~!@#_$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）— +|{}【】‘；：”“’。，、？]");
                Matcher m = p.matcher(source.toString());
                if (m.find()) {
                    return "";
                }
                return null;
            }
        }});
    }
}
