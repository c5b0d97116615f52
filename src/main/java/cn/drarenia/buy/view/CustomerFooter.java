/*
 * Builds a centred horizontal row in code: a 20 dp spinner followed by a grey 14 sp label set 8 dp
 * to its right, at least 50 dp tall.
 */
package cn.drarenia.buy.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Load-more row for the XRefreshView lists: a small spinner and "正在加载…".
 */
public class CustomerFooter extends LinearLayout {

    public CustomerFooter(Context context) {
        super(context);
        // Each dp size is multiplied by this; at density 2 the minimum height is 100 px.
        float density = getResources().getDisplayMetrics().density;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setMinimumHeight((int) (50 * density));
        // The layout params are set here, so a parent that adds the row without its own params
        // still stretches it to the full width.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        ProgressBar spinner = new ProgressBar(context);
        int size = (int) (20 * density);
        addView(spinner, new LayoutParams(size, size));
        TextView label = new TextView(context);
        label.setText("正在加载…");
        label.setTextColor(Color.parseColor("#666666"));
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = (int) (8 * density);
        addView(label, lp);
    }
}
