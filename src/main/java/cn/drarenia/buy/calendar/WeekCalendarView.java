package cn.drarenia.buy.calendar;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The week pages of ScheduleLayout: one row of seven days (Sunday first) per page, swiped left
 * for the next week and right for the previous one.
 */
public class WeekCalendarView extends ScheduleLayout.CalendarPager {

    public WeekCalendarView(Context context) {
        super(context, null);
    }

    public WeekCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    int rows() {
        return 1;
    }

    @Override
    int pageCount() {
        return (ScheduleLayout.epochDay(ScheduleLayout.LAST_YEAR, 0, 1) - firstSunday() + 6) / 7;
    }

    @Override
    int positionOf(int year, int month, int day) {
        return (ScheduleLayout.epochDay(year, month, day) - firstSunday()) / 7;
    }

    @Override
    int firstDayOf(int position) {
        return firstSunday() + position * 7;
    }

    @Override
    int monthKeyOf(int position) {
        return -1;
    }

    private static int firstSunday() {
        int first = ScheduleLayout.epochDay(ScheduleLayout.FIRST_YEAR, 0, 1);
        return first - ScheduleLayout.weekday(first);
    }
}
