/*
 * Starts the SDK at launch, logs a user in and shows in one text view what the SDK reports back.
 * onCreate first gives init a callback that renders each message, then takes the handler that init
 * made. That order matters: getHandler returns null before init. If a remembered account exists it
 * logs in with its stored data, otherwise fastLogin is called. A button pushes the account center
 * onto DialogStack.
 */
package com.Mivenex.android.g09_windgame;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.pritatix.sdk.PritatixSDK;
import com.pritatix.sdk.bean.UserBean;
import com.pritatix.sdk.channel.pritatix.PritatixSdkUserLite;
import com.pritatix.sdk.channel.pritatix.PritatixUserManagerLite;
import com.pritatix.sdk.channel.pritatix.view.AccountCenterDialog;
import com.pritatix.sdk.dialog.DialogStack;

/**
 * The start, in place of the game: the SDK starts, the remembered account or else the guest logs in, and a
 * line shows each message that the SDK sends the game.
 */
public class MainActivity extends Activity {

    private TextView text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        text = findViewById(R.id.main_text);
        findViewById(R.id.main_account_center).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogStack.getInstance().push(new AccountCenterDialog(MainActivity.this), MainActivity.this);
            }
        });

        // Message codes: what 0 is a login with username and sid, 2 a failure with memo. Any other
        // code shows its number and action, e.g. a what-10 "helper" message shows "10: helper".
        // Returning true marks the message handled.
        PritatixSDK.getInstance().init(this, new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                Bundle data = msg.getData();
                if (msg.what == 0) {
                    text.setText("Logged in: " + data.getString("username") + " ID: " + data.getString("sid"));
                } else if (msg.what == 2) {
                    text.setText("Login failed: " + data.getString("memo"));
                } else {
                    text.setText(msg.what + ": " + data.getString("action"));
                }
                return true;
            }
        });
        // Read only after init, because init creates the handler; both login calls below send
        // their results through it.
        Handler handler = PritatixSDK.getInstance().getHandler();
        UserBean autoLoginUser = PritatixUserManagerLite.getInstance().getAutoLoginUser(this);
        if (autoLoginUser != null) {
            PritatixSdkUserLite.doSdkLogin(this, autoLoginUser, handler, true);
        } else {
            PritatixSdkUserLite.fastLogin(this, handler, false);
        }
    }
}
