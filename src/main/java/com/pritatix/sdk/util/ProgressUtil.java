/*
 * Keeps at most one progress dialog in a static field. show builds the dialog on the activity's UI
 * thread after closing the previous one, and dismiss closes it on the main thread wherever it is
 * called from. Both paths go through dismissNow, so the field is touched only on the main thread.
 */
package com.pritatix.sdk.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

/**
 * One cancellable progress dialog at a time, shown on the activity's UI thread.
 */
public class ProgressUtil {

    private static ProgressDialog dialog;

    public static void show(Activity activity, String msg, DialogInterface.OnCancelListener onCancel) {
        show(activity, null, msg, onCancel);
    }

    public static void show(final Activity activity, final String title, final String msg,
                            final DialogInterface.OnCancelListener onCancel) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Closing the old dialog first keeps a second show from leaving the first one on
                // screen with nothing holding it.
                dismissNow();
                dialog = new ProgressDialog(activity);
                dialog.setTitle(title);
                dialog.setMessage(msg);
                dialog.setCancelable(true);
                dialog.setOnCancelListener(onCancel);
                dialog.show();
            }
        });
    }

    public static void showTip(Activity activity, String msg) {
        show(activity, null, msg, null);
    }

    /** Works from any thread. */
    public static void dismiss() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dismissNow();
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                dismissNow();
            }
        });
    }

    /**
     * Clearing the field makes repeated dismiss calls harmless.
     */
    private static void dismissNow() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
