/*
 * Stores and reads the app's small persistent values (credentials and tokens, purchase and paid
 * flags, timestamps, user settings and counters) as key-value pairs in the default
 * SharedPreferences of the given Context. Each getter opens that store and returns a fixed default
 * when its key is absent; each setter opens an editor, puts one value and saves it. Every key,
 * including those in the nested Settings class, lives in the same store, so one key string must
 * keep one value type everywhere. isShowAd is the only method that both combines stored values and
 * writes as a side effect of being read.
 */
package com.elvilin.getlikevk.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.elvilin.getlikevk.util.L;

/**
 * All members are static and take a Context only to reach the default preference store, so the
 * class holds no state of its own and any Context of the app sees the same values.
 */
public class AppPreferences {

    /**
     * Key strings under which values are saved; renaming one leaves values saved under the old
     * string unreachable.
     */
    private static final String TOKEN_BACKENDLESS = "TOKEN_BACKENDLESS";
    private static final String TOKEN = "TOKEN";
    private static final String PASSWORD = "PASSWORD";
    private static final String ALARM_LAST_CHECK = "ALARM_LAST_CHECK";
    private static final String SHOW_WRAPPING = "SHOW_WRAPPING";
    private static final String PAID_VERSION = "PAID_VERSION";
    private static final String ADD_POST = "ADD_POST";
    private static final String USER_NAME = "USER_NAME";
    private static final String BOUGHT_100_COINS = "BOUGHT_100_COINS";
    private static final String BOUGHT_500_COINS = "BOUGHT_500_COINS";
    private static final String BOUGHT_1000_COINS = "BOUGHT_1000_COINS";
    private static final String BOUGHT_5000_COINS = "BOUGHT_5000_COINS";
    private static final String BOUGHT_10000_COINS = "BOUGHT_10000_COINS";

    /**
     * Returns null until setMyId has stored a value; the key is the literal "myId" rather than a
     * constant, so both methods must keep the same spelling.
     */
    public static String getMyId(Context context) {
        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(context);

        return sPref.getString("myId", null);
    }

    public static void setMyId(Context context, String value) {
        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor ed = sPref.edit();
        ed.putString("myId", value);
        // apply updates the in-memory store at once and writes to disk in the background, so a
        // getter called right after in the same process already sees the new value.
        ed.apply();
    }

    private static final String LAST_CHECK_TO_GOOGLE = "LAST_CHECK_TO_GOOGLE";

    /**
     * Returns -1 when no check has been recorded, a time earlier than any real timestamp, so
     * comparisons against the current time treat the check as long overdue.
     */
    public static Long getLastTimeCheckToGoogle(Context ctx) {
        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(ctx);

        return sPref.getLong(LAST_CHECK_TO_GOOGLE, -1);
    }

    /**
     * Takes no value: it always stores the current wall-clock time in milliseconds since the
     * epoch.
     */
    public static void setLastTimeCheckToGoogle(Context ctx) {
        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor ed = sPref.edit();
        ed.putLong(LAST_CHECK_TO_GOOGLE, System.currentTimeMillis());
        ed.apply();
    }

    public static String getUserName(Context context) {
        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(context);

        return sPref.getString(USER_NAME, null);
    }

    public static void setUserName(Context context, String value) {
        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor ed = sPref.edit();
        ed.putString(USER_NAME, value);
        ed.apply();
    }

    /**
     * Returns null when no password was stored, as do the other String getters here.
     */
    public static String getPassword(Context context) {
        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(context);

        return sPref.getString(PASSWORD, null);
    }

    public static void setPassword(Context context, String value) {
        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor ed = sPref.edit();
        ed.putString(PASSWORD, value);
        ed.apply();
    }

    public static String getToken(Context context) {
        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(context);

        return sPref.getString(TOKEN, null);
    }

    /**
     * Passing null to putString removes the key, after which getToken returns null again.
     */
    public static void setToken(Context context, String value) {
        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor ed = sPref.edit();
        ed.putString(TOKEN, value);
        ed.apply();
    }

    public static String getBackendlessToken(Context context) {
        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(context);

        return sPref.getString(TOKEN_BACKENDLESS, null);
    }

