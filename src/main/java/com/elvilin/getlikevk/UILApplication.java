package com.elvilin.getlikevk;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.elvilin.getlikevk.serverApi.ServerApi;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.vk.sdk.VKSdk;

import io.realm.Realm;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's Application: keeps the application context for code without one, and builds the
 * server api on the server_url setting.
 */
public class UILApplication extends Application {

    public static Context context;
    private static ServerApi api;
    private Tracker mTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        // This is set first because code with no context of its own, such as DigitalOceanApi,
        // reads this static field.
        context = getApplicationContext();
        // Realm must be initialised before any Realm.getDefaultInstance call elsewhere in the app.
        Realm.init(this);
        VKSdk.initialize(this);
        // The api is built only here, so getApi returns null until onCreate has run.
        api = new Retrofit.Builder()
                .baseUrl(getString(R.string.server_url))
                .addConverterFactory(GsonConverterFactory.create())
                // Replies are handled on the main thread: the callbacks touch views.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build()
                .create(ServerApi.class);
    }

    public static ServerApi getApi() {
        return api;
    }

    /**
     * Gets the default {@link Tracker} for this {@link Application}.
     */
    synchronized public Tracker getDefaultTracker() {
        // The tracker is created on first use, and the synchronized method makes concurrent
        // callers share one instance.
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker("YOUR_GA_TRACKING_ID");
        }
        return mTracker;
    }
}
