package com.lorvovia.porsi.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.widget.TextView;

import com.lorvovia.porsi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoadingDialogTest {

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.msg)).getText().toString();
    }

    @Test
    public void showsOneDialogKeepsMessageAndRebuildsAfterDismiss() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingDialog loading = LoadingDialog.getInstance();

        loading.show(activity);
        loading.show(activity);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        Dialog first = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.loading), message(first));

        loading.showWithMessage(activity, "Mencari data");
        loading.show(activity);
        assertEquals("Mencari data", message(first));

        loading.dismiss();
        assertFalse(first.isShowing());
        loading.show(activity);
        Dialog second = ShadowDialog.getLatestDialog();
        assertNotSame(first, second);
        assertTrue(second.isShowing());
        assertEquals(activity.getString(R.string.loading), message(second));
        loading.dismiss();
    }

    @Test
    public void dialogCancelledByUserIsNotReusedOnAnotherScreen() {
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        LoadingDialog loading = LoadingDialog.getInstance();
        loading.showDialog(first.get(), null, true);
        ShadowDialog.getLatestDialog().onBackPressed();
        first.destroy();

        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        loading.show(second);
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        assertSame(second, ((ContextWrapper) shown.getContext()).getBaseContext());
        loading.dismiss();
    }
}
