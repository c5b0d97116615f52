// Stand-in for NewbieGuide's com.app.hubert.guide.listener.OnLayoutInflatedListener.
package com.app.hubert.guide.listener;

import android.view.View;

import com.app.hubert.guide.core.Controller;

public interface OnLayoutInflatedListener {
    /** Called with a page's layout once it is inflated, before it shows. */
    void onLayoutInflated(View view, Controller controller);
}
