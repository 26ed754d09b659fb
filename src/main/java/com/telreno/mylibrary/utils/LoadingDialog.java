package com.telreno.mylibrary.utils;

import android.app.Dialog;
import android.content.Context;

import com.telreno.mylibrary.R;

/**
 * One modal loading dialog at a time: isLoading shows it, finishLoading closes it.
 */
public class LoadingDialog {

    private static Dialog dialog;

    /**
     * Shows the loading dialog over context's window. A dialog still open from an earlier call is
     * closed first.
     */
    public static void isLoading(Context context) {
        finishLoading();
        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.lib_loading_dialog);
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void finishLoading() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }
}
