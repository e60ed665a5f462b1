/*
 * Loads the given drawable resource as an animated GIF into the image view through Glide as soon
 * as the object is constructed, with the disk cache turned off.
 */
package com.live.weather.forecast.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class ImageLoading {

    public ImageLoading(Context context, int drawable, ImageView img_progress) {
        Glide.with(context)
                .asGif()
                .load(drawable)
                .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)).into(img_progress);
    }
}
