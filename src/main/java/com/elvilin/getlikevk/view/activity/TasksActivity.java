/*
 * Shows the orders the user can still perform, taken from a server, together with the user's coin
 * balance in a toolbar. onCreate wires up the views, and every onResume sends both the orders
 * request and the coins request. A pull-to-refresh repeats only the orders request. Orders whose
 * app package is already installed on the device are dropped, and the rest are listed in reverse
 * order. An empty result or a response of "2" shows the empty layout instead.
 */
package com.elvilin.getlikevk.view.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.elvilin.getlikevk.R;
import com.elvilin.getlikevk.UILApplication;
import com.elvilin.getlikevk.digital_ocean.DigitalOceanApi;
import com.elvilin.getlikevk.digital_ocean.ServerEntityBuilder;
import com.elvilin.getlikevk.model.Orders;
import com.elvilin.getlikevk.model.OrdersToPerform;
import com.elvilin.getlikevk.preferences.AppPreferences;
import com.elvilin.getlikevk.util.L;
import com.elvilin.getlikevk.util.view.CoinsToolbarView;
import com.elvilin.getlikevk.view.adapters.TasksAdapter;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TasksActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView tasksRV;
    private LinearLayout emptyLL;
    private LinearLayout tasksLL;
    private PackageManager packageManager;
    private LinearLayoutManager verticalLayoutManager;
    private Toolbar toolbar;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private CoinsToolbarView coinsToolbarView;

    /**
     * Returns the count from the last successful getMyCoins response. It is 0, the int default,
     * until one arrives.
     */
    public int getCoinsCount() {
        return coinsCount;
    }

    private int coinsCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tasks);
        coinsToolbarView = (CoinsToolbarView) findViewById(R.id.coinsToolbarView);
        toolbar = coinsToolbarView.getToolbar();
        setSupportActionBar(toolbar);
        enableHomeUpBack();
        tasksRV = (RecyclerView) findViewById(R.id.tasksRV);
        emptyLL = (LinearLayout) findViewById(R.id.emptyLL);
        tasksLL = (LinearLayout) findViewById(R.id.tasksLL);

        verticalLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        tasksRV.setLayoutManager(verticalLayoutManager);

        packageManager = getPackageManager();

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));

        coinsToolbarView.setTitle("Задания");
    }

    /**
     * getPackageInfo throws NameNotFoundException only for a package that isn't installed. Any
     * other outcome counts as installed.
     */
    private boolean isPackageInstalled(String packagename) {
        boolean found = true;
        try {
            packageManager.getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            found = false;
        }
        return found;
    }

    private void getMyCoins() {
        // On success the balance is read from "count_coins". A missing or non-integer value is
        // caught and printed, and the toolbar keeps its old value. A failure is ignored.
        DigitalOceanApi.requestPostAdvert(ServerEntityBuilder.getMyCoins(getApplicationContext()), "getMyCoins", new DigitalOceanApi.OnServerListener() {
            @Override
            public void success(final JSONObject jsonObject) {
                try {
                    coinsCount = jsonObject.getInt("count_coins");
                    coinsToolbarView.setCoinsCountTV(coinsCount);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure() {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        serverRequest();
        getMyCoins();
    }

    @Override
    public void onRefresh() {
        // Only the orders are reloaded here. The coin balance refreshes only in onResume.
        mSwipeRefreshLayout.setRefreshing(true);
        serverRequest();
    }

    private void serverRequest() {

        // The request is sent with the stored token and the platform string "android". enqueue
        // runs it asynchronously, and the callbacks below update views on the main thread.
        UILApplication.getApi().getOrdersToPerfom(AppPreferences.getToken(getApplicationContext()), "android").enqueue(new Callback<OrdersToPerform>() {
            @Override
            public void onResponse(Call<OrdersToPerform> call, Response<OrdersToPerform> response) {
                // The spinner is stopped in both callbacks, whatever the outcome.
                mSwipeRefreshLayout.setRefreshing(false);
                L.d("onResponse = " + response.body());
                // A null body (for example, from an error status) shows a connection toast and
                // leaves the current list as it was.
                if (response.body() == null) {
                    Toast.makeText(getApplicationContext(), "Проверьте интернет соединение", Toast.LENGTH_LONG).show();
                } else if (response.body().getResponse().equals("1")) {
                    Orders[] orders = response.body().getOrders();
                    L.d("onResponse length= " + response.body().getOrders().length);

                    // The emptiness test uses the unfiltered array. If the filter below removes
                    // every order, the list is shown with no rows rather than the empty layout.
                    if (response.body().getOrders().length == 0) {
                        emptyLL.setVisibility(View.VISIBLE);
                        tasksRV.setVisibility(View.GONE);
                        tasksLL.setVisibility(View.GONE);
                    } else {
                        emptyLL.setVisibility(View.GONE);
                        tasksRV.setVisibility(View.VISIBLE);
                        tasksLL.setVisibility(View.VISIBLE);
                        ArrayList<Orders> finalOrders = new ArrayList<Orders>();
                        for (Orders order : orders) {
                            // For example, with orders A, B and C where B's package is installed,
                            // finalOrders holds A and C.
                            if (!isPackageInstalled(order.getBundle())) {
                                finalOrders.add(order);
                            }
                        }
                        // Reversing that example gives C, A as the displayed order.
                        Collections.reverse(finalOrders);
                        // A new adapter is created on each response and replaces the previous one.
                        TasksAdapter tasksAdapter = new TasksAdapter(TasksActivity.this, finalOrders);
                        tasksRV.setAdapter(tasksAdapter);
                    }
                } else if (response.body().getResponse().equals("2")) {
                    // "2" gives the same empty state as an empty order array.
                    emptyLL.setVisibility(View.VISIBLE);
                    tasksRV.setVisibility(View.GONE);
                    tasksLL.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<OrdersToPerform> call, Throwable t) {
                // Failure only stops the spinner. No message is shown and the list stays
                // unchanged.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }
}
