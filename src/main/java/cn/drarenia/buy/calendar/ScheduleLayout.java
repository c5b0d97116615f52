/*
 * Keeps one selected date and a map of marked days, and shows them through two pagers of DayGrid
 * pages that read this shared state whenever they paint. Every way of choosing a day ends in pick,
 * which updates the selection through select before telling the listeners. select moves both
 * pagers under the syncing flag, so their page callbacks don't start a second pick. Dates are day
 * numbers from 1970-01-01 in UTC, which turns week rows and month lengths into integer arithmetic.
 * setUp must have run before the pagers are touched, and the methods that touch them call it
 * first.
 */
package cn.drarenia.buy.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.drarenia.buy.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * Income calendar, a vertical layout: a month view (MonthCalendarView, id mcvCalendar) that
 * collapses to a week view (WeekCalendarView, id wcvCalendar), above the day's list (a
 * ScheduleRecyclerView). The views given in its layout are used; a missing one is made here (the
 * calendars at the top, the list at the bottom). Tapping a day, swiping to another
 * month or week, and initData all select a day and call onClickDate; a move to another month
 * calls onPageChange (and onPageChange2) first. Days in the hint lists get a dot. Months are
 * 0-based in initData and the callbacks, 1-based in the hint calls that take a year and month.
 */
public class ScheduleLayout extends LinearLayout {
    /**
     * FIRST_YEAR starts the month pages and LAST_YEAR is excluded: (2100 - 1970) * 12 = 1560
     * pages, from January 1970 to December 2099.
     */
    static final int FIRST_YEAR = 1970;
    static final int LAST_YEAR = 2100;

    public interface OnCalendarChangListener {
        void onPageChange2(int year, int month);
    }

    private MonthCalendarView monthView;
    private WeekCalendarView weekView;
    private ScheduleRecyclerView recyclerView;
    private OnCalendarClickListener clickListener;
    private OnCalendarChangListener changListener;
    /**
     * The month is 0-based, as Calendar uses. The constructor sets these to today in the device
     * time zone, so before initData the views open on today.
     */
    private int selYear, selMonth, selDay;
    /** Marked days by month key (year * 12 + 0-based month). */
    private final Map<Integer, Set<Integer>> hints = new HashMap<>();
    /**
     * True only inside select, while both pagers are moved in code, so onPageSwiped ignores the
     * page callbacks that this move causes.
     */
    private boolean syncing;

    public ScheduleLayout(Context context) {
        this(context, null);
    }

