package com.lorvovia.porsi.utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lorvovia.porsi.R;

public class LoadingDialog {
    private static LoadingDialog instance;
    private Dialog dialog;
    private TextView messageView;

    public static LoadingDialog getInstance() {
        if(instance == null) {
            synchronized (LoadingDialog.class) {
                if(instance == null) instance = new LoadingDialog();
            }
        }
        return instance;
    }

    public void dismiss() {
        // The dialog is cleared only when it was showing; one the user cancelled is rebuilt by the
        // next show.
        if(dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public void show(Context ctx) {
        showWithMessage(ctx, null);
    }

    public void showWithMessage(Context ctx, String msg) {
        showDialog(ctx, msg, false);
    }

    public void showDialog(Context ctx, String msg, boolean cancellable) {
        if(dialog == null || !dialog.isShowing()) {
            // A dialog that is not showing may belong to a destroyed screen, so it is built anew
            // with this context.
            dialog = new Dialog(ctx);
            LayoutInflater inflater = dialog.getLayoutInflater();
            @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.layout_loading_dialog, null);
            messageView = view.findViewById(R.id.msg);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
        }

        if(cancellable) dialog.setCancelable(true);
        else dialog.setCancelable(false);

        // A null message leaves the text from the last call in place while the dialog shows.
        if(msg != null) messageView.setText(msg);
        // Showing twice is ignored, so repeat show calls do not stack dialogs.
        if(!dialog.isShowing()) dialog.show();
    }

}
