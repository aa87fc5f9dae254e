package com.lorvovia.porsi.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class AppUtils {

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) view = activity.getWindow().getDecorView();
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static String getUserAgent(Context context) {
        // loadLabel falls back to the package name when the app has no label.
        String name = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        String userAgent = name + "/" + AppConfig.appVersion + " (Android " + Build.VERSION.RELEASE + ")";
        // OkHttp refuses header values outside printable ASCII.
        return userAgent.replaceAll("[^\\x20-\\x7E]", "");
    }
}
