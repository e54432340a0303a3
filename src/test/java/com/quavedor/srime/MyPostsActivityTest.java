/*
 * Covers MyPostsActivity, which lists the signed-in user's posts from MyPosts/uid with author
 * names, relative dates, comment and like counts, and a shared-post block. The @Before method
 * seeds an own post p1 and a post p2 shared from s1, then opens the screen. The tests click inside
 * rows, write to the database in between, and rebind or destroy the screen. They check that each
 * row follows only its own post and stops updating once detached.
 */
package com.quavedor.srime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

public class MyPostsActivityTest extends ScreenTestBase {

    private String uid;
    private MyPostsActivity posts;

    @Before
    public void openMyPosts() throws Exception {
        // This runs before ago() builds the post dates, which the "5 mins ago" and "1 hr ago"
        // texts are later checked against.
        awayFromMinuteEdge();
        uid = signIn();
        seed("Users/" + uid, "fullname", "Ann", "profileimage", IMAGE);
        seed("Users/s1", "fullname", "Sam", "profileimage", IMAGE);
        // p1 is dated 5 minutes back and has two comments under its own Comments child. p2 is
        // dated 65 minutes back, is marked as shared from s1 and has no comments.
        seed("MyPosts/" + uid, "p1/uid", uid, "p1/date", ago(5), "p1/privacy", "Public", "p1/share", "no",
                "p1/description", "Mine", "p1/postimage", IMAGE, "p1/countpost", 1, "p1/Comments/c1/text", "hi",
                "p1/Comments/c2/text", "yo",
                "p2/uid", uid, "p2/date", ago(65), "p2/privacy", "Friends", "p2/share", "yes", "p2/shareuid", "s1",
                "p2/sharedate", "01-May-2026", "p2/sharedescription", "Shared text", "p2/description", "Passed on",
                "p2/countpost", 2);
        posts = open(MyPostsActivity.class);
    }

    /**
     * Fetches the rows afresh on each call, so a test sees the list as it stands after any click
     * or database change.
     */
    private View row(int index) {
        return rows(posts, R.id.my_all_posts_list).get(index);
    }

    @Test
    public void showsMyPostsNewestFirst() {
        List<View> rows = rows(posts, R.id.my_all_posts_list);
        // Row 0 is p2 and row 1 is p1, and the index-based tests below rely on that order. p2's 65
        // minutes are shown as "1 hr ago".
        assertEquals(Arrays.asList("Passed on", "Mine"), texts(rows, R.id.post_description));
        assertEquals(Arrays.asList("Ann", "Ann"), texts(rows, R.id.post_user_name));
        assertEquals(Arrays.asList("1 hr ago", "5 mins ago"), texts(rows, R.id.post_date));
        assertEquals(Arrays.asList("0", "2"), texts(rows, R.id.display_no_of_comments));
        View shared = rows.get(0);
        assertEquals(View.VISIBLE, shared.findViewById(R.id.share_liner).getVisibility());
        assertEquals("Sam", text(shared, R.id.share_user_name));
        assertEquals("Shared text", text(shared, R.id.share_description));
        // A shared post shows the sharer's block and hides its own share button; an own post does
        // the reverse.
        assertEquals(View.GONE, shared.findViewById(R.id.sharebuttonli).getVisibility());
        View own = rows.get(1);
        assertEquals(View.GONE, own.findViewById(R.id.share_liner).getVisibility());
        assertEquals(View.VISIBLE, own.findViewById(R.id.sharebuttonli).getVisibility());
    }

    @Test
    public void likeThenUnlike() {
        click(row(1), R.id.like_button);
        assertEquals(true, value("Likes/p1/" + uid));
        assertEquals("1", text(row(1), R.id.display_no_of_likes));
        assertTrue(shows(row(1).findViewById(R.id.like_button), R.drawable.good_like));
        click(row(1), R.id.like_button);
        // Unliking removes the only like, so the whole Likes node is gone rather than left empty.
        assertNull(value("Likes"));
        assertEquals("0", text(row(1), R.id.display_no_of_likes));
        assertTrue(shows(row(1).findViewById(R.id.like_button), R.drawable.likesss));
    }

    @Test
    public void rowOpensShareCommentsPostAndProfile() {
        click(row(1), R.id.shareeee_button);
        assertEquals("p1", started(posts, PostsShareActivity.class).getStringExtra("ShareKey"));
        click(row(1), R.id.comment_button);
        assertEquals("p1", started(posts, CommentsActivity.class).getStringExtra("PostKey"));
        click(row(1), R.id.post_description);
        Intent post = started(posts, ClickPostActivity.class);
        assertEquals("p1", post.getStringExtra("PostKey"));
        assertEquals(uid, post.getStringExtra("PostUid"));
        // The sharer's name opens s1's profile, while the poster's name opens the signed-in user's
        // profile.
        click(row(0), R.id.share_user_name);
        assertEquals("s1", started(posts, PersonProfileActivity.class).getStringExtra("visit_user_id"));
        click(row(1), R.id.post_user_name);
        assertEquals(uid, started(posts, PersonProfileActivity.class).getStringExtra("visit_user_id"));
    }

    @Test
    public void reusedRowShowsOnlyItsNewPostsComments() {
        View reused = row(1);
        // The reused view is bound again through the adapter before a third comment lands under
        // p1. Its count is then expected to read 0, so the arrival must not be written into it.
        rebind(posts, R.id.my_all_posts_list, reused, 1);
        seed("MyPosts/" + uid + "/p1/Comments", "c3/text", "so");
        assertEquals("0", text(reused, R.id.display_no_of_comments));
    }

    @Test
    public void likeTapTogglesOnlyItsPostWhenOthersLikeMeanwhile() {
        click(row(1), R.id.like_button);
        View other = row(0);
        // Another user's like on p2 arrives between the two taps. The second tap must add this
        // user's like to p2 without undoing the earlier like on p1.
        ref("Likes/p2/s1").setValue(true);
        other.findViewById(R.id.like_button).performClick();
        idle();
        assertEquals(true, value("Likes/p1/" + uid));
        assertEquals(true, value("Likes/p2/" + uid));
    }

    @Test
    public void rowOpensItsOwnPostAfterAnEarlierPostArrivesWithAnOddDate() {
        row(1);
        // p0 carries a date with no time part. After it arrives, row 1 must still open p1, and
        // p0's row shows that date text unchanged.
        seed("MyPosts/" + uid, "p0/uid", uid, "p0/privacy", "Public", "p0/share", "no",
                "p0/description", "Earlier", "p0/countpost", 0, "p0/date", "01-May-2026");
        click(row(1), R.id.post_description);
        assertEquals("p1", started(posts, ClickPostActivity.class).getStringExtra("PostKey"));
        assertEquals("01-May-2026", text(row(2), R.id.post_date));
    }

    @Test
    public void closedScreenStopsFillingItsRows() {
        ActivityController<MyPostsActivity> screen = Robolectric.buildActivity(MyPostsActivity.class).setup();
        View held = rows(screen.get(), R.id.my_all_posts_list).get(1);
        // Once the screen is destroyed, a new like on p1 must not reach the row view the test
        // still holds.
        screen.pause().stop().destroy();
        seed("Likes/p1", "s1", true);
        assertEquals("0", text(held, R.id.display_no_of_likes));
    }
}
