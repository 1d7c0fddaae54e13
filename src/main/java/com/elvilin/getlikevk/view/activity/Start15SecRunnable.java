/*
 * Posted by Start15SecTransaction through runOnUiThread. It shows the reply's date as the third
 * day's availability, adds the order to the active tasks and switches the views to the started
 * state.
 */
package com.elvilin.getlikevk.view.activity;

class Start15SecRunnable implements Runnable {
    final Start15SecTransaction transaction;

    Start15SecRunnable(Start15SecTransaction transaction) {
        this.transaction = transaction;
    }

    @Override
    public void run() {
        transaction.callback.taskActivity.changeTextThirdDay(transaction.response.body().getDate());
        transaction.callback.taskActivity.dataBaseManager.addToActiveTask(transaction.callback.taskActivity.order);
        transaction.callback.taskActivity.setViewStateStart15Sec();
    }
}
