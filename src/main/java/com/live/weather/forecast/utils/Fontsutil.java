/*
 * Both public methods load one typeface from the app's assets and pass it to setFont, which walks
 * the view tree depth first. The two methods differ only in the font file, bold or medium.
 */
package com.live.weather.forecast.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Sets the app's fonts from assets on every text view under the view it gets.
 */
public class Fontsutil {

    public void BoldFonts(Context context, View view) {
        // A new Typeface is created from assets on every call; nothing is cached.
        setFont(view, Typeface.createFromAsset(context.getAssets(), "fonts/Barlow-Bold.otf"));
    }

    public void overrideFonts(Context context, View view) {
        setFont(view, Typeface.createFromAsset(context.getAssets(), "fonts/Barlow-Medium.otf"));
    }

    private void setFont(View view, Typeface typeface) {
        // Containers are only recursed into. A view that is neither a ViewGroup nor a TextView is
        // left alone, while Buttons and EditTexts change too because they are TextViews.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setFont(group.getChildAt(i), typeface);
            }
        } else if (view instanceof TextView) {
            ((TextView) view).setTypeface(typeface);
        }
    }
}
