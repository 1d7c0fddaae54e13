/*
 * Declares a realmGet$/realmSet$ accessor pair for each field of an active-task record, so any
 * implementing class exposes the same String and boolean properties under one contract.
 */
package io.realm;

public interface ActiveTasksRealmProxyInterface {
    /**
     * Each getter is followed by its setter, which takes the same type it returns.
     */
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$bundle();
    public void realmSet$bundle(String value);
    public String realmGet$icon();
    public void realmSet$icon(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$description();
    public void realmSet$description(String value);
    public String realmGet$searchRequest();
    public void realmSet$searchRequest(String value);
    /**
     * These flags and the others below are primitive boolean, so unlike the String fields they can
     * never be null.
     */
    public boolean realmGet$withReview();
    public void realmSet$withReview(boolean value);
    public String realmGet$reviewWords();
    public void realmSet$reviewWords(String value);
    public String realmGet$reviewWish();
    public void realmSet$reviewWish(String value);
    public String realmGet$priceOneInstallEmployer();
    public void realmSet$priceOneInstallEmployer(String value);
    public boolean realmGet$goodReviewTop();
    public void realmSet$goodReviewTop(boolean value);
    public boolean realmGet$isTaskFinished();
    public void realmSet$isTaskFinished(boolean value);
    public boolean realmGet$open3Day();
    public void realmSet$open3Day(boolean value);
}
