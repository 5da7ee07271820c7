package com.talvetix.mydeviceinfo;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.talvetix.mydeviceinfo.prefs.PreferenceStore;
import com.talvetix.mydeviceinfo.util.StartupHelper;

/**
 * Launch screen that hands off to MyActivity after a fixed two-second delay.
 */
public class MySplash extends AppCompatActivity {

    private StartupHelper startupHelper;

    private PreferenceStore settings;

    boolean launched = false;

    private Dialog splashDialog = null;

    private Context context;

    private Handler handler = new Handler();


    /**
     * finish() removes the splash from the back stack, so back from MyActivity does not return
     * here.
     */
    private void openMainActivity() {
        Intent intent = new Intent(this, MyActivity.class);
        startActivity(intent);
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        this.context = this;

        settings = new PreferenceStore(this);
        startupHelper = new StartupHelper(this);

        // opens the main screen once the splash delay has passed
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                openMainActivity();
            }
        }, 2000);
    }

    // A splash left by back or a rotation opens nothing; after a rotation the new splash posts its
    // own delayed open.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }
}
