/*
 * Shows the statistics of one media item and lets the user buy more tasks for it. onCreate reads
 * counts, image paths, position, media id and the campaign flag from Intent extras, sizes the
 * photo and video views to the screen width, loads the full image and the blurred background, and
 * asks the server for the coin balance. Tapping the start block, offered only when isSend is true,
 * opens a picker dialog whose text watcher keeps countCampaign and the price line current, and its
 * positive button calls startCampaignRequest. On a reply of 1 or 2 that request updates the done /
 * ordered label, deducts the coins locally and sends a local DATA_UPDATE_RECEIVER broadcast.
 */
package com.elvilin.getlikevk.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Display;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.elvilin.getlikevk.R;
import com.elvilin.getlikevk.digital_ocean.DigitalOceanApi;
import com.elvilin.getlikevk.digital_ocean.ServerEntityBuilder;
import com.elvilin.getlikevk.preferences.AppPreferences;
import com.elvilin.getlikevk.util.DeclensionManager;
import com.elvilin.getlikevk.util.L;
import com.elvilin.getlikevk.util.PicassoLoader;
import com.elvilin.getlikevk.util.view.CoinsToolbarView;
import com.elvilin.getlikevk.util.view.StatisticsProgressView;
import com.elvilin.getlikevk.view.adapters.RecyclerAdvertGalleryAdapter;
import com.squareup.picasso.Picasso;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotoStatisticsActivity extends BaseActivity {

    /**
     * Intent extra keys. All but COINS_COUNT are read in onCreate, and MEDIA_ID, COUNT_ALL_COINS,
     * FULL_PATH, BACKGROUND_PATH, COINS_COUNT and POSITION also key the extras of the
     * DATA_UPDATE_RECEIVER broadcast.
     */
    public static final String COUNT_APPEAL = "COUNT_APPEAL";
    public static final String COUNT_LIKES = "COUNT_LIKES";
    public static final String COUNT_FOLLOWERS = "COUNT_FOLLOWERS";
    public static final String COUNT_DISLIKES = "COUNT_DISLIKES";
    public static final String COUNT_ALL_COINS = "COUNT_ALL_COINS";
    public static final String FULL_PATH = "FULL_PATH";
    public static final String BACKGROUND_PATH = "BACKGROUND_PATH";
    public static final String IS_ACTIVE_CAMPAIGN = "IS_ACTIVE_CAMPAIGN";
    public static final String POSITION = "POSITION";
    public static final String MEDIA_ID = "MEDIA_ID";
    public static final String COINS_COUNT = "COINS_COUNT";
    /**
     * Full image path from FULL_PATH, loaded into photoIV and passed on to the campaign request.
     */
    private String link = null;
    /**
     * Background image path from BACKGROUND_PATH, loaded into bluredIV and sent with the campaign
     * request.
     */
    private String lowResolutionLink = null;
    private ImageView photoIV;
    private ImageView bluredIV;
    private StatisticsProgressView statisticsProgressView;
    private LinearLayout startCampaignLL;
    private int countLikes;
    private int countFollowers;
    private int countAppeals;
    private RelativeLayout videoRL;
    private int allCoinsCount;
    /**
     * Display width in pixels, set by setMyLayoutParams. It is 0 until then, so that call must
     * come before setStatistics.
     */
    private int width;
    private ImageView startCampaignIV;
    /**
     * Coin balance: 0 until the getMyCoins reply arrives, then lowered locally after each accepted
     * campaign request.
     */
    private int coinsCount = 0;
    private int countDislikes;
    private CoinsToolbarView coinsToolbarView;
    /**
     * Number of tasks chosen in the picker. It is set when the dialog opens and on each edit, and
     * copied by startCampaignRequest when it sends.
     */
    private int countCampaign = 0;
    private String coinsText = "";
    private TextView startCampaignTV;
    private boolean isActive;
    private int position;
    private String mediaId;
    /**
     * Height-to-width ratio of the photo and video views. At 1 the views are square and the
     * overlay translation is 0; at 0.75 with width 1080 the height is 810 and the overlays move up
     * by 270.
     */
    private double heightKoef = 1;
    private LinearLayout transparentLL;
    Locale current;
    /**
     * Static, so it is shared by every instance and overwritten by each onCreate from the current
     * locale.
     */
    public static boolean isSend = true;
    private LinearLayout rootLL;
    private VideoView videoVV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_statistics);
        coinsToolbarView = (CoinsToolbarView) findViewById(R.id.coinsToolbarView);
        Toolbar toolbar = coinsToolbarView.getToolbar();
        setSupportActionBar(toolbar);
        enableHomeUpBack();
        coinsToolbarView.setTitle(getString(R.string.photo_statistics));
        photoIV = (ImageView) findViewById(R.id.photoIV);
        bluredIV = (ImageView) findViewById(R.id.bluredIV);
        startCampaignIV = (ImageView) findViewById(R.id.startCampaignIV);
        videoVV = (VideoView) findViewById(R.id.videoVV);
        transparentLL = (LinearLayout) findViewById(R.id.transparentLL);
        startCampaignLL = (LinearLayout) findViewById(R.id.startCampaignLL);
        startCampaignTV = (TextView) findViewById(R.id.startCampaignTV);
        videoRL = (RelativeLayout) findViewById(R.id.videoRL);
        rootLL = (LinearLayout) findViewById(R.id.rootLL);
        // Missing count extras default to 0, while missing path and id extras are null.
        countAppeals = getIntent().getIntExtra(COUNT_APPEAL, 0);
        countLikes = getIntent().getIntExtra(COUNT_LIKES, 0);
        countDislikes = getIntent().getIntExtra(COUNT_DISLIKES, 0);
        countFollowers = getIntent().getIntExtra(COUNT_FOLLOWERS, 0);
        allCoinsCount = getIntent().getIntExtra(COUNT_ALL_COINS, 0);
        link = getIntent().getStringExtra(FULL_PATH);
        lowResolutionLink = getIntent().getStringExtra(BACKGROUND_PATH);
        statisticsProgressView = (StatisticsProgressView) findViewById(R.id.statisticsProgressView);
        // Must run after the views above are found, since it resizes photoIV and videoVV and moves
        // startCampaignLL and statisticsProgressView.
        setMyLayoutParams();
        position = getIntent().getIntExtra(POSITION, 0);
        mediaId = getIntent().getStringExtra(MEDIA_ID);
        isActive = getIntent().getBooleanExtra(IS_ACTIVE_CAMPAIGN, false);

        // For an active campaign the start icon is hidden and the label shows likes plus dislikes
        // over half of allCoinsCount: 30 likes, 10 dislikes and 100 coins give "40 / 50".
        // startCampaignRequest later parses this format.
        if (isActive) {
            startCampaignIV.setVisibility(View.GONE);
            startCampaignTV.setText("" + (countLikes + countDislikes) + " / " + (allCoinsCount / 2));
        }
        current = getResources().getConfiguration().locale;
        String loc = current.getLanguage();
        // Starting a campaign is only offered for ru, be and uk locales
        if (loc.equals("ru") || loc.equals("be") || loc.equals("uk")) {
            isSend = true;
        } else {
            isSend = false;
        }
        // Asynchronous, so a picker opened before the reply arrives starts from a balance of 0.
        requestGetCoins();
        setLowResLink();
        loadImages();
        // Uses the width computed in setMyLayoutParams.
        statisticsProgressView.setStatistics(countLikes, countDislikes, countFollowers, countAppeals, width);
        if (isSend) {
            startCampaignLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCoinsPickerDialog(link, lowResolutionLink, true, mediaId);
                }
            });
        } else {
            // Other locales get no click handler, so tapping the block does nothing.
            startCampaignLL.setOnClickListener(null);
        }
    }

    private void setLowResLink() {
        // Both callbacks are empty, so a failed load leaves bluredIV as it was.
        PicassoLoader.load(getApplicationContext(), lowResolutionLink, bluredIV, new PicassoLoader.OnSuccess() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError() {

            }
        });
    }

    private void requestGetCoins() {
        // On success, count_coins goes into coinsCount and the toolbar. A missing or non-integer
        // value is caught and logged, leaving both as they were, and a failed request is ignored.
        DigitalOceanApi.requestPostAdvert(ServerEntityBuilder.getMyCoins(getApplicationContext()), "getMyCoins", new DigitalOceanApi.OnServerListener() {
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

    private void loadImages() {
        // Loads the full image into photoIV, which setMyLayoutParams has already sized.
        Picasso.with(getApplicationContext()).load(link).into(photoIV);
    }

    private void setMyLayoutParams() {
        final Display display = getWindowManager().getDefaultDisplay();
        width = display.getWidth();
        // Photo and video get width by width * heightKoef, truncated to int.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, (int) (width * heightKoef));
        photoIV.setLayoutParams(params);
        RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(width, (int) (width * heightKoef));
        videoVV.setLayoutParams(videoParams);
        L.d("startCampaignLL.setTranslationY = " + (-(width - (int) (width * heightKoef))) + " width = " + width + " heightKoef = " + heightKoef);
        // Moves the overlays up by width minus the view height; with heightKoef 1 the shift is 0.
        startCampaignLL.setTranslationY(-(width - (int) (width * heightKoef)));
        statisticsProgressView.setTranslationY(-(width - (int) (width * heightKoef)));
        transparentLL.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.black_alpha_80));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        L.d("statistics onBackPressed + " + isActive);
    }

    /**
     * path, backgroundPath, isPhoto and id are only handed on to startCampaignRequest. The
     * positive button sends that request only when AppPreferences.isNotShowWrapping returns true,
     * and otherwise sends nothing.
     */
    public void showCoinsPickerDialog(final String path, final String backgroundPath, final boolean isPhoto, final String id) {
        View content;
        content = getLayoutInflater().inflate(R.layout.layout_dialog_coin_picker, null);
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .customView(content, true)
                .positiveText(getString(R.string.start))
                .negativeText(getString(R.string.cancel_coins))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (AppPreferences.isNotShowWrapping(getApplicationContext()))
                            startCampaignRequest(path, backgroundPath, isPhoto, id);
                    }
                })
                .build();
        final EditText coinsET = (EditText) content.findViewById(R.id.coinsET);
        final TextView coinsTV = (TextView) content.findViewById(R.id.coinsTV);
        // Default task count is the whole number of tasks the balance pays for. For a balance of 0
        // or more both branches equal coinsCount / TASKS_PRICE: with a price of 2, 7 coins give (7
        // - 1) / 2 = 3 and 8 coins give 4.
        countCampaign = coinsCount % RecyclerAdvertGalleryAdapter.TASKS_PRICE == 0 ? coinsCount / RecyclerAdvertGalleryAdapter.TASKS_PRICE : (coinsCount - 1) / RecyclerAdvertGalleryAdapter.TASKS_PRICE;
        // A negative count is shown as 0.
        coinsET.setText("" + (countCampaign < 0 ? 0 : countCampaign));
        coinsET.setInputType(InputType.TYPE_CLASS_NUMBER);
        final String byCoins = getResources().getString(R.string.will_be_paid);
        // Price line: the task count times TASKS_PRICE, clamped at 0, passed to DeclensionManager
        // with the three coin word forms.
        coinsText = byCoins + " " + DeclensionManager.declension((countCampaign * RecyclerAdvertGalleryAdapter.TASKS_PRICE < 0 ? 0 : countCampaign * RecyclerAdvertGalleryAdapter.TASKS_PRICE), getString(R.string.coin), getString(R.string.coin_2), getString(R.string.coin_5));
        coinsTV.setText(coinsText);
        // Registered after the setText above, so the initial text does not trigger it.
        coinsET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = "" + s;
                // An empty field counts as 0 tasks.
                if (text.isEmpty()) {
                    countCampaign = 0;
                    text = "0";
                }
                // Any text with a minus sign is treated as 0, so the count never goes negative
                // here.
                if (text.contains("-")) {
                    text = "0";
                }
                // Every edit overwrites the shared countCampaign that startCampaignRequest reads.
                countCampaign = Integer.parseInt(text);
                coinsText = byCoins + " " + DeclensionManager.declension((countCampaign * RecyclerAdvertGalleryAdapter.TASKS_PRICE), getString(R.string.coin), getString(R.string.coin_2), getString(R.string.coin_5));
                coinsTV.setText(coinsText);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        dialog.show();
    }

    /**
     * Spends countCampaign * TASKS_PRICE coins on the given media. countCampaign is taken when the
     * request is sent, so the reply charges and records the count that was sent.
     */
    private void startCampaignRequest(final String path, final String backgroundPath, boolean isPhoto, final String id) {
        final int countCampaign = this.countCampaign;
        // Sends countCampaign * TASKS_PRICE as the amount, with true for the state argument.
        DigitalOceanApi.requestPostAdvert(ServerEntityBuilder.setPhotoState(getApplicationContext(), path, backgroundPath, true, isPhoto, id, countCampaign * RecyclerAdvertGalleryAdapter.TASKS_PRICE), "setPhotoState", new DigitalOceanApi.OnServerListener() {
            @Override
            public void success(JSONObject jsonObject) {
                L.d("Campaign started successfully json = " + jsonObject);
                // A null reply or one without a response key changes nothing.
                if (jsonObject != null && jsonObject.has("response"))
                    try {
                        // Both 1 and 2 count as accepted.
                        if (jsonObject.getInt("response") == 1 || jsonObject.getInt("response") == 2) {
                            startCampaignIV.setVisibility(View.GONE);
                            try {
                                String text = "" + startCampaignTV.getText();
                                // An existing "done / ordered" label gets the new tasks added to
                                // its ordered part: "40 / 50" plus 5 tasks becomes "40 / 55".
                                if (text.contains("/")) {
                                    int sum = Integer.parseInt(text.split(" / ")[1]);
                                    startCampaignTV.setText(text.split(" / ")[0] + " / " + (countCampaign + sum));
                                } else {
                                    // Without a slash the label starts at likes plus dislikes over
                                    // the new count.
                                    startCampaignTV.setText("" + (countLikes + countDislikes) + " / " + countCampaign);
                                }
                                // Deducts locally without asking the server again: 100 coins and 5
                                // tasks at a price of 2 leave 90.
                                coinsCount = coinsCount - (countCampaign * RecyclerAdvertGalleryAdapter.TASKS_PRICE);
                                coinsToolbarView.setCoinsCountTV(coinsCount);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Local broadcast to receivers of DATA_UPDATE_RECEIVER.
                            // COUNT_ALL_COINS carries the coins spent by this request, COINS_COUNT
                            // the balance after it, and POSITION the item's position from the
                            // launch Intent.
                            Intent intent = new Intent("DATA_UPDATE_RECEIVER");
                            intent.putExtra(MEDIA_ID, id);
                            intent.putExtra(COUNT_ALL_COINS, countCampaign * RecyclerAdvertGalleryAdapter.TASKS_PRICE);
                            intent.putExtra(FULL_PATH, path);
                            intent.putExtra(BACKGROUND_PATH, backgroundPath);
                            intent.putExtra(COINS_COUNT, coinsCount);
                            intent.putExtra(POSITION, position);
                            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
            }

            // A failed request shows nothing and leaves the label and the balance unchanged.
            @Override
            public void failure() {
            }
        });
    }
}
