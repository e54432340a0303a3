/*
 * Checks the ad request screen. It lists only the signed-in user's requests, and a row's dialog
 * opens analytics or deletes the request. Creating a request leads to the contact screen, and a
 * destroyed screen no longer fills its adapter.
 */
package com.quavedor.srime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Map;

public class SrimeAdvertiseActivityTest extends ScreenTestBase {

    private static String twoRequests() {
        String uid = signIn();
        // Seeds a1, owned by the user with every field set, and a2, owned by "other".
        // MyPosts/uid/a1 lets deletion be checked there too.
        seed("Advertisement/adsrequest", "a1/uid", uid, "a1/adsname", "Shoes", "a1/adsstatus", "Running",
                "a1/adsstart", "01-May-2026", "a1/adsend", "31-May-2026", "a2/uid", "other", "a2/adsname", "Hats");
        seed("MyPosts/" + uid + "/a1", "description", "Shoes");
        return uid;
    }

    @Test
    public void listsOnlyMyRequestsAndReturnsToSettings() {
        twoRequests();
        SrimeAdvertiseActivity ads = open(SrimeAdvertiseActivity.class);
        List<View> rows = rows(ads, R.id.all_srime_ads_list);
        // a2 belongs to another uid, so one row shows.
        assertEquals(1, rows.size());
        assertEquals("Shoes", text(rows.get(0), R.id.ads_unit_name));
        assertEquals("Running", text(rows.get(0), R.id.ads_status));
        assertEquals("01-May-2026", text(rows.get(0), R.id.ads_start));
        assertEquals("31-May-2026", text(rows.get(0), R.id.ads_end));
        ads.onBackPressed();
        started(ads, SettingsActivity.class);
        up(ads, R.id.ads_activity_toolbar);
        started(ads, SettingsActivity.class);
    }

    @Test
    public void destroyedScreenStopsListening() {
        twoRequests();
        ActivityController<SrimeAdvertiseActivity> ads = Robolectric.buildActivity(SrimeAdvertiseActivity.class).setup();
        RecyclerView.Adapter<?> adapter = ((RecyclerView) ads.get().findViewById(R.id.all_srime_ads_list)).getAdapter();
        idle();
        // The adapter counts both requests, a2 included, so the other user's request is hidden
        // rather than dropped.
        assertEquals(2, adapter.getItemCount());
        ads.destroy();
        seed("Advertisement/adsrequest", "a3/uid", "other", "a3/adsname", "Caps");
        // After destroy, writing a3 leaves the count at 0, not 3.
        assertEquals(0, adapter.getItemCount());
    }

    @Test
    public void requestOpensItsAnalyticsOrIsDeleted() {
        String uid = twoRequests();
        SrimeAdvertiseActivity ads = open(SrimeAdvertiseActivity.class);
        rows(ads, R.id.all_srime_ads_list).get(0).performClick();
        choose(0);
        // Item 0 starts the analytics screen with the request's key, "a1", as the "adsid" extra.
        assertEquals("a1", started(ads, SrimeAdsinformationActivity.class).getStringExtra("adsid"));
        rows(ads, R.id.all_srime_ads_list).get(0).performClick();
        choose(1);
        assertNull(value("Advertisement/adsrequest/a1"));
        // a1 was the only child of MyPosts/uid, so deleting it leaves nothing at that path.
        assertNull(value("MyPosts/" + uid));
        assertEquals(0, rows(ads, R.id.all_srime_ads_list).size());
    }

    @Test
    public void createdRequestIsSavedThenContactFollows() {
        String uid = signIn();
        SrimeAdvertiseActivity ads = open(SrimeAdvertiseActivity.class);
        click(ads, R.id.creatads);
        SrimeAdsCreateActivity create = open(SrimeAdsCreateActivity.class, started(ads, SrimeAdsCreateActivity.class));
        type(create, R.id.ads_create_name, "Bikes");
        click(create, R.id.ads_create_button);
        started(create, SrimeContactAdsActivity.class);
        Map<String, Object> requests = node("Advertisement/adsrequest");
        // The new request holds exactly these four fields: status "Pending", start today's date
        // and no end.
        assertEquals(Map.of("uid", uid, "adsname", "Bikes", "adsstatus", "Pending", "adsstart", today()),
                requests.values().iterator().next());
        // The advert screen still open shows the new request without reopening.
        assertEquals("Bikes", text(rows(ads, R.id.all_srime_ads_list).get(0), R.id.ads_unit_name));

        SrimeContactAdsActivity contact = open(SrimeContactAdsActivity.class);
        click(contact, R.id.ok_ads_button);
        started(contact, SrimeAdvertiseActivity.class);
        contact.onBackPressed();
        // Back on the contact screen does not finish it.
        assertFalse(contact.isFinishing());
    }
}
