/*
 * Tests the three article tabs of MainActivity and the per-writer list of PersonNewsActivity
 * against seeded database content. The tests check row order, age labels, like labels and where a
 * row click leads. Likes are seeded per article key as separate entries. Tests that switch the
 * default locale to French restore it in finally so later tests are unaffected.
 */
package com.quavedor.srime;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ArticleFeedsTest extends ScreenTestBase {

    /**
     * Replaces the article's whole likes node with count entries, u0 up to u(count-1), so a later
     * call sets the count instead of adding to it.
     */
    private static void likes(String key, int count) {
        Map<String, Object> likes = new HashMap<>();
        for (int i = 0; i < count; i++) {
            likes.put("u" + i, true);
        }
        ref("ArticleActivity/ArticlePostLikes/" + key).setValue(likes);
    }

    @Test
    public void recentShowsNewestFirstWithAgeAndLikes() throws Exception {
        awayFromMinuteEdge();
        signIn();
        // The last argument is the age in minutes. The asserted labels show 0 as Just now, 5 as 5
        // mins ago and 65 as 1 hr ago, rounding down. Three days and five minutes shows as 3 days
        // ago, while a week and five minutes gets the ago form.
        article("old", "w1", "Old", 0, 0, 7 * 24 * 60 + 5);
        article("days", "w1", "Days", 1, 0, 3 * 24 * 60 + 5);
        article("hour", "w1", "Hour", 2, 0, 65);
        article("mins", "w1", "Mins", 3, 0, 5);
        article("now", "w1", "Now", 4, 0, 0);
        likes("mins", 2);
        MainActivity main = open(MainActivity.class);
        List<View> rows = rows(main, R.id.all__news_list);
        assertEquals(Arrays.asList("Now", "Mins", "Hour", "Days", "Old"), texts(rows, R.id.newsssssss_name));
        assertEquals(Arrays.asList("Just now", "5 mins ago", "1 hr ago", "3 days ago", ago(7 * 24 * 60 + 5)),
                texts(rows, R.id.newstimer));
        // Only the first two rows are checked: Now has no likes, and Mins has the two seeded
        // above.
        assertEquals(Arrays.asList("0 Likes", "2 Likes"), texts(rows, R.id.newslikesss).subList(0, 2));
        assertEquals("Mins first", text(rows.get(1), R.id.news_first_paraa));
        // The first row is the newest article, so its key, now, is what the click passes as
        // NewsKey.
        rows.get(0).performClick();
        assertEquals("now", started(main, NewsClickActivity.class).getStringExtra("NewsKey"));
    }

    @Test
    public void likesLabelCountsThousandsFrom1000() {
        signIn();
        article("a", "w1", "A", 0, 0, 0);
        article("b", "w1", "B", 1, 0, 0);
        // 999 stays a plain number and 1000 becomes 1k; B, seeded second, is listed first.
        likes("a", 999);
        likes("b", 1000);
        List<View> rows = rows(open(MainActivity.class), R.id.all__news_list);
        assertEquals(Arrays.asList("1k Likes", "999 Likes"), texts(rows, R.id.newslikesss));
    }

    @Test
    public void topRatedKeepsTheLast20ByLikes() {
        signIn();
        // Both numeric arguments rise with i. The tab shows 20 rows, from T21 down to T2, so T1 is
        // dropped.
        for (int i = 1; i <= 21; i++) {
            article("k" + i, "w1", "T" + i, i, i, 0);
        }
        MainActivity main = open(MainActivity.class);
        click(main, R.id.main_top_rated);
        List<String> titles = texts(rows(main, R.id.all_trending_news_list), R.id.newsssssss_name);
        assertEquals(20, titles.size());
        assertEquals("T21", titles.get(0));
        assertEquals("T2", titles.get(19));
        rows(main, R.id.all_trending_news_list).get(0).performClick();
        assertEquals("k21", started(main, NewsClickActivity.class).getStringExtra("NewsKey"));
    }

    @Test
    public void subscriptionsShowOnlySubscribedAuthors() {
        String uid = signIn();
        article("a", "w1", "Followed", 0, 0, 0);
        article("b", "w2", "Other", 1, 0, 0);
        MainActivity main = open(MainActivity.class);
        click(main, R.id.main_subscriptions);
        // With no Subscribers node the tab is empty, rather than listing every article.
        assertEquals(0, rows(main, R.id.all_sub_news_list).size());
        // Only w1 has the signed-in user as a subscriber, and the w2 entry belongs to another
        // user; the open list updates without being reopened.
        seed("ArticleActivity/Subscribers", "w1/" + uid + "/uid", uid, "w2/someone/uid", "someone");
        assertEquals(Arrays.asList("Followed"), texts(rows(main, R.id.all_sub_news_list), R.id.newsssssss_name));
    }

    /**
     * Ends with the recent tab again, so TABS[i + 1] exists for each of the three lists.
     */
    private static final int[] TABS = {R.id.main_recent, R.id.main_top_rated, R.id.main_subscriptions, R.id.main_recent};
    private static final int[] LISTS = {R.id.all__news_list, R.id.all_trending_news_list, R.id.all_sub_news_list};

    @Test
    public void everyTabReadsEnglishMonthsAndShowsAnUnreadableTimeAsStored() throws Exception {
        awayFromMinuteEdge();
        String uid = signIn();
        article("a", "w1", "A", 0, 1, 5);
        article("b", "w1", "B", 1, 2, 5);
        // Overwrites b's stored time with text that is not a date; every tab must show it
        // unchanged while a still shows its computed age.
        seed("ArticleActivity/ArticlePosts/b", "time", "someday");
        seed("ArticleActivity/Subscribers", "w1/" + uid + "/uid", uid);
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.FRENCH);
        try {
            MainActivity main = open(MainActivity.class);
            for (int i = 0; i < 3; i++) {
                click(main, TABS[i]);
                assertEquals(Arrays.asList("someday", "5 mins ago"), texts(rows(main, LISTS[i]), R.id.newstimer));
            }
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void leftTabsStopFillingTheirRows() {
        String uid = signIn();
        article("a", "w1", "A", 0, 0, 0);
        article("b", "w1", "B", 1, 0, 0);
        seed("ArticleActivity/Subscribers", "w1/" + uid + "/uid", uid, "w2/x/uid", "x");
        MainActivity main = open(MainActivity.class);
        // For each tab, keeps a bound row and the tab's adapter, leaves the tab, then changes
        // likes and subscriptions. The kept row must keep its old label and visibility, and the
        // left adapter must hold no items.
        for (int i = 0; i < 3; i++) {
            click(main, TABS[i]);
            RecyclerView list = main.findViewById(LISTS[i]);
            RecyclerView.Adapter<?> adapter = list.getAdapter();
            View row = rows(main, LISTS[i]).get(0);
            rebind(main, LISTS[i], row, 0);
            String shown = text(row, R.id.newslikesss);
            click(main, TABS[i + 1]);
            // The counts differ on each pass, i + 2 and i + 5, so any late update would change the
            // label.
            likes("a", i + 2);
            likes("b", i + 5);
            ref("ArticleActivity/Subscribers/w1/" + uid).removeValue();
            idle();
            assertEquals(shown, text(row, R.id.newslikesss));
            assertEquals(View.VISIBLE, row.findViewById(R.id.all_news_relative).getVisibility());
            assertEquals(0, adapter.getItemCount());
            // Restores the subscription removed above, so the next tab starts from the same data.
            seed("ArticleActivity/Subscribers", "w1/" + uid + "/uid", uid);
        }
    }

    @Test
    public void personNewsListsTheirArticlesWithTheirName() {
        signIn();
        seed("Users/w1", "fullname", "Writer");
        seed("ArticleActivity/MyArticles/w1", "a/title", "First", "a/count", 0, "a/time", ago(0),
                "b/title", "Second", "b/count", 1, "b/time", ago(0));
        PersonNewsActivity person = open(PersonNewsActivity.class, "PersonNews", "w1");
        // The header name comes from Users/w1/fullname, not from the articles.
        assertEquals("Writer", text(person, R.id.news_reporter_name));
        List<View> rows = rows(person, R.id.all_person_news_list);
        assertEquals(Arrays.asList("Second", "First"), texts(rows, R.id.newsssssss_name));
        rows.get(0).performClick();
        assertEquals("b", started(person, NewsClickActivity.class).getStringExtra("NewsKey"));
    }

    @Test
    public void personNewsAgesEnglishTimesUnderAnyLanguageAndShowsOddOnesAsStored() throws Exception {
        awayFromMinuteEdge();
        signIn();
        seed("ArticleActivity/MyArticles/w1", "a/title", "Odd", "a/count", 0, "a/time", "sometime",
                "b/title", "Recent", "b/count", 1, "b/time", ago(5));
        // 1500 likes must show as 1k, so the thousands label drops the remainder.
        likes("b", 1500);
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.FRENCH);
        try {
            List<View> rows = rows(open(PersonNewsActivity.class, "PersonNews", "w1"), R.id.all_person_news_list);
            assertEquals(Arrays.asList("5 mins ago", "sometime"), texts(rows, R.id.newstimer));
            assertEquals("1k Likes", text(rows.get(0), R.id.newslikesss));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void closedPersonNewsStopsFollowingLikes() {
        signIn();
        seed("ArticleActivity/MyArticles/w1", "a/title", "First", "a/count", 0, "a/time", ago(0));
        ActivityController<PersonNewsActivity> screen = Robolectric.buildActivity(PersonNewsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonNewsActivity.class).putExtra("PersonNews", "w1")).setup();
        View held = rows(screen.get(), R.id.all_person_news_list).get(0);
        // After destroy, a new like must not reach the held row, which still shows 0 Likes.
        screen.pause().stop().destroy();
        likes("a", 1);
        idle();
        assertEquals("0 Likes", text(held, R.id.newslikesss));
    }
}
