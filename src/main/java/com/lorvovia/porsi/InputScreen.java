/*
 * Takes a number typed into the search field, checks that it has at least five characters, and
 * asks the server to look it up. The search icon and the keyboard's search action both call
 * doSearch, which shows the shared loading dialog and schedules fetchResult half a second later.
 * When the request succeeds, the raw response body is passed to ResultScreen. The handler and the
 * activity's tag together make sure only the latest search is still pending.
 */
package com.lorvovia.porsi;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvovia.porsi.utils.AppUtils;
import com.lorvovia.porsi.utils.AppConfig;
import com.lorvovia.porsi.utils.ApiClient;
import com.lorvovia.porsi.utils.LoadingDialog;

public class InputScreen extends Activity {
    private String tag = InputScreen.class.getSimpleName();
    private final Handler handler = new Handler();

    /**
     * Null until ButterKnife.bind runs in onCreate, so setupListener must come after the bind.
     */
    @BindView(R.id.et_porsi)
    TextView et_porsi;
    @OnClick(R.id.ic_search)
    void icClick() {
        doSearch(et_porsi.getText().toString());
    }


    /**
     * A value of exactly five characters, such as "12345", passes the check; "1234" gets the
     * toast, and no request or dialog is started.
     */
    private void doSearch(String no_porsi) {
        
        Log.d(tag, "doSearch: " + no_porsi);
        // The keyboard is hidden before validation, so it closes even when the input is rejected.
        AppUtils.hideKeyboard(this);
        
        if(no_porsi == null || no_porsi.length() < 5) {
            Toast.makeText(this, "No Porsi terlalu pendek",Toast.LENGTH_LONG).show();
            return;
        }

        LoadingDialog.getInstance().show(this);
        // Dropping the pending fetch and cancelling by tag before a new request stops an earlier
        // search from opening a second result screen.
        handler.removeCallbacksAndMessages(null);
        ApiClient.getInstance(this).cancelByTag(tag);
        // Uri.encode percent-encodes the input before it is appended, so "12 34" becomes
        // noporsi=12%2034 instead of breaking the query string.
        final String url = AppConfig.baseUrl + "/api/parser2022.php?noporsi=" + Uri.encode(no_porsi);
        // The 500 ms delay means repeated taps inside that window collapse into the last one,
        // because the next doSearch clears this posted runnable.
        handler.postDelayed(() -> fetchResult(url), 500);
    }

    /**
     * The whole response body goes through unparsed under the "data" extra; ResultScreen reads it
     * back by that key.
     */
    private void openResult(String res) {
        Intent i = new Intent(InputScreen.this, ResultScreen.class);
        i.putExtra("data", res);
        startActivity(i);
    }

    private void setupListener() {
        et_porsi.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; returning false for any other action leaves
                // it to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch(et_porsi.getText().toString());
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * ApiClient posts both callbacks to the main thread, so the dialog and startActivity can be
     * used here directly. Any status other than 200 arrives in onError as well, and that path only
     * closes the dialog, so the user sees no message.
     */
    private void fetchResult(final String url) {
        ApiClient.getInstance(this).getWithTag(url, tag, new ApiClient.Callback() {
            @Override
            public void onSuccess(String res) {
                Log.d(tag, "onSuccess: " + res);
                LoadingDialog.getInstance().dismiss();
                openResult(res);
            }

            @Override
            public void onError(String res) {
                Log.d(tag, "onError: " + res);
                LoadingDialog.getInstance().dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitvity_input);
        ButterKnife.bind(this);
        setupListener();
    }

}
