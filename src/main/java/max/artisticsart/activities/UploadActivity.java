/*
 * Parses the URI string from the starting intent and hands it to Glide for the layout's one
 * ImageView.
 */
package max.artisticsart.activities;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import max.artisticsart.R;

/**
 * Shows the picture that Mirror picked or Blend took, given as the "imageUri" extra.
 */
public class UploadActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload);
        Uri imageUri = Uri.parse(getIntent().getStringExtra("imageUri"));
        // Glide decodes off the main thread, so the image appears only after later main-looper
        // work.
        Glide.with(this).load(imageUri).into((ImageView) findViewById(R.id.image));
    }
}
