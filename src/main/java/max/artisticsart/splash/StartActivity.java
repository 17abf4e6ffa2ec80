/*
 * Drives the start screen: mirror, blend, my-creations and rate buttons, a privacy-policy link, a
 * Facebook native ad, a Google interstitial, and a grid of promoted apps. onCreate wires the
 * views, creates the database helper and the interstitial, and starts the native ad load. When
 * online it then refreshes the promo table from the server; when offline it shows the stored rows.
 * The picker, camera and album buttons first show the interstitial if one is loaded, recording the
 * choice in pendingAction so that onAdClosed carries it out afterwards; otherwise they act at
 * once. Picked or captured images reach UploadActivity as a URI string extra.
 */
package max.artisticsart.splash;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;

import max.artisticsart.R;
import max.artisticsart.activities.UploadActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sideapps.SideApps;

public class StartActivity extends Activity {
    private InterstitialAd interstitialAd;

    /**
     * Created in onCreate before any fetch or showApps call; both read and write the promo table
     * through it.
     */
    AppDatabaseHelper database;
    private AppListAdapter adapter;
    private RecyclerView appList;
    /**
     * Rebuilt by showApps from the database on each call, and the new adapter receives this same
     * list.
     */
    public ArrayList<AppItem> apps;
    ImageView blendButton,mirrorButton,myCreationButton,rateButton;
    TextView policyText;
    Animation jumpAnimation;
    /**
     * Routes a gallery pick to its branch of onActivityResult.
     */
    private final int pickRequestCode = 101;
    /**
     * 0 means nothing is pending. 1 opens the gallery picker, 2 the camera and 3 the album, each
     * run by the interstitial's onAdClosed. It is set just before show() so the closing callback
     * knows which button was tapped.
     */
    private int pendingAction = 0;
    /**
     * Fallback for a gallery result that carries no data; the camera branch assigns it after
     * saving a capture.
     */
    private Uri imageUri;
    private LinearLayout nativeAdContainer;
    private LinearLayout nativeAdView;

    /**
     * Held in a field so onAdLoaded can read the loaded ad's texts and register its views.
     */
    private NativeAd nativeAd;


