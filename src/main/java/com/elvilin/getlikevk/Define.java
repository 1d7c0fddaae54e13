package com.elvilin.getlikevk;

/**
 * Product ids of the coin packs sold in the shop.
 */
public class Define {

    /**
     * Each constant is one pack's product id, and the shop is asked for that exact string.
     */
    public static final String PRODUCT_ID_COINS_100 = "coins_100";
    public static final String PRODUCT_ID_COINS_500 = "coins_500";
    public static final String PRODUCT_ID_COINS_1000 = "coins_1000";
    public static final String PRODUCT_ID_COINS_5000 = "coins_5000";
    public static final String PRODUCT_ID_COINS_10000 = "coins_10000";
}
