/*
 * Lists every file in the app's external Pictures directory and adds one ImageView per file to the
 * album container, each filled by Glide.
 */
package max.artisticsart.splash;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import java.io.File;

import max.artisticsart.R;

/**
 * My Creation: shows the pictures kept in the app's Pictures folder, where Blend saves its photos.
 */
public class AlbumActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        LinearLayout album = findViewById(R.id.album);
        File[] pictures = getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        // listFiles gives null when the directory can't be read, and the album then stays empty.
        if (pictures == null) {
            return;
        }
        for (File picture : pictures) {
            ImageView view = new ImageView(this);
            // Lets each view take the height that keeps its picture's proportions.
            view.setAdjustViewBounds(true);
            album.addView(view);
            Glide.with(this).load(picture).into(view);
        }
    }
}
