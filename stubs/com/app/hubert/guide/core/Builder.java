// Stand-in for NewbieGuide's com.app.hubert.guide.core.Builder: gathers a guide's pages and how often it shows.
package com.app.hubert.guide.core;

import android.app.Activity;

import com.app.hubert.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

public class Builder {
    final Activity activity;
    final List<GuidePage> pages = new ArrayList<>();
    String label;
    int showCounts = 1;
    boolean alwaysShow;

    public Builder(Activity activity) {
        this.activity = activity;
    }

    /** The name under which the guide's showings are counted. */
    public Builder setLabel(String label) {
        this.label = label;
        return this;
    }

    /** How many times in all the guide shows. */
    public Builder setShowCounts(int count) {
        showCounts = count;
        return this;
    }

    public Builder addGuidePage(GuidePage page) {
        pages.add(page);
        return this;
    }

    /** Whether the guide shows every time, however often it has shown. */
    public Builder alwaysShow(boolean always) {
        alwaysShow = always;
        return this;
    }

    /** Shows the guide unless it has shown its count already. */
    public Controller show() {
        Controller controller = new Controller(this);
        controller.show();
        return controller;
    }
}
