package com.pritatix.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.Mivenex.android.g09_windgame.MainActivity;
import com.Mivenex.android.g09_windgame.R;
import com.pritatix.sdk.util.PropertiesUtil;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import accountserver.AccountServer;

/** The stand-in account server, the messages the game gets, and waiting for the SDK's threads. */
public abstract class SdkTestBase {

    protected static final String GAME = "g09_windgame";
    protected static AccountServer server;
    private static int count;

    protected final List<Message> messages = new CopyOnWriteArrayList<>();

    /** A callback of the game's that records every message the SDK hands it. */
    protected final Handler.Callback recorder = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            messages.add(Message.obtain(msg));
            return true;
        }
    };

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = new AccountServer().start(AccountServer.PORT);
        }
    }

    protected static String unique(String prefix) {
        return prefix + (++count);
    }

    protected static void setting(String key, String value) throws Exception {
        Field field = PropertiesUtil.class.getDeclaredField("properties");
        field.setAccessible(true);
        Properties properties = (Properties) field.get(null);
        if (value == null) {
            properties.remove(key);
        } else {
            properties.setProperty(key, value);
        }
    }

    /** Starts the app and runs its looper until the first result shows. */
    protected static MainActivity startApp() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView text = activity.findViewById(R.id.main_text);
        for (int i = 0; i < 500 && text.getText().length() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    /** Runs the main looper until the game gets a message of this kind, and returns its data. */
    protected Bundle await(int what) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Message msg : messages) {
                if (msg.what == what) {
                    messages.remove(msg);
                    Bundle data = msg.getData();
                    data.putString("obj", String.valueOf(msg.obj));
                    return data;
                }
            }
            Thread.sleep(10);
        }
        fail("no message " + what + " in " + messages);
        return null;
    }

    /** Runs the main looper until a dialog shows that has the text in the view of that id. */
    protected static Dialog awaitDialog(int viewId, String text) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                TextView view = dialog.isShowing() ? (TextView) dialog.findViewById(viewId) : null;
                if (view != null && view.getText().toString().contains(text)) {
                    return dialog;
                }
            }
            Thread.sleep(10);
        }
        fail("no dialog with " + text);
        return null;
    }
}
