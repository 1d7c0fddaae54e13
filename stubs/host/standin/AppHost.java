package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvilin.getlikevk.R;
import com.elvilin.getlikevk.view.activity.LoginActivity;
import com.elvilin.getlikevk.view.activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's host on this machine: Robolectric plays the Android device (a Russian-language one, the
 * app's audience). It starts the stand-in server at the app's server_url setting, launches the
 * launcher as the home screen would, runs the service the launcher starts, and lets the main screen
 * load from the server. Then it leaves a screenshot and the shown texts of the main screen and of
 * its open drawer in target/start/ (main.png, main.txt, drawer.png, drawer.txt).
 * Run: mvn -B -q test-compile exec:exec@start
 * The tests start the app through the same methods.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ru-rRU")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    @Test
    public void start() throws Exception {
        StandInServer server = startServer();
        try {
            MainActivity main = launch();
            TextView coins = main.findViewById(R.id.coinsCountTV);
            RecyclerView photos = main.findViewById(R.id.photosRV);
            waitFor(() -> coins.isShown() && photos.getChildCount() > 0 && photosShown(photos));
            File out = new File(System.getProperty("start.out", "target/start"));
            out.mkdirs();
            leaveScreen(main, new File(out, "main"));

            DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
            drawer.openDrawer(GravityCompat.START, false);
            TextView name = main.findViewById(R.id.nameTV);
            waitFor(() -> name.getText().length() > 0);
            leaveScreen(main, new File(out, "drawer"));
            System.out.println("The app runs: screens in " + out.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    /**
     * Starts the stand-in server, fresh from its seed, on the port of the app's server setting.
     */
    public static StandInServer startServer() throws IOException {
        String url = RuntimeEnvironment.getApplication().getString(R.string.server_url);
        return StandInServer.start(URI.create(url).getPort());
    }

    /**
     * Launches the launcher, runs the services it starts, and opens the activity it starts.
     */
    public static MainActivity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(LoginActivity.class).setup();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        Intent service;
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            Class<? extends Service> type = Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
            Robolectric.buildService(type, service).create().startCommand(0, 1);
        }
        return Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
    }

    /**
     * Lets the main thread run what the app's background work posts to it, 50ms of the device's
     * clock a step, until the condition holds; fails after 15 seconds.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the app did not get there in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Whether every cell of the photo grid shows its photo rather than the placeholder colour. */
    private static boolean photosShown(RecyclerView photos) {
        for (int i = 0; i < photos.getChildCount(); i++) {
            ImageView photo = photos.getChildAt(i).findViewById(R.id.photoIV);
            if (photo.getDrawable() == null || photo.getDrawable() instanceof ColorDrawable) return false;
        }
        return true;
    }

    private static void leaveScreen(Activity activity, File base) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Fades such as the photos' cross-fade start on their first draw, so draw once and let a
        // second of the device's clock pass before the screenshot.
        root.draw(new Canvas(bitmap));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        root.draw(new Canvas(bitmap));
        try (OutputStream os = new FileOutputStream(base.getPath() + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        Files.write(new File(base.getPath() + ".txt").toPath(), texts.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void collectTexts(View view, StringBuilder texts) {
        if (view instanceof TextView && view.isShown() && view.getWidth() > 0 && ((TextView) view).getText().length() > 0) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
