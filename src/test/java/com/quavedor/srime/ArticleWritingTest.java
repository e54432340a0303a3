/*
 * Exercises the article flow across the app's screens against seeded database nodes. A draft typed
 * on MyNewsActivity is previewed and published, the published time is checked under another
 * default locale, and likes on the user's articles are turned into earnings. Each test signs in
 * and seeds data through the base-class helpers. It then drives one screen and hands the intent
 * that screen starts to the next one.
 */
package com.quavedor.srime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import org.junit.Test;

import java.util.Locale;
import java.util.Map;

public class ArticleWritingTest extends ScreenTestBase {

    @Test
    public void draftIsPreviewedThenPublished() {
        // The preview shows the reporter name from this user's fullname, so the seed path must use
        // the uid that signIn returns.
        String uid = signIn();
        seed("Users/" + uid, "fullname", "Ann");
        article("earlier", "w1", "Earlier", 0, 0, 0);
        seed("Counts/ArticleCounts", "earlier", true);
        MyNewsActivity draft = open(MyNewsActivity.class);
        type(draft, R.id.my_news_title, "Title");
        type(draft, R.id.my_news_eka, "One");
        type(draft, R.id.my_news_deka, "Two");
        type(draft, R.id.my_news_thuna, "Three");
        click(draft, R.id.my_news_preview);
        // Opening the preview with the intent the draft started carries the typed fields across
        // the same way the app passes them.
        NewsPreviewActivity preview = open(NewsPreviewActivity.class, started(draft, NewsPreviewActivity.class));
        assertEquals("Title", text(preview, R.id.news_name));
        assertEquals("Two", text(preview, R.id.dekaaa));
        assertEquals("Ann", text(preview, R.id.repotername));

        click(preview, R.id.news_submit_button);
        started(preview, MainActivity.class);
        Map<String, Object> mine = node("ArticleActivity/MyArticles/" + uid);
        // Publishing is expected to add exactly one child under this user's MyArticles node.
        // iterator().next() takes that child and would throw NoSuchElementException if nothing was
        // written.
        String key = mine.keySet().iterator().next();
        Map<String, Object> post = node("ArticleActivity/ArticlePosts/" + key);
        // The same map is expected under both MyArticles and ArticlePosts. Note that count comes
        // back as a Long while countlikes is the string "0".
        assertEquals(mine.get(key), post);
        assertEquals("Three", post.get("third"));
        assertEquals(uid, post.get("uid"));
        assertEquals(1L, post.get("count"));
        assertEquals("0", post.get("countlikes"));
        assertEquals(true, value("Counts/ArticleCounts/" + key));
    }

    @Test
    public void publishedTimeReadsInAnyLocale() throws Exception {
        awayFromMinuteEdge();
        signIn();
        Locale before = Locale.getDefault();
        // The default locale is restored in finally, so a failing click cannot leave French in
        // place for later tests.
        Locale.setDefault(Locale.FRENCH);
        try {
            click(open(NewsPreviewActivity.class, "title", "T", "eka", "1", "deka", "2", "thuna", "3"), R.id.news_submit_button);
        } finally {
            Locale.setDefault(before);
        }
        // The first row must read "Just now", so a time written while the default locale was
        // French still has to read as recent afterwards.
        assertEquals("Just now", texts(rows(open(MainActivity.class), R.id.all__news_list), R.id.newstimer).get(0));
    }

    @Test
    public void likesOnMyArticlesAreTransferredToEarnings() {
        String uid = signIn();
        seed("Users/" + uid + "/EarnPoint", "earnpoint", 100);
        seed("ArticleActivity/ArticleLikes/" + uid, "a/uid", "k1", "b/uid", "k2");
        MyNewsActivity draft = open(MyNewsActivity.class);
        // The count follows the database live: the third like, seeded while the screen is open,
        // moves it from 2 to 3 without reopening.
        assertEquals("2", text(draft, R.id.my_news_likes));
        seed("ArticleActivity/ArticleLikes/" + uid, "c/uid", "k3");
        assertEquals("3", text(draft, R.id.my_news_likes));
        click(draft, R.id.my_news_transfer);
        Intent transfer = started(draft, ArticleLikeTranferActivity.class);

        ArticleLikeTranferActivity accept = open(ArticleLikeTranferActivity.class, transfer);
        assertEquals("Rs: 3", text(accept, R.id.earning_amount));
        click(accept, R.id.aaccepet);
        started(accept, earnActivit.class);
        // Accepting adds the 3 likes to the seeded 100 points, giving 103 stored as a Long, and
        // removes the whole likes node for this user.
        assertEquals(103L, value("Users/" + uid + "/EarnPoint/earnpoint"));
        assertNull(value("ArticleActivity/ArticleLikes/" + uid));
        assertEquals(true, accept.isFinishing());
        // A second tap credits nothing more
        click(accept, R.id.aaccepet);
        assertEquals(103L, value("Users/" + uid + "/EarnPoint/earnpoint"));
    }
}
