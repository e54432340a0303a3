/*
 * Checks the earning hub and the screens it leads to. registeredUser seeds points and a NIC flag
 * for the signed-in user. The hub shows the points and sends users whose flag is "false", or who
 * have no NIC node, to RegisterEarningActivity. Its image buttons open the other earning screens,
 * and the reward screen passes the points on to the slot game.
 */
package com.quavedor.srime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

public class EarnHubTest extends ScreenTestBase {

    /**
     * Points and the NIC flag are stored as strings here, and the point text is expected to echo
     * "250" unchanged.
     */
    private static String registeredUser(String nic) {
        String uid = signIn();
        seed("Users/" + uid, "EarnPoint/earnpoint", "250", "NIC/nic", nic);
        return uid;
    }

    @Test
    public void showsPointsAndOpensEachScreen() {
        registeredUser("true");
        earnActivit earn = open(earnActivit.class);
        assertEquals("250", text(earn, R.id.point));
        nothingStarted(earn);
        // The two arrays pair by index, so they must stay the same length and in the same order;
        // each click is checked against the screen at the same index.
        int[] images = {R.id.article_write, R.id.web_creators, R.id.withdrawalbut, R.id.earningprofile, R.id.faqqqqq};
        Class<?>[] screens = {MyNewsActivity.class, WebCreatersActivit.class, WithdrawalActivit.class,
                EarningProfileActivity.class, FAQActivity.class};
        for (int i = 0; i < images.length; i++) {
            click(earn, images[i]);
            started(earn, screens[i]);
        }
        click(earn, R.id.gamer);
        // The points reach RewardPointsActivity as the string extra "earnpoint", taken from what
        // the hub read.
        assertEquals("250", started(earn, RewardPointsActivity.class).getStringExtra("earnpoint"));
        earn.onBackPressed();
        started(earn, MainActivity.class);
    }

    @Test
    public void unregisteredUserIsSentToRegisterTheirNic() {
        String uid = registeredUser("false");
        // A flag of "false" redirects as soon as the hub opens. Registering writes "true" back and
        // closes the register screen.
        started(open(earnActivit.class), RegisterEarningActivity.class);
        RegisterEarningActivity register = open(RegisterEarningActivity.class);
        click(register, R.id.register_earning_button);
        assertEquals("true", value("Users/" + uid + "/NIC/nic"));
        assertTrue(register.isFinishing());
    }

    @Test
    public void userWithoutNicIsSentToRegisterOnlyByTheirOwnLiveHub() {
        String uid = signIn();
        seed("Users/" + uid, "fullname", "Ann");
        // The controller is built by hand so that the same hub can be destroyed partway through
        // the test.
        ActivityController<earnActivit> hub = Robolectric.buildActivity(earnActivit.class).setup();
        started(hub.get(), RegisterEarningActivity.class);
        // Only this user's own node drives the redirect. A change under another user starts
        // nothing, and after destroy even a change to the user's own node starts nothing.
        seed("Users/other", "fullname", "Bob");
        nothingStarted(hub.get());
        hub.destroy();
        seed("Users/" + uid, "fullname", "Ann B");
        nothingStarted(hub.get());
    }

    @Test
    public void rewardPointsShowWinnersAndPlay() {
        signIn();
        seed("Reward/Winners/w1", "name", "Ann", "time", "01-May-2026 10:00", "prize", 50, "counter", 1);
        RewardPointsActivity reward = open(RewardPointsActivity.class, "earnpoint", "250");
        List<View> rows = rows(reward, R.id.all_re_winners_list);
        assertEquals("Ann", text(rows.get(0), R.id.re_name));
        assertEquals("01-May-2026 10:00", text(rows.get(0), R.id.re_date));
        // The numeric prize 50 is shown with the "Rs: " prefix.
        assertEquals("Rs: 50", text(rows.get(0), R.id.re_prize));
        click(reward, R.id.reward_play);
        assertEquals("250", started(reward, SlotGameActivity.class).getStringExtra("earnpoint"));
    }
}
