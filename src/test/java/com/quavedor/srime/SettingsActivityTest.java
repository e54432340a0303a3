/*
 * Checks the settings screen's navigation menu, its back and up handling, and the delete-request
 * dialog reached from the terms screen. The settings tests sign in and seed the user's "setads"
 * flag before opening, since it decides the ads item: "no" hides it and "ok" shows it.
 */
package com.quavedor.srime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.Menu;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingsActivityTest extends ScreenTestBase {

    private static SettingsActivity settings(String setads) {
        // Written before open so the screen finds the flag when it first reads the user node.
        seed("Users/" + signIn(), "setads", setads);
        return open(SettingsActivity.class);
    }

    private static Menu menu(SettingsActivity settings) {
        return ((NavigationView) settings.findViewById(R.id.set_navi_menu)).getMenu();
    }

    private static void select(SettingsActivity settings, int itemId) {
        // Runs the item's selection as a tap would; 0 means no special flags.
        menu(settings).performIdentifierAction(itemId, 0);
        idle();
    }

    @Test
    public void menuItemsOpenTheirScreens() {
        SettingsActivity settings = settings("no");
        assertFalse(menu(settings).findItem(R.id.nav_ads_campaing).isVisible());
        select(settings, R.id.nav_profile_settings);
        started(settings, ProfileSettingsActivity.class);
        select(settings, R.id.nav_privac_polic);
        started(settings, SrimeTermActivity.class);
        select(settings, R.id.nav_app_settings);
        started(settings, AboutActivit.class);
        select(settings, R.id.nav_help);
        // Help opens a list dialog: item 0 leads to ContactUsActivity and item 1 to
        // DeleteActivity.
        choose(0);
        started(settings, ContactUsActivity.class);
        select(settings, R.id.nav_help);
        choose(1);
        started(settings, DeleteActivity.class);
    }

    @Test
    public void adsItemShowsWhenAdsAreSetUp() {
        SettingsActivity settings = settings("ok");
        assertTrue(menu(settings).findItem(R.id.nav_ads_campaing).isVisible());
        select(settings, R.id.nav_ads_campaing);
        started(settings, SrimeAdvertiseActivity.class);
    }

    @Test
    public void backAndUpGoHome() {
        SettingsActivity settings = settings("no");
        settings.onBackPressed();
        started(settings, MainActivity.class);
        // started consumed the intent from back, so this check needs a second start of
        // MainActivity made by the up button.
        up(settings, R.id.main_settings_toolbar);
        started(settings, MainActivity.class);
    }

    @Test
    public void termsOpenPrivacyAndTakeADeleteRequest() {
        String uid = signIn();
        SrimeTermActivity terms = open(SrimeTermActivity.class);
        click(terms, R.id.pplmore);
        // Opens the privacy screen from the very intent the terms screen started and checks it has
        // a support action bar.
        assertNotNull(open(SrimePrivacyActivity.class, started(terms, SrimePrivacyActivity.class)).getSupportActionBar());
        click(terms, R.id.srime_delete);
        // Choosing item 0 of the delete dialog brings up a second dialog that asks for a reason.
        choose(0);
        AlertDialog reason = (AlertDialog) ShadowDialog.getLatestDialog();
        // The reason field is the first child of the AlertDialog's custom frame,
        // androidx.appcompat's R.id.custom.
        EditText input = (EditText) ((android.view.ViewGroup) reason.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        input.setText("reason : moving on");
        reason.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The text is stored as typed under DeleteAccount/uid/reason, and a toast confirms the
        // request.
        assertEquals("reason : moving on", value("DeleteAccount/" + uid + "/reason"));
        assertEquals("We want to 3 or 4 days for delete account....", ShadowToast.getTextOfLatestToast());
    }
}
