/*
 * Plain stand-in for MPAndroidChart (a chart renderer that is not served here): only the members
 * that MyFragment calls. It keeps what it is given and draws nothing.
 */
package com.github.mikephil.charting.components;

public abstract class AxisBase extends ComponentBase {
    protected float granularity;
    protected boolean drawGridLines = true, drawAxisLine = true, drawGridLinesBehindData = true, drawLabels = true;

    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    public void setDrawGridLinesBehindData(boolean enabled) {
        drawGridLinesBehindData = enabled;
    }

    public void setDrawLabels(boolean enabled) {
        drawLabels = enabled;
    }
}
