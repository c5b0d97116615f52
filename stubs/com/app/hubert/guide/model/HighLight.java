// Stand-in for NewbieGuide's com.app.hubert.guide.model.HighLight: one view left undimmed by a guide page, cut out in
// its shape (a rectangle with round corners of the given radius in pixels) grown by the padding in pixels.
package com.app.hubert.guide.model;

import android.graphics.RectF;
import android.view.View;

public class HighLight {
    /** The one shape there is here. */
    public enum Shape {
        ROUND_RECTANGLE
    }

    private final View view;
    private final int round;
    private final int padding;
    private final HighlightOptions options;

    HighLight(View view, Shape shape, int round, int padding, HighlightOptions options) {
        this.view = view;
        this.round = round;
        this.padding = padding;
        this.options = options;
    }

    /** Where the view is, in the coordinates of the given view (the overlay); null while it is not laid out. */
    public RectF getRectF(View in) {
        if (view == null || view.getWidth() == 0 && view.getHeight() == 0) {
            return null;
        }
        int[] at = new int[2];
        int[] origin = new int[2];
        view.getLocationInWindow(at);
        in.getLocationInWindow(origin);
        float left = at[0] - origin[0];
        float top = at[1] - origin[1];
        return new RectF(left - padding, top - padding, left + view.getWidth() + padding, top + view.getHeight() + padding);
    }

    public int getRound() {
        return round;
    }

    public HighlightOptions getOptions() {
        return options;
    }
}
