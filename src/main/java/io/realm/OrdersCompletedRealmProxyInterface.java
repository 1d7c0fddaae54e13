/*
 * Declares get/set pairs for an order's completion record, keyed by a String order id, with one
 * boolean flag per step and a date.
 */
package io.realm;

public interface OrdersCompletedRealmProxyInterface {
    public String realmGet$orderId();
    public void realmSet$orderId(String value);
    /**
     * Each step flag is primitive boolean, so it is done or not, never null.
     */
    public boolean realmGet$start15secCompleted();
    public void realmSet$start15secCompleted(boolean value);
    public boolean realmGet$startThirdDayCompleted();
    public void realmSet$startThirdDayCompleted(boolean value);
    public boolean realmGet$writeReviewCompleted();
    public void realmSet$writeReviewCompleted(boolean value);
    public boolean realmGet$likeReviewsCompleted();
    public void realmSet$likeReviewsCompleted(boolean value);
    public boolean realmGet$searchInstallCompleted();
    public void realmSet$searchInstallCompleted(boolean value);
    /**
     * Only the date is boxed, so it alone can be null.
     */
    public Long realmGet$date();
    public void realmSet$date(Long value);
}
