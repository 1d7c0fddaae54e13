package com.elvilin.getlikevk.model;

import io.realm.RealmObject;

/**
 * Realm-persisted record of one order's progress, one flag per step. Every flag is false after the
 * no-argument constructor.
 */
public class OrdersCompleted extends RealmObject {
    private String orderId;
    private boolean searchInstallCompleted;
    private boolean start15secCompleted;
    private boolean writeReviewCompleted;
    private boolean likeReviewsCompleted;
    private boolean startThirdDayCompleted;
    /**
     * Boxed Long, so date can be null; the no-argument constructor leaves it null.
     */
    private Long date;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Realm needs a public no-argument constructor to create instances when reading, so keep it.
     */
    public OrdersCompleted() {
    }

    public OrdersCompleted(String orderId, boolean searchInstallCompleted, boolean start15secCompleted, boolean writeReviewCompleted, boolean likeReviewsCompleted, boolean startThirdDayCompleted,Long date) {
        this.searchInstallCompleted = searchInstallCompleted;
        this.start15secCompleted = start15secCompleted;
        this.writeReviewCompleted = writeReviewCompleted;
        this.likeReviewsCompleted = likeReviewsCompleted;
        this.startThirdDayCompleted = startThirdDayCompleted;
        this.orderId = orderId;
        this.setDate(date);
    }

    /**
     * On an object Realm already manages, these setters must run inside a write transaction.
     */
    public void setSearchInstallCompleted(boolean searchInstallCompleted) {
        this.searchInstallCompleted = searchInstallCompleted;
    }

    public void setStart15secCompleted(boolean start15secCompleted) {
        this.start15secCompleted = start15secCompleted;
    }

    public void setWriteReviewCompleted(boolean writeReviewCompleted) {
        this.writeReviewCompleted = writeReviewCompleted;
    }

    public void setLikeReviewsCompleted(boolean likeReviewsCompleted) {
        this.likeReviewsCompleted = likeReviewsCompleted;
    }

    public void setStartThirdDayCompleted(boolean startThirdDayCompleted) {
        this.startThirdDayCompleted = startThirdDayCompleted;
    }


    public boolean isSearchInstallCompleted() {
        return searchInstallCompleted;
    }

    public boolean isStart15secCompleted() {
        return start15secCompleted;
    }

    public boolean isWriteReviewCompleted() {
        return writeReviewCompleted;
    }

    public boolean isLikeReviewsCompleted() {
        return likeReviewsCompleted;
    }

    public boolean isStartThirdDayCompleted() {
        return startThirdDayCompleted;
    }

    public Long getDate() {
        return date;
    }

    public void setDate(Long date) {
        this.date = date;
    }
}
