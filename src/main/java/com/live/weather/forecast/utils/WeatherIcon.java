/*
 * Maps weather display state to drawables. theme puts a day or night image on a view, and
 * setWeatherIcon turns a numeric icon code into the matching vector drawable resource id, or 0
 * when the code has no icon.
 */
package com.live.weather.forecast.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.live.weather.forecast.R;

public class WeatherIcon {

    private static final String TAG = WeatherIcon.class.getSimpleName();

    /**
     * Sets we_night when NightTheme is false and we_day when it is true. A view that is not an
     * ImageView throws ClassCastException, which is caught and printed, and the view is left
     * unchanged.
     */
    public static void theme(View view, boolean NightTheme, Context context) {
        try {
            if (!NightTheme) {
                ((ImageView) view).setImageResource(R.drawable.we_night);
            } else {
                ((ImageView) view).setImageResource(R.drawable.we_day);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Each supported code n returns vector_weather_icon_n; for example, 7 gives
     * vector_weather_icon_7. Codes 9, 10, 27 and 28, anything below 1 and anything above 44 fall
     * to the default. Icon strings stored by DatabaseHelper have to be parsed to an int before
     * they are passed here.
     */
    public static int setWeatherIcon(int wIcon) {
        switch (wIcon) {
            case 1:

                return R.drawable.vector_weather_icon_1;

            case 2:
                return R.drawable.vector_weather_icon_2;

            case 3:
                return R.drawable.vector_weather_icon_3;

            case 4:
                return R.drawable.vector_weather_icon_4;

            case 5:
                return R.drawable.vector_weather_icon_5;

            case 6:
                return R.drawable.vector_weather_icon_6;

            case 7:
                return R.drawable.vector_weather_icon_7;

            case 8:
                return R.drawable.vector_weather_icon_8;

            case 11:
                return R.drawable.vector_weather_icon_11;

            case 12:
                return R.drawable.vector_weather_icon_12;

            case 13:
                return R.drawable.vector_weather_icon_13;

            case 14:
                return R.drawable.vector_weather_icon_14;

            case 15:
                return R.drawable.vector_weather_icon_15;

            case 16:
                return R.drawable.vector_weather_icon_16;

            case 17:
                return R.drawable.vector_weather_icon_17;

            case 18:
                return R.drawable.vector_weather_icon_18;

            case 19:
                return R.drawable.vector_weather_icon_19;

            case 20:
                return R.drawable.vector_weather_icon_20;

            case 21:
                return R.drawable.vector_weather_icon_21;

            case 22:
                return R.drawable.vector_weather_icon_22;

            case 23:
                return R.drawable.vector_weather_icon_23;

            case 24:
                return R.drawable.vector_weather_icon_24;

            case 25:
                return R.drawable.vector_weather_icon_25;

            case 26:
                return R.drawable.vector_weather_icon_26;

            case 29:
                return R.drawable.vector_weather_icon_29;

            case 30:
                return R.drawable.vector_weather_icon_30;

            case 31:
                return R.drawable.vector_weather_icon_31;

            case 32:
                return R.drawable.vector_weather_icon_32;

            case 33:
                return R.drawable.vector_weather_icon_33;

            case 34:
                return R.drawable.vector_weather_icon_34;

            case 35:
                return R.drawable.vector_weather_icon_35;

            case 36:
                return R.drawable.vector_weather_icon_36;

            case 37:
                return R.drawable.vector_weather_icon_37;

            case 38:
                return R.drawable.vector_weather_icon_38;

            case 39:
                return R.drawable.vector_weather_icon_39;

            case 40:
                return R.drawable.vector_weather_icon_40;

            case 41:
                return R.drawable.vector_weather_icon_41;
            case 42:
                return R.drawable.vector_weather_icon_42;

            case 43:
                return R.drawable.vector_weather_icon_43;

            case 44:
                return R.drawable.vector_weather_icon_44;
            // Returns 0, which names no drawable, so callers should check for 0 before using the
            // result as an image. The seeded current-location row's icon "0" ends up here.
            default:
                return 0;

        }
    }


}
