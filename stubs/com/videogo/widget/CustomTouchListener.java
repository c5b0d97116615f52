// Stand-in for the EZVIZ Open SDK's com.videogo.widget.CustomTouchListener (the player's touch gestures); the app
// only declares a field of it.
package com.videogo.widget;

import android.view.View;

public abstract class CustomTouchListener implements View.OnTouchListener {
}
