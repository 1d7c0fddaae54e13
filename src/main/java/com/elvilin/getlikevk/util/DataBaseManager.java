/*
 * Holds a Realm instance opened in the constructor. It records accepted orders as ActiveTasks and
 * tracks the completion of each step in OrdersCompleted. Each setter runs an asynchronous
 * transaction on a background Realm. That transaction finds the OrdersCompleted row for the order,
 * sets one flag, and calls checkAllTasksCompleted, which marks the matching ActiveTasks row
 * finished once all five flags are true. Realm instances are confined to their thread, so call
 * these methods on the thread that built this object, and call closeRealm when done.
 */
package com.elvilin.getlikevk.util;

import android.content.Context;

import com.elvilin.getlikevk.model.ActiveTasks;
import com.elvilin.getlikevk.model.Orders;
import com.elvilin.getlikevk.model.OrdersCompleted;

import io.realm.Realm;
import io.realm.RealmResults;

public class DataBaseManager {

    private Realm realm;
    private Context context;
    private RealmResults<OrdersCompleted> realmResults;
    private Long days;
    private OrdersCompleted timeLapses;

    public DataBaseManager(Context context) {
        this.context = context;
        // getDefaultInstance increases a per-thread reference count. Each DataBaseManager needs
        // its own closeRealm call.
        realm = Realm.getDefaultInstance();

    }

    /**
     * Returns the live results of rows whose startThirdDayCompleted is false. They belong to the
     * field realm and stop being valid after closeRealm. The field is overwritten on each call.
     */
    public RealmResults<OrdersCompleted> getActiveThirdDayTasks() {

        realmResults = realm.where(OrdersCompleted.class)
                .equalTo("startThirdDayCompleted", false)
                .findAll();

        return realmResults;

    }

    public void addToActiveTask(final Orders order) {

        // The method returns before the write commits. execute runs on a background thread with
        // its own bgRealm, and reads order's getters there.
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm bgRealm) {

                // Looking up by id first makes repeated calls harmless: if a row for this order id
                // already exists, nothing is created or updated.
                ActiveTasks activeTask = bgRealm.where(ActiveTasks.class).equalTo("id", order.get_id()).findFirst();

                if (activeTask == null) {

                    ActiveTasks task = bgRealm.createObject(ActiveTasks.class);
                    task.setId(order.get_id());
                    task.setName(order.getName());
                    task.setIcon(order.getIcon());
                    task.setGoodReviewTop(order.getGood_review_top());
                    task.setOpen3Day(order.getOpen_3_day());
                    task.setPriceOneInstallEmployer(order.getPrice_one_install_employer());
                    task.setReviewWish(order.getReview_wish());
                    task.setWithReview(order.getWith_review());
                    task.setReviewWords(order.getReview_words());
                    task.setSearchRequest(order.getSearch_request());
                    task.setBundle(order.getBundle());
                    // A task counts as finished at once only when open-on-third-day, review and
                    // good-review-top are all false. If any one of them is true, it starts
                    // unfinished.
                    if (!order.getOpen_3_day() && !order.getWith_review() && !order.getGood_review_top()) {
                        task.setTaskFinished(true);
                    } else {
                        task.setTaskFinished(false);
                    }
                }
            }
        });
    }

    public void setLikeReviewCompleted(final Orders order) {

        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm bgRealm) {

                // Precondition: an OrdersCompleted row with this orderId must already exist.
                // Otherwise findFirst returns null, the next line throws, and Realm cancels the
                // whole transaction, so no flag is saved.
                OrdersCompleted ordersCompleted = bgRealm.where(OrdersCompleted.class).equalTo("orderId", order.get_id()).findFirst();
                ordersCompleted.setLikeReviewsCompleted(true);
                checkAllTasksCompleted(ordersCompleted, order, bgRealm);
            }
        });
    }

    public void setWriteReviewCompleted(final Orders order) {

        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm bgRealm) {

                OrdersCompleted ordersCompleted = bgRealm.where(OrdersCompleted.class).equalTo("orderId", order.get_id()).findFirst();
                ordersCompleted.setWriteReviewCompleted(true);
                checkAllTasksCompleted(ordersCompleted, order, bgRealm);
            }
        });
    }

    public void setSearchInstallCompleted(final Orders order) {

        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm bgRealm) {

                OrdersCompleted ordersCompleted = bgRealm.where(OrdersCompleted.class).equalTo("orderId", order.get_id()).findFirst();
                ordersCompleted.setSearchInstallCompleted(true);
                checkAllTasksCompleted(ordersCompleted, order, bgRealm);
            }
        });
    }

    public void setStartThirdCompleted(final Orders order) {

        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm bgRealm) {

                OrdersCompleted ordersCompleted = bgRealm.where(OrdersCompleted.class).equalTo("orderId", order.get_id()).findFirst();
                ordersCompleted.setStartThirdDayCompleted(true);
                checkAllTasksCompleted(ordersCompleted, order, bgRealm);
            }
        });
    }

    /**
     * Runs inside the caller's transaction with the passed background Realm. The parameter shadows
     * the field on purpose, so the write is committed together with the flag change. It requires
     * all five flags, including start15sec, which no method in this class sets. The ActiveTasks
     * row for the order id must exist, or the call throws.
     */
    public void checkAllTasksCompleted(OrdersCompleted ordersCompleted, Orders order, Realm realm) {

        if (ordersCompleted.isLikeReviewsCompleted() &&
                ordersCompleted.isStartThirdDayCompleted() &&
                ordersCompleted.isSearchInstallCompleted() &&
                ordersCompleted.isStart15secCompleted() &&
                ordersCompleted.isWriteReviewCompleted()) {

            ActiveTasks tasks = realm.where(ActiveTasks.class).equalTo("id", order.get_id()).findFirst();
            tasks.setTaskFinished(true);

        }
    }

    public void closeRealm(){
        // The null check keeps this safe before a Realm was obtained. Any RealmResults from
        // getActiveThirdDayTasks are unusable afterwards.
        if (realm != null) {
            realm.close();
        }
    }
}
