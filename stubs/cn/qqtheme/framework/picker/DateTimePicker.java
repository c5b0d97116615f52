// Stand-in for AndroidPicker's cn.qqtheme.framework.picker.DateTimePicker, written from the app's calls (made on
// DatePicker, its subclass): a dialog at the bottom of the screen with a bar (cancel, the chosen date as title,
// submit) over one wheel each for year, month and day within the date range. Turning a wheel calls the wheel
// listener (a new year or month also renews the month and day wheels); submit calls the pick listener with the
// date as "yyyy", "MM", "dd" and the hour and minute given to setSelectedItem as "HH", "mm".
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class DateTimePicker {

    public interface OnWheelListener {
        void onYearWheeled(int index, String year);

        void onMonthWheeled(int index, String month);

        void onDayWheeled(int index, String day);

        /**
         * No hour or minute wheel is built in this stub, so onHourWheeled and onMinuteWheeled are
         * never called, and the hour and minute handed to the pick listener are only those read
         * from the clock at construction or given to setSelectedItem; the library's
         * DateTimePicker, in its hour modes, shows hour and minute wheels that drive both.
         */
        void onHourWheeled(int index, String hour);

        void onMinuteWheeled(int index, String minute);
    }

    public interface OnYearMonthDayTimePickListener {
        void onDateTimePicked(String year, String month, String day, String hour, String minute);
    }

    private final Activity activity;
    private final float density;
    private final Dialog dialog;
    private boolean built;

    private int startYear, startMonth = 1, startDay = 1;
    private int endYear, endMonth = 12, endDay = 31;
    private int year, month, day, hour, minute;
    private String yearLabel = "年", monthLabel = "月", dayLabel = "日";
    private int textColor = Color.BLACK;
    private int labelTextColor = Color.DKGRAY;
    private int lineColor = Color.LTGRAY;
    private boolean lineVisible = true;
    private float lineSpaceMultiplier = 2f;
    private int textSizeSp = 16;
    private int offset = 3;
    private boolean useWeight = true;
    private boolean cycle = true;
    private boolean resetWhileWheel = true;
    private int topHeightDp = 40;
    private int topPaddingPx;
    private int topBackgroundColor = Color.WHITE;
    private int topLineColor = 0xFFDDDDDD;
    private int cancelTextColor = Color.BLACK;
    private int submitTextColor = Color.BLACK;
    private int titleTextColor = Color.BLACK;
    private int titleTextSizeSp = 14;
    private OnWheelListener wheelListener;
    private OnYearMonthDayTimePickListener pickListener;

    private WheelView yearWheel, monthWheel, dayWheel;
    private TextView title;

    protected DateTimePicker(Activity activity) {
        this.activity = activity;
        density = activity.getResources().getDisplayMetrics().density;
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        Calendar now = Calendar.getInstance();
        year = now.get(Calendar.YEAR);
        month = now.get(Calendar.MONTH) + 1;
        day = now.get(Calendar.DAY_OF_MONTH);
        hour = now.get(Calendar.HOUR_OF_DAY);
        minute = now.get(Calendar.MINUTE);
        startYear = year - 50;
        endYear = year + 50;
    }

    // ---- settings called by the app ----

    public void setDateRangeStart(int year, int month, int day) {
        startYear = year;
        startMonth = month;
        startDay = day;
    }

    public void setDateRangeEnd(int year, int month, int day) {
        endYear = year;
        endMonth = month;
        endDay = day;
    }

    /** The date (month 1-12) and time shown first. */
    public void setSelectedItem(int year, int month, int day, int hour, int minute) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
    }

    public void setLabel(String year, String month, String day) {
        yearLabel = year;
        monthLabel = month;
        dayLabel = day;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setLabelTextColor(int color) {
        labelTextColor = color;
    }

    /** Colour of the two lines around the chosen row. */
    public void setLineColor(int color) {
        lineColor = color;
    }

    public void setLineVisible(boolean visible) {
        lineVisible = visible;
    }

    /** Row spacing: the larger, the further apart the rows. */
    public void setLineSpaceMultiplier(float multiplier) {
        lineSpaceMultiplier = multiplier;
    }

    /** Wheel text size in sp. */
    public void setTextSize(int sp) {
        textSizeSp = sp;
    }

    /** How many rows show above and below the chosen one. */
    public void setOffset(int rows) {
        offset = rows;
    }

    /** Whether the wheels share the width equally. */
    public void setUseWeight(boolean useWeight) {
        this.useWeight = useWeight;
    }

    /** Whether the wheels stop at their ends (else they turn round). */
    public void setCycleDisable(boolean disable) {
        cycle = !disable;
    }

    /** Whether a new year or month puts the wheels after it back to their first row (else they keep theirs). */
    public void setResetWhileWheel(boolean reset) {
        resetWhileWheel = reset;
    }

    /** Height of the top bar in dp. */
    public void setTopHeight(int dp) {
        topHeightDp = dp;
    }

    /** Space in pixels at both ends of the top bar. */
    public void setTopPadding(int px) {
        topPaddingPx = px;
    }

    public void setTopBackgroundColor(int color) {
        topBackgroundColor = color;
    }

    /** Colour of the line under the top bar. */
    public void setTopLineColor(int color) {
        topLineColor = color;
    }

    public void setCancelTextColor(int color) {
        cancelTextColor = color;
    }

    public void setSubmitTextColor(int color) {
        submitTextColor = color;
    }

    public void setTitleTextColor(int color) {
        titleTextColor = color;
    }

    /** Title text size in sp. */
    public void setTitleTextSize(int sp) {
        titleTextSizeSp = sp;
    }

    /** The window animations of the dialog (a style resource). */
    public void setAnimationStyle(int styleRes) {
        dialog.getWindow().setWindowAnimations(styleRes);
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
    }

    public void setOnWheelListener(OnWheelListener listener) {
        wheelListener = listener;
    }

    public void setOnDateTimePickListener(OnYearMonthDayTimePickListener listener) {
        pickListener = listener;
    }

    public void show() {
        if (!built) {
            built = true;
            build();
        }
        dialog.show();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    // ---- the dialog ----

    private void build() {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(activity);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(topBackgroundColor);
        bar.setPadding(topPaddingPx, 0, topPaddingPx, 0);
        TextView cancel = barText("取消", cancelTextColor, 15);
        title = barText("", titleTextColor, titleTextSizeSp);
        title.setGravity(Gravity.CENTER);
        TextView submit = barText("确定", submitTextColor, 15);
        bar.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        bar.addView(submit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.round(topHeightDp * density)));
        View line = new View(activity);
        line.setBackgroundColor(topLineColor);
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, Math.round(density))));

        LinearLayout wheels = new LinearLayout(activity);
        wheels.setGravity(Gravity.CENTER);
        int pad = Math.round(10 * density);
        wheels.setPadding(pad, pad, pad, pad);
        yearWheel = wheel(yearLabel);
        monthWheel = wheel(monthLabel);
        dayWheel = wheel(dayLabel);
        for (WheelView wheel : new WheelView[]{yearWheel, monthWheel, dayWheel}) {
            wheels.addView(wheel, useWeight
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        List<String> years = new ArrayList<>();
        for (int y = startYear; y <= endYear; y++) {
            years.add(String.valueOf(y));
        }
        year = Math.max(startYear, Math.min(year, endYear));
        yearWheel.setItems(years, year - startYear);
        fillMonths(false);

        yearWheel.setOnSelectedListener(new WheelView.OnSelectedListener() {
            @Override
            public void onSelected(WheelView wheel, int index) {
                year = startYear + index;
                if (wheelListener != null) {
                    wheelListener.onYearWheeled(index, wheel.getSelectedItem());
                }
                fillMonths(resetWhileWheel);
            }
        });
        monthWheel.setOnSelectedListener(new WheelView.OnSelectedListener() {
            @Override
            public void onSelected(WheelView wheel, int index) {
                month = Integer.parseInt(wheel.getSelectedItem());
                if (wheelListener != null) {
                    wheelListener.onMonthWheeled(index, wheel.getSelectedItem());
                }
                fillDays(resetWhileWheel);
            }
        });
        dayWheel.setOnSelectedListener(new WheelView.OnSelectedListener() {
            @Override
            public void onSelected(WheelView wheel, int index) {
                day = Integer.parseInt(wheel.getSelectedItem());
                if (wheelListener != null) {
                    wheelListener.onDayWheeled(index, wheel.getSelectedItem());
                }
                updateTitle();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (pickListener != null) {
                    pickListener.onDateTimePicked(String.valueOf(year), two(month), two(day), two(hour), two(minute));
                }
            }
        });
        dialog.setContentView(root);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private TextView barText(String text, int color, int sp) {
        TextView tv = new TextView(activity);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setGravity(Gravity.CENTER);
        int pad = Math.round(10 * density);
        tv.setPadding(pad, 0, pad, 0);
        return tv;
    }

    private WheelView wheel(String label) {
        WheelView wheel = new WheelView(activity);
        wheel.setLabel(label == null ? "" : label.trim());
        wheel.setStyle(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp, activity.getResources().getDisplayMetrics()),
                textColor, labelTextColor, lineColor, lineVisible, lineSpaceMultiplier, offset, cycle);
        return wheel;
    }

    /** Months of the chosen year within the range; keeps the chosen month where it can unless reset. */
    private void fillMonths(boolean reset) {
        int first = year == startYear ? startMonth : 1;
        int last = year == endYear ? endMonth : 12;
        month = reset ? first : Math.max(first, Math.min(month, last));
        List<String> months = new ArrayList<>();
        for (int m = first; m <= last; m++) {
            months.add(two(m));
        }
        monthWheel.setItems(months, month - first);
        fillDays(reset);
    }

    private void fillDays(boolean reset) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        int first = year == startYear && month == startMonth ? startDay : 1;
        int last = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (year == endYear && month == endMonth) {
            last = Math.min(last, endDay);
        }
        day = reset ? first : Math.max(first, Math.min(day, last));
        List<String> days = new ArrayList<>();
        for (int d = first; d <= last; d++) {
            days.add(two(d));
        }
        dayWheel.setItems(days, day - first);
        updateTitle();
    }

    private void updateTitle() {
        title.setText(String.format(Locale.US, "%d-%s-%s", year, two(month), two(day)));
    }

    private static String two(int value) {
        return String.format(Locale.US, "%02d", value);
    }
}