    public static void setBackendlessToken(Context context, String value) {
        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor ed = sPref.edit();
        ed.putString(TOKEN_BACKENDLESS, value);
        ed.apply();
    }

    /**
     * Unlike the long timestamps elsewhere in the class, this value is kept as whatever String the
     * caller passes, null when absent.
     */
    public static String getAlarmLastCheck(Context context) {
        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(context);

        return sPref.getString(ALARM_LAST_CHECK, null);
    }

    public static void setAlarmLastCheck(Context context, String value) {
        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor ed = sPref.edit();
        ed.putString(ALARM_LAST_CHECK, value);
        ed.apply();
    }

    public static boolean isPaidVersion(Context ctx) {
        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(ctx);

        return sPref.getBoolean(PAID_VERSION, false);
    }

    public static void setPaidVersion(Context ctx, boolean value) {
        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor ed = sPref.edit();
        // commit below writes to disk synchronously on the calling thread before returning, unlike
        // apply in most setters here.
        ed.putBoolean(PAID_VERSION, true);
        ed.commit();
    }

    /**
     * Returns what setNotShowWrapping last stored under the SHOW_WRAPPING key, or false if nothing
     * was stored.
     */
    public static boolean isNotShowWrapping(Context ctx) {
        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(ctx);

        return sPref.getBoolean(SHOW_WRAPPING, false);
    }

    public static void setNotShowWrapping(Context ctx, boolean isWrap) {
        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor ed = sPref.edit();
        ed.putBoolean(SHOW_WRAPPING, isWrap);
        ed.apply();
    }

    public static boolean isAddPost(Context ctx) {
        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(ctx);

        return sPref.getBoolean(ADD_POST, false);
    }

    public static void setAddPost(Context ctx, boolean value) {
        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor ed = sPref.edit();
        ed.putBoolean(ADD_POST, value);
        // Like setPaidVersion, this setter uses commit, so the write reaches disk before the
        // method returns.
        ed.commit();
    }

    /* Ids */
    private static final String RANDOM_DEVICE_ID = "RANDOM_DEVICE_ID";

    /**
     * Returns null until setRandomDeviceId stores a value; this class does not create the id
     * itself.
     */
    public static String getRandomDeviceId(Context context) {
        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(context);
        return sPref.getString(RANDOM_DEVICE_ID, null);
    }

    public static void setRandomDeviceId(Context context, String value) {
        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor ed = sPref.edit();
        ed.putString(RANDOM_DEVICE_ID, value);
        ed.apply();
    }

    /* Ads */

    private static final String LAST_SHOW_AD = "LAST_SHOW_AD";

    /**
     * Returns true only when the app is not paid and more than 4000 ms have passed since the last
     * recorded ad time; a true result also records the current time, so the call itself uses up
     * the slot.
     */
    public static boolean isShowAd(Context ctx) {
        boolean isShown = false;
        // Example: last ad at 10,000 ms, call at 13,000 gives 13,000 > 14,000, false; a call at
        // 15,000 gives true.
        if ((System.currentTimeMillis() > getLastShowAd(ctx) + 1000 * 4 && !isPaidVersion(ctx))) {
            // The logged getLastShowAd value is read before setLastShowAd runs, so it shows the
            // previous time.
            L.d("isShowAd System.currentTimeMillis() = " + System.currentTimeMillis() + " getLastShowAd(ctx) = " + getLastShowAd(ctx) + " AppPreferences.isPaidVersion(ctx) = " + AppPreferences.isPaidVersion(ctx));
            // Recording here means a second call within 4 seconds of a true result returns false.
            AppPreferences.setLastShowAd(ctx);
            isShown = true;
        } else {
            L.d("isShowAd System.currentTimeMillis() = " + System.currentTimeMillis() + " getLastShowAd(ctx) = " + getLastShowAd(ctx) + " AppPreferences.isPaidVersion(ctx) = " + AppPreferences.isPaidVersion(ctx));
        }
        return isShown;
    }

