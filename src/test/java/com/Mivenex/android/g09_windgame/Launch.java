package com.Mivenex.android.g09_windgame;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pritatix.sdk.SdkTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start: the app under Robolectric with the stand-in account server. It starts MainActivity,
 * waits for the first result, opens the account center and prints the texts on screen. The test command
 * does not run it.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch extends SdkTestBase {

    @Test
    public void start() throws Exception {
        MainActivity activity = startApp();
        print(activity.getWindow().getDecorView());
        activity.findViewById(R.id.main_account_center).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("--- account center ---");
        print(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
