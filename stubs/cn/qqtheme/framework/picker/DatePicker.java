// Stand-in for AndroidPicker's cn.qqtheme.framework.picker.DatePicker: the DateTimePicker dialog for a date
// (year, month, day), the one mode the app uses.
package cn.qqtheme.framework.picker;

import android.app.Activity;

public class DatePicker extends DateTimePicker {
    public static final int YEAR_MONTH_DAY = 0;

    /** mode: YEAR_MONTH_DAY (0), the app's only one. */
    public DatePicker(Activity activity, int mode) {
        super(activity);
    }
}
