/*
 * Runs the main screen: a navigation-drawer shell whose content area, fragmentFL, swaps between
 * the photos, shop, wrapping, settings and profile-statistics fragments. onCreate sets the static
 * isSend flag from the device language and adds the photos fragment only on a fresh start. It then
 * builds the drawer and header and starts asynchronous requests for coins, badge counters, price
 * config and the VK user profile. Both the coins request and the counters request write coinsCount
 * and the toolbar coin view, so whichever answers last decides the shown value. Opening the drawer
 * re-requests counters, and closing it asks the server to clear badge counters.
 */
package com.elvilin.getlikevk.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvilin.getlikevk.R;
import com.elvilin.getlikevk.UILApplication;
import com.elvilin.getlikevk.digital_ocean.DigitalOceanApi;
import com.elvilin.getlikevk.digital_ocean.ServerEntityBuilder;
import com.elvilin.getlikevk.model.PricesModel;
import com.elvilin.getlikevk.util.CheckToGooglePlay;
import com.elvilin.getlikevk.util.FragmentTags;
import com.elvilin.getlikevk.util.L;
import com.elvilin.getlikevk.util.PicassoCrutch;
import com.elvilin.getlikevk.util.PicassoLoader;
import com.elvilin.getlikevk.util.Prices;
import com.elvilin.getlikevk.util.view.CoinsToolbarView;
import com.elvilin.getlikevk.view.fragment.ProfileStatisticsFragment;
import com.elvilin.getlikevk.view.fragment.SettingsFragment;
import com.elvilin.getlikevk.view.fragment.ShopFragment;
import com.elvilin.getlikevk.view.fragment.UserPhotosFragment;
import com.elvilin.getlikevk.view.fragment.WrappingFragment;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.makeramen.RoundedImageView;
import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;
import com.vk.sdk.api.model.VKApiUser;
import com.vk.sdk.api.model.VKList;

import io.realm.Realm;

import java.util.Locale;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Главная основная активити
 */
