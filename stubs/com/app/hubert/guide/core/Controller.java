// Stand-in for NewbieGuide's com.app.hubert.guide.core.Controller: shows a guide's pages one after the other in an
// overlay over the whole activity window, and counts its showings per label in SharedPreferences.
package com.app.hubert.guide.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;

import java.util.List;

public class Controller {
    private static final String PREFS = "NewbieGuide";
    private static final int DIM = 0xB0000000;

    private final Activity activity;
    private final List<GuidePage> pages;
    private final String label;
    private final int showCounts;
    private final boolean alwaysShow;
    private Overlay overlay;
    private int index;

    Controller(Builder builder) {
        activity = builder.activity;
        pages = builder.pages;
        label = builder.label;
        showCounts = builder.showCounts;
        alwaysShow = builder.alwaysShow;
    }

    void show() {
        if (activity.isFinishing() || pages.isEmpty()) {
            return;
        }
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // A missing label counts the showings under the activity's class name in this stub, unlike
        // NewbieGuide, whose Builder throws when no label was set.
        String key = label == null ? activity.getClass().getName() : label;
        int shown = prefs.getInt(key, 0);
        if (!alwaysShow && shown >= showCounts) {
            return;
        }
        prefs.edit().putInt(key, shown + 1).apply();
        overlay = new Overlay(activity);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(overlay,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showPage(0);
    }

    private void showPage(int i) {
        index = i;
        if (i >= pages.size()) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
            overlay = null;
            return;
        }
        final GuidePage page = pages.get(i);
        overlay.removeAllViews();
        overlay.page = page;
        View.OnClickListener next = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPage(index + 1);
            }
        };
        overlay.setOnClickListener(page.isEverywhereCancelable() ? next : null);
        overlay.setClickable(true);
        if (page.getLayoutRes() != 0) {
            View view = LayoutInflater.from(activity).inflate(page.getLayoutRes(), overlay, false);
            overlay.addView(view);
            View nextView = page.getNextId() != 0 ? view.findViewById(page.getNextId()) : null;
            if (nextView != null) {
                nextView.setOnClickListener(next);
            }
            if (page.getOnLayoutInflatedListener() != null) {
                page.getOnLayoutInflatedListener().onLayoutInflated(view, this);
            }
        }
        overlay.invalidate();
    }

    /** The dimmed layer, with the page's highlights cut out of it, under the page's layout. */
    private static class Overlay extends FrameLayout {
        private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);
        GuidePage page;

        Overlay(Context context) {
            super(context);
            setWillNotDraw(false);
            clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
            canvas.drawColor(DIM);
            List<HighLight> highLights = page != null ? page.getHighLights() : null;
            if (highLights != null) {
                for (HighLight h : highLights) {
                    RectF rect = h.getRectF(this);
                    if (rect != null) {
                        canvas.drawRoundRect(rect, h.getRound(), h.getRound(), clear);
                    }
                }
            }
            canvas.restoreToCount(layer);
            if (highLights != null) {
                for (HighLight h : highLights) {
                    RectF rect = h.getRectF(this);
                    if (rect != null && h.getOptions() != null && h.getOptions().getOnHighlightDrewListener() != null) {
                        h.getOptions().getOnHighlightDrewListener().onHighlightDrew(canvas, rect);
                    }
                }
            }
        }
    }
}
