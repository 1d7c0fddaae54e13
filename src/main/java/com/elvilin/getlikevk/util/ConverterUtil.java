package com.elvilin.getlikevk.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class ConverterUtil {

    /**
     * Converts dp to pixels for the screen density, e.g. 10dp is 30px at density 3.
     */
    public static float convertDpToPixel(float dp, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // densityDpi divided by DENSITY_DEFAULT (160) gives the scale, e.g. 480 dpi gives 3.
        return dp * ((float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }
}
