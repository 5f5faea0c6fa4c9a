package com.pritatix.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The SDK's panels, one over the other: only the top one shows. When it is dismissed, the one below shows
 * again.
 */
public class DialogStack {

    private static final DialogStack instance = new DialogStack();

    private final Deque<Dialog> stack = new ArrayDeque<>();
    private Activity activity;

    public static DialogStack getInstance() {
        return instance;
    }

    public void push(final Dialog dialog, Activity activity) {
        if (this.activity != activity) {
            // the panels of another activity are gone with it
            stack.clear();
            this.activity = activity;
        }
        if (!stack.isEmpty()) {
            stack.peek().hide();
        }
        stack.push(dialog);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                boolean wasTop = stack.peek() == dialog;
                stack.remove(dialog);
                if (wasTop && !stack.isEmpty()) {
                    stack.peek().show();
                }
            }
        });
        dialog.show();
    }
}
