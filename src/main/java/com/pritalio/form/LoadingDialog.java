/*
 * Shows a modal, transparent loading dialog kept in one static field, so dismiss can close it from
 * anywhere without a reference. show builds the dialog, or reuses the one held for the same
 * activity, and displays it. dismiss closes it and clears the field, so the next show builds a new
 * one.
 */
package com.pritalio.form;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;

import com.pritalio.acaratv.R;

/**
 * A single static dialog is shared across calls from one activity, and dismiss closes whichever
 * was shown last.
 */
public class LoadingDialog {

    /**
     * The last dialog shown; null after dismiss.
     */
    private static Dialog dialog;

    public interface OnCancelCallback {
        void onCancel();
    }

    private LoadingDialog(Activity activity, final OnCancelCallback callback) {
        // An existing dialog is reused only for the activity it was built for.
        if (dialog == null || dialog.getOwnerActivity() != activity) {
            dialog = new Dialog(activity);
            dialog.setOwnerActivity(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        dialog.setContentView(R.layout.dialog_loading);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean handled = false;
                if ((keyCode == KeyEvent.KEYCODE_BACK)
                        && (event.getAction() == KeyEvent.ACTION_UP)
                        && (!event.isCanceled())) {
                    dialog.cancel();
                    if (callback != null) {
                        callback.onCancel();
                    }
                    handled = true;
                }
                return handled;
            }
        });
        dialog.show();
    }

    public static void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public static void show(Activity activity) {
        // Passes no callback, so the back key only closes the dialog.
        new LoadingDialog(activity, null);
    }

}
