package com.Mivenex.android.g09_windgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.pritatix.sdk.SdkTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends SdkTestBase {

    @Test
    public void firstStartRegistersAGuestAndTheNextStartLogsItInAgain() throws Exception {
        String first = startAndAwaitResult();
        assertTrue(first, first.matches("Logged in: guest\\d+ ID: \\d+"));

        assertEquals(first, startAndAwaitResult());
    }

    static String startAndAwaitResult() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView text = activity.findViewById(R.id.main_text);
        for (int i = 0; i < 500 && text.getText().length() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return text.getText().toString();
    }
}
