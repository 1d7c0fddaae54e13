/*
 * Shows one photo task at a time from the app's server and lets the user like it, skip it, add its
 * owner as a friend or file a complaint, with the coin balance shown in the activity toolbar. Each
 * rating goes to the server through requestRate, and its success calls loadNextPhoto. That call
 * loads a low-resolution background, positions the button rows in the panels above and below the
 * photo, then loads the full photo and hides the progress overlay. mediaId, ownerId and the links
 * are replaced by each task, while width and panelHeight carry the layout from one positioning
 * pass to the next. A counter of completed actions decides when an image ad or a one-time repost
 * dialog appears.
 */
package com.elvilin.getlikevk.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.elvilin.getlikevk.R;
import com.elvilin.getlikevk.UILApplication;
import com.elvilin.getlikevk.digital_ocean.DigitalOceanApi;
import com.elvilin.getlikevk.digital_ocean.ServerEntityBuilder;
import com.elvilin.getlikevk.model.OrdersToPerform;
import com.elvilin.getlikevk.preferences.AppPreferences;
import com.elvilin.getlikevk.util.ConverterUtil;
import com.elvilin.getlikevk.util.FragmentTags;
import com.elvilin.getlikevk.util.L;
import com.elvilin.getlikevk.util.PicassoLoader;
import com.elvilin.getlikevk.util.TimerSearchBreaker;
import com.elvilin.getlikevk.util.view.CoinsToolbarView;
import com.elvilin.getlikevk.util.view.DynamicImageView;
import com.elvilin.getlikevk.view.activity.MainActivity;
import com.elvilin.getlikevk.view.activity.TasksActivity;
import com.makeramen.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.vk.sdk.VKUIHelper;
import com.vk.sdk.api.VKApi;
import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;
import com.yandex.mobile.ads.nativeads.template.NativeBannerView;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WrappingFragment extends AbstractFragment implements SwipeRefreshLayout.OnRefreshListener {

    public static final String FOLLOWS_COUNT = "FOLLOWS_COUNT";

    private View view;
    private String link;
    private String loweResolutionLink;
    private RoundedImageView photoIV;
    private DynamicImageView photoBackgroundIV;
    private ImageButton likeIB;
    private ImageButton nextIB;
    private Button followBtn;
    private Button complaintBtn;
    private RelativeLayout photoRL;
    private RelativeLayout progressRl;
    private Toolbar toolbar;
    private TimerSearchBreaker tsb;
    /**
     * width starts as the screen width and is set 72dp narrower in setPhotoLayoutParams; height
     * stays the full screen height.
     */
    private int width, height, panelHeight = 0;
    /**
     * First part of the task's photo_id after splitting at the underscore; it is the item_id for
     * likes.add and, joined again with ownerId, the key that every server call sends.
     */
    private String mediaId = "";
    private NativeBannerView nativeBannerView;
    /**
     * Number of ratings and complaints the server has accepted since this fragment instance was
     * created; calcCounterAds increments it after each one.
     */
    private int counterAds = 0;
    private int toolbarHeight;

    private CoinsToolbarView coinsToolbarView;

    private double heightKoef = 1d;
    private int backgroundHeight;
    private boolean isPhoto = true;
    /**
     * Last coin balance the server sent with a task reply; it is written to the toolbar straight
     * away.
     */
    private int coinsCount = 0;

    private LinearLayout bottomBtnsLL;
    private LinearLayout topBtnsLL;

    private Button getCoinsBTN;
    private Button buyCoinsBTN;

    private TextView installAppsTV;

    private LinearLayout noTasksLL;
    private LinearLayout emptyLL;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Screen width in pixels; unlike width it is never reduced, so it is the base that
     * setPhotoLayoutParams narrows from.
     */
    private int constWidth = 0;
    private int constPanelHeight = 0;

    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Second part of photo_id; used as the owner_id for likes.add and the user_id for friends.add.
     */
    private String ownerId = "";

    Locale current;

    /**
     * Stays true only for the ru, be and uk locales; when false, likes go to the server without a
     * VK likes.add call and the follow button is hidden.
     */
    private boolean isSend = true;

    /**
     * Builds the view, then in order finds the progress views, sizes the photo from the screen
     * metrics, starts the first task load and wires the buttons. It also shows the explanation
     * dialog unless the settings record it as already shown. Every view the load callbacks touch
     * is found before loadNextPhoto is called.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.layout_fragment_wrapping, container, false);
        // Must run first: it assigns photoRL and progressRl, which every later load, rating and
        // refresh path uses, and it shows the overlay until the first photo is ready.
        initProgressBar(view);

        emptyLL = (LinearLayout) view.findViewById(R.id.emptyLL);

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.colorPrimary));

        getCoinsBTN = (Button) view.findViewById(R.id.getCoinsBTN);
        noTasksLL = (LinearLayout) view.findViewById(R.id.noTasksLL);

        installAppsTV = (TextView) view.findViewById(R.id.installAppsTV);

        // The coin display belongs to the host activity, so this cast requires the fragment to be
        // hosted by MainActivity.
        coinsToolbarView = ((MainActivity) getActivity()).getCoinsToolbarView();
        coinsToolbarView.setTitle(getString(R.string.rate_photos));

        photoIV = (RoundedImageView) view.findViewById(R.id.photoIV);
        photoBackgroundIV = (DynamicImageView) view.findViewById(R.id.photoBackgroundIV);
        photoIV.setCornerRadius(ConverterUtil.convertDpToPixel(2f, getContext()));
        // Needs photoIV already found; it also records width, constWidth and height, which the
        // positioning code reads later.
        setMyLayoutParams();
        likeIB = (ImageButton) view.findViewById(R.id.likeIB);
        nextIB = (ImageButton) view.findViewById(R.id.nextIB);

        followBtn = (Button) view.findViewById(R.id.followBtn);
        complaintBtn = (Button) view.findViewById(R.id.complaintBtn);

        bottomBtnsLL = (LinearLayout) view.findViewById(R.id.bottomBtnsLL);
        topBtnsLL = (LinearLayout) view.findViewById(R.id.topBtnsLL);

        buyCoinsBTN = (Button) view.findViewById(R.id.buyCoinsBTN);

        buyCoinsBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).replaceFragment(new ShopFragment(), FragmentTags.SHOP_FRAGMENT);
            }
        });

        current = getResources().getConfiguration().locale;
        String loc = current.getLanguage();
        // Only the language code is compared, so any country variant of these three languages
        // counts the same.
        if (loc.equals("ru") || loc.equals("be") || loc.equals("uk")) {

        } else {
            isSend = false;
            followBtn.setVisibility(View.GONE);
        }

        nativeBannerView = (NativeBannerView) view.findViewById(R.id.nativeBannerView);
        loadYandexNativeWhiteBack(nativeBannerView);

        // Starts the first task; the overlay shown by initProgressBar stays up until contentLoaded
        // or a failure callback hides it.
        loadNextPhoto();

        getCoinsBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Registers the user as a task performer with the stored token and the platform
                // name before the task list is opened.
                UILApplication.getApi()
                        .registerEmployer(AppPreferences.getToken(getContext()), "android")
                        .enqueue(new Callback<OrdersToPerform>() {
                            @Override
                            public void onResponse(Call<OrdersToPerform> call, Response<OrdersToPerform> response) {
                                L.d("registerEmployer resp = " + response);
                                // A null body is treated as a lost connection and only a toast is
                                // shown; any status other than "OK" does nothing, and transport
                                // failures are only printed.
                                if (response.body() == null) {
                                    Toast.makeText(getContext(), "Проверьте интернет соединение", Toast.LENGTH_LONG).show();
                                } else if (response.body().getStatus().equals("OK")) {
                                    Intent intent = new Intent(getActivity(), TasksActivity.class);
                                    startActivity(intent);
                                }
                            }

                            @Override
                            public void onFailure(Call<OrdersToPerform> call, Throwable t) {
                                t.printStackTrace();
                            }
                        });
            }
        });

        initListeners();

        // showExplanationDialog stores the flag itself, so the dialog appears only until that
        // setting is saved.
        if (!AppPreferences.Settings.isExplanationShown(getContext())) {
            showExplanationDialog();
        }

        return view;
    }

    /**
     * Runs at most once while the stored add-post flag stays set: the flag is written before the
     * dialog opens, so choosing "No" or dismissing it also keeps it from coming back.
     */
    private void showRepostDialog() {
        if (!AppPreferences.isAddPost(VKUIHelper.getApplicationContext())) {
            AppPreferences.setAddPost(VKUIHelper.getApplicationContext(), true);
            new MaterialDialog.Builder(getContext())
                    .title("Поделиться")
                    .content("Хотите поделиться с друзьями этим приложением, оставив пост на своей странице в ВК?")
                    .positiveText("Да")
                    .negativeText("Нет")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // On the positive answer, posts to the user's own wall through the VK
                            // SDK; the pin request needs the post id from this reply, so pinning
                            // starts only inside onComplete.
                            VKRequest request = VKApi.wall().post(VKParameters.from("message", "Пссс, хочешь бесплатные лайки? переходи по ссылке.",
                                    "attachments", "https://play.google.com/store/apps/details?id=com.elvilin.getlikevk&hl=ru"));
                            request.setRequestListener(new VKRequest.VKRequestListener() {
                                @Override
                                public void onComplete(VKResponse response) {
                                    super.onComplete(response);
                                    try {
                                        // Reads response.post_id from the reply JSON; a reply
                                        // without it throws JSONException, which is printed, and
                                        // no pin is attempted.
                                        Integer post_id = response.json.getJSONObject("response").getInt("post_id");
                                        L.d("post_id = " + post_id);

                                        // Pins the new post on the wall of the stored user id; the
                                        // result and any error are only logged.
                                        VKRequest request = new VKRequest("wall.pin", VKParameters.from("owner_id", AppPreferences.getMyId(getContext()), "post_id", post_id));
                                        request.setRequestListener(new VKRequest.VKRequestListener() {
                                            @Override
                                            public void onComplete(VKResponse response) {
                                                super.onComplete(response);
                                                L.d("wall pin response = " + response.json);
                                            }

                                            @Override
                                            public void onError(VKError error) {
                                                L.d("error.apiError = " + error.apiError);
                                            }
                                        });

                                        request.start();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }

                                @Override
                                public void onError(VKError error) {
                                    L.d("error.apiError = " + error.apiError);
                                }
                            });
                            request.start();
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        }
                    })
                    .show();
        }
    }

    /**
     * Counts one finished action and triggers extras by remainder: an image ad on every third
     * count and the repost dialog on every second. Example: at counts 2 and 4 only the dialog is
     * tried, at 3 only the ad, and at 6 both, the ad first.
     */
    private void calcCounterAds() {
        counterAds++;
        if (counterAds % 3 == 0) {
            showImageAd();
        }

        if (counterAds % 2 == 0) {
            showRepostDialog();
        }
    }

    /**
     * Wires the four action buttons. Like and next end in requestRate, which loads the next task
     * on success; complaint loads the next task itself after the appeal succeeds; follow stays on
     * the current photo.
     */
    private void initListeners() {
        likeIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dimmed overlay goes up before any request is made; contentLoaded or a
                // failure callback takes it down again.
                startProgress();
                // Outside the three locales no VK like is made, yet the server still records a
                // grade of 1.
                if (!isSend){
                    requestRate(1);
                    return;
                }
                // Uses the current task's owner and item; in this branch the grade of 1 is sent
                // only after VK accepts the like.
                VKRequest request = new VKRequest("likes.add", VKParameters.from("type", "photo", "owner_id", ownerId, "item_id", mediaId));
                request.useSystemLanguage = true;
                request.executeWithListener(new VKRequest.VKRequestListener() {
                    @Override
                    public void onComplete(VKResponse response) {
                        super.onComplete(response);
                        requestRate(1);
                    }

                    @Override
                    public void onError(VKError error) {
                        // On error no rating is sent and the next photo is not requested; the
                        // overlay goes, so the same photo can be rated again.
                        L.d("onError like = " + error.errorMessage);
                        progressRl.setVisibility(View.GONE);
                    }
                });
            }
        });

        // Skipping sends a grade of 0, which also loads the next photo once the server accepts it.
        nextIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startProgress();
                requestRate(0);
            }
        });

        // Following neither changes the photo nor touches the overlay; the server reply carries
        // the new coin count, which goes to the toolbar.
        followBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With isSend false only the server is told of the follow, and no VK friends.add
                // is made.
                if (!isSend){
                    DigitalOceanApi.requestPostAdvert(ServerEntityBuilder.addFollowers(mediaId + "_" + ownerId, getContext()), "addFollowers", new DigitalOceanApi.OnServerListener() {
                        @Override
                        public void success(JSONObject jsonObject) {
                            L.d("followed successfully json = " + jsonObject);

                            try {
                                // A reply without count_coins throws, which is printed and leaves
                                // the toolbar unchanged.
                                coinsToolbarView.setCoinsCountTV(jsonObject.getInt("count_coins"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void failure() {

                        }
                    });
                }else {
                    // The VK friend request and the server report below start independently, so
                    // the server is told even if VK rejects the request; only the toast waits for
                    // VK.
                    VKRequest request = new VKRequest("friends.add", VKParameters.from("user_id", ownerId));
                    request.useSystemLanguage = true;
                    request.executeWithListener(new VKRequest.VKRequestListener() {
                        @Override
                        public void onComplete(VKResponse response) {
                            super.onComplete(response);
                            L.d("onComplete follow = " + response.json);

                            Toast.makeText(getContext(), R.string.coin_add_1, Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onError(VKError error) {
                            L.d("onError follow = " + error.errorMessage);
                        }
                    });

                    DigitalOceanApi.requestPostAdvert(ServerEntityBuilder.addFollowers(mediaId + "_" + ownerId, getContext()), "addFollowers", new DigitalOceanApi.OnServerListener() {
                        @Override
                        public void success(JSONObject jsonObject) {
                            L.d("followed successfully json = " + jsonObject);

                            try {
                                coinsToolbarView.setCoinsCountTV(jsonObject.getInt("count_coins"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void failure() {

                        }
                    });
                }

            }
        });

        // The appeal is sent for the current task; nothing is shown while it runs, and a failure
        // is silent and keeps the same photo.
        complaintBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DigitalOceanApi.requestPostAdvert(ServerEntityBuilder.appeal(mediaId + "_" + ownerId, getContext()), "appeal", new DigitalOceanApi.OnServerListener() {
                    @Override
                    public void success(JSONObject jsonObject) {
                        L.d("appealed successfully json = " + jsonObject);

                        // The overlay appears only after the appeal succeeds, covering the load of
                        // the next task; the appeal also counts toward calcCounterAds.
                        startProgress();
                        loadNextPhoto();

                        calcCounterAds();
                    }

                    @Override
                    public void failure() {

                    }
                });
            }
        });
    }

    /**
     * Asks the server for the next photo task. A success either shows an empty state or fills the
     * task fields and starts the image chain; a failure stops the spinners and shows a toast. Any
     * path that shows the overlay relies on these callbacks, or on contentLoaded later, to hide
     * it.
     */
    private void loadNextPhoto() {
        DigitalOceanApi.requestPostAdvert(ServerEntityBuilder.getPhotoTask(getContext()), "getPhotoTask", new DigitalOceanApi.OnServerListener() {
            @Override
            public void success(JSONObject jsonObject) {

                // The pull-to-refresh spinner is stopped on every successful reply, whichever
                // branch follows.
                mSwipeRefreshLayout.setRefreshing(false);

                // While AppPreferences.isNotShowWrapping returns false, each task reply is ignored
                // and the no-tasks layout is shown, with the get-coins button and install text
                // hidden.
                if (!AppPreferences.isNotShowWrapping(VKUIHelper.getApplicationContext())) {
                    progressRl.setVisibility(View.GONE);
                    photoRL.setVisibility(View.GONE);
                    emptyLL.setVisibility(View.VISIBLE);
                    getCoinsBTN.setVisibility(View.GONE);
                    installAppsTV.setVisibility(View.GONE);
                    noTasksLL.setVisibility(View.VISIBLE);
                    return;
                }

                L.d("getPhotoTask successfully json = " + jsonObject);

                // A null reply or one with an error key means there is no task; the else branch
                // still tries to read the coin balance, and on a null reply that read throws and
                // is caught, so only the empty layout appears.
                if (jsonObject != null && !jsonObject.has("error")) {
                    try {
                        link = jsonObject.getJSONObject("photo").getString("photo_path_standart");
                        loweResolutionLink = jsonObject.getJSONObject("photo").getString("photo_path_low");
                        // photo_id is split at underscores and the first two parts are kept: for
                        // "456_123", mediaId becomes "456" and ownerId "123", and later calls join
                        // them back into "456_123". A photo_id without an underscore makes the
                        // ownerId line throw, so the fields assigned before it hold the new task,
                        // ownerId keeps the old one and no image load starts.
                        mediaId = jsonObject.getJSONObject("photo").getString("photo_id").split("_")[0];
                        isPhoto = jsonObject.getJSONObject("photo").getBoolean("is_photo");
                        ownerId = jsonObject.getJSONObject("photo").getString("photo_id").split("_")[1];
                        // The low-resolution image goes into the background view first, because
                        // its measured height sets the panel sizes; positioning runs whether it
                        // loads or fails, so the full photo is attempted either way.
                        PicassoLoader.load(getContext(), loweResolutionLink, photoBackgroundIV, new PicassoLoader.OnSuccess() {
                            @Override
                            public void onSuccess() {
                                startPositioningViews();
                            }

                            @Override
                            public void onError() {
                                startPositioningViews();
                                L.d("PicassoLoader.load onError");
                            }
                        });

                        // The coin balance is read after the image load has started, so a missing
                        // user_coins key leaves the task running and only skips the toolbar
                        // update.
                        coinsCount = jsonObject.getInt("user_coins");
                        coinsToolbarView.setCoinsCountTV(coinsCount);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    try {
                        coinsCount = jsonObject.getInt("user_coins");
                        coinsToolbarView.setCoinsCountTV(coinsCount);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    progressRl.setVisibility(View.GONE);
                    photoRL.setVisibility(View.GONE);
                    emptyLL.setVisibility(View.VISIBLE);
                    return;
                }

            }

            @Override
            public void failure() {
                mSwipeRefreshLayout.setRefreshing(false);
                progressRl.setVisibility(View.GONE);
                Toast.makeText(getContext(), "Проверьте интернет соединение", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Sends grade i, 1 for a like and 0 for a skip, for the current task. Success loads the next
     * task and counts the action for ads and the repost dialog; failure hides the overlay and
     * keeps the same photo so it can be rated again.
     */
    private void requestRate(final int i) {
        DigitalOceanApi.requestPostAdvert(ServerEntityBuilder.addGrade(getContext(), mediaId + "_" + ownerId, i), "addGrade", new DigitalOceanApi.OnServerListener() {
            @Override
            public void success(JSONObject jsonObject) {
                L.d("rated successfully json = " + jsonObject);
                loadNextPhoto();

                calcCounterAds();
            }

            @Override
            public void failure() {
                progressRl.setVisibility(View.GONE);
                Toast.makeText(getContext(), "Проверьте интернет соединение", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Positioning has to wait for layout, so it runs in a posted Runnable once photoBackgroundIV
     * has a measured height. If the panels above and below the square photo are at least 82dp
     * tall, the button rows are placed at once; otherwise the photo is narrowed by 72dp and the
     * panels are recomputed first.
     */
    private void startPositioningViews() {

        photoBackgroundIV.post(new Runnable() {
            @Override
            public void run() {
                backgroundHeight = photoBackgroundIV.getHeight();
                L.d("photoBackgroundIV height = " + backgroundHeight);
                initPanelHeight();
                L.d("photoBackgroundIV panelHeight = " + panelHeight);
                // Example at density 3, where 82dp is 246px: a background height of 1600 with a
                // width of 1080 gives panelHeight 260, which is enough; 1500 gives 210, so the
                // photo shrinks to 864 and panelHeight becomes 318.
                if (panelHeight >= ConverterUtil.convertDpToPixel(82f, getContext())) {
                    bottomBtnsLL.setY(getBotYposition(66f));
                    L.d("photoBackgroundIV getBotYposition = " + getBotYposition(66f) + " height = " + height);
                    topBtnsLL.setY(getTopYposition(42f));
                } else {
                    // width is not restored afterwards, so later tasks keep the narrower photo and
                    // compute their panels from it until onCreateView runs again.
                    setPhotoLayoutParams();
                    initPanelHeight();
                    bottomBtnsLL.setY(getBotYposition(66f));
                    L.d("photoBackgroundIV getBotYposition = " + getBotYposition(66f) + " height = " + height);
                    topBtnsLL.setY(getTopYposition(42f));
                }
                // The full photo is loaded only after the rows are placed, so it appears with its
                // controls already in position.
                loadContent();
            }
        });

    }

    /**
     * Loads the standard-resolution link into photoIV and falls back to a bundled placeholder;
     * every outcome, including a failed placeholder, ends in contentLoaded, so the overlay is
     * hidden once this runs.
     */
    private void loadContent() {
        photoIV.setVisibility(View.VISIBLE);
        Picasso.with(getContext())
                .load(link)
                .into(photoIV, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                        L.d("Picasso onSuccess");
                        contentLoaded();
                    }

                    @Override
                    public void onError() {
                        Picasso.with(getContext())
                                .load(R.mipmap.photo_unavailable)
                                .into(photoIV, new com.squareup.picasso.Callback() {
                                    @Override
                                    public void onSuccess() {
                                        L.d("Picasso onSuccess");
                                        contentLoaded();
                                    }

                                    @Override
                                    public void onError() {
                                        contentLoaded();
                                    }
                                });
                    }
                });
    }

    private void initPanelHeight() {
        // Half of the height left over by a square photo of side width centred in the background,
        // which is the height of each of the top and bottom panels; it goes negative when the
        // background is shorter than the photo.
        panelHeight = (backgroundHeight - width) / 2;
        constPanelHeight = (backgroundHeight - constWidth) / 2;
    }

    /**
     * Reads the full display size and makes photoIV as tall as the screen is wide, centred in its
     * parent; its width is left as the existing layout params give it.
     */
    private void setMyLayoutParams() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        width = displaymetrics.widthPixels;
        constWidth = displaymetrics.widthPixels;
        height = displaymetrics.heightPixels;

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) photoIV.getLayoutParams();
        lp.height = width;
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        photoIV.setLayoutParams(lp);

        L.d("videoLp setMyLayoutParams = " + (int) (width * heightKoef));
    }

    /**
     * Y offset that centres a band v dp tall inside the top panel. Example: panelHeight 260 and v
     * of 42dp at density 3, which is 126px, give (260 - 126) / 2 = 67.
     */
    private float getTopYposition(float v) {
        return (panelHeight - ConverterUtil.convertDpToPixel(v, getContext())) / 2f;
    }

    /**
     * Y offset that centres a band v dp tall inside the bottom panel, which starts below the top
     * panel and the photo. Example: panelHeight 260, width 1080 and 66dp at density 3, which is
     * 198px, give 260 + 1080 + 31 = 1371.
     */
    private float getBotYposition(float v) {
        float h = ConverterUtil.convertDpToPixel(v, getContext());
        return panelHeight + width + ((panelHeight - h) / 2f);
    }

    /**
     * Unlike setMyLayoutParams, this replaces the layout params entirely, making the photo a
     * centred square at the new width.
     */
    private void setPhotoLayoutParams() {
        // The photo is 72dp narrower than the screen, however many times this runs.
        width = constWidth - (int) ConverterUtil.convertDpToPixel(72f, getContext());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, width);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        photoIV.setLayoutParams(lp);

        L.d("videoLp setPhotoLayoutParams = " + (int) (width * heightKoef));
    }

    /**
     * init progress bar shown while the photo is loading
     */
    protected void initProgressBar(View v) {
        // Finds the containers for the photo and for the overlay; the loading, rating and refresh
        // paths all share them.
        photoRL = (RelativeLayout) v.findViewById(R.id.photoRL);
        progressRl = (RelativeLayout) v.findViewById(R.id.progressRl);
        contentProgress();
    }


    /**
     * Shows the overlay as the layout draws it, without the dim colour that startProgress applies.
     */
    protected void contentProgress() {
        progressRl.setVisibility(View.VISIBLE);
    }

    /**
     * Dims the overlay for user actions. The empty click listener makes the overlay consume taps,
     * so touches on it do not reach the views beneath.
     */
    protected void startProgress() {
        progressRl.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.black_alpha_60));
        progressRl.setVisibility(View.VISIBLE);

        progressRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Final step of each load chain: reveals the photo container and removes the overlay.
     */
    protected void contentLoaded() {
        photoRL.setVisibility(View.VISIBLE);
        progressRl.setVisibility(View.GONE);
    }

    /**
     * func that loading template dialog for explanation
     */
    public void showExplanationDialog() {
        // Marks the explanation as shown before building the dialog, so it counts as seen even if
        // the dialog is dismissed without pressing the button.
        AppPreferences.Settings.setShownExplanation(getContext());

        View content = getActivity().getLayoutInflater().inflate(R.layout.layout_dialog_explanation_wrapping, null);
        MaterialDialog dialog = new MaterialDialog.Builder(getContext())
                .customView(content, true)
                .positiveText(getString(R.string.start)).build();

        dialog.show();
    }


    @Override
    public void onResume() {
        super.onResume();
        // May show an ad each time the screen returns to the foreground, separately from the
        // counter in calcCounterAds. showImageAd asks isShowAd itself: a check here first would
        // stamp the time and so close its window.
        showImageAd();
    }

    @Override
    public void onRefresh() {
        // The overlay is shown again because a successful load ends by hiding it. The refresh
        // spinner is stopped in the success and failure callbacks.
        mSwipeRefreshLayout.setRefreshing(true);
        progressRl.setVisibility(View.VISIBLE);
        loadNextPhoto();
    }
}
