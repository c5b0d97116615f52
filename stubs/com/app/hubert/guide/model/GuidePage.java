// Stand-in for NewbieGuide's com.app.hubert.guide.model.GuidePage: one page of a guide, a layout shown over the
// dimmed activity with its highlights cut out of the dim. A click on the view with the given id goes on to the next
// page; with everywhere-cancelable, a click anywhere does.
package com.app.hubert.guide.model;

import android.view.View;

import com.app.hubert.guide.listener.OnLayoutInflatedListener;

import java.util.ArrayList;
import java.util.List;

public class GuidePage {
    private final List<HighLight> highLights = new ArrayList<>();
    private int layoutRes;
    private int nextId;
    private boolean everywhereCancelable = true;
    private OnLayoutInflatedListener onLayoutInflatedListener;

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    /** The page's layout, and the id of the view in it that goes on to the next page. */
    public GuidePage setLayoutRes(int layoutRes, int nextId) {
        this.layoutRes = layoutRes;
        this.nextId = nextId;
        return this;
    }

    public GuidePage setOnLayoutInflatedListener(OnLayoutInflatedListener listener) {
        onLayoutInflatedListener = listener;
        return this;
    }

    /** round: corner radius in pixels; padding: pixels added around the view; options may be null. */
    public GuidePage addHighLight(View view, HighLight.Shape shape, int round, int padding, HighlightOptions options) {
        highLights.add(new HighLight(view, shape, round, padding, options));
        return this;
    }

    /** Whether a click anywhere goes on to the next page (else only the view given to setLayoutRes does). */
    public GuidePage setEverywhereCancelable(boolean cancelable) {
        everywhereCancelable = cancelable;
        return this;
    }

    public List<HighLight> getHighLights() {
        return highLights;
    }

    public int getLayoutRes() {
        return layoutRes;
    }

    public int getNextId() {
        return nextId;
    }

    public boolean isEverywhereCancelable() {
        return everywhereCancelable;
    }

    public OnLayoutInflatedListener getOnLayoutInflatedListener() {
        return onLayoutInflatedListener;
    }
}
