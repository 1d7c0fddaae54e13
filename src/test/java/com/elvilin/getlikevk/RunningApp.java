package com.elvilin.getlikevk;

import android.app.Application;
import android.support.design.widget.NavigationView;

import com.elvilin.getlikevk.view.activity.MainActivity;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.AppHost;
import standin.StandInServer;

/**
 * Base of the job tests: a Russian-language device with the stand-in server running, fresh from
 * its seed, for each test. The app is started through its launcher, as AppHost does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ru-rRU")
public abstract class RunningApp {

    /** The app's toast for a request that got no answer. */
    protected static final String NO_CONNECTION = "Проверьте интернет соединение";

    /**
     * Started from the seed before each test, so no test sees another's changes.
     */
    protected StandInServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = AppHost.startServer();
    }

    @After
    public void stopServer() throws Exception {
        // Stopped first, so no request can reach it while the state is being reset.
        server.stop();
        // Robolectric empties every looper's queue between tests, which can strand an image load in
        // Picasso's process-wide instance; the next test gets a new one, as a new process would.
        Field singleton = Picasso.class.getDeclaredField("singleton");
        // The field is private, so it is cleared through reflection.
        singleton.setAccessible(true);
        singleton.set(null, null);
    }

    protected MainActivity launch() throws Exception {
        return AppHost.launch();
    }

    /** Taps a drawer item, as the user does in the navigation menu. */
    protected static void openDrawerItem(MainActivity main, int item) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
    }

    protected static void waitFor(BooleanSupplier condition) {
        AppHost.waitFor(condition);
    }

    /** The server's record of a user, e.g. user(1001).get("coins"). */
    protected JsonObject user(int id) {
        // Takes no lock itself. coinsOnServer wraps it in the server's lock.
        return server.data().getAsJsonObject("users").getAsJsonObject(String.valueOf(id));
    }

    protected int coinsOnServer(int id) {
        synchronized (server) {
            return user(id).get("coins").getAsInt();
        }
    }
}
