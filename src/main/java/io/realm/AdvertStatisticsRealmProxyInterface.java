/*
 * Declares get/set pairs for one advert statistics entry: a primitive long id plus a date and
 * three counts.
 */
package io.realm;

public interface AdvertStatisticsRealmProxyInterface {
    public long realmGet$id();
    public void realmSet$id(long value);
    /**
     * The boxed Long and Integer fields can hold null, unlike the id.
     */
    public Long realmGet$date();
    public void realmSet$date(Long value);
    public Integer realmGet$likesCount();
    public void realmSet$likesCount(Integer value);
    public Integer realmGet$commentsCount();
    public void realmSet$commentsCount(Integer value);
    public Integer realmGet$followersCount();
    public void realmSet$followersCount(Integer value);
}
