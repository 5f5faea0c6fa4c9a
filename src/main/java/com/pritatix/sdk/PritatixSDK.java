/*
 * Holds the SDK's single instance, the game's activity and the main-thread handler that every
 * login result passes through. init loads resources and settings, clears the login user and wraps
 * the game's callback. The wrapper hides the progress indicator, records a successful login (what
 * 0) and runs the follow-up a what-10 message names; then the message goes on to the game.
 * followUp and fastRegister call PritatixSdkUserLite with that same handler, so their results come
 * back through the wrapper too.
 */
package com.pritatix.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pritatix.sdk.bean.UserBean;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.channel.pritatix.PritatixSdkUserLite;
import com.pritatix.sdk.channel.pritatix.PritatixUserManagerLite;
import com.pritatix.sdk.channel.pritatix.view.OverseaAccountDialogManager;
import com.pritatix.sdk.dialog.DialogStack;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.ConstantUtil;
import com.pritatix.sdk.util.ProgressUtil;
import com.pritatix.sdk.util.PropertiesUtil;
import com.pritatix.sdk.util.ResUtil;

import supportchat.SupportChat;

/**
 * The SDK's start: the game calls init once with its activity. Every call of the SDK passes the one handler
 * made here to PritatixSdkUserLite; it carries out the follow-ups and then hands each message to the game.
 */
public class PritatixSDK {

    /**
     * Eager singleton; activity and handler stay null until init runs, so every other method needs
     * init first.
     */
    private static final PritatixSDK instance = new PritatixSDK();

    private Activity activity;
    private Handler handler;

    public static PritatixSDK getInstance() {
        return instance;
    }

    public void init(Activity activity, final Handler.Callback callback) {
        this.activity = activity;
        ResUtil.init(activity);
        PropertiesUtil.init(activity);
        PritatixUserManagerLite.getInstance().setLoginUser(null);
        // Bound to the main looper, so the wrapper and the game's callback run on the UI thread
        // whichever thread sends the message.
        handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                ProgressUtil.dismiss();
                if (msg.what == 0) {
                    UserBean user = PritatixSdkUserLite.getLoginUserInfo(msg.getData());
                    // A user counts as guest when its username equals the stored guest's; such a
                    // user is marked isFast "1" before it becomes the login user.
                    if (PritatixUserManagerLite.getInstance().isGuestUser(user.getUsername())) {
                        user.setIsFast("1");
                    }
                    PritatixUserManagerLite.getInstance().setLoginUser(user);
                } else if (msg.what == 10) {
                    followUp(msg.getData());
                }
                // Every message, handled or not, reaches the game, and the game's return value
                // becomes the handler's.
                return callback.handleMessage(msg);
            }
        });
    }

    /**
     * upgradeAccount and activateGame rebuild a UserBean from the message's username, userpwd and
     * sid plus the configured game, then resend it through the same handler so the result arrives
     * as a new message. "helper" opens support with type "1" and empty role and server ids.
     * "switchNotLogged" forgets the remembered account and pushes the switch-account panel. Any
     * other action does nothing here.
     */
    private void followUp(Bundle data) {
        String action = data.getString("action");
        if ("upgradeAccount".equals(action) || "activateGame".equals(action)) {
            UserBean user = new UserBean();
            user.setUsername(data.getString("username"));
            user.setUserpwd(data.getString("userpwd"));
            user.setSid(data.getString("sid"));
            user.setGame(SdkConfigManager.getInstanse().getGame());
            if ("upgradeAccount".equals(action)) {
                PritatixSdkUserLite.upgradeAccount(activity, user, handler);
            } else {
                PritatixSdkUserLite.activateGame(activity, user, handler);
            }
        } else if ("helper".equals(action)) {
            helper("1", "", "", null);
        } else if ("switchNotLogged".equals(action)) {
            PritatixUserManagerLite.getInstance().userLogout(activity);
            DialogStack.getInstance().push(
                    OverseaAccountDialogManager.getInstanse().getAccountConnectDialogForChange(activity), activity);
        }
    }

    public Handler getHandler() {
        return handler;
    }

    /** A quick guest registration; null registers this device's new guest. */
    public void fastRegister(UserBean userBean) {
        if (userBean == null) {
            userBean = PritatixUserManagerLite.getInstance().createRegisterInfo(activity);
        }
        PritatixSdkUserLite.fastRegister(activity, userBean, handler, false);
    }

    /** Opens customer support through the support plug that the "plugs" setting names. */
    public void helper(final String type, final String roleId, final String serverId, Callable<String> callback) {
        // Substring match with Aihelp first: a setting of "QiyuHelper,Aihelp" picks Aihelp. If the
        // setting is missing or names neither plug, the error is logged and nothing opens.
        String plugs = PropertiesUtil.getPropertiesValue("plugs");
        final String plug = plugs == null ? null
                : plugs.contains("Aihelp") ? "Aihelp" : plugs.contains("QiyuHelper") ? "QiyuHelper" : null;
        if (plug == null) {
            BaseUtil.logErrorMsg(ConstantUtil.TAG, "helper: no support plug in the settings");
            return;
        }
        // Posted to the UI thread, so helper can be called from any thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SupportChat.open(activity, plug, type, roleId, serverId);
            }
        });
    }
}
