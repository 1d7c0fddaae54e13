/*
 * Loads an image URL or resource into an ImageView with Picasso, fitted, center-cropped and
 * blurred twice, and reports the result through OnSuccess. On failure, load shows a bundled
 * fallback image and calls onError only after that image is displayed. loadNoDownscale reports
 * failure directly, with no fallback.
 */
package com.elvilin.getlikevk.util;

import android.content.Context;
import android.widget.ImageView;

import com.elvilin.getlikevk.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.picasso.transformations.BlurTransformation;

public class PicassoLoader {

    /**
     * onSuccess must not be null, because both Picasso callbacks call it without checking.
     */
    public static void load(final Context context, String link, final ImageView imageView, final OnSuccess onSuccess) {
        // The fallback reuses this same list, so it gets the same blur as the requested image.
        final List<Transformation> transformations = new ArrayList<>();
        // The first pass uses radius 25 with sampling 3, which shrinks the bitmap by 3 before
        // blurring. The second is a radius-25 pass at default sampling.
        transformations.add(new BlurTransformation(context, 25, 3));
        transformations.add(new BlurTransformation(context, 25));
        // fit() waits until the ImageView is measured, and it needs a target with a non-zero size.
        Picasso.with(context)
                .load(link)
                .fit()
                .centerCrop()
                .transform(transformations)
                .into(imageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        onSuccess.onSuccess();
                    }

                    @Override
                    public void onError() {
                        Picasso.with(context)
                                .load(R.mipmap.photo_unavailable)
                                .fit()
                                .centerCrop()
                                .transform(transformations)
                                .into(imageView, new Callback() {
                                    @Override
                                    public void onSuccess() {
                                        // The caller learns of the failure only once the
                                        // placeholder is shown. If the placeholder also fails, no
                                        // callback runs.
                                        onSuccess.onError();
                                    }

                                    @Override
                                    public void onError() {

                                    }
                                });
                    }
                });
    }

    public static void loadNoDownscale(Context context, String link, ImageView imageView, final OnSuccess onSuccess) {
        final List<Transformation> transformations = new ArrayList<>();
        // Both passes use default sampling, so the bitmap is blurred twice at full size without
        // downscaling.
        transformations.add(new BlurTransformation(context, 25));
        transformations.add(new BlurTransformation(context, 25));
        Picasso.with(context)
                .load(link)
                .fit()
                .centerCrop()
                .transform(transformations)
                .into(imageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        onSuccess.onSuccess();
                    }

                    @Override
                    public void onError() {
                        onSuccess.onError();
                    }
                });
    }

    /**
     * onSuccess means the requested image is displayed. onError means it could not be loaded.
     */
    public interface OnSuccess {
        void onSuccess();

        void onError();
    }

}
