/*
 * Shows the start-up layout, pings the server with the app version after 300 ms, and then moves on
 * to InputScreen. The ping's outcome is only logged; success and error both lead to the same
 * navigation, so a server that cannot be reached does not block the app.
 */
package com.lorvovia.porsi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.lorvovia.porsi.utils.AppConfig;
import com.lorvovia.porsi.utils.ApiClient;

public class LoadingScreen extends Activity {
    private String tag = LoadingScreen.class.getSimpleName();

    private void goToInput() {
        Intent i = new Intent(LoadingScreen.this, InputScreen.class);
        startActivity(i);
        // The 200 ms delay before finish lets InputScreen start before this activity goes away,
        // and removes this screen from the back stack.
        new Handler().postDelayed(this::finish, 200);
    }

    private void pingServer(String url) {
        ApiClient.getInstance(this).get(url, new ApiClient.Callback() {
            @Override
            public void onSuccess(String res) {
                Log.d(tag, "onSuccess: " + res);
                goToInput();
            }

            @Override
            public void onError(String res) {
                Log.d(tag, "onError: " + res);
                goToInput();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitvity_start);

        // With the current config this gives baseUrl + "/api/ping.php?start=true&appver=0.9.0".
        final String url = AppConfig.baseUrl + "/api/ping.php?start=true&appver=" + AppConfig.appVersion;
        new Handler().postDelayed(() -> pingServer(url), 300);
    }

}
