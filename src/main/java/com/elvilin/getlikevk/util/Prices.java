/*
 * Stores price values and a referral percent in the default SharedPreferences, under one int key
 * each. Each getter returns a hard-coded default until the matching setter has run. Setters use
 * apply(), which updates memory at once and writes to disk in the background, so a getter called
 * right after a setter sees the new value.
 */
package com.elvilin.getlikevk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Prices {

    /**
     * Renaming these keys would leave stored values behind and make the getters return their
     * defaults again.
     */
    private static final String MINIMAL_PRICE_EMPLOYER = "MINIMAL_PRICE_EMPLOYER";
    private static final String REVIEW_PRICE_EMPLOYER = "REVIEW_PRICE_EMPLOYER";
    private static final String THIRD_DAY_PRICE_EMPLOYER = "THIRD_DAY_PRICE_EMPLOYER";
    private static final String GOOD_REVIEW_TOP_EMPLOYER = "GOOD_REVIEW_TOP_EMPLOYER";
    private static final String PROCENT_FOR_REFERAL = "PROCENT_FOR_REFERAL";

    public static Integer getMinimalPrice(Context context){
        // Returns 7 until setMinimalPrice has been called. The boxed result is never null.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(MINIMAL_PRICE_EMPLOYER, 7);
    }
    /**
     * price is unboxed by putInt, so passing null throws NullPointerException. The same applies to
     * every setter here.
     */
    public static void setMinimalPrice(Context context, Integer price){
        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor ed = sPref.edit();
        ed.putInt(MINIMAL_PRICE_EMPLOYER, price);
        ed.apply();
    }

    public static Integer getReviewPrice(Context context){
        // The default is 4, the same as the third-day and good-review-top prices.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(REVIEW_PRICE_EMPLOYER, 4);
    }
    public static void setReviewPrice(Context context, Integer price){
        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor ed = sPref.edit();
        ed.putInt(REVIEW_PRICE_EMPLOYER, price);
        ed.apply();
    }

    public static Integer getThirdDayPrice(Context context){
        // Returns 4 until a value has been set.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(THIRD_DAY_PRICE_EMPLOYER, 4);
    }
    public static void setThirdDayPrice(Context context, Integer price){
        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor ed = sPref.edit();
        ed.putInt(THIRD_DAY_PRICE_EMPLOYER, price);
        ed.apply();
    }

    public static Integer getGoodReviewTopPrice(Context context){
        // Returns 4 until setGoodReviewTopPrice has been called.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(GOOD_REVIEW_TOP_EMPLOYER, 4);
    }
    public static void setGoodReviewTopPrice(Context context, Integer price){
        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor ed = sPref.edit();
        ed.putInt(GOOD_REVIEW_TOP_EMPLOYER, price);
        ed.apply();
    }

    public static Integer getPercentForReferal(Context context){
        // Returns 15 until setPercentForReferal has been called.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(PROCENT_FOR_REFERAL, 15);
    }
    /**
     * The parameter is named price, but it is stored as the referral percent under
     * PROCENT_FOR_REFERAL.
     */
    public static void setPercentForReferal(Context context, Integer price){
        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor ed = sPref.edit();
        ed.putInt(PROCENT_FOR_REFERAL, price);
        ed.apply();
    }

}
