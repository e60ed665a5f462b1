/*
 * Shows a full-screen splash, then checks the network. With a connection, it starts a Firebase
 * Remote Config fetch and opens MainActivity once a 3000 ms delay has passed and the fetch has
 * ended, then closes itself. The fetch's own listener stores the "Wether_Key" value through
 * Prefrncemanager. Without a connection, it shows a non-cancelable dialog that either exits or
 * opens Wi-Fi settings, and onRestart runs the check again when the user comes back.
 */
package com.live.weather.forecast.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.live.weather.forecast.R;
import com.live.weather.forecast.utils.AdManager;
import com.live.weather.forecast.utils.Fontsutil;
import com.live.weather.forecast.utils.Prefrncemanager;

public class SplashScreen extends AppCompatActivity {

    private static final String TAG = "SplashScreen";
    /**
     * Created without a Looper, so it binds to the thread that builds the activity, the main
     * thread, and the delayed start runs there.
     */
    private final Handler handler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        // Lets the layout draw behind the status and navigation bars.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        // Hides the navigation bar; in sticky immersive mode a swipe shows it only briefly.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        new AdManager(getApplicationContext());
        RelativeLayout relativeLayout = findViewById(R.id.reMain);
        new Fontsutil().BoldFonts(getApplicationContext(), relativeLayout);
        initviews();
    }

    private void initviews() {
        if (isConnected()) {
            final Task<Void> fetch = RemoteConfigCustomAdmodule();
            // After 3000 ms, MainActivity starts once the remote config fetch has ended too, so
            // a fetched key is stored first. A start still pending from an earlier visit is
            // dropped, so only one MainActivity opens.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // This listener runs on both success and failure, so MainActivity opens even
                    // when no key was fetched. If the fetch has already ended by the time the
                    // listener is added, it runs at once.
                    fetch.addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
                            startActivity(mainIntent);
                            finish();
                        }
                    });
                }
            }, 3000);

        } else {
            Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
            showInternetDialog();
        }

    }
    private void showInternetDialog() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.custom_dialog_internet, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        // Back presses and outside taps cannot close the dialog; only its two buttons do.
        dialog.setCancelable(false);
        dialog.setView(dialogView);

        RelativeLayout view = dialogView.findViewById(R.id.reMain);
        new Fontsutil().BoldFonts(getApplicationContext(), view);

        TextView cancel_button = dialogView.findViewById(R.id.cancel_button);
        cancel_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Closes the splash without ever opening MainActivity.
                finish();
            }
        });
        TextView open_button = dialogView.findViewById(R.id.open_button);
        open_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The retry happens in onRestart, which runs initviews again when the user returns
                // from Wi-Fi settings.
                startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
                dialog.dismiss();
                onResume();
            }
        });

        dialog.show();
    }
    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs when the user returns from another activity, such as Wi-Fi settings, so
        // connectivity is checked again and may schedule the delayed launch.
        initviews();
    }

    private boolean isConnected() {
        // Starts as false, so an exception during the lookup reports no connection.
        boolean connected = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo nInfo = cm.getActiveNetworkInfo();
            // All three must hold: an active network exists, it is available, and it is connected.
            connected = nInfo != null && nInfo.isAvailable() && nInfo.isConnected();
            return connected;
        } catch (Exception e) {
            Log.e("Connectivity Exception", e.getMessage());
        }
        return connected;
    }



    public Task<Void> RemoteConfigCustomAdmodule() {
        FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // The 3600 s minimum interval applies to fetch() with no argument; the explicit
        // fetch(3000) below uses its own expiration instead.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(3600)
                .build();
        mFirebaseRemoteConfig.setConfigSettings(configSettings);
        // getString returns these XML defaults for any key that has never been fetched and
        // activated.
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_configadmodule);

        // fetch(3000) takes a cache expiration in seconds, so values fetched within the last 3000
        // s (50 min) are reused without a network call. The listeners are not tied to this
        // activity, so a fetch that finishes after the splash stops still stores the key.
        return mFirebaseRemoteConfig.fetch(3000).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (task.isSuccessful()) {
                    // Activation makes the fetched values readable; without it, getString would
                    // still return the earlier active or default values.
                    mFirebaseRemoteConfig.activateFetched();
                    // Only a successful fetch writes the key, so after a failure the value stored
                    // earlier stays in place.
                    Prefrncemanager.PutKey(mFirebaseRemoteConfig.getString("Wether_Key"));
                    Log.e(TAG, "onComplete: weather key fetched");

                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Log.e(TAG, "onFailure: firebase remote config ==> " + e.getMessage());
            }
        });
    }
}
