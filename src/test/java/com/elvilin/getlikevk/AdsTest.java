/*
 * Robolectric tests of the ads on the photo-rating screen, which is reached through the
 * rate_photos drawer item. They check that a banner is hidden when no ad comes and that an
 * interstitial request is logged under the Avocarrot tag. They also check that the paid flag
 * suppresses both the request and the LAST_SHOW_AD preference, and that AppPreferences.isShowAd
 * allows one ad per window of about four seconds.
 */
package com.elvilin.getlikevk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;

import com.elvilin.getlikevk.preferences.AppPreferences;
import com.elvilin.getlikevk.view.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class AdsTest extends RunningApp {

    /** The banner stands here for one an earlier ad made visible; a failed load hides it. */
    @Test
    public void theNativeBannerIsHiddenWhenNoAdComes() throws Exception {
        MainActivity main = launch();
        openDrawerItem(main, R.id.rate_photos);
        // Running the pending transaction adds the rating fragment, so its banner view can be
        // found.
        main.getSupportFragmentManager().executePendingTransactions();
        View banner = main.findViewById(R.id.nativeBannerView);
        // Forcing the banner visible first means the later GONE must come from the ad handling,
        // not from the layout's starting state.
        banner.setVisibility(View.VISIBLE);

        waitFor(() -> banner.getVisibility() == View.GONE);
    }

    @Test
    public void openingTheRatingScreenRequestsAnInterstitial() throws Exception {
        MainActivity main = launch();
        openDrawerItem(main, R.id.rate_photos);

        // A log entry under the Avocarrot tag is taken as the sign that a request went out.
        waitFor(() -> !ShadowLog.getLogsForTag("Avocarrot").isEmpty());
    }

    @Test
    public void aPaidVersionRequestsNoInterstitialOnTheRatingScreen() throws Exception {
        // The paid flag is stored before launch, so the screen sees it from creation onward.
        AppPreferences.setPaidVersion(app, true);
        MainActivity main = launch();
        openDrawerItem(main, R.id.rate_photos);
        // Waiting until the WRAPPING_FRAGMENT fragment is resumed gives the screen its chance to
        // request an ad before the checks that none happened.
        waitFor(() -> {
            Fragment rating = main.getSupportFragmentManager().findFragmentByTag("WRAPPING_FRAGMENT");
            return rating != null && rating.isResumed();
        });

        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).contains("LAST_SHOW_AD"));
        assertTrue(ShadowLog.getLogsForTag("Avocarrot").isEmpty());
    }

    @Test
    public void anAdIsAllowedOnceInFourSeconds() throws Exception {
        // The first call allows an ad and an immediate second call refuses one. After 4.1 s, just
        // past the window, a call allows one again.
        assertTrue(AppPreferences.isShowAd(app));
        assertFalse(AppPreferences.isShowAd(app));
        // isShowAd measures the window with System.currentTimeMillis, the real clock.
        Thread.sleep(4100);
        assertTrue(AppPreferences.isShowAd(app));
    }
}
