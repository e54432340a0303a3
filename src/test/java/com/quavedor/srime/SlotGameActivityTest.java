/*
 * Plays the slot screen with a scripted Random and checks the payout, the user's stored earn
 * points, and the invoice the game writes under Reward/Invoice. Each test starts at 100 points,
 * both seeded and passed as the "earnpoint" extra, alongside an older invoice "earlier" that
 * newInvoice drops.
 */
package com.quavedor.srime;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.Random;

public class SlotGameActivityTest extends ScreenTestBase {

    private String uid;
    private SlotGameActivity game;

    @Before
    public void openGame() {
        uid = signIn();
        seed("Users/" + uid, "EarnPoint/earnpoint", 100);
        seed("Reward/Invoice/earlier", "uid", "someone", "counter", 0);
        game = open(SlotGameActivity.class, "earnpoint", "100");
    }

    /** Plays with the reels stopping at the given symbols. */
    private void play(int... symbols) {
        // Replaces the game's Random field. nextInt ignores bound and returns the symbols in
        // order, so play(4, 4, 4, 4) makes the first four draws 4; a fifth draw would throw
        // ArrayIndexOutOfBoundsException.
        game.r = new Random() {
            int next;

            @Override
            public int nextInt(int bound) {
                return symbols[next++];
            }
        };
        click(game, R.id.pla_slot);
        // 1500 ms lets the delayed result of the spin run.
        later(1500);
    }

    private Map<?, ?> newInvoice() {
        Map<String, Object> invoices = node("Reward/Invoice");
        invoices.remove("earlier");
        // Exactly one invoice must be new after one game.
        assertEquals(1, invoices.size());
        return (Map<?, ?>) invoices.values().iterator().next();
    }

    @Test
    public void fourEqualSymbolsWin50() {
        play(4, 4, 4, 4);
        assertEquals(View.VISIBLE, game.findViewById(R.id.lin_reward).getVisibility());
        // Four equal symbols pay 50, and submitting raises 100 to 150. The database gives back
        // whole numbers as Long, hence 150L.
        assertEquals("Rs: 50 ", text(game, R.id.text_reward));
        click(game, R.id.submit_point);
        started(game, earnActivit.class);
        assertEquals(150L, value("Users/" + uid + "/EarnPoint/earnpoint"));
        assertEquals(150L, newInvoice().get("sum"));
    }

    @Test
    public void otherSymbolsLoseAndBackRecordsTheGame() {
        play(1, 1, 1, 2);
        assertEquals("You have no victory,thanks you for playing ", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, game.findViewById(R.id.lin_reward).getVisibility());
        click(game, R.id.no_slot);
        started(game, earnActivit.class);
        assertEquals(uid, newInvoice().get("uid"));
        assertEquals(100L, value("Users/" + uid + "/EarnPoint/earnpoint"));
    }

    @Test
    public void firstGamesOnAnEmptyInvoiceCanBeSubmittedOrLeft() {
        // With Reward/Invoice empty, the first game's invoice still gets written, with counter 0.
        ref("Reward/Invoice").removeValue();
        play(4, 4, 4, 4);
        click(game, R.id.submit_point);
        started(game, earnActivit.class);
        assertEquals(150L, value("Users/" + uid + "/EarnPoint/earnpoint"));
        assertEquals(0L, newInvoice().get("counter"));

        ref("Reward/Invoice").removeValue();
        // Reopens with 150, the points stored after the first game.
        game = open(SlotGameActivity.class, "earnpoint", "150");
        play(1, 1, 1, 2);
        click(game, R.id.no_slot);
        started(game, earnActivit.class);
        assertEquals(uid, newInvoice().get("uid"));
    }
}
