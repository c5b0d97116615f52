// Stand-in for NewbieGuide's com.app.hubert.guide.listener.OnHighlightDrewListener.
package com.app.hubert.guide.listener;

import android.graphics.Canvas;
import android.graphics.RectF;

public interface OnHighlightDrewListener {
    /** Called after a highlight is cut out of the dimmed overlay, with where it is, to draw over it. */
    void onHighlightDrew(Canvas canvas, RectF rectF);
}
