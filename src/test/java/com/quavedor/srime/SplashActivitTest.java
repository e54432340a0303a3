/*
 * Checks where the splash screen leads and when, and that it finishes. Signed out, it goes to
 * login after 500 ms; a verified user goes home after 1300 ms; an unverified user goes to login
 * without waiting. Each timed case first checks that nothing has started 100 ms before the delay
 * ends.
 */
package com.quavedor.srime;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

public class SplashActivitTest extends ScreenTestBase {

    @Test
    public void signedOutGoesToLoginAfterItsDelay() {
        SplashActivit splash = open(SplashActivit.class);
        later(400);
        assertNull(shadowOf(splash).getNextStartedActivity());
        later(100);
        started(splash, LoginActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void verifiedUserGoesHomeAfterItsDelay() {
        signIn(true);
        SplashActivit splash = open(SplashActivit.class);
        later(1200);
        assertNull(shadowOf(splash).getNextStartedActivity());
        later(100);
        started(splash, MainActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void unverifiedUserGoesToLogin() {
        signIn(false);
        SplashActivit splash = open(SplashActivit.class);
        // No later() call: only the idle inside started runs before the check.
        started(splash, LoginActivity.class);
        assertTrue(splash.isFinishing());
    }
}
