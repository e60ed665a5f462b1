/*
 * Plain stand-in for MPAndroidChart (a chart renderer that is not served here): only the members
 * that MyFragment calls. It keeps what it is given and draws nothing.
 */
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
