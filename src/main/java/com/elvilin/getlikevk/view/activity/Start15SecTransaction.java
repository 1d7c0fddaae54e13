/*
 * Realm transaction that finds the first OrdersCompleted whose orderId equals the current order's
 * id, sets its start-15-sec flag and stores the date from the reply body. It then posts
 * Start15SecRunnable through runOnUiThread, so the view and active-task updates run on the UI
 * thread.
 */
package com.elvilin.getlikevk.view.activity;

import com.elvilin.getlikevk.model.OrdersCompleted;
import com.elvilin.getlikevk.model.OrdersToPerform;

import io.realm.Realm;

import retrofit2.Response;

class Start15SecTransaction implements Realm.Transaction {
    final ReviewCallback callback;
    final Response<OrdersToPerform> response;

    Start15SecTransaction(ReviewCallback callback, Response<OrdersToPerform> response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void execute(Realm bgRealm) {
        OrdersCompleted ordersCompleted = bgRealm.where(OrdersCompleted.class).equalTo("orderId", callback.taskActivity.order.get_id()).findFirst();
        ordersCompleted.setStart15secCompleted(true);
        ordersCompleted.setDate(response.body().getDate());
        callback.taskActivity.runOnUiThread(new Start15SecRunnable(this));
    }
}
