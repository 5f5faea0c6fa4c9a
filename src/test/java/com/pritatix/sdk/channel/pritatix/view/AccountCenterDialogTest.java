/*
 * Robolectric tests that open the account center from the main activity's button and check its
 * header, its rows and the panel or page each row leads to. The helpers work as one flow: open
 * clicks the button and runs the main looper, rows and tap find items by their visible label in
 * item_panel, and settle advances the clock so delayed actions run. awaitResult waits for the
 * login result line, which is written from outside the main looper. Each test starts from a
 * freshly started app whose login user is kept in guest.
 */
package com.pritatix.sdk.channel.pritatix.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Mivenex.android.g09_windgame.MainActivity;
import com.Mivenex.android.g09_windgame.R;
import com.pritatix.sdk.SdkTestBase;
import com.pritatix.sdk.bean.UserBean;
import com.pritatix.sdk.channel.pritatix.PritatixUserManagerLite;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import accountserver.AccountServer;

@RunWith(RobolectricTestRunner.class)
public class AccountCenterDialogTest extends SdkTestBase {

    private MainActivity activity;
    private UserBean guest;

    @Before
    public void start() throws Exception {
        activity = startApp();
        // The header test changes this same object and reopens the center, so it relies on the
        // dialog reading the login user again at each open.
        guest = PritatixUserManagerLite.getInstance().getLoginUser();
    }

