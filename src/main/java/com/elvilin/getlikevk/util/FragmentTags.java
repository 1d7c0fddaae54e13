/*
 * String constants whose values equal their own names. Keep the values distinct so a lookup by tag
 * finds only the intended fragment.
 */
package com.elvilin.getlikevk.util;

public class FragmentTags {

    public static final String USER_PHOTOS_FRAGMENT = "USER_PHOTOS_FRAGMENT";
    public static final String SETTINGS_FRAGMENT = "SETTINGS_FRAGMENT";
    public static final String SHOP_FRAGMENT = "SHOP_FRAGMENT";
    public static final String PROFILE_STATISTICS_FRAGMENT = "PROFILE_STATISTICS_FRAGMENT";
    public static final String WRAPPING_FRAGMENT = "WRAPPING_FRAGMENT";

}
