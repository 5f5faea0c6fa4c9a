/*
 * Starts the app twice against the account server. The first start must show a newly registered
 * guest's name and numeric ID, and the second must show exactly the same text, because the stored
 * guest logs in again.
 */
package com.Mivenex.android.g09_windgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.pritatix.sdk.SdkTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends SdkTestBase {

    @Test
    public void firstStartRegistersAGuestAndTheNextStartLogsItInAgain() throws Exception {
        String first = ((TextView) startApp().findViewById(R.id.main_text)).getText().toString();
        assertTrue(first, first.matches("Logged in: guest\\d+ ID: \\d+"));

        assertEquals(first, ((TextView) startApp().findViewById(R.id.main_text)).getText().toString());
    }
}
