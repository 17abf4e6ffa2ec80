/*
 * Robolectric tests of the home screen's buttons, each run with no active network so that no
 * promoted-apps request starts. They check the intent and request code each button sends and feed
 * results back through the shadow activity. They then build the started UploadActivity or
 * AlbumActivity from the captured intent to see what it shows. writePicture supplies small, real
 * PNG files for the picture screens.
 */
package max.artisticsart.splash;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import max.artisticsart.MainLooper;
import max.artisticsart.R;
import max.artisticsart.activities.UploadActivity;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    /**
     * Kept so a test can switch the connection back on after startOffline has removed it.
     */
    private final NetworkInfo connected = cm.getActiveNetworkInfo();

    /** Starts the home screen offline, so that no promoted-apps request is made. */
    private StartActivity startOffline() {
        shadowOf(cm).setActiveNetworkInfo(null);
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    /**
     * Grants READ_EXTERNAL_STORAGE and CAMERA before the activity exists, for the tests that press
     * the picture buttons.
     */
    private StartActivity startOfflineWithPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        return startOffline();
    }

    private static File writePicture(File dir, String name) throws Exception {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An 8 by 8 bitmap encoded as PNG, so that Glide and the album have a file they can
            // decode.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void homeScreenShowsItsViewsTheNativeAdAndAsksForPermissions() {
        StartActivity activity = startOffline();

        // Each id must resolve in the inflated home layout.
        for (int id : new int[] {R.id.mirrorbtn, R.id.blendbtn, R.id.mycreationbtn, R.id.ratebtn, R.id.policy,
                R.id.recyclerView, R.id.ad_choices_container}) {
            assertNotNull(activity.findViewById(id));
        }
        // The native ad is filled during setup, since NativeAd.loadAd calls onAdLoaded at once.
        assertEquals("Stand-in ad", ((TextView) activity.findViewById(R.id.native_ad_title)).getText().toString());
        assertEquals("Learn More",
                ((TextView) activity.findViewById(R.id.native_ad_call_to_action)).getText().toString());
        // With no permissions granted, the activity asks for both, in this order, with request
        // code 123.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(123, request.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                request.requestedPermissions);
    }

    @Test
    public void mirrorPicksAnImageAndUploadShowsIt() throws Exception {
        StartActivity activity = startOfflineWithPermissions();
        activity.findViewById(R.id.mirrorbtn).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // receiveResult below replies to this same intent, so the activity sees request code 101.
        assertEquals(101, pick.requestCode);

        Uri picture = Uri.fromFile(writePicture(context.getCacheDir(), "picked.png"));
        // A RESULT_OK with the file URI as data stands for the user's choice in a gallery.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));
        Intent upload = shadowOf(activity).getNextStartedActivity();
        assertEquals(UploadActivity.class.getName(), upload.getComponent().getClassName());
        // The URI travels as a string extra, which UploadActivity parses back.
        assertEquals(picture.toString(), upload.getStringExtra("imageUri"));

        ImageView shown = Robolectric.buildActivity(UploadActivity.class, upload).setup().get().findViewById(R.id.image);
        // Glide loads off the main thread, so the drawable appears only after polling.
        MainLooper.idleUntil(() -> shown.getDrawable() != null);
        assertNotNull(shown.getDrawable());
    }

    @Test
    public void blendSavesTheThumbnailAndOpensUpload() {
        StartActivity activity = startOfflineWithPermissions();
        activity.findViewById(R.id.blendbtn).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // Request code 12 is the code the capture result below is delivered with.
        assertEquals(12, capture.requestCode);
        // The capture intent is also queued among the started activities. Clearing it makes the
        // next getNextStartedActivity show only what a result starts.
        shadowOf(activity).clearNextStartedActivities();

        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_CANCELED, null);
        // A cancelled capture starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Camera apps return the thumbnail as a Bitmap under the data extra, and a 4 by 4 one is
        // enough here.
        Intent result = new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, result);
        Intent upload = shadowOf(activity).getNextStartedActivity();
        assertEquals(UploadActivity.class.getName(), upload.getComponent().getClassName());
        File saved = new File(Uri.parse(upload.getStringExtra("imageUri")).getPath());
        // The thumbnail was written into the app's Pictures directory, the one that AlbumActivity
        // lists.
        assertEquals(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), saved.getParentFile());
        // A non-empty length shows the bitmap was really encoded, not just an empty file created.
        assertTrue(saved.length() > 0);
    }

    @Test
    public void myCreationShowsTheKeptPictures() throws Exception {
        File pictures = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Two files are in Pictures before start, so the album should hold two views.
        writePicture(pictures, "one.png");
        writePicture(pictures, "two.png");
        StartActivity activity = startOfflineWithPermissions();
        activity.findViewById(R.id.mycreationbtn).performClick();
        Intent album = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());

        AlbumActivity albumActivity = Robolectric.buildActivity(AlbumActivity.class, album).setup().get();
        // AlbumActivity adds one child per file whether or not its image has loaded, so the count
        // is checked without waiting.
        assertEquals(2, ((LinearLayout) albumActivity.findViewById(R.id.album)).getChildCount());
    }

    @Test
    public void rateOpensTheStorePageOnlineAndToastsOffline() {
        StartActivity activity = startOfflineWithPermissions();
        activity.findViewById(R.id.ratebtn).performClick();
        // Offline, Rate only shows a toast.
        assertEquals("No Internet Conection Available", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(cm).setActiveNetworkInfo(connected);
        activity.findViewById(R.id.ratebtn).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Online, Rate opens the store page for the app's own package.
        assertEquals("market://details?id=max.artisticsart", store.getDataString());
    }

    @Test
    public void policyLinkOpensThePolicyPage() {
        StartActivity activity = startOfflineWithPermissions();
        // The activity is still offline here, so the policy link doesn't depend on a connection.
        activity.findViewById(R.id.policy).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://privacy.example/privacy-policy.html", page.getDataString());
    }
}
