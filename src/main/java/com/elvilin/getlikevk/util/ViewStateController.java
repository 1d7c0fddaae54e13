/*
 * Switches a task row and its button between three looks: done, not yet available and available.
 * changeStateLL posts its work to the UI thread itself, while notEnabledLL and enabledLL change
 * the views directly and must be called on the UI thread.
 */
package com.elvilin.getlikevk.util;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.elvilin.getlikevk.R;

public class ViewStateController {

    /**
     * Marks the row done with a green background, a completed colour and a done label; it can be
     * called from a background thread because it posts through runOnUiThread.
     */
    public static void changeStateLL(final View view, final Button button, final Activity context) {

        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(false);
                view.setBackground(ContextCompat.getDrawable(context, R.drawable.button_green));
                button.setClickable(false);
                button.setBackgroundColor(ContextCompat.getColor(context, R.color.button_completed));
                button.setText("Готово");
            }
        });
    }

    public static void notEnabledLL(View view, Button button, Context context){
        view.setEnabled(false);
        button.setClickable(false);

        view.setAlpha(0.7f);
        button.setBackground(ContextCompat.getDrawable(context, R.drawable.button_grey));

        ViewGroup.LayoutParams params = button.getLayoutParams();
        // Widened to 180 dp here and set back to 120 dp in enabledLL, converted for screen
        // density; getLayoutParams is non-null only once the button is in a layout.
        params.width = (int) ConverterUtil.convertDpToPixel(180f, context);
        button.setLayoutParams(params);

        button.setText("Еще рано выполнять");
    }

    public static void enabledLL(View view, Button button, String btnText, Context context){
        view.setEnabled(true);
        button.setClickable(true);

        view.setAlpha(1f);
        button.setBackground(ContextCompat.getDrawable(context, R.drawable.button_stroke));

        ViewGroup.LayoutParams params = button.getLayoutParams();
        params.width = (int) ConverterUtil.convertDpToPixel(120f, context);
        button.setLayoutParams(params);

        button.setText(btnText);
    }
}
