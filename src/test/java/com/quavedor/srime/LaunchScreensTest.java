/*
 * Smoke-checks the launch and static screens. The terms screen links to the privacy policy, and
 * verification leads back to login while ignoring back. Each screen in a list of plain screens
 * must show its title as its first text.
 */
package com.quavedor.srime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

public class LaunchScreensTest extends ScreenTestBase {

    @Test
    public void termsOpenThePrivacyPolicy() {
        StartTearmActivity terms = open(StartTearmActivity.class);
        click(terms, R.id.spp);
        started(terms, StartPrivacyPolicyActivity.class);
    }

    @Test
    public void verificationReturnsToLoginAndKeepsBack() {
        VerificationActivity verification = open(VerificationActivity.class);
        click(verification, R.id.v_login);
        started(verification, LoginActivity.class);
        verification.onBackPressed();
        // Back is expected not to finish the verification screen.
        assertFalse(verification.isFinishing());
    }

    @Test
    public void plainScreensShowTheirNames() {
        // The array holds pairs of a screen class and its expected title. The loop steps by two,
        // so an odd-length array would index past the end.
        Object[] screens = {PaypalActivity.class, "PayPal withdrawal", StartPrivacyPolicyActivity.class, "Privacy policy",
                FAQActivity.class, "FAQ", EarningProfileActivity.class, "Earning profile", PostsShareActivity.class, "Share post",
                CommentsActivity.class, "Comments", ClickPostActivity.class, "Post", SrimeAdsinformationActivity.class, "Ads analytics",
                AboutActivit.class, "About", ProfileSettingsActivity.class, "Profile settings", ContactUsActivity.class, "Contact us",
                DeleteActivity.class, "Delete account"};
        for (int i = 0; i < screens.length; i += 2) {
            Activity screen = open(((Class<?>) screens[i]).asSubclass(Activity.class));
            // The title is read from the first child of the layout root under
            // android.R.id.content, so every listed layout must begin with a TextView or the cast
            // fails.
            ViewGroup layout = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals(screens[i + 1], ((TextView) layout.getChildAt(0)).getText().toString());
        }
    }
}
