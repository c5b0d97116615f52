// Stand-in for the EZVIZ Open SDK's com.videogo.widget.RingView (the talk ring); the app only declares a field of it.
package com.videogo.widget;

import android.content.Context;
import android.view.View;

public class RingView extends View {
    public RingView(Context context) {
        super(context);
    }
}
