/*
 * Checks MainActivity's home screen. The recent list shows by default, three tab buttons swap the
 * fragment held in main_container, and three other buttons launch the earning, my-posts and
 * settings screens.
 */
package com.quavedor.srime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;

public class MainActivityTest extends ScreenTestBase {

    @Test
    public void opensOnTheRecentArticles() {
        signIn();
        article("k1", "w1", "Rain", 0, 0, 30);
        article("k2", "w1", "Sun", 1, 0, 10);
        MainActivity main = open(MainActivity.class);
        // Sun is expected before Rain even though Rain was seeded first, so the list order comes
        // from the seeded article fields rather than from insertion order.
        assertEquals(Arrays.asList("Sun", "Rain"), texts(rows(main, R.id.all__news_list), R.id.newsssssss_name));
    }

    @Test
    public void tabsShowTheirArticleLists() {
        signIn();
        MainActivity main = open(MainActivity.class);
        click(main, R.id.main_top_rated);
        assertTrue(shown(main) instanceof ArticleTopRatedFragment);
        click(main, R.id.main_subscriptions);
        assertTrue(shown(main) instanceof ArticleSubscriptionFragment);
        click(main, R.id.main_recent);
        assertTrue(shown(main) instanceof ArticleRecentFragment);
    }

    /**
     * Returns whatever fragment currently occupies main_container, so each assertion sees the
     * result of the latest tab click.
     */
    private static Object shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    @Test
    public void buttonsOpenEarningMyPostsAndSettings() {
        signIn();
        MainActivity main = open(MainActivity.class);
        click(main, R.id.main_earn);
        started(main, earnActivit.class);
        click(main, R.id.main_my_posts);
        started(main, MyPostsActivity.class);
        click(main, R.id.main_settings);
        started(main, SettingsActivity.class);
    }
}