    /**
     * Each call opens a new dialog on top of any that is showing. Running the looper first makes
     * sure the dialog is shown before the latest one is read.
     */
    private Dialog open() {
        activity.findViewById(R.id.main_account_center).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Labels come back in child order, so assertions on the list check row order too. Each child
     * must contain an item_text TextView.
     */
    private static List<String> rows(Dialog center) {
        List<String> labels = new ArrayList<>();
        LinearLayout panel = center.findViewById(R.id.item_panel);
        for (int i = 0; i < panel.getChildCount(); i++) {
            labels.add(((TextView) panel.getChildAt(i).findViewById(R.id.item_text)).getText().toString());
        }
        return labels;
    }

    /**
     * If no row has the label, indexOf gives -1, getChildAt gives null and performClick throws, so
     * a missing row fails the test. With duplicate labels the first row is tapped.
     */
    private static void tap(Dialog center, String label) {
        LinearLayout panel = center.findViewById(R.id.item_panel);
        panel.getChildAt(rows(center).indexOf(label)).performClick();
    }

    /**
     * Advances the looper clock by one second and runs tasks that fall due. The switch test shows
     * a tapped row acts only after this, not at the tap.
     */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Gives the resource id the drawable was loaded from, so it can be compared with R.drawable
     * ids.
     */
    private static int icon(Dialog center) {
        return shadowOf(((ImageView) center.findViewById(R.id.channel_icon)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Polls up to 500 times with 10 ms sleeps, about five seconds, and runs the looper between
     * sleeps so posted callbacks can update main_text. On timeout it returns whatever text is
     * there, so the caller's assertEquals fails and shows it.
     */
    private String awaitResult(String start) throws InterruptedException {
        TextView text = activity.findViewById(R.id.main_text);
        for (int i = 0; i < 500 && !text.getText().toString().startsWith(start); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return text.getText().toString();
    }

    @Test
    public void headerShowsTheLoginUser() throws Exception {
        Dialog center = open();
        assertEquals(R.drawable.guest, icon(center));
        assertEquals("Guest", text(center, R.id.username_text));
        assertEquals("ID: " + guest.getSid(), text(center, R.id.userid_text));
        assertEquals("1.83", text(center, R.id.tv_version));

        // Each pair is a channel type and its expected icon. isFast is cleared first, and types 1,
        // 2 and 4 each expect their own icon and a hidden name line.
        int[][] icons = {{1, R.drawable.user_android_square}, {2, R.drawable.facebook_icon}, {4, R.drawable.twitter_icon_square}};
        for (int[] channel : icons) {
            guest.setIsFast(null);
            guest.setChannelType(channel[0]);
            center = open();
            assertEquals(channel[1], icon(center));
            assertEquals(View.GONE, center.findViewById(R.id.username_text).getVisibility());
        }
        // Type 3 instead expects the user's name in the name line.
        guest.setChannelType(3);
        assertEquals(guest.getUsername(), text(open(), R.id.username_text));

        // With no login user, the title is empty and no rows are built.
        PritatixUserManagerLite.getInstance().setLoginUser(null);
        center = open();
        assertEquals("", text(center, R.id.title_text));
        assertTrue(rows(center).isEmpty());
    }

    @Test
    public void rowsFollowThePlugsAndTheOrientation() throws Exception {
        Dialog center = open();
        assertEquals(Arrays.asList("Switch account", "Bind account", "Contact support", "Privacy", "Unbind",
                "Delete account"), rows(center));
        // With the default settings the rows' container is vertical.
        assertEquals(LinearLayout.VERTICAL, ((LinearLayout) center.findViewById(R.id.item_panel).getParent()).getOrientation());

        // With plugs set to only deleteAccount, Contact support is dropped, so the six default
        // rows become five. Orientation 0 turns the container horizontal.
        setting("plugs", "deleteAccount");
        setting("screenOrientation", "0");
        center = open();
        assertEquals(5, rows(center).size());
        assertFalse(rows(center).contains("Contact support"));
        assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout) center.findViewById(R.id.item_panel).getParent()).getOrientation());
    }

    @Test
    public void switchAccountActsAfterTheSqueezeAndIgnoresOtherTapsMeanwhile() throws Exception {
        AccountServer.Account a = server.addAccount(unique("lee"), "pw", GAME);
        Dialog center = open();
        // Privacy is tapped before the delay ends. The center is still showing, and the panel that
        // opens afterwards has no privacy_policy view, which shows that the second tap was
        // ignored.
        tap(center, "Switch account");
        tap(center, "Privacy");
        assertTrue(center.isShowing());
        settle();
        Dialog panel = ShadowDialog.getLatestDialog();
        assertFalse(center.isShowing());
        assertNull(panel.findViewById(R.id.privacy_policy));

        ((EditText) panel.findViewById(R.id.account_name)).setText(a.name);
        ((EditText) panel.findViewById(R.id.account_pwd)).setText("pw");
        panel.findViewById(R.id.account_confirm).performClick();
        // The result line joins the account's name and its server sid.
        assertEquals("Logged in: " + a.name + " ID: " + a.sid, awaitResult("Logged in: " + a.name));
    }

    @Test
    public void bindPanelTurnsTheGuestIntoAnAccount() throws Exception {
        String name = unique("max");
        tap(open(), "Bind account");
        settle();
        Dialog panel = ShadowDialog.getLatestDialog();
        // The bind panel hides account_guest.
        assertEquals(View.GONE, panel.findViewById(R.id.account_guest).getVisibility());
        ((EditText) panel.findViewById(R.id.account_name)).setText(name);
        ((EditText) panel.findViewById(R.id.account_pwd)).setText("pw");
        panel.findViewById(R.id.account_confirm).performClick();
        // The expected ID is the guest's own sid, since upgradeAccount on the server renames the
        // guest record and keeps its sid.
        assertEquals("Logged in: " + name + " ID: " + guest.getSid(), awaitResult("Logged in: " + name));
        assertFalse(server.byName.get(name).guest);
    }

    @Test
    public void contactAndUnbindOpenSupportWithAPlugElseTheEmailTipCopiesTheEmail() throws Exception {
        tap(open(), "Contact support");
        settle();
        // With the default plugs, the support dialog opens with type 1 in its message.
        awaitDialog(android.R.id.message, "type: 1");

        // With no plugs, Unbind falls back to the email tip. Its left button copies the address
        // and shows a toast, and the tip stays open.
        setting("plugs", "");
        tap(open(), "Unbind");
        settle();
        Dialog tip = awaitDialog(R.id.tip_content, "support@windgame.example");
        tip.findViewById(R.id.tip_left).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("support@windgame.example", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Email copied", ShadowToast.getTextOfLatestToast());
        assertTrue(tip.isShowing());
    }

    @Test
    public void privacyLinksOpenTheirUrls() throws Exception {
        tap(open(), "Privacy");
        settle();
        Dialog panel = ShadowDialog.getLatestDialog();
        panel.findViewById(R.id.privacy_policy).performClick();
        // Both links point at the local account server's port, 18080.
        assertEquals("http://127.0.0.1:18080/privacy.html", shadowOf(activity).getNextStartedActivity().getDataString());
        panel.findViewById(R.id.user_agreement).performClick();
        assertEquals("http://127.0.0.1:18080/agreement.html", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void deleteAccountOpensTheDeletionPageForItsChannelElseSupport() throws Exception {
        tap(open(), "Delete account");
        settle();
        // The default deletion page is on the local server, with cid publisher-global.
        assertEquals("http://127.0.0.1:18080/logout/index?game=g09_windgame&cid=publisher-global&languageCode=en",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // With yuenanGzone on, the page moves to the other host, and cid comes from corporateName
        // in the deleteAccount plug's JSON.
        setting("yuenanGzone", "true");
        setting("plug.deleteAccount", "{\"corporateName\":\"corp\"}");
        tap(open(), "Delete account");
        settle();
        assertEquals("https://sdk.game-portal.example/logout/index?game=g09_windgame&cid=corp&languageCode=en",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // With channel type 1 and plugs removed, no page is opened and the support email tip is
        // shown instead.
        setting("channelType", "1");
        setting("plugs", null);
        tap(open(), "Delete account");
        settle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        awaitDialog(R.id.tip_content, "support@windgame.example");
    }

    @Test
    public void closeGoesBackToThePanelBelow() throws Exception {
        Dialog below = open();
        // Opening again hides the first dialog. Closing the top one shows it again, and closing it
        // in turn leaves nothing showing.
        Dialog top = open();
        assertFalse(below.isShowing());
        top.findViewById(R.id.iv_ltsea_user_center_cancel).performClick();
        settle();
        assertFalse(top.isShowing());
        assertTrue(below.isShowing());
        below.findViewById(R.id.iv_ltsea_user_center_cancel).performClick();
        settle();
        assertFalse(below.isShowing());
    }
}
