/*
 * Builds the account center's panels as CommonLongPanelDialog objects whose views are wired only
 * when each dialog is created, through an IOnCreateSubViewListener. One account-connect panel
 * serves two uses chosen by a flag: switching logs in with the typed name and password, and
 * binding turns the logged-in guest into that account through upgradeAccount. Every request goes
 * to PritatixSDK's handler, so init must have run and results reach the game like any login
 * message. The privacy panel's two links open URLs from the settings.
 */
package com.pritatix.sdk.channel.pritatix.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.pritatix.sdk.PritatixSDK;
import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.bean.UserBean;
import com.pritatix.sdk.channel.pritatix.PritatixSdkUserLite;
import com.pritatix.sdk.channel.pritatix.PritatixUserManagerLite;
import com.pritatix.sdk.overseaui.view.CommonLongPanelDialog;
import com.pritatix.sdk.util.PropertiesUtil;
import com.pritatix.sdk.util.ResUtil;

/**
 * The account center's panels, each a CommonLongPanelDialog that works through PritatixSDK's handler.
 */
public class OverseaAccountDialogManager {

    private static final OverseaAccountDialogManager instance = new OverseaAccountDialogManager();

    public static OverseaAccountDialogManager getInstanse() {
        return instance;
    }

    /** Account name and password log in; the guest button logs the guest in. */
    public CommonLongPanelDialog getAccountConnectDialogForChange(final Activity activity) {
        return accountConnectDialog(activity, true);
    }

    /** The logged-in guest becomes the account with this name and password. */
    public CommonLongPanelDialog getAccountConnectDialogForBind(final Activity activity) {
        return accountConnectDialog(activity, false);
    }

    /**
     * forChange true shows the guest button and logs in; false hides it and upgrades the current
     * login user. The listener runs during the dialog's onCreate, after the layout is inflated, so
     * its findViewById calls see the panel's views.
     */
    private CommonLongPanelDialog accountConnectDialog(final Activity activity, final boolean forChange) {
        final CommonLongPanelDialog dialog = new CommonLongPanelDialog(activity);
        dialog.setContentView("ltsea_account_connect", true);
        dialog.setOnCreateSubViewListener(new CommonLongPanelDialog.IOnCreateSubViewListener() {
            @Override
            public void setSubViewAction(final View subview, int orientation) {
                View guest = subview.findViewById(ResUtil.getResId(activity, "id", "account_guest"));
                guest.setVisibility(forChange ? View.VISIBLE : View.GONE);
                guest.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissing first lets DialogStack bring back the panel below while the
                        // request runs.
                        dialog.back();
                        PritatixSdkUserLite.fastLogin(activity, PritatixSDK.getInstance().getHandler(), false);
                    }
                });
                subview.findViewById(ResUtil.getResId(activity, "id", "account_confirm")).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Read once and reused: always as userpwd, and on the switch path also as
                        // pwd.
                        String password = text(subview, activity, "account_pwd");
                        UserBean user = new UserBean();
                        user.setUsername(text(subview, activity, "account_name"));
                        user.setUserpwd(password);
                        user.setGame(SdkConfigManager.getInstanse().getGame());
                        dialog.back();
                        // Only the switch path sets pwd and channelType 1; the bind path leaves
                        // both unset.
                        if (forChange) {
                            user.setPwd(password);
                            user.setChannelType(1);
                            PritatixSdkUserLite.doSdkLogin(activity, user, PritatixSDK.getInstance().getHandler(), false);
                        } else {
                            UserBean guestUser = PritatixUserManagerLite.getInstance().getLoginUser();
                            // With nobody logged in the sid stays null and the upgrade is sent
                            // without one.
                            user.setSid(guestUser == null ? null : guestUser.getSid());
                            PritatixSdkUserLite.upgradeAccount(activity, user, PritatixSDK.getInstance().getHandler());
                        }
                    }
                });
            }
        });
        return dialog;
    }

    /** The privacy policy and the user agreement, each opening the URL that the settings give. */
    public CommonLongPanelDialog getPrivacyProtocolDialog(final Activity activity) {
        CommonLongPanelDialog dialog = new CommonLongPanelDialog(activity);
        dialog.setContentView("ltsea_privacy_protocol", true);
        dialog.setOnCreateSubViewListener(new CommonLongPanelDialog.IOnCreateSubViewListener() {
            @Override
            public void setSubViewAction(View subview, int orientation) {
                // Each link reads its URL from the settings at tap time, not when the panel is
                // built.
                link(subview, activity, "privacy_policy", "privacyUrl");
                link(subview, activity, "user_agreement", "agreementUrl");
            }
        });
        return dialog;
    }

    private static void link(View subview, final Activity activity, String id, final String urlKey) {
        subview.findViewById(ResUtil.getResId(activity, "id", id)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(PropertiesUtil.getPropertiesValue(urlKey))));
            }
        });
    }

    /**
     * The id must name an EditText in the layout, or the cast throws ClassCastException.
     */
    private static String text(View subview, Activity activity, String id) {
        return ((EditText) subview.findViewById(ResUtil.getResId(activity, "id", id))).getText().toString();
    }
}
