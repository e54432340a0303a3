/*
 * Drives LoginActivity by entering an email and password against accounts registered with
 * FirebaseAuth.addAccount. That call's third argument marks the email as verified or not, as the
 * two sign-in tests show. Each outcome is read from the latest toast, the activity started and
 * whether login finishes itself.
 */
package com.quavedor.srime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends ScreenTestBase {

    /**
     * Types both fields and taps the login button once; each test then inspects only what that
     * single tap produced.
     */
    private LoginActivity login(String email, String password) {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.login_email, email);
        type(login, R.id.login_password, password);
        click(login, R.id.login_button);
        return login;
    }

    @Test
    public void emptyPasswordOnlyAsksForIt() {
        FirebaseAuth.addAccount(EMAIL, PASSWORD, true);
        LoginActivity login = login(EMAIL, "");
        assertEquals("Please write your password...", ShadowToast.getTextOfLatestToast());
        // An empty password stops before signing in: no screen starts and no current user is set.
        nothingStarted(login);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void wrongPasswordToastsWhy() {
        FirebaseAuth.addAccount(EMAIL, PASSWORD, true);
        LoginActivity login = login(EMAIL, "guess");
        assertEquals("Error Occured: The password is wrong.", ShadowToast.getTextOfLatestToast());
        nothingStarted(login);
    }

    @Test
    public void verifiedUserGoesHome() {
        FirebaseAuth.addAccount(EMAIL, PASSWORD, true);
        LoginActivity login = login(EMAIL, PASSWORD);
        // A verified user goes to MainActivity and login closes. An unverified user is sent to
        // VerificationActivity, and login stays open beneath it.
        started(login, MainActivity.class);
        assertTrue(login.isFinishing());
    }

    @Test
    public void unverifiedUserIsAskedToVerify() {
        FirebaseAuth.addAccount(EMAIL, PASSWORD, false);
        LoginActivity login = login(EMAIL, PASSWORD);
        started(login, VerificationActivity.class);
        assertFalse(login.isFinishing());
    }

    @Test
    public void termsOpenTheTerms() {
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.login_terms);
        started(login, StartTearmActivity.class);
    }
}
