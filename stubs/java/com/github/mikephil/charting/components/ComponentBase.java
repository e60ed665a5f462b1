/*
 * Plain stand-in for MPAndroidChart (a chart renderer that is not served here): only the members
 * that MyFragment calls. It keeps what it is given and draws nothing.
 */
package com.github.mikephil.charting.components;

public abstract class ComponentBase {
    protected boolean enabled = true;
    protected int textColor;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTextColor(int color) {
        textColor = color;
    }
}
