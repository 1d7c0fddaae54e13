/*
 * Each instance is one Realm row of totals taken at one moment. StatisticsCollector creates one
 * row per collection run, and the getters expose the date and the three counts.
 */
package com.elvilin.getlikevk.model;

import io.realm.RealmObject;

/**
 * Realm-persisted snapshot of the user's profile counts at one date (epoch ms).
 */
public class AdvertStatistics extends RealmObject {
    private long id;
    /**
     * Boxed types let a row hold null for a value that was never set. Unboxing such a null into an
     * int throws NullPointerException.
     */
    private Long date;
    private Integer likesCount;
    private Integer commentsCount;
    private Integer followersCount;

    public Long getDate() {
        return date;
    }

    public void setDate(Long date) {
        this.date = date;
    }

    public Integer getLikesCount() {
        return likesCount;
    }

    public void setLikesCount(Integer likesCount) {
        this.likesCount = likesCount;
    }

    public Integer getCommentsCount() {
        return commentsCount;
    }

    public void setCommentsCount(Integer commentsCount) {
        this.commentsCount = commentsCount;
    }

    public Integer getFollowersCount() {
        return followersCount;
    }

    public void setFollowersCount(Integer followersCount) {
        this.followersCount = followersCount;
    }
}
