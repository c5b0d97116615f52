// Stand-in for NewbieGuide's com.app.hubert.guide.model.HighlightOptions: what else goes with a highlight (here the
// listener called once it is drawn). GuidePage.addHighLight takes it.
package com.app.hubert.guide.model;

import com.app.hubert.guide.listener.OnHighlightDrewListener;

public class HighlightOptions {
    private final OnHighlightDrewListener onHighlightDrewListener;

    private HighlightOptions(OnHighlightDrewListener listener) {
        onHighlightDrewListener = listener;
    }

    public OnHighlightDrewListener getOnHighlightDrewListener() {
        return onHighlightDrewListener;
    }

    public static class Builder {
        private OnHighlightDrewListener listener;

        public Builder setOnHighlightDrewListener(OnHighlightDrewListener listener) {
            this.listener = listener;
            return this;
        }

        public HighlightOptions build() {
            return new HighlightOptions(listener);
        }
    }
}