    private void setClickListeners() {
        mirrorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With an ad ready, the picker waits until the ad is closed; with none, it opens
                // at once, so a tap never waits on an ad load.
                if(interstitialAd.isLoaded()) {
                    pendingAction = 1;
                    interstitialAd.show();
                } else {
                    // Picks from external images; the result returns to onActivityResult under
                    // pickRequestCode.
                    Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(pickIntent, pickRequestCode);
                }
            }
        });
        blendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(interstitialAd.isLoaded()) {
                    pendingAction = 2;
                    interstitialAd.show();
                }else {
                    // Camera results come back under request code 12 and are handled in
                    // onActivityResult.
                    captureImage();
                }
            }
        });
        myCreationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (interstitialAd.isLoaded()) {
                    pendingAction = 3;
                    interstitialAd.show();
                }
                else {
                Intent intent = new Intent(StartActivity.this, AlbumActivity.class);
                startActivity(intent);
            }
            }
        });
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateApp();
            }
        });
        policyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://privacy.example/privacy-policy.html"));
                startActivity(intent);
            }
        });
    }
    /**
     * Posts to baseUrl, stores every entry of the "Max" array, then rebuilds the grid. A missing
     * key in any entry throws JSONException and ends the loop; rows already inserted stay, and
     * showApps is skipped. Network errors are ignored, so the grid stays empty because onCreate
     * already cleared the table.
     */
    private void fetchApps(String baseUrl) {
        // POST with a null body; Volley parses the reply as a JSON object and calls the listeners
        // on the main thread, so showApps may touch views.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, baseUrl, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("RRR", "mResponse---" + response.toString());
                        try {

                            JSONArray jsonAry = response.getJSONArray("Max");
                            Gson gson = new Gson();
                            for (int i = 0; i < jsonAry.length(); i++) {
                                JSONObject obj = jsonAry.getJSONObject(i);
                                String s_id = obj.getString("s_id");
                                String app_name = obj.getString("app_name");
                                String app_link = obj.getString("app_link");
                                String app_account = obj.getString("app_account");
                                String app_logo = obj.getString("app_logo");
                                String app_banner = obj.getString("app_banner");
                                AppItem item = new AppItem(app_name, app_link, app_account, app_logo, app_banner);
                                // Each entry becomes one table row; insertApp opens and closes the
                                // database per row.
                                database.insertApp(item);
                            }
                            // Reached only after every entry is stored, so the grid appears once,
                            // holding the full list.
                            showApps();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });

        AppController.getInstance().addToRequestQueue(request, "json_obj_req");
    }
    /**
     * Adds the permission to the list when it is not yet granted on Android 6.0 or later. Returns
     * false only when the permission is missing and the system would not show a rationale for it.
     * Below API 23 nothing is added and the result is always true.
     */
    private boolean addPermissionIfNeeded(List<String> permissionsList, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(permission);
                // Check for Rationale Option
                if (!shouldShowRequestPermissionRationale(permission))
                    return false;
            }
        }
        return true;
    }
    private void rateApp() {
        if (NetworkHelper.isOnline(StartActivity.this)) {
            // The market: scheme targets the Play Store app; if no activity handles it, the catch
            // retries the web store page in a browser.
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        } else {
            Toast.makeText(getApplicationContext(), "No Internet Conection Available", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Without an output extra, the camera app returns a small thumbnail Bitmap in the "data"
     * extra, which the request-code-12 branch saves to a file.
     */
    private void captureImage() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(takePictureIntent, 12);
    }
    /**
     * Rebuilds the list from the table on each call, so it shows whatever rows are stored.
     * The grid has three columns and scrolls vertically.
     */
    private void showApps() {
        // Copying into a new ArrayList gives the adapter the ArrayList type its constructor
        // requires, whatever List getAllApps returns.
        apps = new ArrayList<>(database.getAllApps());
        adapter = new AppListAdapter(StartActivity.this , apps);
        appList.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        appList.setItemAnimator(new DefaultItemAnimator());
        appList.setAdapter(adapter);
    }
    /**
     * The ad views are built only in onAdLoaded; on error nothing is added, so the container stays
     * empty.
     */
    private void loadNativeAd() {
        nativeAd = new NativeAd(this, getResources().getString(R.string.FB_Native));
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (nativeAd != null) {
                    // Drops click registration from any view registered earlier, before the new
                    // container is registered below.
                    nativeAd.unregisterView();
                }
                // Add the Ad view into the ad container.
                nativeAdContainer = findViewById(R.id.native_ad_container);
                LayoutInflater inflater = LayoutInflater.from(StartActivity.this);
                // Inflate the Ad view.
                nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, nativeAdContainer, false);
                nativeAdContainer.addView(nativeAdView);
                // Create native UI using the ad metadata.
                ImageView nativeAdIcon = nativeAdView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = nativeAdView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = nativeAdView.findViewById(R.id.native_ad_body);
                Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);
                // Set the Text.
                nativeAdTitle.setText(nativeAd.getAdTitle());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                nativeAdBody.setText(nativeAd.getAdBody());
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

                // Download and display the ad icon.
                NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), nativeAdIcon);

                nativeAdMedia.setNativeAd(nativeAd);

                LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(StartActivity.this, nativeAd, true);
                adChoicesContainer.addView(adChoicesView);

                // Register the Title and CTA button to listen for clicks.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                // Only the title and the call-to-action button react as ad clicks; the rest of the
                // container does not.
                nativeAd.registerViewForInteraction(nativeAdContainer, clickableViews);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        nativeAd.loadAd();
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestRequiredPermissions() {
        String alertMessage = "";
        List<String> permissionsList = new ArrayList<String>();

        // Check for Read External Storage permission
        if (!addPermissionIfNeeded(permissionsList,
                Manifest.permission.READ_EXTERNAL_STORAGE)){
            alertMessage += "Camera";
        }
        // Check for Camera permission
        if (!addPermissionIfNeeded(permissionsList,
                Manifest.permission.CAMERA)){
            alertMessage += "RECORD " + " AUDIO";
        }
        if (permissionsList.size() > 0) {
            // Request the missing permissions
            this.requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), 123);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case pickRequestCode:
                if (resultCode == RESULT_OK) {
                    Uri imageUri = null;
                    // Picker results normally carry the URI in getData; the field is the fallback,
                    // and it stays null until a capture has been saved.
                    if (data != null && data.getData() != null) {
                        imageUri = data.getData();
                    } else {
                        imageUri = this.imageUri;
                    }
                    if (imageUri != null) {
                        Intent intent = new Intent(StartActivity.this, UploadActivity.class);
                        intent.putExtra("imageUri", imageUri.toString());
                        startActivity(intent);
                    }
                }
                break;
            case 12:
                // A cancelled capture can return null data, and this branch then does nothing.
                if (data != null) {
                    Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                    File newFile = null;
                    try {
                        // createTempFile inserts a unique part after the "IMG_" prefix, so
                        // repeated captures never overwrite each other; the app-specific Pictures
                        // folder needs no storage permission from API 19.
                        newFile = File.createTempFile("IMG_", ".jpg", getExternalFilesDir(Environment.DIRECTORY_PICTURES));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (newFile != null) {
                        try {
                            FileOutputStream out = new FileOutputStream(newFile);
                            // PNG is lossless, so Bitmap.compress ignores the quality argument
                            // here.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 70, out);
                            out.flush();
                            out.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Set only when the temp file was created; otherwise nothing is sent, so an
                        // earlier image never stands in for this capture.
                        imageUri = Uri.fromFile(newFile);
                    }
                    // The upload screen opens only when a file exists for the URI to point at.
                    if (newFile != null) {
                        Intent intent = new Intent(StartActivity.this, UploadActivity.class);
                        intent.putExtra("imageUri", imageUri.toString());
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back does not finish this activity; the exit screen opens on top
        // of it instead.
        Intent intent = new Intent(this, ExitActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main1);
        // Runtime permissions start at API 23, which is exactly the condition above LOLLIPOP_MR1
        // (22).
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            requestRequiredPermissions();
        }

        new SideApps(this);
        SideApps.start();

        appList= findViewById(R.id.recyclerView);
        jumpAnimation = AnimationUtils.loadAnimation(this,R.anim.jump);

        mirrorButton = findViewById(R.id.mirrorbtn);
        blendButton = findViewById(R.id.blendbtn);
        myCreationButton = findViewById(R.id.mycreationbtn);
        rateButton = findViewById(R.id.ratebtn);

        policyText = findViewById(R.id.policy);
        // ORs the underline flag into the existing paint flags, so flags already set are kept.
        policyText.setPaintFlags(policyText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        database = new AppDatabaseHelper(this);

        // Created once per activity instance with the unit id from resources, then loaded right
        // away so the first button tap may already find an ad ready.
        if (interstitialAd == null) {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getApplicationContext().getString(R.string.Interstitial_GOOGlE));
            interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // The next ad starts loading before the recorded action runs, so a later tap
                    // can show one again.
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                    if (pendingAction == 1) {
                        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(pickIntent, pickRequestCode);
                    }
                    if (pendingAction == 2) {
                        captureImage();
                    }
                    if (pendingAction == 3) {
                        Intent intent = new Intent(StartActivity.this, AlbumActivity.class);
                        startActivity(intent);
                    }
                }
            });
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }

        loadNativeAd();


        // Online, the table is emptied before the fetch so the grid lists only what the server
        // returns now; offline, the rows kept from an earlier run are shown.
        if (NetworkHelper.isOnline(this)) {
            database.clearApps();
            NetworkHelper networkHelper = new NetworkHelper();
            try  {
                // Turns encryptedPayload into the URL to POST to. If decryption throws, the error
                // is printed and neither a fetch nor showApps runs, so the just-cleared grid stays
                // empty.
                String appUrl = networkHelper.decryptString(NetworkHelper.encryptedPayload, " ");
                fetchApps(appUrl);
            } catch (GeneralSecurityException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            showApps();
        }


        // Listeners are attached last, once interstitialAd exists, because every ad-gated click
        // handler reads it.
        setClickListeners();
    }

}
