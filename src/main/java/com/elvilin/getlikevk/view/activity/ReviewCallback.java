package com.elvilin.getlikevk.view.activity;

import android.view.View;

import com.elvilin.getlikevk.model.OrdersToPerform;
import com.elvilin.getlikevk.util.L;
import com.elvilin.getlikevk.util.Prices;
import com.elvilin.getlikevk.util.ViewStateController;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the reply for the write-review task. A null body shows a connection toast. A reply of
 * "1" adds the review price to coinsCount, updates the toolbar, switches the task's view state and
 * marks the review done in the database. A reply of "2" changes nothing. A transport failure hides
 * the progress cover and shows the connection toast.
 */
class ReviewCallback implements Callback<OrdersToPerform> {
    final TaskActivity taskActivity;

    ReviewCallback(TaskActivity taskActivity) {
        this.taskActivity = taskActivity;
    }

    @Override
    public void onResponse(Call<OrdersToPerform> call, Response<OrdersToPerform> response) {
        taskActivity.progressRl.setVisibility(View.GONE);
        if (response.body() == null) {
            taskActivity.showToastCheckConnection();
        } else {
            L.d("onResponse = " + response.body().getResponse());
            if (response.body().getResponse().equals("1")) {
                taskActivity.showToastTaskCompleted();
                taskActivity.coinsCount = taskActivity.coinsCount + Prices.getReviewPrice(taskActivity.getApplicationContext());
                taskActivity.coinsToolbarView.setCoinsCountTV(taskActivity.coinsCount);
                ViewStateController.changeStateLL(taskActivity.thirdTaskLL, taskActivity.writeReviewBTN, taskActivity.getActivity());
                taskActivity.dataBaseManager.setWriteReviewCompleted(taskActivity.order);
            } else if (response.body().getResponse().equals("2")) {
            }
        }
    }

    @Override
    public void onFailure(Call<OrdersToPerform> call, Throwable t) {
        taskActivity.progressRl.setVisibility(View.GONE);
        taskActivity.showToastCheckConnection();
    }
}
