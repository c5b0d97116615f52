/*
 * Holds the allowed range in start and end and the current choice in selected, and builds one
 * wheel per field shown: three without the time, five with it. Each wheel lists one contiguous run
 * of values, and first[w] records the lowest so that a wheel index maps back to a field value.
 * Turning a wheel writes that field into selected, pulls the day into the new month and the whole
 * time into the range, then rebuilds every wheel's range from selected. 确定 formats selected back
 * into the input format and passes it to the handler.
 */
package cn.drarenia.buy.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.drarenia.buy.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Bottom dialog of year / month / day (and, if shown, hour / minute) wheels limited to the range
 * given as "yyyy-MM-dd HH:mm". On 确定 the handler gets the picked time in that same format.
 */
public class CustomDatePicker {

    public interface ResultHandler {
        void handle(String time);
    }

    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    private final Activity activity;
    private final ResultHandler handler;
    private final Calendar start = Calendar.getInstance();
    private final Calendar end = Calendar.getInstance();
    private final Calendar selected = Calendar.getInstance();
    private boolean showTime = true;
    private boolean loop = true;
    /** Calendar field and first value of each wheel; index i of wheel w is first[w] + i. */
    private final int[] fields = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE};
    private final String[] units = {"年", "月", "日", "时", "分"};
    private final int[] first = new int[5];
    private final NumberPickerView[] wheels = new NumberPickerView[5];

    public CustomDatePicker(Activity activity, ResultHandler handler, String startDate, String endDate) {
        this.activity = activity;
        this.handler = handler;
        try {
            start.setTime(format.parse(startDate));
            end.setTime(format.parse(endDate));
        } catch (ParseException e) {
            end.add(Calendar.YEAR, 10);
            start.add(Calendar.YEAR, -10);
        }
    }

    public void showSpecificTime(boolean show) {
        showTime = show;
    }

    public void setIsLoop(boolean isLoop) {
        loop = isLoop;
    }

    /** Opens the wheels at the given "yyyy-MM-dd HH:mm" time; the anchor's arrow turns down again on close. */
    public void show2(final TextView anchor, String time) {
        try {
            selected.setTime(format.parse(time));
        } catch (ParseException e) {
            // An unparseable time opens the wheels at the current time.
            selected.setTimeInMillis(System.currentTimeMillis());
        }
        // Clamping before the wheels are built makes the first values shown lie within the range.
        clamp();
        int count = showTime ? 5 : 3;
        NumberPickerView[] shown = new NumberPickerView[count];
        // All five slots are cleared because refreshWheels stops at the first null slot; otherwise
        // wheels from an earlier call that showed the time would be refreshed again.
        for (int w = 0; w < 5; w++) {
            wheels[w] = null;
        }
        for (int w = 0; w < count; w++) {
            final int wheel = w;
            wheels[w] = shown[w] = new NumberPickerView(activity);
            wheels[w].setWrapSelectorWheel(loop);
            wheels[w].setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                    int day = selected.get(Calendar.DAY_OF_MONTH);
                    // The day is first set to 1 so that changing month or year cannot roll into
                    // the next month. Example: Jan 31 with February picked becomes Feb 1, then
                    // min(31, 28) gives Feb 28, not early March.
                    selected.set(Calendar.DAY_OF_MONTH, 1);
                    selected.set(fields[wheel], first[wheel] + newVal);
                    // When the day wheel itself turned, its new value is kept as set.
                    if (fields[wheel] != Calendar.DAY_OF_MONTH) {
                        selected.set(Calendar.DAY_OF_MONTH, Math.min(day, selected.getActualMaximum(Calendar.DAY_OF_MONTH)));
                    }
                    // Each wheel's limits depend on the wheels before it, so all of them are
                    // rebuilt after every change.
                    clamp();
                    refreshWheels();
                }
            });
        }
        refreshWheels();
        Dialog dialog = wheelDialog(activity, shown, new Runnable() {
            @Override
            public void run() {
                handler.handle(format.format(selected.getTime()));
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // This runs on every dismissal, whichever way the dialog is closed, and restores
                // the anchor's down arrow.
                Drawable down = ContextCompat.getDrawable(activity, R.drawable.shop_array_down);
                if (down != null && anchor != null) {
                    down.setBounds(0, 0, down.getMinimumWidth(), down.getMinimumHeight());
                    anchor.setCompoundDrawables(null, null, down, null);
                }
            }
        });
        dialog.show();
    }

    /**
     * A bottom dialog (not yet shown) with a 取消 / 确定 bar over the given wheels side by side;
     * 确定 closes it and runs onOk. AddressPickTask uses it too.
     */
    static Dialog wheelDialog(Activity activity, NumberPickerView[] wheels, final Runnable onOk) {
        float density = activity.getResources().getDisplayMetrics().density;
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(activity);
        String[] labels = {"取消", "确定"};
        // Builds the two buttons; only 确定 runs onOk, and both close the dialog first.
        for (int i = 0; i < 2; i++) {
            final boolean isOk = i == 1;
            TextView button = new TextView(activity);
            int pad = (int) (16 * density);
            button.setPadding(pad, 0, pad, 0);
            button.setGravity(Gravity.CENTER);
            button.setText(labels[i]);
            button.setTextColor(Color.parseColor(isOk ? "#F52F3E" : "#666666"));
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (isOk) {
                        onOk.run();
                    }
                }
            });
            // A zero-width spacer with weight 1 placed before 确定 pushes it to the right end,
            // leaving 取消 at the left.
            if (isOk) {
                bar.addView(new View(activity), new LinearLayout.LayoutParams(0, 1, 1f));
            }
            bar.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));
        LinearLayout row = new LinearLayout(activity);
        for (NumberPickerView wheel : wheels) {
            // The wheels share the row's width equally and are each 220 dp tall.
            row.addView(wheel, new LinearLayout.LayoutParams(0, (int) (220 * density), 1f));
        }
        root.addView(row);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            // With a transparent window background, bottom gravity and full width, the white
            // content sits flush along the bottom of the screen.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    private void clamp() {
        // The day is first capped to the month's length, then the whole time is pulled into
        // [start, end].
        int max = selected.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (selected.get(Calendar.DAY_OF_MONTH) > max) {
            selected.set(Calendar.DAY_OF_MONTH, max);
        }
        if (selected.before(start)) {
            selected.setTimeInMillis(start.getTimeInMillis());
        } else if (selected.after(end)) {
            selected.setTimeInMillis(end.getTimeInMillis());
        }
    }

    /** Rebuilds each wheel's range: a wheel is limited by start and end only where all wheels before it sit on them. */
    private void refreshWheels() {
        boolean atStart = true, atEnd = true;
        for (int w = 0; w < 5 && wheels[w] != null; w++) {
            int field = fields[w];
            // The year wheel always runs from start's year to end's year; the other wheels run
            // over the field's real range for selected, such as days 1..30 in April.
            int low = field == Calendar.YEAR ? start.get(field) : selected.getActualMinimum(field);
            int high = field == Calendar.YEAR ? end.get(field) : selected.getActualMaximum(field);
            // Example: start 2020-03-15 and selected 2020-05-10. The year equals start's, so the
            // month wheel starts at March; May differs from March, so the day wheel covers all of
            // 1..31.
            if (atStart) {
                low = Math.max(low, start.get(field));
            }
            if (atEnd) {
                high = Math.min(high, end.get(field));
            }
            int value = selected.get(field);
            atStart = atStart && value == start.get(field);
            atEnd = atEnd && value == end.get(field);
            // Calendar months are zero-based, so only the labels add 1; the stored values and
            // first[w] stay zero-based.
            int shift = field == Calendar.MONTH ? 1 : 0;
            String[] labels = new String[high - low + 1];
            for (int v = low; v <= high; v++) {
                int shown = v + shift;
                // Values under 10, except years, get a leading zero: month 0 shows as "01月" and
                // minute 5 as "05分".
                labels[v - low] = (shown < 10 && field != Calendar.YEAR ? "0" : "") + shown + units[w];
            }
            // onValueChange adds this back to the wheel index to get the field value.
            first[w] = low;
            wheels[w].refreshByNewDisplayedValues(labels);
            wheels[w].setValue(value - low);
        }
    }
}
