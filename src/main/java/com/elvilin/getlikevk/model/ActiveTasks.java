/*
 * Stores one started order as a Realm record. The class has setters and no getters, so readers
 * query it by field name, as the tests do with id and isTaskFinished. Setters on a managed object
 * must run inside a Realm write transaction.
 */
package com.elvilin.getlikevk.model;

import io.realm.RealmObject;

/**
 * Realm-persisted copy of an order the user has started, kept until all its steps are done.
 */
public class ActiveTasks extends RealmObject {
    /**
     * Holds the order id. The tests look a record up with equalTo("id", orderId).
     */
    private String id;
    private String bundle;
    private String icon;
    private String name;
    private String description;
    private String searchRequest;
    private boolean withReview;
    private String reviewWords;
    private String reviewWish;
    /**
     * The price is kept as a String, so any arithmetic on it has to parse it first.
     */
    private String priceOneInstallEmployer;
    private boolean goodReviewTop;
    /**
     * Realm queries name this field isTaskFinished, while its setter is setTaskFinished. Renaming
     * the field breaks those queries, such as equalTo("isTaskFinished", true).
     */
    private boolean isTaskFinished;
    private boolean open3Day;

    public void setId(String id) {
        this.id = id;
    }

    public void setBundle(String bundle) {
        this.bundle = bundle;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSearchRequest(String searchRequest) {
        this.searchRequest = searchRequest;
    }

    public void setWithReview(boolean withReview) {
        this.withReview = withReview;
    }

    public void setReviewWords(String reviewWords) {
        this.reviewWords = reviewWords;
    }

    public void setReviewWish(String reviewWish) {
        this.reviewWish = reviewWish;
    }

    public void setPriceOneInstallEmployer(String priceOneInstallEmployer) {
        this.priceOneInstallEmployer = priceOneInstallEmployer;
    }

    public void setGoodReviewTop(boolean goodReviewTop) {
        this.goodReviewTop = goodReviewTop;
    }

    public void setTaskFinished(boolean taskFinished) {
        isTaskFinished = taskFinished;
    }

    public void setOpen3Day(boolean open3Day) {
        this.open3Day = open3Day;
    }
}
