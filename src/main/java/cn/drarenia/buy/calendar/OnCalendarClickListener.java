package cn.drarenia.buy.calendar;

/**
 * Hears the income calendar (ScheduleLayout): a picked day, and a move to another month or week.
 * Months are 0-based (January is 0).
 */
public interface OnCalendarClickListener {
    void onClickDate(int year, int month, int day);

    void onPageChange(int year, int month, int day);
}