    public ScheduleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        Calendar today = Calendar.getInstance();
        selYear = today.get(Calendar.YEAR);
        selMonth = today.get(Calendar.MONTH);
        selDay = today.get(Calendar.DAY_OF_MONTH);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setUp();
    }

    /**
     * Runs once: a set monthView marks it done. It also lets a layout built in code, where
     * onFinishInflate never runs, set itself up on first use.
     */
    private void setUp() {
        if (monthView != null) {
            return;
        }
        View month = findViewById(R.id.mcvCalendar);
        View week = findViewById(R.id.wcvCalendar);
        // Searches this layout's whole tree, not just its direct children, so a list nested in a
        // container is still found.
        recyclerView = findRecycler(this);
        if (month instanceof MonthCalendarView) {
            monthView = (MonthCalendarView) month;
        } else {
            monthView = new MonthCalendarView(getContext());
            addView(monthView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        if (week instanceof WeekCalendarView) {
            weekView = (WeekCalendarView) week;
        } else {
            weekView = new WeekCalendarView(getContext());
            addView(weekView, indexOfChild(monthView) + 1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        if (recyclerView == null) {
            recyclerView = new ScheduleRecyclerView(getContext());
            addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        }
        monthView.setVisibility(VISIBLE);
        weekView.setVisibility(GONE);
        monthView.bind(this);
        weekView.bind(this);
        select(selYear, selMonth, selDay);
    }

    /**
     * Depth-first search that checks the view itself, then each child in order; the first match
     * wins, and null means there is no list anywhere below.
     */
    private static ScheduleRecyclerView findRecycler(View view) {
        if (view instanceof ScheduleRecyclerView) {
            return (ScheduleRecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ScheduleRecyclerView found = findRecycler(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public void setOnCalendarClickListener(OnCalendarClickListener listener) {
        clickListener = listener;
    }

    public void setOnCalendarchang(OnCalendarChangListener listener) {
        changListener = listener;
    }

    public ScheduleRecyclerView getSchedulerRecyclerView() {
        setUp();
        return recyclerView;
    }

    /** Selects the day (month 0-based) in both views and reports it through onClickDate. */
    public void initData(int year, int month, int day) {
        // The day is clamped into the month before picking: initData(2024, 1, 31) picks 29
        // February, and a day of 0 becomes 1.
        setUp();
        // Told from the event loop, as a tap is: the caller finishes setting up first.
        post(() -> pick(year, month, Math.max(1, Math.min(day, monthLength(year, month)))));
    }

    /** 0 collapses the month view to the week of the selected day, 1 opens the month view again. */
    public void changeCalendarState2(int state) {
        setUp();
        // Only the two pagers' visibility changes. The selection and pages stay as select left
        // them, so either view already shows the selected day. Any state other than OPEN's ordinal
        // shows the month view.
        boolean toWeek = state == ScheduleState.OPEN.ordinal();
        monthView.setVisibility(toWeek ? GONE : VISIBLE);
        weekView.setVisibility(toWeek ? VISIBLE : GONE);
    }

    // ---- day marks ----

    public void addTaskHints(List<Integer> days) {
        // The no-argument forms mark the selected month, the one before (2) or the one after (3).
        // Key arithmetic crosses years: January 2024 is 2024 * 12 + 0 = 24288, and minus 1 gives
        // 2023 * 12 + 11, December 2023.
        mark(key(selYear, selMonth), days, true);
    }

    public void addTaskHints2(List<Integer> days) {
        mark(key(selYear, selMonth) - 1, days, true);
    }

    public void addTaskHints3(List<Integer> days) {
        mark(key(selYear, selMonth) + 1, days, true);
    }

    public void removeTaskHints(int year, int month, List<Integer> days) {
        // The forms taking a year and month expect a 1-based month and convert it:
        // removeTaskHints(2024, 3, days) works on key 2024 * 12 + 2, which is March.
        mark(key(year, month - 1), days, false);
    }

    public void removeTaskHints2(int year, int month, List<Integer> days) {
        mark(key(year, month - 1), days, false);
    }

    public void removeTaskHints3(int year, int month, List<Integer> days) {
        mark(key(year, month - 1), days, false);
    }

    public void addthisTaskHints(int year, int month, List<Integer> days) {
        mark(key(year, month - 1), days, true);
    }

    public void addlastTaskHints(int year, int month, List<Integer> days) {
        mark(key(year, month - 1), days, true);
    }

    public void addnextTaskHints(int year, int month, List<Integer> days) {
        mark(key(year, month - 1), days, true);
    }

    public void removethisTaskHints(int year, int month, List<Integer> days) {
        mark(key(year, month - 1), days, false);
    }

    public void removelastTaskHints(int year, int month, List<Integer> days) {
        mark(key(year, month - 1), days, false);
    }

    public void removenextTaskHints(int year, int month, List<Integer> days) {
        mark(key(year, month - 1), days, false);
    }

    public void clearTaskHints() {
        clear(0);
    }

    public void clearTaskHints2() {
        clear(-1);
    }

    public void clearTaskHints3() {
        clear(1);
    }

    public void clearthisTaskHints() {
        clear(0);
    }

    public void clearlastTaskHints() {
        clear(-1);
    }

    public void clearnextTaskHints() {
        clear(1);
    }

    private void clear(int monthsFromSelected) {
        // Drops the whole month's set, relative to the selected month, and redraws even when there
        // was no set.
        hints.remove(key(selYear, selMonth) + monthsFromSelected);
        refresh();
    }

    private void mark(int key, List<Integer> days, boolean add) {
        Set<Integer> set = hints.get(key);
        // Creates an empty set on first use, even for a null list or a removal, so the month has
        // an entry afterwards.
        if (set == null) {
            set = new HashSet<>();
            hints.put(key, set);
        }
        if (days != null) {
            if (add) {
                // A Set, so adding a day twice keeps one mark; removing an unmarked day changes
                // nothing.
                set.addAll(days);
            } else {
                set.removeAll(days);
            }
        }
        refresh();
    }

    private void refresh() {
        // Marks may arrive before setUp has made the pagers. The redraw is skipped until then, and
        // the hints are kept and drawn later.
        if (monthView != null) {
            monthView.refreshPages();
            weekView.refreshPages();
        }
    }

    // ---- selection ----

    /** Selects the day and tells the listeners, a month change first. */
    private void pick(int year, int month, int day) {
        // Read before select overwrites the selection; read after it, a month change would never
        // be seen.
        boolean monthChanged = year != selYear || month != selMonth;
        // The selection comes first, so listeners reading the views or the marks see the new day.
        // Then come onPageChange and onPageChange2 for a new month, then onClickDate.
        select(year, month, day);
        if (monthChanged) {
            if (clickListener != null) {
                clickListener.onPageChange(year, month, day);
            }
            if (changListener != null) {
                changListener.onPageChange2(year, month);
            }
        }
        if (clickListener != null) {
            clickListener.onClickDate(year, month, day);
        }
    }

    private void select(int year, int month, int day) {
        selYear = year;
        selMonth = month;
        selDay = day;
        // setCurrentItem can report onPageSelected straight away. With the flag set, onPageSwiped
        // returns at once instead of calling pick again and reporting twice. Both moves skip the
        // animation.
        syncing = true;
        monthView.setCurrentItem(monthView.positionOf(year, month, day), false);
        weekView.setCurrentItem(weekView.positionOf(year, month, day), false);
        syncing = false;
        refresh();
    }

    void onDayTapped(int epochDay) {
        int[] d = date(epochDay);
        pick(d[0], d[1], d[2]);
    }

    void onPageSwiped(CalendarPager pager, int position) {
        if (syncing) {
            return;
        }
        if (pager == monthView) {
            // The page number gives back the month: page 649 is year 1970 + 649 / 12 = 2024, month
            // 649 % 12 = 1, February. The day is clamped, so 31 January becomes 29 February 2024.
            int year = FIRST_YEAR + position / 12, month = position % 12;
            pick(year, month, Math.min(selDay, monthLength(year, month)));
        } else {
            // Keeps the weekday: the new page's first day plus the selected day's weekday number,
            // so a Wednesday stays a Wednesday in the new week.
            int selected = epochDay(selYear, selMonth, selDay);
            onDayTapped(pager.firstDayOf(position) + weekday(selected));
        }
    }

    // ---- dates as day numbers since 1970-01-01 ----

    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");

    static int epochDay(int year, int month, int day) {
        Calendar c = Calendar.getInstance(UTC);
        // clear() zeroes the time fields, so the value is midnight UTC and divides exactly by the
        // milliseconds in a day; UTC has no daylight-saving days of 23 or 25 hours. Calendar is
        // lenient, so month 12 rolls into January of the next year, which monthLength relies on.
        // For example, epochDay(1970, 0, 1) is 0.
        c.clear();
        c.set(year, month, day);
        return (int) (c.getTimeInMillis() / 86400000L);
    }

    static int[] date(int epochDay) {
        Calendar c = Calendar.getInstance(UTC);
        c.setTimeInMillis(epochDay * 86400000L);
        return new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)};
    }

    /** 0 for Sunday to 6 for Saturday. */
    static int weekday(int epochDay) {
        // Day 0, 1 January 1970, was a Thursday, so adding 4 gives 4 for it. floorMod keeps days
        // before 1970 in the range 0 to 6: day -1 gives 3, a Wednesday.
        return Math.floorMod(epochDay + 4, 7);
    }

    private static int monthLength(int year, int month) {
        // The difference of two first days: monthLength(2024, 1) is epochDay(2024, 2, 1) -
        // epochDay(2024, 1, 1) = 29.
        return epochDay(year, month + 1, 1) - epochDay(year, month, 1);
    }

    private static int key(int year, int month) {
        return year * 12 + month;
    }

    /**
     * The pages shared by the month and week views. setScrollable(false, "left") stops swiping to
     * the next page, "right" to the previous one, "all" both; (true, "") allows both again.
     */
    public abstract static class CalendarPager extends ViewPager {
        /**
         * Holds only the pages the ViewPager currently keeps, keyed by position. instantiateItem
         * adds them and destroyItem removes them, so refreshPages redraws just those.
         */
        private final SparseArray<DayGrid> pages = new SparseArray<>();
        private ScheduleLayout owner;
        private boolean blockNext, blockPrev;
        private float downX;

        CalendarPager(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        abstract int rows();

        abstract int pageCount();

        abstract int positionOf(int year, int month, int day);

        /** Day number of the first cell of a page. */
        abstract int firstDayOf(int position);

        /** The month a page shows (key year * 12 + month), or -1 to show every day. */
        abstract int monthKeyOf(int position);

        public void setScrollable(boolean enabled, String direction) {
            // Each call replaces both flags. Enabled true clears both, and with enabled false any
            // direction other than left, right or all also clears both.
            blockNext = !enabled && ("left".equals(direction) || "all".equals(direction));
            blockPrev = !enabled && ("right".equals(direction) || "all".equals(direction));
        }

        void bind(ScheduleLayout layout) {
            owner = layout;
            setAdapter(new PagerAdapter() {
                @Override
                public int getCount() {
                    return pageCount();
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                    return view == object;
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    // Each page gets its first day and month key from the subclass and returns
                    // itself as the page key, which isViewFromObject compares by identity.
                    DayGrid grid = new DayGrid(getContext(), owner, firstDayOf(position), rows(), monthKeyOf(position));
                    container.addView(grid);
                    pages.put(position, grid);
                    return grid;
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    container.removeView((View) object);
                    pages.remove(position);
                }
            });
            addOnPageChangeListener(new SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    owner.onPageSwiped(CalendarPager.this, position);
                }
            });
        }

        void refreshPages() {
            for (int i = 0; i < pages.size(); i++) {
                pages.valueAt(i).invalidate();
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Without an EXACTLY height from the parent, the pager sizes itself to rows times 48
            // dp: at density 2 a row is 96 px, so six month rows take 576 px.
            int height = rows() * DayGrid.rowHeight(getContext());
            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        /** Passes the event on with its x held back where paging that way is stopped. */
        private MotionEvent limited(MotionEvent ev) {
            // The down position is the anchor that the clamps compare later moves against.
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downX = ev.getX();
            }
            MotionEvent copy = MotionEvent.obtain(ev);
            float x = ev.getX();
            if (blockNext) {
                // A leftward drag pages forward, so blocking the next page keeps x from going left
                // of the down point. From a down at 300, a move to 200 is passed on as 300, and
                // the pager sees no drag.
                x = Math.max(x, downX);
            }
            if (blockPrev) {
                x = Math.min(x, downX);
            }
            copy.offsetLocation(x - ev.getX(), 0);
            return copy;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            MotionEvent copy = limited(ev);
            boolean result = super.onInterceptTouchEvent(copy);
            copy.recycle();
            return result;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            MotionEvent copy = limited(ev);
            boolean result = super.onTouchEvent(copy);
            copy.recycle();
            return result;
        }
    }

    /**
     * One page of day cells: rows of seven days from a Sunday. A month page leaves out the days of
     * other months. The selected day is a filled circle, today is red, marked days get a dot.
     */
    static class DayGrid extends View {
        private final ScheduleLayout owner;
        private final int firstDay;
        private final int rows;
        private final int monthKey;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int touchSlop;
        private float downX, downY;

        DayGrid(Context context, ScheduleLayout owner, int firstDay, int rows, int monthKey) {
            super(context);
            this.owner = owner;
            this.firstDay = firstDay;
            this.rows = rows;
            this.monthKey = monthKey;
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
            paint.setTextAlign(Paint.Align.CENTER);
        }

        static int rowHeight(Context context) {
            return (int) (48 * context.getResources().getDisplayMetrics().density);
        }

        private boolean shows(int[] date) {
            // A negative key, which monthKeyOf gives for every-day pages, shows all days;
            // otherwise only the days of the page's own month are shown.
            return monthKey < 0 || key(date[0], date[1]) == monthKey;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float cellW = getWidth() / 7f, cellH = getHeight() / (float) rows;
            float density = getResources().getDisplayMetrics().density;
            Calendar now = Calendar.getInstance();
            int today = epochDay(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
            int selected = epochDay(owner.selYear, owner.selMonth, owner.selDay);
            paint.setTextSize(15 * getResources().getDisplayMetrics().scaledDensity);
            for (int i = 0; i < rows * 7; i++) {
                int day = firstDay + i;
                int[] date = date(day);
                // Cells of other months are skipped and stay blank, which keeps the other days in
                // their weekday columns.
                if (!shows(date)) {
                    continue;
                }
                float cx = (i % 7 + 0.5f) * cellW, cy = (i / 7 + 0.5f) * cellH;
                int textColor = Color.parseColor(day == today ? "#F52F3E" : "#333333");
                if (day == selected) {
                    paint.setColor(Color.parseColor("#F52F3E"));
                    canvas.drawCircle(cx, cy, Math.min(cellW, cellH) * 0.4f, paint);
                    textColor = Color.WHITE;
                }
                paint.setColor(textColor);
                // ascent is negative, so subtracting half of ascent plus descent centres the
                // digits vertically on cy.
                canvas.drawText(String.valueOf(date[2]), cx, cy - (paint.ascent() + paint.descent()) / 2, paint);
                // Looks up marks by the day's own month, so a row that crosses a month end shows
                // dots from both months.
                Set<Integer> marked = owner.hints.get(key(date[0], date[1]));
                if (marked != null && marked.contains(date[2])) {
                    paint.setColor(day == selected ? Color.WHITE : Color.parseColor("#F5A623"));
                    canvas.drawCircle(cx, cy + cellH * 0.28f, 2.5f * density, paint);
                }
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    return true;
                case MotionEvent.ACTION_UP:
                    // Only a touch that moved less than the touch slop both ways counts as a tap;
                    // longer moves are left as drags.
                    if (Math.abs(event.getX() - downX) < touchSlop && Math.abs(event.getY() - downY) < touchSlop) {
                        // The clamps keep a touch on the right or bottom edge in the last column
                        // or row: at width 700, x = 700 gives 7, clamped to 6, while x = 350 gives
                        // 3.
                        int col = Math.min(6, (int) (event.getX() / (getWidth() / 7f)));
                        int row = Math.min(rows - 1, (int) (event.getY() / (getHeight() / (float) rows)));
                        int day = firstDay + row * 7 + col;
                        if (shows(date(day))) {
                            owner.onDayTapped(day);
                        }
                    }
                    return true;
                default:
                    return true;
            }
        }
    }
}
