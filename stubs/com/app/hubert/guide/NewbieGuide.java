// Stand-in for NewbieGuide (com.app.hubert.guide.NewbieGuide), written from the app's calls: where a guide over an
// activity is begun.
package com.app.hubert.guide;

import android.app.Activity;

import com.app.hubert.guide.core.Builder;

public class NewbieGuide {
    public static Builder with(Activity activity) {
        return new Builder(activity);
    }
}
