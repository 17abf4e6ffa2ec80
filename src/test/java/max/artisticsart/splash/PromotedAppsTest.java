/*
 * Robolectric tests of the promoted-apps list. Each test starts StartActivity either online,
 * against a local PromoServer reached through the JVM's HTTP proxy properties, or offline, with
 * the active network removed. It then checks what lands in AppDatabaseHelper, in the home grid and
 * in ExitActivity's list. Helpers pre-store two rows, and grid rows are read back through their
 * app-name TextView. The proxy properties and the server are undone after each test.
 */
package max.artisticsart.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import max.artisticsart.MainLooper;
import max.artisticsart.R;
import promo.PromoServer;

@RunWith(RobolectricTestRunner.class)
public class PromotedAppsTest {
    private PromoServer server;
    private final Context context = RuntimeEnvironment.getApplication();
    private final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    /**
     * Captured once, while Robolectric still reports a connection, so setOnline(true) can put the
     * same network back.
     */
    private final NetworkInfo connected = cm.getActiveNetworkInfo();

    private void serve(File dataFile) throws Exception {
        server = new PromoServer(dataFile);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    @Before
    public void grantPermissions() {
        // Both permissions that the home screen requests are granted before every test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @After
    public void stopServer() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        if (server != null) {
            server.close();
        }
    }

    private void setOnline(boolean online) {
        // A null active network is how the app is made to see no connection.
        shadowOf(cm).setActiveNetworkInfo(online ? connected : null);
    }

    private void storeTwoApps() {
        AppDatabaseHelper database = new AppDatabaseHelper(context);
        database.insertApp(new AppItem("One", "market://details?id=example.one", "A", "", ""));
        database.insertApp(new AppItem("Two", "market://details?id=example.two", "A", "", ""));
    }

    /**
     * Reads laid-out child views, so the row must be on screen.
     */
    private static String name(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.txt_appname)).getText().toString();
    }

    @Test
    public void onlineStartFetchesStoresAndShowsTheList() throws Exception {
        storeTwoApps();
        serve(new File("stubs/promo/apps.json"));
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // apps is set only once the fetched response has been handled, so it marks the end of the
        // network round trip.
        MainLooper.idleUntil(() -> activity.apps != null);

        // Two rows were stored before the fetch, and the count is still two afterwards.
        assertEquals(2, new AppDatabaseHelper(context).getAllApps().size());
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        assertEquals(2, grid.getChildCount());
        assertEquals("Photo Frames", name(grid, 0));
        assertEquals("Collage Maker", name(grid, 1));
    }

    @Test
    public void entryLackingAKeyEndsTheLoopAndLeavesTheGrid() throws Exception {
        File dataFile = File.createTempFile("apps", ".json");
        // The second entry lacks app_link and the other keys that the first entry has.
        Files.writeString(dataFile.toPath(), "[{\"s_id\":\"1\",\"app_name\":\"Kept\",\"app_link\":\"l\","
                + "\"app_account\":\"a\",\"app_logo\":\"\",\"app_banner\":\"\"},{\"s_id\":\"2\",\"app_name\":\"Broken\"}]");
        serve(dataFile);
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        AppDatabaseHelper database = new AppDatabaseHelper(context);
        // The database starts empty here, so its first row shows that the response has arrived.
        MainLooper.idleUntil(() -> !database.getAllApps().isEmpty());

        assertEquals(1, database.getAllApps().size());
        assertEquals("Kept", database.getAllApps().get(0).getAppName());
        // apps stays null because the bad entry ends the loop before the list is handed on. The
        // row stored before that entry remains.
        assertNull(activity.apps);
    }

    @Test
    public void offlineStartShowsStoredRowsAndTapsToast() {
        storeTwoApps();
        setOnline(false);
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The offline path needs no background thread, so one idle of the main looper is enough.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        assertEquals(2, grid.getChildCount());
        assertEquals("One", name(grid, 0));
        assertEquals(2, new AppDatabaseHelper(context).getAllApps().size());

        // Row 1 holds the second stored app, whose link is checked below once the device is
        // online.
        grid.getChildAt(1).performClick();
        assertEquals("No Internet Conection Available", ShadowToast.getTextOfLatestToast());
        // Offline, the click only shows a toast and starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        setOnline(true);
        grid.getChildAt(1).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("market://details?id=example.two", opened.getDataString());

        // With this set, Robolectric throws ActivityNotFoundException when no activity matches an
        // intent, and the click turns that into the toast checked next.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        grid.getChildAt(0).performClick();
        assertEquals("No app can open this link", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backOpensExitScreenListingCachedAppsAndExitCloses() {
        storeTwoApps();
        setOnline(false);
        StartActivity home = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Back on the home screen starts ExitActivity, and the captured intent is then used to
        // build that screen.
        home.onBackPressed();
        Intent exitIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(ExitActivity.class.getName(), exitIntent.getComponent().getClassName());

        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, exitIntent).setup().get();
        // This works offline: the exit list is filled from the stored rows alone.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = exit.findViewById(R.id.recyclerView);
        assertEquals(2, list.getChildCount());
        assertEquals("Two", name(list, 1));

        setOnline(true);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Rows on the exit screen open links the same way and show the same toast when nothing can
        // open them.
        list.getChildAt(0).performClick();
        assertEquals("No app can open this link", ShadowToast.getTextOfLatestToast());

        exit.findViewById(R.id.exit_button).performClick();
        // finishAffinity marks the activity as finishing.
        assertTrue(exit.isFinishing());
    }
}
