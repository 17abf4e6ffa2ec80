/*
 * Reads every stored app row into a list for ExitListAdapter and wires the exit button to close
 * all of the task's activities.
 */
package max.artisticsart.splash;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;

import max.artisticsart.R;

/**
 * Exit screen: the cached promoted apps, and a button that closes the app. Back returns home.
 */
public class ExitActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        RecyclerView appList = findViewById(R.id.recyclerView);
        appList.setLayoutManager(new LinearLayoutManager(this));
        // The rows are read afresh, on the main thread, every time this screen is created.
        appList.setAdapter(new ExitListAdapter(this, new ArrayList<>(new AppDatabaseHelper(this).getAllApps())));
        findViewById(R.id.exit_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes this activity and those below it with the same affinity, so the home
                // screen closes too.
                finishAffinity();
            }
        });
    }
}
