/*
 * Drives the SDK's lite user flows against the account server that SdkTestBase starts. Each test
 * calls a static PritatixSdkUserLite method with a fresh activity and the SDK's handler. It then
 * waits either for the message the game receives, picked by its what code, or for a value put into
 * the answers queue, and checks the result against the server's account records. Names come from
 * unique(), so tests sharing the one static server never reuse an account.
 */
package com.pritatix.sdk.channel.pritatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;

import com.Mivenex.android.g09_windgame.R;
import com.pritatix.sdk.PritatixSDK;
import com.pritatix.sdk.SdkTestBase;
import com.pritatix.sdk.bean.UserBean;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.overseaui.view.CommonLongPanelDialog;
import com.pritatix.sdk.util.MD5Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import accountserver.AccountServer;

@RunWith(RobolectricTestRunner.class)
public class PritatixSdkUserLiteTest extends SdkTestBase {

    private Activity activity;
    private Handler handler;
    private final PritatixUserManagerLite users = PritatixUserManagerLite.getInstance();
    private final BlockingQueue<Object> answers = new LinkedBlockingQueue<>();
    /**
     * A null answer is queued as "none", because LinkedBlockingQueue rejects null elements and add
     * would throw instead of recording it.
     */
    private final Callable<Object> answer = new Callable<Object>() {
        @Override
        public void call(Object o) {
            answers.add(o == null ? "none" : o);
        }
    };

