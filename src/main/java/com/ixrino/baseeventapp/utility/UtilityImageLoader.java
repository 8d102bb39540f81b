/*
 * Loads the image at a URL into an ImageView with Glide.
 */
package com.ixrino.baseeventapp.utility;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class UtilityImageLoader {
    public static void loadImage(Context context, ImageView imageView, String imageUrl) {
        // DiskCacheStrategy.ALL caches both the original download and the transformed image on
        // disk.
        RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);

        Glide.with(context)
                .load(imageUrl)
                .apply(requestOptions)
                .into(imageView);
    }
}