    /**
     * Default -1 makes the first isShowAd call pass the time test, since any current time exceeds
     * -1 + 4000.
     */
    private static Long getLastShowAd(Context ctx) {
        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(ctx);

        return sPref.getLong(LAST_SHOW_AD, -1);
    }

    public static void setLastShowAd(Context ctx) {
        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor ed = sPref.edit();
        ed.putLong(LAST_SHOW_AD, System.currentTimeMillis());
        ed.apply();
    }

    /* buy coins */
    public static boolean isBought100Coins(Context ctx) {
        // Each purchase flag reads false until its setter has run once.
        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(ctx);

        return sPref.getBoolean(BOUGHT_100_COINS, false);
    }

    public static void setBought100Coins(Context ctx, boolean value) {
        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor ed = sPref.edit();
        // Stores true under BOUGHT_100_COINS; no method in this class clears it, so later reads
        // stay true.
        ed.putBoolean(BOUGHT_100_COINS, true);
        ed.apply();
    }

    public static boolean isBought500Coins(Context ctx) {
        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(ctx);

        return sPref.getBoolean(BOUGHT_500_COINS, false);
    }

    public static void setBought500Coins(Context ctx, boolean value) {
        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor ed = sPref.edit();
        ed.putBoolean(BOUGHT_500_COINS, true);
        ed.apply();
    }

    public static boolean isBought1000Coins(Context ctx) {
        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(ctx);

        return sPref.getBoolean(BOUGHT_1000_COINS, false);
    }

    public static void setBought1000Coins(Context ctx, boolean value) {
        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor ed = sPref.edit();
        ed.putBoolean(BOUGHT_1000_COINS, true);
        ed.apply();
    }

    public static boolean isBought5000Coins(Context ctx) {
        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(ctx);

        return sPref.getBoolean(BOUGHT_5000_COINS, false);
    }

    public static void setBought5000Coins(Context ctx, boolean value) {
        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor ed = sPref.edit();
        ed.putBoolean(BOUGHT_5000_COINS, true);
        ed.apply();
    }

    public static boolean isBought10000Coins(Context ctx) {
        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(ctx);

        return sPref.getBoolean(BOUGHT_10000_COINS, false);
    }

    public static void setBought10000Coins(Context ctx, boolean value) {
        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor ed = sPref.edit();
        ed.putBoolean(BOUGHT_10000_COINS, true);
        ed.apply();
    }

    private static final String IS_CHECKED_TO_GOOGLE = "IS_CHECKED_TO_GOOGLE";

    /**
     * False until setCheckedToGoogle runs; no method in this class sets it back to false.
     */
    public static boolean isCheckedToGoogle(Context ctx) {
        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(ctx);

        return sPref.getBoolean(IS_CHECKED_TO_GOOGLE, false);
    }

    /**
     * Takes no value and always stores true.
     */
    public static void setCheckedToGoogle(Context ctx) {
        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor ed = sPref.edit();
        ed.putBoolean(IS_CHECKED_TO_GOOGLE, true);
        ed.apply();
    }

    /**
     * Holds the user settings and counters in the same default store as the outer class; INTERVAL,
     * IS_SOUND, IS_PUSH and HISTORY_PARSE_ENABLE are public so other code can use the same key
     * strings, while the other keys are reached only through these methods.
     */
    public static class Settings {
        private static final String COINS_COUNT = "COINS_COUNT";
        private static final String FOLLOWED_COUNT = "FOLLOWED_COUNT";
        private static final String FIRST_LAUNCH = "FIRST_LAUNCH";
        private static final String FOLLOWERS_COUNT = "FOLLOWERS_COUNT";
        private static final String IS_SHOW_EXPLANATION = "IS_SHOW_EXPLANATION";
        private static final String IS_PRIVATE_ACC = "IS_PRIVATE_ACC";
        public static final String INTERVAL = "INTERVAL";
        public static final String IS_SOUND = "IS_SOUND";
        public static final String IS_PUSH = "IS_PUSH";
        public static final String HISTORY_PARSE_ENABLE = "HISTORY_PARSE_ENABLE";
        /**
         * Same string as the outer USER_NAME key, so both constants name one stored entry.
         */
        private static final String USER_NAME = "USER_NAME";

