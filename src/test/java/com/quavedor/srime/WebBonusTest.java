/*
 * Checks the bonus web list, the visit record it writes and the bonus point. The list shows the
 * user's free points and only the ads the user has not visited. A visit is recorded under
 * BonusPoints/Clickers, and the visit screen adds one free point.
 */
package com.quavedor.srime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

public class WebBonusTest extends ScreenTestBase {

    @Test
    public void listsUnvisitedAdsAndRecordsAVisit() {
        String uid = signIn();
        seed("Users/" + uid, "FreePoint/freepoints", "7");
        seed("BonusPoints/PointAds", "ad1/webname", "Site one", "ad1/webdescription", "First site",
                "ad2/webname", "Site two", "ad2/webdescription", "Second site");
        // A Clickers entry for ad2 under this uid marks it visited, so only ad1 is listed.
        seed("BonusPoints/Clickers/ad2/" + uid, "date", "01-May-202610:00");
        WebCreatersActivit web = open(WebCreatersActivit.class);
        assertEquals("7", text(web, R.id.pointsweb));
        List<View> rows = rows(web, R.id.all_users_web_list);
        assertEquals(1, rows.size());
        assertEquals("Site one", text(rows.get(0), R.id.web_site_name));
        assertEquals("First site", text(rows.get(0), R.id.website_description));
        click(rows.get(0), R.id.web_view);
        // The points were seeded as the string "7" but are passed on as the int extra "points".
        assertEquals(7, started(web, WebclickActivit.class).getIntExtra("points", 0));
        assertNotNull(value("BonusPoints/Clickers/ad1/" + uid + "/date"));
        // The new visit date hides ad1, so no row is left.
        assertEquals(0, rows(web, R.id.all_users_web_list).size());
    }

    @Test
    public void leavingFinishesAndReleasesTheListeners() {
        String uid = signIn();
        seed("Users/" + uid, "FreePoint/freepoints", "7");
        seed("BonusPoints/PointAds", "ad1/webname", "Site one");
        WebCreatersActivit web = open(WebCreatersActivit.class);
        up(web, R.id.web_toolbar);
        started(web, earnActivit.class);
        assertTrue(web.isFinishing());

        // Built through a controller so the screen can be destroyed after finishing.
        ActivityController<WebCreatersActivit> controller = Robolectric.buildActivity(WebCreatersActivit.class).setup();
        web = controller.get();
        View row = rows(web, R.id.all_users_web_list).get(0);
        web.onBackPressed();
        started(web, earnActivit.class);
        assertTrue(web.isFinishing());
        controller.destroy();
        seed("Users/" + uid, "FreePoint/freepoints", "9");
        seed("BonusPoints/Clickers/ad1/" + uid, "date", "01-May-202610:00");
        // After destroy, the changed points and the new visit do not reach the screen: the text
        // stays "7" and the row's dilan view stays visible.
        assertEquals("7", text(web, R.id.pointsweb));
        assertEquals(View.VISIBLE, row.findViewById(R.id.dilan).getVisibility());
    }

    @Test
    public void bonusAddsAPointAndReturns() {
        String uid = signIn();
        // Seeded as a number, so the bonus stores 8, read back as Long.
        seed("Users/" + uid, "FreePoint/freepoints", 7);
        WebclickActivit visit = open(WebclickActivit.class, "points", 7);
        click(visit, R.id.bonus_button);
        assertEquals(8L, value("Users/" + uid + "/FreePoint/freepoints"));
        started(visit, WebCreatersActivit.class);
    }
}
