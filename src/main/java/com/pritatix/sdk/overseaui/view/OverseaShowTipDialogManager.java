/*
 * Shows short tip dialogs from one layout; each variant gives only its text and the string keys of
 * its two buttons. show builds the dialog on the UI thread, so callers may run on any thread. Each
 * button calls the DClickListener and dismisses unless it returns true. A DAddTextClickListener
 * also makes the text tappable, and a CommonLongPanelDialog.Listener adds an extra button and a
 * cancel action.
 */
package com.pritatix.sdk.overseaui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.util.ResUtil;

/**
 * The SDK's tips: one plain layout with a title, a text, left and right buttons and, where needed, one
 * extra button. A listener that returns true keeps the tip open, false closes it.
 */
public class OverseaShowTipDialogManager {

    public interface DClickListener {
        boolean left();

        boolean right();
    }

    public interface DAddTextClickListener extends DClickListener {
        boolean onClickContent();
    }

    private static final OverseaShowTipDialogManager instance = new OverseaShowTipDialogManager();

    public static OverseaShowTipDialogManager getInstanse() {
        return instance;
    }

    /** Left: contact support; right: close. */
    public void showBanLoginForViolationRecharge(Activity activity, DClickListener l) {
        // No panel listener, so this tip has no extra button and no cancel handling.
        show(activity, ResUtil.getLocalString("lt_tip_ban_msg"), "lt_customer_common_contact", "lt_tip_close",
                l, null);
    }

    /** Shows the time left; left: switch account; right: cancel the deletion; extra: customer service. */
    public void showCancelDeleteAccount(Activity activity, String leftTime, DClickListener l,
                                        CommonLongPanelDialog.Listener panelListener) {
        // The local text needs one placeholder for leftTime: with "%s" in it and leftTime "3
        // days", "3 days" takes its place. This is the only variant that passes a panel listener.
        show(activity, String.format(ResUtil.getLocalString("lt_tip_delete_account_msg"), leftTime),
                "lt_login_common_change_account", "lt_tip_cancel_delete", l, panelListener);
    }

    /** A new guest replaces this one; left: create; right: cancel. */
    public void showGuestCreate(Activity activity, DClickListener l) {
        show(activity, ResUtil.getLocalString("lt_tip_guest_create_msg"), "lt_android_create_account_text",
                "lt_tip_close", l, null);
    }

    /** Shows the support email; tapping it calls onClickContent; left: copy; right: close. */
    public void showPleaseUserEmailTipDialog(Activity activity, DAddTextClickListener l) {
        // The listener's type guarantees the tappable text; the email comes from the settings on
        // each call.
        show(activity, String.format(ResUtil.getLocalString("lt_tip_email_msg"),
                SdkConfigManager.getInstanse().getHelperEmail()), "lt_tip_copy", "lt_tip_close", l, null);
    }

    private void show(final Activity activity, final String text, final String leftKey, final String rightKey,
                      final DClickListener l, final CommonLongPanelDialog.Listener panelListener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(activity);
                dialog.setContentView(ResUtil.getResId(activity, "layout", "ltsea_tip_dialog"));
                TextView content = dialog.findViewById(ResUtil.getResId(activity, "id", "tip_content"));
                content.setText(text);
                // The instanceof check is what makes the text tappable; a plain DClickListener
                // leaves it inert.
                if (l instanceof DAddTextClickListener) {
                    content.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!((DAddTextClickListener) l).onClickContent()) {
                                dialog.dismiss();
                            }
                        }
                    });
                }
                button(dialog, activity, "tip_left", leftKey, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!l.left()) {
                            dialog.dismiss();
                        }
                    }
                });
                button(dialog, activity, "tip_right", rightKey, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!l.right()) {
                            dialog.dismiss();
                        }
                    }
                });
                if (panelListener != null) {
                    // The extra button only calls onClose; unlike the other two it does not
                    // dismiss the tip itself.
                    button(dialog, activity, "tip_extra", "lt_customer_common_contact", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            panelListener.onClose();
                        }
                    });
                    // Cancel comes from the back key or an outside touch, not from the buttons'
                    // dismiss, and calls onBack.
                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface d) {
                            panelListener.onBack();
                        }
                    });
                }
                dialog.show();
            }
        });
    }

    /**
     * Sets the label from a local string key and forces the button visible; tip_extra is touched
     * only when a panel listener is given, so otherwise it keeps the layout's own visibility.
     */
    private void button(Dialog dialog, Activity activity, String id, String textKey, View.OnClickListener listener) {
        Button button = dialog.findViewById(ResUtil.getResId(activity, "id", id));
        button.setText(ResUtil.getLocalString(textKey));
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(listener);
    }
}
