/*
 * Launches the activity that the manifest names as launcher inside Robolectric, with the JVM's
 * HTTP traffic routed to a local PromoServer. It waits for the promoted-apps grid to fill with
 * logos, then draws the window into a bitmap and writes it as a PNG.
 */
package max.artisticsart;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import promo.PromoServer;

/**
 * Starts the app (README: "Start the app"): Robolectric plays the phone, the promo-server stand-in
 * is its network, and the home screen is saved as target/start-screen.png. It is no test: surefire
 * runs it only when named with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        try (PromoServer server = new PromoServer(new File("stubs/promo/apps.json"))) {
            // HTTP connections in this JVM go through the proxy, so requests to any http host
            // reach the local server. These properties don't cover https.
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
            Context context = RuntimeEnvironment.getApplication();
            // Taking the launcher from the manifest starts whatever activity the app really opens
            // first.
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Class<? extends Activity> launcher =
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            RecyclerView grid = activity.findViewById(R.id.recyclerView);
            // Both checks are needed because logosShown is true for an empty grid.
            MainLooper.idleUntil(() -> grid.getChildCount() > 0 && logosShown(grid));

            View screen = activity.getWindow().getDecorView();
            // The w360dp-h780dp-xhdpi qualifiers give a window of about 720 by 1560 pixels at
            // xhdpi's factor of two.
            Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(picture));
            File out = new File("target/start-screen.png");
            try (FileOutputStream stream = new FileOutputStream(out)) {
                // PNG is lossless, so the quality argument of 100 has no effect.
                picture.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("Home screen saved as " + out.getAbsolutePath());
            assertNotNull(grid.getAdapter());
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    private static boolean logosShown(RecyclerView grid) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((ImageView) grid.getChildAt(i).findViewById(R.id.img_logo)).getDrawable() == null) {
                return false;
            }
        }
        return true;
    }
}
