/*
 * Profile statistics screen. It loads the coin balance from the server into the shared toolbar,
 * then draws three graphs (followers, likes and comments) from the AdvertStatistics records stored
 * in Realm. The graphs are drawn only when history parsing is enabled in settings. If it is off, a
 * dialog asks the user to turn it on, and the graphs are drawn only when the user chooses OK. The
 * avatar link from MainActivity is loaded as the blurred background, and every resume asks the
 * base class to show an interstitial.
 */
package com.elvilin.getlikevk.view.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.elvilin.getlikevk.R;
import com.elvilin.getlikevk.digital_ocean.DigitalOceanApi;
import com.elvilin.getlikevk.digital_ocean.ServerEntityBuilder;
import com.elvilin.getlikevk.model.AdvertStatistics;
import com.elvilin.getlikevk.preferences.AppPreferences;
import com.elvilin.getlikevk.util.DeclensionManager;
import com.elvilin.getlikevk.util.L;
import com.elvilin.getlikevk.util.PicassoLoader;
import com.elvilin.getlikevk.util.advert.AdvertCommentsController;
import com.elvilin.getlikevk.util.advert.AdvertFollowersController;
import com.elvilin.getlikevk.util.advert.AdvertLikesController;
import com.elvilin.getlikevk.util.view.CoinsToolbarView;
import com.elvilin.getlikevk.util.view.StatisticsGraphicView;
import com.elvilin.getlikevk.view.activity.MainActivity;

import io.realm.Realm;
import io.realm.RealmResults;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileStatisticsFragment extends AbstractFragment {

    private View view;
    private ImageView bluredIV;
    private StatisticsGraphicView followersGraphic, likesGraphic, commentsGraphic;
    private CoinsToolbarView coinsToolbarView;
    /**
     * Holds the avatar address read from MainActivity in onCreateView; it is set just before
     * setBackground reads it.
     */
    private String link;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.layout_fragment_profile_statistics, container, false);
        bluredIV = (ImageView) view.findViewById(R.id.bluredIV);
        getCoins();

        followersGraphic = (StatisticsGraphicView) view.findViewById(R.id.followerGraphic);
        likesGraphic = (StatisticsGraphicView) view.findViewById(R.id.likesGraphic);
        commentsGraphic = (StatisticsGraphicView) view.findViewById(R.id.commentsGraphic);

        coinsToolbarView = ((MainActivity)getActivity()).getCoinsToolbarView();
        coinsToolbarView.setTitle(getResources().getString(R.string.profile_statistics));

        // The three graph views are looked up before this call, because it may draw into them at
        // once when parsing is already enabled.
        checkParseAndAddFavorite();

        link = ((MainActivity) getActivity()).getAvatar();
        setBackground();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // showImageAd asks isShowAd itself: a check here first would stamp the time and so close
        // its window.
        showImageAd();
    }

    public void setBackground(){
        // Both callbacks are empty, so a failed image load leaves the view as the layout defined
        // it.
        PicassoLoader.load(getContext(), link, bluredIV, new PicassoLoader.OnSuccess() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError() {
            }
        });
    }

    private void checkParseAndAddFavorite() {

        // When parsing is off, OK both stores the flag and draws the graphs. Cancel stores nothing
        // and draws nothing, so the dialog appears again the next time the view is created.
        if(!AppPreferences.Settings.isHistoryParseEnable(getContext())){
            // Inflated with no parent because the dialog adds it as its custom view.
            View content = getActivity().getLayoutInflater().inflate(R.layout.layout_alert_notice_favorite, null);

            MaterialDialog dialog = new MaterialDialog.Builder(getContext())
                    .customView(content, true)
                    .positiveText(getString(R.string.ok))
                    .negativeText(getString(R.string.cancel_coins))

                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            AppPreferences.Settings.setHistoryParseEnable(getActivity(), true);
                            showGraphic();

                        }
                    })
                    .build();
            dialog.show();
        }else showGraphic();
    }

    private void showGraphic(){
        // Opens its own Realm instance and closes it at the end of the method, after the results
        // have been handed to the graph views.
        Realm realm = Realm.getDefaultInstance();
        RealmResults<AdvertStatistics> realmResults = realm.where(AdvertStatistics.class).findAll();

        // With no stored records nothing is drawn; this check also protects the size()-1 index
        // used below.
        if(realmResults.size() > 0){
        L.d("realmResults.size() = " + realmResults.size());
        // Each label is chosen by DeclensionManager from three string forms named for the counts
        // 1, 2 and 5, using the count in the last record of the results.
        String descriptionFollowers =  DeclensionManager.declension(
                realmResults.get(realmResults.size()-1).getFollowersCount(),
                getString(R.string.followers_count_1),
                getString(R.string.followers_count_2),
                getString(R.string.followers_count_5)
        );

        String descriptionLikes =  DeclensionManager.declension(
                realmResults.get(realmResults.size()-1).getLikesCount(),
                getString(R.string.likes_count_1),
                getString(R.string.likes_count_2),
                getString(R.string.likes_count_5)
        );

        String descriptionComments =  DeclensionManager.declension(
                realmResults.get(realmResults.size()-1).getCommentsCount(),
                getString(R.string.comment_count_1),
                getString(R.string.comment_count_2),
                getString(R.string.comment_count_5)
        );

        // Each graph receives the whole result list, its own icon and label, and a controller of
        // the matching kind.
        followersGraphic.setParams( realmResults, ContextCompat.getDrawable(getContext(), R.mipmap.ic_people_black_24dp), descriptionFollowers , new AdvertFollowersController());
        likesGraphic.setParams(realmResults, ContextCompat.getDrawable(getContext(), R.mipmap.ic_favorite_black_24dp), descriptionLikes  , new AdvertLikesController());
        commentsGraphic.setParams(realmResults, ContextCompat.getDrawable(getContext(), R.mipmap.ic_comment_black_24dp), descriptionComments , new AdvertCommentsController());
        }
        realm.close();
    }

    private void getCoins() {
        // Sends the payload built by ServerEntityBuilder to the getMyCoins action. On success the
        // integer count_coins is shown in the toolbar; if that field is missing or not an integer,
        // the JSONException is printed and the toolbar keeps its old value. The failure callback
        // does nothing.
        String data = ServerEntityBuilder.getMyCoins(getContext());

        DigitalOceanApi.requestPostAdvert(data, "getMyCoins", new DigitalOceanApi.OnServerListener() {
            @Override
            public void success(JSONObject jsonObject) {
                try {
                    coinsToolbarView.setCoinsCountTV(jsonObject.getInt("count_coins"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure() {
            }
        });
    }
}
