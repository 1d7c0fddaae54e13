package com.elvilin.getlikevk.util.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The blurred background of the photo being rated; PicassoLoader fills it.
 */
public class DynamicImageView extends ImageView {

    /**
     * The (Context, AttributeSet) constructor is the one layout inflation calls.
     */
    public DynamicImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
