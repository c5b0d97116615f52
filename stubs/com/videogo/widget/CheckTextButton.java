// Stand-in for the EZVIZ Open SDK's com.videogo.widget.CheckTextButton: a button (the app calls nothing on it).
package com.videogo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class CheckTextButton extends Button {
    public CheckTextButton(Context context) {
        super(context);
    }

    public CheckTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
