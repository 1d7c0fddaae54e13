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
 * Same flow as ReviewCallback, except that the review price is added to thirdDayTextCounter and
 * the toolbar shows that counter instead of coinsCount. A null body shows a connection toast. A
 * reply of "1" also switches the third task's view state and marks the review done. A reply of "2"
 * is ignored. A transport failure hides the progress cover and shows the connection toast.
 */
class ThirdDayReviewCallback implements Callback<OrdersToPerform> {
    final TaskActivity taskActivity;

    ThirdDayReviewCallback(TaskActivity taskActivity) {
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
                taskActivity.thirdDayTextCounter = taskActivity.thirdDayTextCounter + Prices.getReviewPrice(taskActivity.getApplicationContext());
                taskActivity.coinsToolbarView.setCoinsCountTV(taskActivity.thirdDayTextCounter);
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
