/*
 * Finds the first TextView in the marker's inflated layout by a depth-first search, or adds a
 * styled one when there is none. On each highlight it writes the entry's y value, with two
 * decimals, into that view before the superclass refreshes the marker.
 */
package cn.drarenia.buy.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.Locale;

/**
 * Price-trend tooltip: shows the touched point's price in the layout's text view (the first one
 * it holds, or one added here if it has none).
 */
public class MyMarkerView extends MarkerView {
    private final TextView content;

    public MyMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        // The search starts at the marker itself, so it covers every view inflated into it.
        TextView found = firstTextView(this);
        if (found == null) {
            found = new TextView(context);
            found.setTextColor(Color.WHITE);
            found.setBackgroundColor(Color.parseColor("#CC333333"));
            int pad = (int) (6 * getResources().getDisplayMetrics().density);
            found.setPadding(pad, pad / 2, pad, pad / 2);
            addView(found);
        }
        content = found;
    }

    private static TextView firstTextView(View view) {
        // Pre-order search: a view is checked before its children, and earlier children before
        // later ones.
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = firstTextView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // A null entry keeps the previous text, but the superclass is still called.
        if (e != null) {
            // A fixed locale keeps '.' as the decimal separator; for example 3.5 shows as "3.50".
            content.setText(String.format(Locale.CHINA, "%.2f", e.getY()));
        }
        // The text is set before this call, so whatever the superclass does next sees the new
        // price.
        super.refreshContent(e, highlight);
    }
}