        public static Integer getInterval(Context context) {
            SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(context);

            // Returns 5 when no interval has been stored; the unit is not fixed by this class.
            return sPref.getInt(INTERVAL, 5);
        }

        /**
         * value must be non-null, because it is unboxed for putInt.
         */
        public static void setInterval(Context context, Integer value) {
            SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor ed = sPref.edit();
            ed.putInt(INTERVAL, value);
            ed.apply();
        }

        public static Integer getFollowersCount(Context context) {
            SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(context);

            // Returns 1 when nothing has been stored, as getFollowedCount does.
            return sPref.getInt(FOLLOWERS_COUNT, 1);
        }

        /**
         * value must be non-null, because it is unboxed for putInt; the same holds for
         * setFollowedCount.
         */
        public static void setFollowersCount(Context context, Integer value) {
            SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor ed = sPref.edit();
            ed.putInt(FOLLOWERS_COUNT, value);
            ed.apply();
        }

        public static Integer getFollowedCount(Context context) {
            SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(context);

            return sPref.getInt(FOLLOWED_COUNT, 1);
        }

        public static void setFollowedCount(Context context, Integer value) {
            SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor ed = sPref.edit();
            ed.putInt(FOLLOWED_COUNT, value);
            ed.apply();
        }

        public static Integer getCoinsCount(Context context) {
            SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(context);

            // Starts at 0 until setCoinsCount stores a count.
            return sPref.getInt(COINS_COUNT, 0);
        }

        /**
         * value must be non-null, because it is unboxed for putInt.
         */
        public static void setCoinsCount(Context context, Integer value) {
            SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor ed = sPref.edit();
            ed.putInt(COINS_COUNT, value);
            ed.apply();
        }

        public static Boolean isHistoryParseEnable(Context context) {
            SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(context);
            // The primitive from getBoolean is boxed, so these Boolean getters never return null.
            return sPref.getBoolean(HISTORY_PARSE_ENABLE, false);
        }

        public static void setHistoryParseEnable(Context context, boolean bool) {
            SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor ed = sPref.edit();
            ed.putBoolean(HISTORY_PARSE_ENABLE, bool);
            ed.apply();
        }

        public static Boolean isPrivate(Context context) {
            SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(context);
            return sPref.getBoolean(IS_PRIVATE_ACC, false);
        }

        public static void setisPrivate(Context context, boolean bool) {
            SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor ed = sPref.edit();
            ed.putBoolean(IS_PRIVATE_ACC, bool);
            ed.apply();
        }

        public static Boolean isPush(Context context) {
            SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(context);
            // Push and sound default to true, so both read as on until a setter stores false.
            return sPref.getBoolean(IS_PUSH, true);
        }

        public static void setIsPush(Context context, boolean bool) {
            SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor ed = sPref.edit();
            ed.putBoolean(IS_PUSH, bool);
            ed.apply();
        }

        public static Boolean isSound(Context context) {
            SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(context);
            return sPref.getBoolean(IS_SOUND, true);
        }

        public static void setIsSound(Context context, boolean bool) {
            SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor ed = sPref.edit();
            ed.putBoolean(IS_SOUND, bool);
            ed.apply();
        }

        public static Boolean isExplanationShown(Context context) {
            SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(context);
            return sPref.getBoolean(IS_SHOW_EXPLANATION, false);
        }

        /**
         * Takes no value and always stores true; nothing in this class sets it back to false.
         */
        public static void setShownExplanation(Context context) {
            SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor ed = sPref.edit();
            ed.putBoolean(IS_SHOW_EXPLANATION, true);
            ed.apply();
        }

        public static Boolean isFirstLaunch(Context context) {
            SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(context);
            // Reads false until setFirstLaunch has been called, then true on every later read,
            // since no method in this class clears the key.
            return sPref.getBoolean(FIRST_LAUNCH, false);
        }

        public static void setFirstLaunch(Context context) {
            SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor ed = sPref.edit();
            ed.putBoolean(FIRST_LAUNCH, true);
            ed.apply();
        }
    }
}
