package com.elvilin.getlikevk.util;

import android.content.Context;

import com.elvilin.getlikevk.R;
import com.makeramen.RoundedImageView;
import com.squareup.picasso.Picasso;

/**
 * Loads a picture into a RoundedImageView. The picture is fitted and centre-cropped, so the
 * rounding covers the whole view; a link that fails shows photo_unavailable.
 */
public class PicassoCrutch {

    public static void loadRoundedImage(Context context, String url, RoundedImageView imageView) {
        // centerCrop needs fit or resize, and fit waits until the view has been measured before
        // loading.
        Picasso.with(context)
                .load(url)
                .fit()
                .centerCrop()
                .error(R.mipmap.photo_unavailable)
                .into(imageView);
    }
}
