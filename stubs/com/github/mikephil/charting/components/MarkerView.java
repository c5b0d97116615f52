// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.MarkerView: the view (a layout given by its
// resource) LineChart draws over a touched point. refreshContent is called with that point first; subclasses
// override it to show it.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public class MarkerView extends RelativeLayout {

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    /** Called with the touched point before the marker is measured and drawn. */
    public void refreshContent(Entry e, Highlight highlight) {
    }
}
