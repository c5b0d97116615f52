package cn.drarenia.buy.calendar;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The month pages of ScheduleLayout: one page per month (six week rows), swiped left for the next
 * month and right for the previous one.
 */
public class MonthCalendarView extends ScheduleLayout.CalendarPager {

    public MonthCalendarView(Context context) {
        super(context, null);
    }

    public MonthCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    int rows() {
        return 6;
    }

    @Override
    int pageCount() {
        return (ScheduleLayout.LAST_YEAR - ScheduleLayout.FIRST_YEAR) * 12;
    }

    @Override
    int positionOf(int year, int month, int day) {
        return (year - ScheduleLayout.FIRST_YEAR) * 12 + month;
    }

    @Override
    int firstDayOf(int position) {
        int year = ScheduleLayout.FIRST_YEAR + position / 12;
        int first = ScheduleLayout.epochDay(year, position % 12, 1);
        return first - ScheduleLayout.weekday(first);
    }

    @Override
    int monthKeyOf(int position) {
        return ScheduleLayout.FIRST_YEAR * 12 + position;
    }
}
