package com.elvilin.getlikevk.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvilin.getlikevk.R;
import com.elvilin.getlikevk.UILApplication;
import com.elvilin.getlikevk.model.Orders;
import com.elvilin.getlikevk.model.OrdersCompleted;
import com.elvilin.getlikevk.model.OrdersToPerform;
import com.elvilin.getlikevk.preferences.AppPreferences;
import com.elvilin.getlikevk.util.DataBaseManager;
import com.elvilin.getlikevk.util.DateFormatter;
import com.elvilin.getlikevk.util.L;
import com.elvilin.getlikevk.util.PicassoCrutch;
import com.elvilin.getlikevk.util.Prices;
import com.elvilin.getlikevk.util.TaskHeap;
import com.elvilin.getlikevk.util.ViewStateController;
import com.elvilin.getlikevk.util.view.CoinsToolbarView;
import com.makeramen.RoundedImageView;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Collections;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TaskActivity extends BaseActivity implements View.OnClickListener {


    public static final String COUNT_COINS = "COUNT_COINS";
    Orders order = TaskHeap.currentTask;

    @BindView(R.id.fifthTaskLL)
    LinearLayout fifthTaskLL;
    @BindView(R.id.fourthTaskLL)
    LinearLayout fourthTaskLL;
    @BindView(R.id.findInstallBTN)
    Button findInstallBTN;
    @BindView(R.id.start15secAppBTN)
    Button start15secAppBTN;
    @BindView(R.id.likeReviewsBTN)
    Button likeReviewsBTN;
    @BindView(R.id.writeReviewBTN)
    Button writeReviewBTN;
    @BindView(R.id.startThirdDayBTN)
    Button startThirdDayBTN;


    @BindView(R.id.reviewPriceTV) TextView reviewPriceTV;
    @BindView(R.id.goodReviewTopPriceTV) TextView goodReviewTopPriceTV;
    @BindView(R.id.minimalPriceTV) TextView minimalPriceTV;
    @BindView(R.id.thirdDayPriceTV) TextView thirdDayPriceTV;

    @BindView(R.id.firstTaskDescriptionTV) TextView firstTaskDescriptionTV;
    @BindView(R.id.descriptionTV) TextView descriptionTV;
    @BindView(R.id.titleTV) TextView titleTV;
    @BindView(R.id.thirdDayTV) TextView thirdDayTV;
    @BindView(R.id.descriptionReviewTV) TextView descriptionReviewTV;
    @BindView(R.id.fourthTaskTV)  TextView fourthTaskTV;



    private Toolbar toolbar;
    private RoundedImageView iconIV;

    private final String searchUrl = "https://play.google.com/store/search?q=";
    private final String installUrl = "https://play.google.com/store/apps/details?id=";
    private PackageManager packageManager;

    @BindView(R.id.progressRl)
    RelativeLayout progressRl;

    private int typeTask = 0;
    private Long launchAppTime;
    private Long resumeInAppTime;
    private boolean isReviewWritten = false;
    private boolean isAppInstalled = false;
    private Realm realm = Realm.getDefaultInstance();
    CoinsToolbarView coinsToolbarView;
    DataBaseManager dataBaseManager;
    @BindView(R.id.firstTaskLL)
    LinearLayout firstTaskLL;
    @BindView(R.id.secondTaskLL)
    LinearLayout secondTaskLL;
    @BindView(R.id.thirdTaskLL)
    LinearLayout thirdTaskLL;
    Long dateThirdDay;
    int thirdDayTextCounter = 5;
    int coinsCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task);
        ButterKnife.bind(this);
        ButterKnife.setDebug(true);

        iconIV = (RoundedImageView) findViewById(R.id.iconIV);
        coinsToolbarView = (CoinsToolbarView) findViewById(R.id.coinsToolbarView);
        toolbar = coinsToolbarView.getToolbar();
        setSupportActionBar(toolbar);
        enableHomeUpBack();
        coinsCount = getIntent().getIntExtra(COUNT_COINS, 0);
        coinsToolbarView.setCoinsCountTV(coinsCount);
        packageManager = getPackageManager();

        PicassoCrutch.loadRoundedImage(getApplicationContext(), "http://" + order.getIcon(), iconIV);
        titleTV.setText(order.getName());
        descriptionTV.setText(order.getCategory());
        int price = Prices.getMinimalPrice(getApplicationContext());
        if (order.getWith_review()) price += Prices.getReviewPrice(getApplicationContext());
        if (order.getGood_review_top())
            price += Prices.getGoodReviewTopPrice(getApplicationContext());

        coinsToolbarView.setTitle("Бюджет - " + price + " монет");
        L.d("order.getWith_review 1= " + order.getWith_review());
        setPrices();

        dataBaseManager = new DataBaseManager(getApplicationContext());

        ArrayList<Integer> rates = new ArrayList<>();
        rates.add(4);
        rates.add(5);
        rates.add(5);
        rates.add(5);
        Collections.shuffle(rates);

        String text = "3) " + "Напишите положительный отзыв, нажав на кнопку написать. И поставьте оценку " + rates.get(0) + (rates.get(0) == 4 ? " звезды." : " звезд.");
        if (order.getReview_words() != null) {
            text = "3) " + "Напишите положительный отзыв, нажав на кнопку написать. " +
                    "Который должен содержать слова: " + order.getReview_words() + ". И поставьте оценку 5 звезд.";
        }
        if (order.getReview_wish() != null)
            text += " Важное пожелание - " + order.getReview_wish() + ".";
        descriptionReviewTV.setText(text);
        if (order.getSearch_request() == null) {
            firstTaskDescriptionTV.setText("1) " + "Установите приложение после нажатия на кнопку установить");
            findInstallBTN.setText("Установить");
        }
        if (!order.getWith_review()) {
            thirdTaskLL.setVisibility(View.GONE);
            thirdDayTextCounter = thirdDayTextCounter - 1;
            fourthTaskTV.setText("3) Лайкните минимум 5 хороших отзывов");
        }
        if (!order.getGood_review_top()) {
            fourthTaskLL.setVisibility(View.GONE);
            thirdDayTextCounter = thirdDayTextCounter - 1;
        }
        if (!order.getOpen_3_day())
            fifthTaskLL.setVisibility(View.GONE);

        findInstallBTN.setOnClickListener(this);
        start15secAppBTN.setOnClickListener(this);
        writeReviewBTN.setOnClickListener(this);
        likeReviewsBTN.setOnClickListener(this);
        startThirdDayBTN.setOnClickListener(this);
        realm.executeTransactionAsync(new Realm.Transaction() {

            @Override
            public void execute(Realm bgRealm) {
                OrdersCompleted ordersCompleted = bgRealm.where(OrdersCompleted.class).equalTo("orderId", order.get_id()).findFirst();
                if (ordersCompleted == null) {
                    L.d("write to DB first order");
                    ordersCompleted = bgRealm.createObject(OrdersCompleted.class);
                    ordersCompleted.setOrderId(order.get_id());
                    ordersCompleted.setLikeReviewsCompleted(!order.getGood_review_top());
                    ordersCompleted.setSearchInstallCompleted(false);
                    ordersCompleted.setStart15secCompleted(false);
                    ordersCompleted.setStartThirdDayCompleted(!order.getOpen_3_day());
                    ordersCompleted.setWriteReviewCompleted(!order.getWith_review());
                    disableBtns(getApplicationContext());
                } else {
                    if (ordersCompleted.isSearchInstallCompleted()) {
                        ViewStateController.changeStateLL(firstTaskLL, findInstallBTN, getActivity());

                    }
                    if (ordersCompleted.isStart15secCompleted()) {
                        ViewStateController.changeStateLL(secondTaskLL, start15secAppBTN, getActivity());
                        if (ordersCompleted.isWriteReviewCompleted())
                            ViewStateController.changeStateLL(thirdTaskLL, writeReviewBTN, getActivity());
                        if (ordersCompleted.isLikeReviewsCompleted())
                            ViewStateController.changeStateLL(fourthTaskLL, likeReviewsBTN, getActivity());
                        if (ordersCompleted.isStartThirdDayCompleted())
                            ViewStateController.changeStateLL(fifthTaskLL, startThirdDayBTN, getActivity());
                    } else {
                        disableBtns(getApplicationContext());
                    }
                    if (ordersCompleted.getDate() != null) {
                        dateThirdDay = ordersCompleted.getDate();
                        changeTextThirdDay(dateThirdDay);
                        if (dateThirdDay != null && !DateFormatter.isReadyToCompleteThirdDay(dateThirdDay)) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ViewStateController.notEnabledLL(fifthTaskLL, startThirdDayBTN, getApplicationContext());
                                }
                            });
                        }
                    }
                }

            }
        });

    }

    private void setPrices() {
        L.d("minimalPriceTV = " + minimalPriceTV + "Prices.getMinimalPrice = " + Prices.getMinimalPrice(getApplicationContext()));
        setPriceText(minimalPriceTV, Prices.getMinimalPrice(getApplicationContext()));
        setPriceText(reviewPriceTV, Prices.getReviewPrice(getApplicationContext()));
        setPriceText(goodReviewTopPriceTV, Prices.getGoodReviewTopPrice(getApplicationContext()));
        setPriceText(thirdDayPriceTV, Prices.getThirdDayPrice(getApplicationContext()));

    }


    private void disableBtns(final Context context) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ViewStateController.notEnabledLL(secondTaskLL, start15secAppBTN, context);
                ViewStateController.notEnabledLL(thirdTaskLL, writeReviewBTN, context);
                ViewStateController.notEnabledLL(fourthTaskLL, likeReviewsBTN, context);
                ViewStateController.notEnabledLL(fifthTaskLL, startThirdDayBTN, context);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.findInstallBTN:
                if (order.getSearch_request() == null) checkTaskReady(0);
                else checkTaskReady(1);

                isAppInstalled = true;
                break;

            case R.id.start15secAppBTN:

                try {
                    Intent i = packageManager.getLaunchIntentForPackage(order.getBundle());
                    startActivity(i);
                    launchAppTime = System.currentTimeMillis();
                    typeTask = 1;
                } catch (Exception e) {
                    e.printStackTrace();
                    showToastInstallApp();
                }

                break;

            case R.id.writeReviewBTN:
                goToApp();
                isReviewWritten = true;
                launchAppTime = System.currentTimeMillis();
                typeTask = 3;
                break;

            case R.id.likeReviewsBTN:
                goToApp();
                launchAppTime = System.currentTimeMillis();
                typeTask = 2;
                break;

            case R.id.startThirdDayBTN:

                if (isPackageInstalled(order.getBundle())) {
                    if (dateThirdDay != null && !DateFormatter.isReadyToCompleteThirdDay(dateThirdDay)) {
                        Toast.makeText(getApplicationContext(), "Задание можно будет выполнить только после " + DateFormatter.getFormattedDate(dateThirdDay), Toast.LENGTH_LONG).show();
                        break;
                    }
                    UILApplication.getApi()
                            .perfomThirdDay(order.get_id(), AppPreferences.getToken(getApplicationContext()))
                            .enqueue(new Callback<OrdersToPerform>() {
                                @Override
                                public void onResponse(Call<OrdersToPerform> call, Response<OrdersToPerform> response) {
                                    if (response.body() == null) {
                                        showToastCheckConnection();
                                        return;
                                    } else {
                                        L.d("onResponse = " + response.body().getResponse());
                                        if (response.body().getResponse().equals("1")) {
                                            showToastTaskCompleted();
                                            ViewStateController.changeStateLL(fifthTaskLL, startThirdDayBTN, getActivity());
                                            if (realm.isClosed()) dataBaseManager = new DataBaseManager(getApplicationContext());
                                            dataBaseManager.setStartThirdCompleted(order);
                                            if (realm.isClosed()) dataBaseManager.closeRealm();
                                        } else if (response.body().getResponse().equals("2")) {

                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<OrdersToPerform> call, Throwable t) {
                                    showToastCheckConnection();
                                }
                            });

                    String url = installUrl + order.getBundle() + "&hl=ru";
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } else {
                    showToastInstallApp();
                }
                break;
            default:
                break;
        }
    }

    private void checkTaskReady(final int type) {
        progressRl.setVisibility(View.VISIBLE);

        UILApplication.getApi()
                .readyToPerfom(order.get_id(), AppPreferences.getToken(getApplicationContext()))
                .enqueue(new Callback<OrdersToPerform>() {
                    @Override
                    public void onResponse(Call<OrdersToPerform> call, Response<OrdersToPerform> response) {
                        progressRl.setVisibility(View.GONE);
                        if (response.body() == null) {
                            showToastCheckConnection();
                            return;
                        } else {
                            L.d("checkTaskReady response = " + response.body());
                            if (response.body().getResponse().equals("1")) {

                                Toast.makeText(getApplicationContext(), "У вас есть 10 минут на установку приложения.", Toast.LENGTH_LONG).show();
                                if (type == 0) {
                                    String url = installUrl + order.getBundle() + "&hl=ru";
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                                } else {

                                    String url = searchUrl + Uri.encode(order.getSearch_request()) + "&c=apps&hl=ru";
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                                }

                            } else if (response.body().getResponse().equals("-2")) {
                                Toast.makeText(getApplicationContext(), "Бюджет данного задания уже исчерпан, попробуйте следующее.", Toast.LENGTH_LONG).show();
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<OrdersToPerform> call, Throwable t) {
                        progressRl.setVisibility(View.GONE);
                        showToastCheckConnection();
                    }
                });

    }

    private void goToApp() {
        if (isPackageInstalled(order.getBundle())) {
            String url = installUrl + order.getBundle() + "&hl=ru";
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } else {
            showToastInstallApp();
        }
    }

    private boolean isPackageInstalled(String packagename) {
        boolean found = true;

        try {
            packageManager.getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            found = false;
        }

        return found;
    }

    private void showToastInstallApp() {
        Toast.makeText(getApplicationContext(), "Сначала установите приложение", Toast.LENGTH_LONG).show();
    }

    final void showToastTaskCompleted() {
        Toast.makeText(getApplicationContext(), "Задание успешно выполнено", Toast.LENGTH_LONG).show();
    }

    final void showToastCheckConnection() {
        Toast.makeText(getApplicationContext(), "Проверьте интернет соединение", Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (realm != null) {
            realm.close();
        }
        if (dataBaseManager != null)
            dataBaseManager.closeRealm();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (isAppInstalled && isPackageInstalled(order.getBundle())) {
            firstTaskCompleted();
        }
        isAppInstalled = false;

        if (launchAppTime != null) {
            resumeInAppTime = System.currentTimeMillis();
            long calcTime = (resumeInAppTime - launchAppTime) / 1000;
            L.d("calcTime = " + calcTime);
            if (calcTime < 10) {
                if (typeTask == 1) {
                    Toast.makeText(getApplicationContext(),
                            "Вы должны находиться в приложении не меньше 10 секунд. Попробуйте снова",
                            Toast.LENGTH_LONG).show();
                } else if (typeTask == 2)
                    Toast.makeText(getApplicationContext(), "Пролайкайте минимум 5 хороших отзывов", Toast.LENGTH_LONG).show();
                else if (typeTask == 3) {
                    Toast.makeText(getApplicationContext(), "Не пытайтесь нас обмануть, напишите отзыв).", Toast.LENGTH_LONG).show();
                }

            } else {
                if (typeTask == 1) {
                    progressRl.setVisibility(View.VISIBLE);
                    L.d("orderID = " + order.get_id());
                    UILApplication.getApi()
                            .startPerfom(order.get_id(), AppPreferences.getToken(getApplicationContext()))
                            .enqueue(new Callback<OrdersToPerform>() {
                                @Override
                                public void onResponse(Call<OrdersToPerform> call, final Response<OrdersToPerform> response) {
                                    progressRl.setVisibility(View.GONE);
                                    L.d("onResponse1 = " + response.body());
                                    L.d("onResponse2 = " + response);
                                    if (response.body() == null) {
                                        showToastCheckConnection();
                                        return;
                                    } else {
                                        L.d("onResponse3 = " + response.body().getResponse());
                                        if (response.body().getResponse().equals("1")) {
                                            showToastTaskCompleted();

                                            coinsCount += Prices.getMinimalPrice(getApplicationContext());
                                            coinsToolbarView.setCoinsCountTV(coinsCount);
                                            ViewStateController.changeStateLL(secondTaskLL, start15secAppBTN, getActivity());
                                            final boolean left = realm.isClosed();
                                            if (left) {
                                                // The screen was left before the reply and closed its Realm instances:
                                                // the step is recorded through new ones, closed again once used.
                                                realm = Realm.getDefaultInstance();
                                                dataBaseManager = new DataBaseManager(getApplicationContext());
                                            }
                                            realm.executeTransactionAsync(new Realm.Transaction() {
                                                @Override
                                                public void execute(Realm bgRealm) {
                                                    OrdersCompleted ordersCompleted = bgRealm.where(OrdersCompleted.class).equalTo("orderId", order.get_id()).findFirst();
                                                    ordersCompleted.setStart15secCompleted(true);
                                                    ordersCompleted.setDate(response.body().getDate());
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            changeTextThirdDay(response.body().getDate());
                                                            dataBaseManager.addToActiveTask(order);
                                                            if (left) dataBaseManager.closeRealm();
                                                            setViewStateStart15Sec();
                                                        }
                                                    });


                                                }
                                            });
                                            if (left) realm.close();


                                        } else if (response.body().getResponse().equals("2")) {

                                        }

                                    }
                                }

                                @Override
                                public void onFailure(Call<OrdersToPerform> call, Throwable t) {
                                    progressRl.setVisibility(View.GONE);
                                    showToastCheckConnection();
                                }
                            });
                } else if (typeTask == 2) {
                    progressRl.setVisibility(View.VISIBLE);
                    UILApplication.getApi()
                            .perfomGoodReviewTop(order.get_id(), AppPreferences.getToken(getApplicationContext()))
                            .enqueue(new Callback<OrdersToPerform>() {
                                @Override
                                public void onResponse(Call<OrdersToPerform> call, Response<OrdersToPerform> response) {
                                    progressRl.setVisibility(View.GONE);
                                    if (response.body() == null) {
                                        showToastCheckConnection();
                                        return;
                                    } else {
                                        L.d("onResponse = " + response.body().getResponse());
                                        if (response.body().getResponse().equals("1")) {
                                            showToastTaskCompleted();
                                            coinsCount += Prices.getGoodReviewTopPrice(getApplicationContext());
                                            coinsToolbarView.setCoinsCountTV(coinsCount);
                                            ViewStateController.changeStateLL(fourthTaskLL, likeReviewsBTN, getActivity());
                                            if (realm.isClosed()) dataBaseManager = new DataBaseManager(getApplicationContext());
                                            dataBaseManager.setLikeReviewCompleted(order);
                                            if (realm.isClosed()) dataBaseManager.closeRealm();
                                        } else if (response.body().getResponse().equals("2")) {

                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<OrdersToPerform> call, Throwable t) {
                                    progressRl.setVisibility(View.GONE);
                                    showToastCheckConnection();
                                }
                            });

                } else if (typeTask == 3 && isReviewWritten) {
                    progressRl.setVisibility(View.VISIBLE);
                    UILApplication.getApi()
                            .perfomReview(order.get_id(), AppPreferences.getToken(getApplicationContext()))
                            .enqueue(new Callback<OrdersToPerform>() {
                                @Override
                                public void onResponse(Call<OrdersToPerform> call, Response<OrdersToPerform> response) {
                                    progressRl.setVisibility(View.GONE);
                                    if (response.body() == null) {
                                        showToastCheckConnection();
                                        return;
                                    } else {
                                        L.d("onResponse = " + response.body().getResponse());
                                        if (response.body().getResponse().equals("1")) {
                                            showToastTaskCompleted();
                                            coinsCount += Prices.getReviewPrice(getApplicationContext());
                                            coinsToolbarView.setCoinsCountTV(coinsCount);
                                            ViewStateController.changeStateLL(thirdTaskLL, writeReviewBTN, getActivity());
                                            if (realm.isClosed()) dataBaseManager = new DataBaseManager(getApplicationContext());
                                            dataBaseManager.setWriteReviewCompleted(order);
                                            if (realm.isClosed()) dataBaseManager.closeRealm();

                                        } else if (response.body().getResponse().equals("2")) {

                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<OrdersToPerform> call, Throwable t) {
                                    progressRl.setVisibility(View.GONE);
                                    showToastCheckConnection();
                                }
                            });

                    isReviewWritten = false;
                }

            }
            launchAppTime = null;
        }

    }

    private void firstTaskCompleted() {
        dataBaseManager.setSearchInstallCompleted(order);
        ViewStateController.changeStateLL(firstTaskLL, findInstallBTN, getActivity());
        ViewStateController.enabledLL(secondTaskLL, start15secAppBTN, "Запустить", getApplicationContext());
    }

    final void changeTextThirdDay(final long date) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                thirdDayTV.setText(thirdDayTextCounter + ") " + "Это задание будет доступно: " + DateFormatter.getFormattedDate(date));
            }
        });

    }

    /**
     * The number of the third-day step in the shown list: 5, less one for each step the order
     * leaves out.
     */
    final int getThirdDayNumber() {
        return thirdDayTextCounter;
    }

    private void setPriceText(TextView tv, Integer price) {
        tv.setText("+" + price + " монет");
    }

    final void setViewStateStart15Sec() {
        ViewStateController.enabledLL(thirdTaskLL, writeReviewBTN, "Написать", getApplicationContext());
        ViewStateController.enabledLL(fourthTaskLL, likeReviewsBTN, "Лайкнуть", getApplicationContext());

    }

}
