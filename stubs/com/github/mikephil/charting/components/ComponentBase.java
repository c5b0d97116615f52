// Part of the stand-in for MPAndroidChart (com.github.mikephil.charting.components): what the chart's parts share,
// whether they are drawn at all.
package com.github.mikephil.charting.components;

public abstract class ComponentBase {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
