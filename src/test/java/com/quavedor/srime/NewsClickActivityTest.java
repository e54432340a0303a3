package com.quavedor.srime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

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
        assertEquals("Rain first", text(news, R.id.ekaaa_click));
        assertEquals("Rain third", text(news, R.id.thunaaa_click));
        assertEquals("Writer", text(news, R.id.reporter_name_click));
        assertEquals("0 Likes", text(news, R.id.like_count_click));
    }

    @Test
    public void likeThenUnlike() {
        click(news, R.id.like_click);
        assertEquals(true, value("ArticleActivity/ArticlePostLikes/k1/" + uid));
        assertEquals("k1", value("ArticleActivity/ArticleLikes/w1/k1" + uid + "/uid"));
        assertEquals("1 Likes", text(news, R.id.like_count_click));
        assertTrue(shows(news.findViewById(R.id.like_click), R.drawable.good_like));

        click(news, R.id.like_click);
        assertNull(value("ArticleActivity/ArticlePostLikes/k1"));
        assertNull(value("ArticleActivity/ArticleLikes/w1"));
        assertEquals("0 Likes", text(news, R.id.like_count_click));
        assertTrue(shows(news.findViewById(R.id.like_click), R.drawable.likesss));
    }

    @Test
    public void subscribeThenUnsubscribe() {
        click(news, R.id.subsrepoter_click);
        assertEquals(uid, value("ArticleActivity/Subscribers/w1/" + uid + "/uid"));
        assertEquals("UNSUBSCRIBE", text(news, R.id.subsrepoter_click));
        assertEquals("1", text(news, R.id.subsrepotercount_click));

        click(news, R.id.subsrepoter_click);
        assertNull(value("ArticleActivity/Subscribers"));
        assertEquals("SUBSCRIBE", text(news, R.id.subsrepoter_click));
        assertEquals("0", text(news, R.id.subsrepotercount_click));
    }

    @Test
    public void reportIsFiledUnderTheAuthor() {
        click(news, R.id.report);
        choose(0);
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
