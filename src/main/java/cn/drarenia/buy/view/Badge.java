package cn.drarenia.buy.view;

import android.view.View;

/**
 * A count badge shown over a target view (see QBadgeView).
 */
public interface Badge {

    interface OnDragStateChangedListener {
        int STATE_START = 1;
        int STATE_DRAGGING = 2;
        int STATE_CANCELED = 4;
        int STATE_SUCCEED = 5;

        void onDragStateChanged(int dragState, Badge badge, View targetView);
    }

    Badge bindTarget(View target);
}