public class MainActivity extends BaseActivity
        implements NavigationView.OnNavigationItemSelectedListener {


    public static final String ADD_10_COINS = "ADD_10_COINS";

    private FragmentManager myFragmentManager;
    /**
     * These instances are created once per onCreate and reused on every drawer pick, so switching
     * back reattaches the same object; only the profile-statistics fragment is built anew on each
     * selection.
     */
    private UserPhotosFragment userPhotosFragment;
    private ShopFragment shopFragment;
    private WrappingFragment wrappingFragment;
    private SettingsFragment settingsFragment;

    private FrameLayout fragmentFL;
    private Toolbar toolbar;

    RoundedImageView avatarIV;
    /**
     * Stays the empty string until getUserInfo receives the profile, so getAvatar returns ""
     * before that response arrives.
     */
    String avatar = "";
    private CoinsToolbarView coinsToolbarView;
    private Tracker mTracker;
    private NavigationView navigationView;

    ImageView backHeaderIV;
    TextView nameTV;
    TextView urlTV;
    private TextView coinsTV;
    private TextView likesTV;
    private TextView followersBadgeTV;

    private TextView likesBadgeTV;
    private TextView watchedBadgeTV;
    public static boolean isSend = true;
    private TextView getFollowersTV;
    private TextView watchedTV;
    private LinearLayout navHeaderLL;
    private LinearLayout statisticsLL;
    private Realm realm;

    /**
     * Last coin count sent by the server; it is 0 until getMyCoins or requestGetNavigationParams
     * succeeds.
     */
    private int coinsCount = 0;


    public String getAvatar() {
        return avatar;
    }

    public CoinsToolbarView getCoinsToolbarView() {
        return coinsToolbarView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        fragmentFL = (FrameLayout) findViewById(R.id.fragmentFL);


        // The toolbar comes from the custom CoinsToolbarView, so it must be looked up before
        // setSupportActionBar and before initDrawer, which hands the toolbar field to the drawer
        // toggle.
        coinsToolbarView = (CoinsToolbarView) findViewById(R.id.coinsToolbarView);
        toolbar = coinsToolbarView.getToolbar();
        setSupportActionBar(toolbar);

        Locale current = getResources().getConfiguration().locale;
        String loc = current.getLanguage();
        // Only Russian, Belarusian and Ukrainian device languages keep isSend true. The field is
        // static, so the value outlives this activity; each start sets it again.
        if (!loc.equals("ru") && !loc.equals("be") && !loc.equals("uk")) {
            isSend = false;
        } else {
            isSend = true;
        }


        // Fragments are built even when the activity is recreated; in that case the manager
        // restores the fragment that was showing, and these new objects are used only on later
        // drawer selections.
        myFragmentManager = getSupportFragmentManager();
        userPhotosFragment = new UserPhotosFragment();
        shopFragment = new ShopFragment();
        wrappingFragment = new WrappingFragment();
        settingsFragment = new SettingsFragment();


        // Adding only on a fresh start matters because on recreation the restored fragment already
        // sits in fragmentFL, and a second add would stack another fragment in the same container.
        if (savedInstanceState == null) {
            FragmentTransaction fragmentTransaction = myFragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.fragmentFL, userPhotosFragment, FragmentTags.USER_PHOTOS_FRAGMENT);
            fragmentTransaction.commit();
        }


        // Must run after setSupportActionBar because it uses the toolbar field; it also finds the
        // header views that the network callbacks later write into.
        initDrawer();

        getMyCoins();

        /**
         Obtain the shared Tracker instance.
         */
        UILApplication application = (UILApplication) getApplication();
        // The tracker is fetched from the application object, and a screen view plus an "Action"
        // event are sent on every onCreate, including recreations after rotation.
        mTracker = application.getDefaultTracker();

        mTracker.setScreenName("MainActivity");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Action")
                .setAction("MainActivity")
                .build());


    }

    /**
     * Posts the request body built by ServerEntityBuilder and reads the integer "count_coins". A
     * missing or non-integer key throws inside the try, so the toolbar keeps its old value;
     * failure is ignored.
     */
    private void getMyCoins() {
        DigitalOceanApi.requestPostAdvert(ServerEntityBuilder.getMyCoins(getApplicationContext()),
                "getMyCoins", new DigitalOceanApi.OnServerListener() {
                    @Override
                    public void success(JSONObject jsonObject) {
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


    /**
     * Метод заменяет фрагмент на указанный
     *
     * @param fragment фрагмент на которого заменяем текущий
     * @param tag
     */
    public void replaceFragment(Fragment fragment, String tag) {

        // replace removes whatever is in fragmentFL and adds this fragment under tag. No
        // back-stack entry is recorded, so Back leaves the activity instead of returning to the
        // previous fragment. commit is asynchronous and must happen before the activity state is
        // saved.
        FragmentTransaction fragmentTransaction = myFragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragmentFL, fragment, tag);
        fragmentTransaction.commit();
        L.d("fragment replaced tag = " + tag);
    }

    /**
     * Метод инициализирует drawer
     */


    private void initDrawer() {

        // The anonymous toggle overrides open and close so the drawer drives two server calls as
        // well as syncing the hamburger icon.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {


            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                L.d("onDrawerOpened");
                // Counters are refetched on every opening, so the badges reflect the server at
                // that moment, not the values from onCreate.
                requestGetNavigationParams();
            }

            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                // Tells the server to reset badge counters after the user has seen them. The local
                // badge views are not hidden here; they change on the next counters fetch.
                DigitalOceanApi.requestPostAdvert(ServerEntityBuilder.clearMyBadgeCounters(getApplicationContext()),
                        "clearMyBadgeCounters", new DigitalOceanApi.OnServerListener() {
                            @Override
                            public void success(JSONObject jsonObject) {
                                L.d("onDrawerOpened success jsonObject = " + jsonObject);
                            }

                            @Override
                            public void failure() {

                            }
                        });
            }
        };

        // Registering the toggle as listener is what makes the open and close overrides run;
        // syncState then aligns the hamburger icon with the current drawer state.
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // A null tint list keeps each menu icon's own colors instead of the default tint.
        navigationView.setItemIconTintList(null);

        // Dims only the listed items; the store-link items are not passed and keep full opacity.
        setAlphaNavigationIcons(R.id.shop, R.id.get_followers, R.id.profile_statistics, R.id.rate_photos, R.id.settings, R.id.review);

        // The header is inflated at runtime, so its views must be found inside headerLayout rather
        // than through the activity's findViewById.
        View headerLayout = navigationView.inflateHeaderView(R.layout.nav_header_main);
        avatarIV = (RoundedImageView) headerLayout.findViewById(R.id.avatarIV);
        nameTV = (TextView) headerLayout.findViewById(R.id.nameTV);
        urlTV = (TextView) headerLayout.findViewById(R.id.urlTV);
        coinsTV = (TextView) headerLayout.findViewById(R.id.coinsTV);
        watchedTV = (TextView) headerLayout.findViewById(R.id.watchedTV);
        getFollowersTV = (TextView) headerLayout.findViewById(R.id.getFollowersTV);

        likesBadgeTV = (TextView) headerLayout.findViewById(R.id.likesBadgeTV);
        watchedBadgeTV = (TextView) headerLayout.findViewById(R.id.watchedBadgeTV);
        followersBadgeTV = (TextView) headerLayout.findViewById(R.id.followersBadgeTV);

        likesTV = (TextView) headerLayout.findViewById(R.id.likesTV);

        backHeaderIV = (ImageView) headerLayout.findViewById(R.id.backHeaderIV);

        navHeaderLL = (LinearLayout) headerLayout.findViewById(R.id.headerLL);
        statisticsLL = (LinearLayout) headerLayout.findViewById(R.id.statisticsLL);


        // Order matters: every header field above must be assigned before getUserInfo and
        // requestGetNavigationParams, because their callbacks write into those views.
        savePrices();

        getUserInfo();
        requestGetNavigationParams();


    }


    private void savePrices() {
        // On response, a null body returns early and stores nothing, so any prices saved earlier
        // stay in place. Otherwise each string field is parsed to an int and handed to Prices with
        // the application context. Failure is ignored.
        UILApplication.getApi().getPriceConfig("1231445").enqueue(new Callback<PricesModel>() {

            @Override
            public void onResponse(Call<PricesModel> call, Response<PricesModel> response) {
                if (response.body() == null) {
                    return;
                }
                Prices.setMinimalPrice(getApplicationContext(), Integer.parseInt(response.body().getMINIMAL_PRICE_EMPLOYER_VK()));
                Prices.setReviewPrice(getApplicationContext(), Integer.parseInt(response.body().getREVIEW_PRICE_EMPLOYER_VK()));
                Prices.setThirdDayPrice(getApplicationContext(), Integer.parseInt(response.body().getTHIRD_DAY_PRICE_EMPLOYER_VK()));
                Prices.setGoodReviewTopPrice(getApplicationContext(), Integer.parseInt(response.body().getGOOD_REVIEW_TOP_EMPLOYER_VK()));
                Prices.setPercentForReferal(getApplicationContext(), Integer.parseInt(response.body().getPROCENT_FOR_REFERAL()));
            }

            @Override
            public void onFailure(Call<PricesModel> call, Throwable t) {

            }
        });
    }

    /**
     * Refreshes the drawer badges and totals from the getMyCounters response.
     */
    private void requestGetNavigationParams() {
        DigitalOceanApi.requestPostAdvert(ServerEntityBuilder.getMyCounters(getApplicationContext()),
                "getMyCounters", new DigitalOceanApi.OnServerListener() {
                    @Override
                    public void success(JSONObject jsonObject) {

                        L.d("getMyCounters json = " + jsonObject);
                        try {
                            // All reads share one try, so a missing key stops the rest. For
                            // example, if "badge_views" is absent, the likes and followers badges
                            // update but coins and totals keep their old text.
                            int likes = jsonObject.getInt("badge_likes");
                            int followers = jsonObject.getInt("badge_followers");
                            int watched = jsonObject.getInt("badge_views");
                            // A badge shows only for a positive count, with a plus sign:
                            // badge_likes 3 gives "+3", visible; 0 or a negative value hides the
                            // view with GONE, so it takes no space.
                            if (likes > 0) {
                                likesBadgeTV.setText("+" + likes);
                                likesBadgeTV.setVisibility(View.VISIBLE);
                            } else {
                                likesBadgeTV.setVisibility(View.GONE);
                            }
                            if (followers > 0) {
                                followersBadgeTV.setText("+" + followers);
                                followersBadgeTV.setVisibility(View.VISIBLE);
                            } else {
                                followersBadgeTV.setVisibility(View.GONE);
                            }
                            if (watched > 0) {
                                watchedBadgeTV.setText("+" + watched);
                                watchedBadgeTV.setVisibility(View.VISIBLE);
                            } else {
                                watchedBadgeTV.setVisibility(View.GONE);
                            }

                            // The same count feeds the shared field, the toolbar view and the
                            // header text, keeping all three in step with this response.
                            coinsCount = jsonObject.getInt("count_coins");
                            coinsToolbarView.setCoinsCountTV(coinsCount);
                            coinsTV.setText("" + coinsCount);
                            likesTV.setText("" + jsonObject.getInt("count_all_likes"));
                            watchedTV.setText("" + jsonObject.getInt("count_all_views"));
                            getFollowersTV.setText("" + jsonObject.getInt("count_all_followers"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failure() {

                    }
                });
    }

    /**
     * Each icon drawable gets alpha 150 of 255, roughly 59% opacity.
     */
    private void setAlphaNavigationIcons(int... ids) {
        Menu menu;
        for (int id : ids) {
            menu = navigationView.getMenu();
            menu.findItem(id).getIcon().setAlpha(150);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated here; the call only defers to the superclass.
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // An open drawer consumes Back by closing; only a closed drawer lets Back reach the
        // default handling.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // A new CheckToGooglePlay is built on every resume, including returns from other screens,
        // not just first launch.
        new CheckToGooglePlay(getActivity());
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation view item clicks here.

        L.d("onNavigationItemSelected");
        // Content items swap fragments; store items open the Play listing through an ACTION_VIEW
        // intent handled by whatever app accepts that link. An id that matches nothing changes
        // nothing but still closes the drawer.
        int id = item.getItemId();

        if (id == R.id.shop) {

            replaceFragment(shopFragment, FragmentTags.SHOP_FRAGMENT);


        } else if (id == R.id.get_followers) {
            replaceFragment(userPhotosFragment, FragmentTags.USER_PHOTOS_FRAGMENT);

        } else if (id == R.id.profile_statistics) {
            ProfileStatisticsFragment profileStatisticsFragment = new ProfileStatisticsFragment();
            replaceFragment(profileStatisticsFragment, FragmentTags.PROFILE_STATISTICS_FRAGMENT);

        } else if (id == R.id.rate_photos) {

            replaceFragment(wrappingFragment, FragmentTags.WRAPPING_FRAGMENT);

        } else if (id == R.id.settings) {
            replaceFragment(settingsFragment, FragmentTags.SETTINGS_FRAGMENT);

        } else if (id == R.id.review) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.elvilin.getlikevk"));
            getActivity().startActivity(intent);
        } else if (id == R.id.secretsOfVK) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.vkguests"));
            getActivity().startActivity(intent);
        } else if (id == R.id.guestsVK) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.guestforvk"));
            getActivity().startActivity(intent);
        } else if (id == R.id.hackVK) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.hackvk"));
            getActivity().startActivity(intent);
        } else if (id == R.id.videoVK) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.videovk"));
            getActivity().startActivity(intent);

        }else if (id == R.id.geopoiskVK) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.ktoreadom"));
            getActivity().startActivity(intent);
        }else if (id == R.id.freeMusic2) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.follik"));
            getActivity().startActivity(intent);
        }


        // The drawer closes after every selection, and returning true marks the item as selected
        // in the view.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    private void getUserInfo() {
        // With only the fields parameter and no user ids, VK answers with the signed-in user,
        // including the photo_100 link. useSystemLanguage asks for names in the device language.
        VKRequest request = new VKRequest("users.get", VKParameters.from("fields", "photo_100"));
        request.useSystemLanguage = true;
        request.executeWithListener(new VKRequest.VKRequestListener() {
            @Override
            public void onComplete(VKResponse response) {
                super.onComplete(response);
                VKList<VKApiUser> users = new VKList<>(response.json, VKApiUser.class);
                // The response is parsed as a list; with a single user the header is filled once,
                // and with several the last one's values stay.
                for (VKApiUser v : users) {

                    String firstName = v.first_name;
                    String lastName = v.last_name;
                    String id = v.id + "";
                    // Stored in the field so getAvatar can return it; the same link feeds both the
                    // round avatar and the header background.
                    avatar = v.photo_100;

                    PicassoCrutch.loadRoundedImage(getActivity(), avatar, avatarIV);


                    // Both load callbacks are empty, so a failed background load leaves
                    // backHeaderIV as it was.
                    PicassoLoader.load(getApplicationContext(), avatar, backHeaderIV, new PicassoLoader.OnSuccess() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {

                        }
                    });

                    // urlTV shows the numeric user id turned into text, not a link.
                    urlTV.setText(id);
                    nameTV.setText(firstName + " " + lastName);


                }
            }

            @Override
            public void onError(VKError error) {

            }
        });
    }


}
