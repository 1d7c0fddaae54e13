/*
 * Shows the user's own photos in a two-column grid and marks the ones that already have an active
 * server-side promotion task. onCreateView runs serverRequest first. Its success reads the task
 * list and coin balance, then calls loadPhotos, which fetches photos through a VK execute script
 * and builds the adapter in setAdapters. While resumed, a local broadcast that carries a media id
 * updates the adapter's statistics JSON in place through the TimerSearchBreaker callback set up in
 * onIntentRec. The coin balance is shared state: server answers and broadcasts all write it, and
 * it is mirrored into the toolbar.
 */
package com.elvilin.getlikevk.view.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.elvilin.getlikevk.R;
import com.elvilin.getlikevk.digital_ocean.DigitalOceanApi;
import com.elvilin.getlikevk.digital_ocean.ServerEntityBuilder;
import com.elvilin.getlikevk.preferences.AppPreferences;
import com.elvilin.getlikevk.util.FragmentTags;
import com.elvilin.getlikevk.util.L;
import com.elvilin.getlikevk.util.TimerSearchBreaker;
import com.elvilin.getlikevk.util.view.CoinsToolbarView;
import com.elvilin.getlikevk.view.activity.MainActivity;
import com.elvilin.getlikevk.view.activity.PhotoStatisticsActivity;
import com.elvilin.getlikevk.view.adapters.RecyclerAdvertGalleryAdapter;
import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;
import com.yandex.mobile.ads.nativeads.template.NativeBannerView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserPhotosFragment extends AbstractFragment implements SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView photosRV;
    private View view;
    private GridLayoutManager layoutManager;
    private RecyclerAdvertGalleryAdapter galleryAdapter;
    private NativeBannerView nativeBannerView;
    /**
     * Media ids of photos whose server task is active, taken from the part of "photo_id" before
     * the first underscore. The list is cleared and refilled on each successful serverRequest and
     * passed to the adapter.
     */
    private ArrayList<String> myTasksIds = new ArrayList<>();
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private CoinsToolbarView coinsToolbarView;
    /**
     * Last known coin balance, first parsed from the toolbar text and later replaced by
     * "count_coins" from server answers.
     */
    private int myCoinsCount = 0;
    /**
     * mediaId and intent are written by dataUpdateReceiver and read later by the searchUpdate
     * callback, so both hold the most recent broadcast.
     */
    private String mediaId;
    private Intent intent;
    private TimerSearchBreaker tsb;
    /**
     * Raw getMyAds answer, kept so setAdapters can hand it to the adapter together with the photo
     * list.
     */
    private JSONObject photoStatistics;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.layout_fragment_user_photos, container, false);

        photosRV = (RecyclerView) view.findViewById(R.id.photosRV);
        nativeBannerView = view.findViewById(R.id.nativeBannerView);


        // Span count 2 must match the setNumColumns(2) call in setAdapters.
        layoutManager = new GridLayoutManager(getActivity(), 2);
        photosRV.setLayoutManager(layoutManager);

        // avoids flickering
        RecyclerView.ItemAnimator animator = photosRV.getItemAnimator();
        ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);

        coinsToolbarView = ((MainActivity) getActivity()).getCoinsToolbarView();
        coinsToolbarView.setTitle("\u0420\u0430\u0441\u043a\u0440\u0443\u0442\u043a\u0430");
        // Integer.parseInt throws NumberFormatException if the toolbar text is not a plain
        // integer.
        myCoinsCount = Integer.parseInt(coinsToolbarView.getCoinsCountTV());

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeColors(
                ContextCompat.getColor(getContext(), R.color.colorPrimary));

        // tsb has to exist before any broadcast arrives, because dataUpdateReceiver calls tsb.run.
        onIntentRec();
        // Photos are not requested here directly; loadPhotos is called only from the success path
        // of serverRequest, so myTasksIds is filled before the adapter is built.
        serverRequest();
        loadYandexNative(nativeBannerView);

        return view;
    }

    private void loadPhotos() {
        // VKScript run on the VK side in a single execute call. It calls photos.getAll 25 times
        // with 200 items each, offset = cycle*200, so at most 25*200 = 5000 photos come back.
        // allPhotosCount is the total reported by the first call only, and currentPhotosCount is
        // the number of items gathered.
        String code = "var userId = " + AppPreferences.getMyId(getContext()) + ";\n" +
                "var count = 200;\n" +
                "\n" +
                "var executeCycleCount = 0;\n" +
                "var totalCountPhotos = 0;\n" +
                "var finalAllPhotos = [];\n" +
                "\n" +
                "while (executeCycleCount<25){\n" +
                "\n" +
                "var request = API.photos.getAll({\n" +
                "\"owner_id\":userId,\n" +
                "\"count\":count,\n" +
                "\"extended\":1,\n" +
                "\"offset\":executeCycleCount*count\n" +
                "});\n" +
                "\n" +
                "\n" +
                "if (executeCycleCount==0) totalCountPhotos = request.count;\n" +
                "\n" +
                "var allPhotos = request.items;\n" +
                "finalAllPhotos = finalAllPhotos + allPhotos;\n" +
                "\n" +
                "executeCycleCount = executeCycleCount+1;\n" +
                "}\n" +
                "\n" +
                "//FinalReturn;\n" +
                "var finalReturn = [];\n" +
                "\n" +
                "if (finalAllPhotos.length ==0) finalAllPhotos = [];\n" +
                "\n" +
                "finalReturn.allPhotosCount = totalCountPhotos;\n" +
                "finalReturn.currentPhotosCount = finalAllPhotos.length;\n" +
                "finalReturn.items = finalAllPhotos;\n" +
                "\n" +
                "return finalReturn;";

        L.d("code = " + code);
        VKRequest request = new VKRequest("execute",
                VKParameters.from("code",
                        code));
        // Asks VK to localise the response using the device's system language.
        request.useSystemLanguage = true;
        request.executeWithListener(new VKRequest.VKRequestListener() {

            @Override
            public void onComplete(VKResponse response) {
                super.onComplete(response);
                try {
                    L.d("onComplete json = " + response.json);
                    // The answer can arrive after the view is gone, and the check is meant to keep
                    // setAdapters from touching it then. Because view is assigned only in
                    // onCreateView and never cleared here, it stays non-null once set.
                    if (response.json == null || view == null) return;
                    // getJSONArray throws rather than returning null when "items" is missing, so
                    // in practice a malformed answer ends in the catch below and no adapter is
                    // set.
                    if (response.json.getJSONObject("response").getJSONArray("items") != null)
                        setAdapters(response.json.getJSONObject("response").getJSONArray("items"), myTasksIds);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VKError error) {
                L.d("onComplete error = " + error.errorMessage);
            }

        });
    }

    public void serverRequest() {
        // Posts the getMyAds entity to the app server. Everything that loads photos and stops the
        // refresh spinner happens inside success; failure does nothing.
        DigitalOceanApi.requestPostAdvert(ServerEntityBuilder.getMyAds(getActivity()), "getMyAds", new DigitalOceanApi.OnServerListener() {
            @Override
            public void success(JSONObject jsonObject) {
                L.d("getMyAds json = " + jsonObject);
                photoStatistics = jsonObject;

                if (jsonObject != null && jsonObject.has("photos_relation")) {

                    try {
                        // Cleared before refilling so a pull-to-refresh does not keep ids from the
                        // previous answer.
                        myTasksIds.clear();
                        if (jsonObject.getJSONArray("photos_relation").length() > 0) {

                            JSONArray myTasks = jsonObject.getJSONArray("photos_relation");
                            if (myTasks != null) {
                                for (int i = 0; i < myTasks.length(); i++) {
                                    // Only active tasks are recorded. For example, "photo_id"
                                    // "456_123" with is_active true adds "456".
                                    if (myTasks.getJSONObject(i).getBoolean("is_active"))
                                        myTasksIds.add(myTasks.getJSONObject(i).getString("photo_id").split("_")[0]);
                                }
                            }
                        }

                        myCoinsCount = jsonObject.getInt("count_coins");
                        coinsToolbarView.setCoinsCountTV(myCoinsCount);

                        // With a balance below 2 (for example 0 or 1), a dialog is shown, and its
                        // positive button swaps in ShopFragment.
                        if (myCoinsCount<2){
                            new MaterialDialog.Builder(getActivity())
                                    .content(R.string.do_you_want_to_buy_coins)
                                    .positiveText(R.string.yes_coins)
                                    .negativeText(R.string.no_coins)
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            ((MainActivity) getActivity()).replaceFragment(new ShopFragment(), FragmentTags.SHOP_FRAGMENT);
                                        }
                                    })
                                    .show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Runs even when the answer was null or had no "photos_relation", in which case
                // myTasksIds keeps its previous contents.
                loadPhotos();
                // Stops the refresh spinner as soon as the server answer is handled, before the VK
                // photo request returns.
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void failure() {

            }
        });
    }

    /**
     * Builds a new adapter on every photo load. The adapter receives photoStatistics, and
     * onIntentRec later edits the object returned by galleryAdapter.getPhotoStatistics().
     */
    public void setAdapters(JSONArray images, ArrayList myTasks) {
        galleryAdapter = new RecyclerAdvertGalleryAdapter(getContext(), images, myTasks, photoStatistics);
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // Passes the raw screen width in pixels so the adapter can size cells for the two columns
        // set next.
        galleryAdapter.setWidthScreen(display.getWidth());
        galleryAdapter.setNumColumns(2);
        galleryAdapter.setCoinsCount(myCoinsCount);
        photosRV.setAdapter(galleryAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the toolbar balance each time the fragment resumes.
        getMyCoins();
        // Listens only for the "DATA_UPDATE_RECEIVER" action on the app-local broadcast bus.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
                dataUpdateReceiver, new IntentFilter("DATA_UPDATE_RECEIVER"));
    }

    private void getMyCoins() {
        DigitalOceanApi.requestPostAdvert(ServerEntityBuilder.getMyCoins(getContext()), "getMyCoins", new DigitalOceanApi.OnServerListener() {
            @Override
            public void success(JSONObject jsonObject) {

                try {
                    // Updates only the balance and toolbar; an answer without "count_coins" leaves
                    // both unchanged.
                    myCoinsCount = jsonObject.getInt("count_coins");
                    coinsToolbarView.setCoinsCountTV(myCoinsCount);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure() {

            }
        });
    }

    /**
     * Receives updates about a photo's promotion settings. It only stores the intent and media id;
     * the actual change to the adapter happens in the searchUpdate callback defined in
     * onIntentRec.
     */
    BroadcastReceiver dataUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            L.d("advertPhotos on receive");
            // Broadcasts that arrive before the first setAdapters are dropped, because the
            // callback needs galleryAdapter.
            if (galleryAdapter == null || intent == null) return;
            try {
                UserPhotosFragment.this.intent = intent;

                mediaId = intent.getStringExtra(PhotoStatisticsActivity.MEDIA_ID);
                // An intent without MEDIA_ID is ignored, and the previously stored mediaId is
                // overwritten with null, so a later searchUpdate also returns early.
                if (mediaId==null){
                    L.d("advertPhotos on receive return");
                    return;
                }
                tsb.run("");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the receiver from the same LocalBroadcastManager it was registered with in
        // onResume.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(dataUpdateReceiver);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    private void onIntentRec() {
        // The callback ignores the query string, since tsb.run is always called with "" here, and
        // instead reads the intent and mediaId fields stored by dataUpdateReceiver.
        tsb = new TimerSearchBreaker(getActivity(), new TimerSearchBreaker.ISearchTask() {
            @Override
            public void searchUpdate(String query) {
                try {

                    if (intent == null || mediaId == null) return;

                    // Both extras default to 0 when absent.
                    int coinsCount = intent.getIntExtra(PhotoStatisticsActivity.COINS_COUNT, 0);
                    int allCoins = intent.getIntExtra(PhotoStatisticsActivity.COUNT_ALL_COINS, 0);

                    try {
                        JSONObject photoStat = galleryAdapter.getPhotoStatistics();
                        boolean isNewAdvert = true;
                        // Compares the part of each "photo_id" before the first underscore with
                        // mediaId, the same split used when filling myTasksIds.
                        for (int i = 0; i < photoStat.getJSONArray("photos_relation").length(); i++) {

                            //проверка нужна так как мы могли настроить параметры уже проставленного задания
                            if (photoStat.getJSONArray("photos_relation").getJSONObject(i).getString("photo_id").split("_")[0].equals(mediaId)) {

                                //значит уже создавался новый лот с таким фото
                                isNewAdvert = false;
                                JSONObject json = photoStat.getJSONArray("photos_relation").getJSONObject(i);
                                // count_coins is replaced outright, while all_coins is
                                // accumulated. For example, a stored all_coins of 30 and a
                                // COUNT_ALL_COINS extra of 20 give 50.
                                json.put("count_coins", coinsCount);

                                int addedCoins = json.getInt("all_coins") + allCoins;
                                L.d("advertPhotos campaign coins = " + json.getInt("all_coins") + " added coins = " + allCoins);
                                json.put("all_coins", addedCoins);

                                L.d("advertPhotos campaign json1 = " + json);
                                // The JSON object is edited in place inside the adapter's
                                // statistics, so notifying is enough for the grid to show the new
                                // numbers.
                                galleryAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                        // Builds a statistics entry with the same fields the server sends.
                        // photo_id is rebuilt as mediaId + "_" + the user's id, so the split on
                        // "_" finds mediaId again.
                        if (isNewAdvert) {
                            JSONObject json = new JSONObject();
                            json.put("photo_id", mediaId + "_" + AppPreferences.getMyId(getActivity()));
                            json.put("is_active", true);
                            json.put("is_photo", true);
                            json.put("photo_path_low", intent.getStringExtra(PhotoStatisticsActivity.BACKGROUND_PATH));
                            json.put("photo_path_standart", intent.getStringExtra(PhotoStatisticsActivity.FULL_PATH));
                            json.put("count_likes", 0);
                            json.put("count_dislikes", 0);
                            json.put("count_followers", 0);
                            json.put("count_appeal", 0);
                            json.put("count_coins", coinsCount);
                            json.put("all_coins", allCoins);

                            galleryAdapter.addItemInStatistics(json);

                            L.d("advertPhotos campaign json2 = " + json);
                            // Registers the media id in the adapter's task list, the same role
                            // myTasksIds played when the adapter was built.
                            galleryAdapter.addMyTask(mediaId);
                            galleryAdapter.notifyDataSetChanged();
                        }

                        // The toolbar shows the COINS_COUNT extra from the broadcast, whether the
                        // entry was new or updated.
                        coinsToolbarView.setCoinsCountTV(coinsCount);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Turns the spinner on explicitly; serverRequest turns it off again after a successful
        // answer.
        mSwipeRefreshLayout.setRefreshing(true);
        serverRequest();
    }
}
