/*
 * Tests NewsClickActivity, which shows one article from ArticleActivity/ArticlePosts chosen by the
 * NewsKey extra, together with its writer. It also toggles the reader's like and subscription. The
 * @Before method signs in, seeds writer w1 and article k1, and opens the screen. The tests follow
 * each toggle into the nodes it writes and check that toggles do not disturb each other while
 * other users write. They also check that a destroyed screen no longer tracks the database.
 */
package com.quavedor.srime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

public class NewsClickActivityTest extends ScreenTestBase {

    private String uid;
    private NewsClickActivity news;

    @Before
    public void openArticle() {
        uid = signIn();
        seed("Users/w1", "fullname", "Writer");
        article("k1", "w1", "Rain", 0, 0, 0);
        news = open(NewsClickActivity.class, "NewsKey", "k1");
    }

    @Test
    public void showsTheArticleAndItsAuthor() {
        assertEquals("Rain", text(news, R.id.news_name_click));
        // The expected body texts are the ones seeded for k1 by the article call in the @Before
        // method.
        assertEquals("Rain first", text(news, R.id.ekaaa_click));
        assertEquals("Rain third", text(news, R.id.thunaaa_click));
        assertEquals("Writer", text(news, R.id.reporter_name_click));
        assertEquals("0 Likes", text(news, R.id.like_count_click));
    }

    @Test
    public void likeThenUnlike() {
        click(news, R.id.like_click);
        assertEquals(true, value("ArticleActivity/ArticlePostLikes/k1/" + uid));
        // A like also writes an entry under the writer's ArticleLikes node. Its key is the post
        // key followed directly by the reader's uid, and its uid field holds the post key. Entries
        // of this shape are what MyNewsActivity counts and transfers to the writer's earnings.
        assertEquals("k1", value("ArticleActivity/ArticleLikes/w1/k1" + uid + "/uid"));
        assertEquals("1 Likes", text(news, R.id.like_count_click));
        assertTrue(shows(news.findViewById(R.id.like_click), R.drawable.good_like));

        click(news, R.id.like_click);
        // Unliking removes both entries. With no other likes left, both parent nodes disappear.
        assertNull(value("ArticleActivity/ArticlePostLikes/k1"));
        assertNull(value("ArticleActivity/ArticleLikes/w1"));
        assertEquals("0 Likes", text(news, R.id.like_count_click));
        assertTrue(shows(news.findViewById(R.id.like_click), R.drawable.likesss));
    }

    @Test
    public void subscribeThenUnsubscribe() {
        click(news, R.id.subsrepoter_click);
        // The subscription is stored as the reader's uid under the writer, and the button label
        // and subscriber count follow it.
        assertEquals(uid, value("ArticleActivity/Subscribers/w1/" + uid + "/uid"));
        assertEquals("UNSUBSCRIBE", text(news, R.id.subsrepoter_click));
        assertEquals("1", text(news, R.id.subsrepotercount_click));

        click(news, R.id.subsrepoter_click);
        assertNull(value("ArticleActivity/Subscribers"));
        assertEquals("SUBSCRIBE", text(news, R.id.subsrepoter_click));
        assertEquals("0", text(news, R.id.subsrepotercount_click));
    }

    @Test
    public void eachTapTogglesOnlyItsOwnValue() {
        click(news, R.id.subsrepoter_click);
        // A second subscriber appears before the like tap, and that tap must change only the like.
        // Later, a second user's like must not stop the subscribe tap from removing only this
        // reader's subscription.
        ref("ArticleActivity/Subscribers/w1/u2/uid").setValue("u2");
        news.findViewById(R.id.like_click).performClick();
        idle();
        assertEquals(uid, value("ArticleActivity/Subscribers/w1/" + uid + "/uid"));
        assertEquals(true, value("ArticleActivity/ArticlePostLikes/k1/" + uid));

        ref("ArticleActivity/ArticlePostLikes/k1/u2").setValue(true);
        news.findViewById(R.id.subsrepoter_click).performClick();
        idle();
        assertEquals(true, value("ArticleActivity/ArticlePostLikes/k1/" + uid));
        assertNull(value("ArticleActivity/Subscribers/w1/" + uid));
    }

    @Test
    public void closedArticleStopsFollowingTheDatabase() {
        // This screen gets its own controller so it can be destroyed after the first update.
        // "Storm" is shown before destroy, and none of the later writes may reach its views.
        ActivityController<NewsClickActivity> closed = Robolectric.buildActivity(NewsClickActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewsClickActivity.class).putExtra("NewsKey", "k1")).setup();
        seed("ArticleActivity/ArticlePosts/k1", "title", "Storm");
        closed.destroy();
        seed("ArticleActivity/ArticlePosts/k1", "title", "Calm");
        seed("Users/w1", "fullname", "Other");
        seed("ArticleActivity/Subscribers", "w1/u2/uid", "u2");
        seed("ArticleActivity/ArticlePostLikes/k1", "u2", true);
        assertEquals("Storm", text(closed.get(), R.id.news_name_click));
        assertEquals("Writer", text(closed.get(), R.id.reporter_name_click));
        assertEquals("0", text(closed.get(), R.id.subsrepotercount_click));
        assertEquals("0 Likes", text(closed.get(), R.id.like_count_click));
    }

    @Test
    public void reportIsFiledUnderTheAuthor() {
        click(news, R.id.report);
        choose(0);
        // The report is filed under the writer, keyed by the reader's uid, a space and today's
        // date, so a second report on the same day lands on the same key.
        Map<String, Object> report = node("ArticleActivity/ReportArticle/w1/" + uid + " " + today());
        assertEquals(uid, report.get("uid"));
        assertEquals("Rain", report.get("title"));
    }

    @Test
    public void authorNameOpensTheirArticles() {
        click(news, R.id.reporter_name_click);
        assertEquals("w1", started(news, PersonNewsActivity.class).getStringExtra("PersonNews"));
    }
}