    /**
     * Each test builds a new activity and re-inits the SDK with the recorder, so the SDK's
     * messages land in the messages list; the handler is read only after init has run.
     */
    @Before
    public void startSdk() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        PritatixSDK.getInstance().init(activity, recorder);
        handler = PritatixSDK.getInstance().getHandler();
    }

    /**
     * A password login for channel 1, the "account" channel in ChannelUtil, with both password
     * fields set to the same text.
     */
    private static UserBean account(String name, String pwd) {
        UserBean user = new UserBean();
        user.setUsername(name);
        user.setUserpwd(pwd);
        user.setPwd(pwd);
        user.setChannelType(1);
        user.setGame(GAME);
        return user;
    }

    /** The remembered account's name; the SDK saves it just after the success message. */
    private String awaitRemembered() throws InterruptedException {
        // This polls up to 200 times at 10 ms, about 2 seconds; if nothing is remembered by then,
        // getUsername on null throws and fails the test.
        for (int i = 0; i < 200 && users.getAutoLoginUser(activity) == null; i++) {
            Thread.sleep(10);
        }
        return users.getAutoLoginUser(activity).getUsername();
    }

    private AccountServer.Account guestLogin() throws Exception {
        PritatixSdkUserLite.fastLogin(activity, handler, false);
        // The success message of what 0 carries the guest's username, which finds the guest's
        // record on the server.
        return server.byName.get(await(0).getString("username"));
    }

    @Test
    public void accountLoginSucceedsAndIsRememberedOrFailsWithTheLocalizedText() throws Exception {
        AccountServer.Account a = server.addAccount(unique("ann"), "pw", GAME);
        PritatixSdkUserLite.doSdkLogin(activity, account(a.name, "pw"), handler, false);
        Bundle ok = await(0);
        // A success carries the server's sid for the account and a non-empty token.
        assertEquals(a.sid, ok.getString("sid"));
        assertTrue(ok.getString("token").length() > 0);
        assertEquals(a.name, awaitRemembered());

        PritatixSdkUserLite.doSdkLogin(activity, account(a.name, "bad"), handler, false);
        // A wrong password gives a what 2 failure whose memo joins the localized text with the
        // server's own text in parentheses.
        assertEquals("Could not log in,Wrong account name or password(wrong name or password)", await(2).getString("memo"));
    }

    @Test
    public void notActivatedAccountIsActivatedOrTakesOverTheLoggedInGuest() throws Exception {
        // Registered under another game, so the login first sends a what 10 action "activateGame"
        // and then a success marked isRegister.
        AccountServer.Account a = server.addAccount(unique("bob"), "pw", "other_game");
        PritatixSdkUserLite.doSdkLogin(activity, account(a.name, "pw"), handler, false);
        assertEquals("activateGame", await(10).getString("action"));
        Bundle activated = await(0);
        assertTrue(activated.getBoolean("isRegister"));
        assertEquals(a.sid, activated.getString("sid"));
        assertEquals(a.name, awaitRemembered());

        // With a guest logged in, a login to an account that is not activated upgrades the guest
        // instead: the guest's sid now maps to b on the server.
        AccountServer.Account guest = guestLogin();
        AccountServer.Account b = server.addAccount(unique("bea"), "pw", "other_game");
        PritatixSdkUserLite.doSdkLogin(activity, account(b.name, "pw"), handler, false);
        assertEquals("upgradeAccount", await(10).getString("action"));
        assertEquals(b.name, await(0).getString("username"));
        assertEquals(b, server.bySid.get(guest.sid));
    }

    @Test
    public void bannedAccountGetsTheBanTipAndBarredAreaTheAreaMessage() throws Exception {
        AccountServer.Account banned = server.addAccount(unique("cy"), "pw", GAME);
        // A banned account fails with a ban memo and also shows a tip; its left button opens a
        // dialog with "type: 1" in its message.
        banned.banned = true;
        PritatixSdkUserLite.doSdkLogin(activity, account(banned.name, "pw"), handler, false);
        assertTrue(await(2).getString("memo").startsWith("Could not log in,Account banned"));
        Dialog tip = awaitDialog(R.id.tip_content, "banned for a recharge violation");
        tip.findViewById(R.id.tip_left).performClick();
        awaitDialog(android.R.id.message, "type: 1");

        AccountServer.Account barred = server.addAccount(unique("di"), "pw", GAME);
        // A barred area gives a what 15 message first, then a failure with code 70024.
        barred.barredArea = true;
        PritatixSdkUserLite.doSdkLogin(activity, account(barred.name, "pw"), handler, false);
        await(15);
        Bundle failure = await(2);
        assertEquals("70024", failure.getString("code"));
        assertTrue(failure.getString("memo").contains("Not available in your area"));
    }

    @Test
    public void autoLoginByPasswordOrBySidAndAnUnknownSidFallsBackToTheGuest() throws Exception {
        AccountServer.Account a = server.addAccount(unique("eve"), "pw", GAME);
        PritatixSdkUserLite.doSdkLogin(activity, account(a.name, "pw"), handler, false);
        await(0);
        awaitRemembered();
        // true asks for an auto login, here with the remembered bean from the first login.
        PritatixSdkUserLite.doSdkLogin(activity, users.getAutoLoginUser(activity), handler, true);
        assertEquals(a.sid, await(0).getString("sid"));

        // A bean with only a name, a sid and a game also logs in automatically, by sid.
        UserBean bySid = new UserBean();
        bySid.setUsername(a.name);
        bySid.setSid(a.sid);
        bySid.setGame(GAME);
        PritatixSdkUserLite.doSdkLogin(activity, bySid, handler, true);
        assertEquals(a.name, await(0).getString("username"));

        // Once the server forgets the sid, the auto login falls back to a guest and the remembered
        // account is cleared.
        server.bySid.remove(a.sid);
        PritatixSdkUserLite.doSdkLogin(activity, users.getAutoLoginUser(activity), handler, true);
        Bundle guest = await(0);
        assertTrue(guest.getString("username").startsWith("guest"));
        assertNull(users.getAutoLoginUser(activity));
    }

    @Test
    public void quickRegisterSavesTheGuest() throws Exception {
        // fastRegister with no callback still ends in a success marked isRegister and saves that
        // guest as the stored guest.
        PritatixSDK.getInstance().fastRegister(null);
        Bundle registered = await(0);
        assertTrue(registered.getBoolean("isRegister"));
        assertEquals(registered.getString("username"), users.loadGuestUser(activity).getUsername());
    }

    @Test
    public void unknownStoredGuestIsReplacedByANewOne() throws Exception {
        AccountServer.Account guest = guestLogin();
        // With its name gone from the server, the stored guest can't log in, so fastLogin makes a
        // new guest and stores that one instead.
        server.byName.remove(guest.name);
        PritatixSdkUserLite.fastLogin(activity, handler, false);
        Bundle next = await(0);
        assertNotEquals(guest.name, next.getString("username"));
        assertEquals(next.getString("username"), users.loadGuestUser(activity).getUsername());
    }

    /**
     * Giving the account a loginAccess marks a deletion as pending, and the login then stops at a
     * tip that contains "Time left: 604800"; the test returns that tip.
     */
    private Dialog deletionTip(AccountServer.Account a, boolean guest) throws Exception {
        a.loginAccess = unique("del");
        if (guest) {
            PritatixSdkUserLite.fastLogin(activity, handler, false);
        } else {
            PritatixSdkUserLite.doSdkLogin(activity, account(a.name, "pw"), handler, false);
        }
        return awaitDialog(R.id.tip_content, "Time left: 604800");
    }

    @Test
    public void pendingDeletionOfAnAccountIsCancelledAndTheLoginGoesOn() throws Exception {
        AccountServer.Account a = server.addAccount(unique("fay"), "pw", GAME);
        // The right button cancels the deletion: the login goes on to success and the server
        // clears loginAccess.
        deletionTip(a, false).findViewById(R.id.tip_right).performClick();
        assertEquals(a.sid, await(0).getString("sid"));
        assertNull(a.loginAccess);
    }

    @Test
    public void pendingDeletionOfTheGuestIsCancelledAndTheGuestLogsIn() throws Exception {
        AccountServer.Account guest = guestLogin();
        deletionTip(guest, true).findViewById(R.id.tip_right).performClick();
        assertEquals(guest.name, await(0).getString("username"));
    }

    @Test
    public void refusedCancelShowsItsMessage() throws Exception {
        AccountServer.Account a = server.addAccount(unique("gus"), "pw", GAME);
        Dialog tip = deletionTip(a, false);
        // Clearing loginAccess after the tip shows makes the server refuse the cancel, and its
        // text appears both as the failure memo and as a toast.
        a.loginAccess = null;
        tip.findViewById(R.id.tip_right).performClick();
        assertEquals("no deletion is pending", await(2).getString("memo"));
        assertEquals("no deletion is pending", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deletionTipOffersSupportAndSwitchingAccount() throws Exception {
        AccountServer.Account a = server.addAccount(unique("hal"), "pw", GAME);
        Dialog tip = deletionTip(a, false);
        // The extra button sends the action "helper" and opens the dialog with "type: 1".
        tip.findViewById(R.id.tip_extra).performClick();
        assertEquals("helper", await(10).getString("action"));
        awaitDialog(android.R.id.message, "type: 1");

        // The left button sends "switchNotLogged", shows the long panel dialog and leaves no user
        // logged in.
        tip.findViewById(R.id.tip_left).performClick();
        assertEquals("switchNotLogged", await(10).getString("action"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof CommonLongPanelDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(users.getLoginUser());
    }

    @Test
    public void bindAddsTheChannelOrGivesTheRefusal() throws Exception {
        AccountServer.Account guest = guestLogin();
        UserBean bind = new UserBean();
        bind.setUsername(guest.name);
        bind.setCid(unique("fb"));
        bind.setChannelType(2);
        // Binding channel 2 to the logged-in guest answers with a what 9 message of type "bind",
        // and the login user's bind becomes "2".
        PritatixSdkUserLite.doSdkBindAccount(activity, bind, handler);
        Bundle bound = await(9);
        assertEquals("bind", bound.getString("type"));
        assertEquals("Account bound", bound.getString("message"));
        assertEquals("2", users.getLoginUser().getBind());

        // The same cid bound a second time is refused with the combined localized and server
        // texts.
        PritatixSdkUserLite.doSdkBindAccount(activity, bind, handler);
        assertEquals("Binding failed,Already bound to another account(already bound)", await(9).getString("message"));
    }

    @Test
    public void channelBindStatusAsksToSwitchOrToBind() throws Exception {
        AccountServer.Account a = server.addAccount(unique("ivy"), "pw", GAME);
        // A cid the server maps to an account asks the game to switch, while an unknown cid asks
        // it to bind, with the cid, the channel type and the channel's name, "twitter" for 4, in
        // obj.
        server.byCid.put("tw-bound", a);
        UserBean user = new UserBean();
        user.setCid("tw-bound");
        user.setChannelType(4);
        PritatixSdkUserLite.checkChannelBindStatus(activity, user, handler);
        assertEquals("switch", await(10).getString("action"));

        user.setCid("tw-free");
        PritatixSdkUserLite.checkChannelBindStatus(activity, user, handler);
        Bundle bind = await(10);
        assertEquals("bind", bind.getString("action"));
        assertEquals("tw-free", bind.getString("cid"));
        assertEquals(4, bind.getInt("channelType"));
        assertEquals("twitter", bind.getString("obj"));
    }

    /**
     * Waits up to 5 seconds and gives null if nothing has been answered by then.
     */
    private Object nextAnswer() throws InterruptedException {
        return answers.poll(5, TimeUnit.SECONDS);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void accountExistenceEmailRegisterAndEmails() throws Exception {
        String name = unique("jo") + "@mail.example";
        // A raw Callable lets the Object-typed answer stand in wherever the calls expect another
        // type of Callable.
        Callable exist = answer;
        PritatixSdkUserLite.checkAccountExist(name, exist);
        // Before the email registration the server reports "0" for exist; afterwards it reports
        // "1".
        assertEquals("0", ((Map) nextAnswer()).get("exist"));

        PritatixSdkUserLite.emailRegister(account(name, "pw"), exist);
        assertEquals("1", ((Map) nextAnswer()).get("status"));
        PritatixSdkUserLite.checkAccountExist(name, exist);
        assertEquals("1", ((Map) nextAnswer()).get("exist"));

        PritatixSdkUserLite.sendEmail(activity, name, PritatixSdkUserLite.EMAIL_ACTIVATE, exist);
        assertEquals("1", ((Map) nextAnswer()).get("status"));
        // An unknown address gets status 10002 for the find-password mail.
        PritatixSdkUserLite.sendEmail(activity, unique("nobody"), PritatixSdkUserLite.EMAIL_FINDPWD, exist);
        assertEquals("10002", ((Map) nextAnswer()).get("status"));
        // Email type 7 gets no answer at all, so the 300 ms poll returns null.
        PritatixSdkUserLite.sendEmail(activity, name, 7, exist);
        assertNull(answers.poll(300, TimeUnit.MILLISECONDS));
    }

    @Test
    public void upgradeTurnsTheGuestIntoAnAccountThatLogsInWithItsPassword() throws Exception {
        AccountServer.Account guest = guestLogin();
        UserBean upgrade = account(unique("kim"), "secret");
        // The upgrade carries the guest's sid, so the new name and password take over the guest's
        // account.
        upgrade.setSid(guest.sid);
        PritatixSdkUserLite.upgradeAccount(activity, upgrade, handler);
        assertEquals(upgrade.getUsername(), await(0).getString("username"));
        assertEquals(upgrade.getUsername(), awaitRemembered());

        PritatixSdkUserLite.doSdkLogin(activity, account(upgrade.getUsername(), "secret"), handler, false);
        // Logging in with the new password returns the guest's original sid, showing it is the
        // same server account.
        assertEquals(guest.sid, await(0).getString("sid"));
    }

    @Test
    public void privacyReportArrivesSigned() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("agree", unique("yes"));
        PritatixSdkUserLite.reportPrivacyPolicyPermission(params);
        // The report is sent in the background, so the test polls the server's list for up to
        // about 5 seconds.
        for (int i = 0; i < 500 && server.privacyReports.isEmpty(); i++) {
            Thread.sleep(10);
        }
        Map<String, String> report = server.privacyReports.get(server.privacyReports.size() - 1);
        assertEquals(params.get("agree"), report.get("agree"));
        // The sign is the MD5 of the report's updateTime followed by a fixed text.
        assertEquals(MD5Util.getMD5(report.get("updateTime") + "lt_report_log"), report.get("sign"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void payOrderStatusIsUnpaidPaidOrRefused() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("game", GAME);
        params.put("gameOrder", unique("order"));
        Callable status = answer;
        PritatixSdkUserLite.getPayOrderStatus(params, status);
        // Answers are JSON text: an unknown order is "2", a paid one is "1" with an MD5 sign of
        // order, game and "paid", and a request without gameOrder is "-1".
        assertEquals("{\"status\":\"2\"}", nextAnswer());

        server.paidOrders.add(params.get("gameOrder"));
        PritatixSdkUserLite.getPayOrderStatus(params, status);
        assertEquals("{\"status\":\"1\",\"sign\":\"" + MD5Util.getMD5(params.get("gameOrder") + GAME + "paid") + "\"}",
                nextAnswer());

        params.remove("gameOrder");
        PritatixSdkUserLite.getPayOrderStatus(params, status);
        assertEquals("{\"status\":\"-1\"}", nextAnswer());
    }
}
