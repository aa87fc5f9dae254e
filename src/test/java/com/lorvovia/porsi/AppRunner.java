package com.lorvovia.porsi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvovia.porsi.utils.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as Android would, under Robolectric, against the server at -Dporsi.server, and
 * searches each of -Dporsi.numbers (comma-separated), printing what the user sees. Not a test:
 * run it with mvn test -Dtest=AppRunner (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class AppRunner {

    @Test
    public void run() throws Exception {
        AppConfig.baseUrl = System.getProperty("porsi.server", "http://127.0.0.1:8090");
        LoadingScreen loading = Robolectric.buildActivity(LoadingScreen.class).setup().get();
        Intent toInput = Await.until(() -> shadowOf(loading).getNextStartedActivity());
        InputScreen input = Robolectric.buildActivity(InputScreen.class, toInput).setup().get();

        for (String number : System.getProperty("porsi.numbers", "").split(",")) {
            System.out.println("No Porsi " + number + ":");
            ((TextView) input.findViewById(R.id.et_porsi)).setText(number);
            Toast before = ShadowToast.getLatestToast();
            input.findViewById(R.id.ic_search).performClick();
            if (ShadowToast.getLatestToast() != before) {
                System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
                continue;
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            Await.until(() -> !dialog.isShowing());
            Intent toResult = shadowOf(input).getNextStartedActivity();
            if (toResult == null) {
                System.out.println("  no result");
                continue;
            }
            LinearLayout rows = Robolectric.buildActivity(ResultScreen.class, toResult).setup().get().findViewById(R.id.cont_content);
            for (int i = 0; i + 1 < rows.getChildCount(); i += 2) {
                System.out.println("  " + ((TextView) rows.getChildAt(i)).getText() + ": " + ((TextView) rows.getChildAt(i + 1)).getText());
            }
        }
    }
}
