/*
 * Tests the screens for viewing another user. PersonProfilePostsActivity lists
 * MyPosts/visit_user_id with a post count, PersonProfileFriendsActivity lists
 * Friends/visit_user_id with a friend count, and PersonProfileActivity opens both. The tests seed
 * w1's data and open a screen with the visit_user_id extra. They then check rows, likes, reuse of
 * row views, and that a destroyed screen stops updating.
 */
package com.quavedor.srime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

public class PersonProfileTest extends ScreenTestBase {

    /**
     * Seeds two posts for w1: public p1 and friends-only p2, dated a day later. It also seeds
     * three comments for p1 under PostsComments rather than under the post itself.
     */
    private static void twoPosts() {
        seed("Users/w1", "fullname", "Writer", "profileimage", IMAGE);
        seed("MyPosts/w1", "p1/uid", "w1", "p1/date", "01-May-2026 10:00", "p1/privacy", "Public", "p1/share", "no",
                "p1/description", "Open", "p1/countpost", 1,
                "p2/uid", "w1", "p2/date", "02-May-2026 10:00", "p2/privacy", "Friends", "p2/share", "no",
                "p2/description", "Closed", "p2/countpost", 2);
        seed("PostsComments/p1", "c1/text", "a", "c2/text", "b", "c3/text", "c");
    }

    @Test
    public void postsCountAndShowOnlyPublicBodies() {
        signIn();
        twoPosts();
        PersonProfilePostsActivity profile = open(PersonProfilePostsActivity.class, "visit_user_id", "w1");
        assertEquals("All Posts: 2", text(profile, R.id.ppostname));
        List<View> rows = rows(profile, R.id.pperson_posts_list);
        // p2, the later post, comes first. Its body block is hidden because its privacy is
        // Friends, while public p1 shows its body.
        assertEquals(Arrays.asList("Closed", "Open"), texts(rows, R.id.post_description));
        assertEquals(View.GONE, rows.get(0).findViewById(R.id.post_linear).getVisibility());
        assertEquals(View.VISIBLE, rows.get(1).findViewById(R.id.post_linear).getVisibility());
        assertEquals("Writer", text(rows.get(1), R.id.post_user_name));
        // The count of 3 comes from PostsComments/p1, not from a Comments child of the post.
        assertEquals("3", text(rows.get(1), R.id.display_no_of_comments));
        // A user with no posts gets the label with no colon, "All Posts 0", unlike the "All Posts:
        // 2" label for w1.
        assertEquals("All Posts 0", text(open(PersonProfilePostsActivity.class, "visit_user_id", "w2"), R.id.ppostname));
    }

    @Test
    public void postLikeToggles() {
        String uid = signIn();
        twoPosts();
        PersonProfilePostsActivity profile = open(PersonProfilePostsActivity.class, "visit_user_id", "w1");
        // Rows are looked up again after each click rather than held, so each check reads the list
        // as it stands.
        click(rows(profile, R.id.pperson_posts_list).get(1), R.id.like_button);
        assertEquals(true, value("Likes/p1/" + uid));
        assertEquals("1", text(rows(profile, R.id.pperson_posts_list).get(1), R.id.display_no_of_likes));
        click(rows(profile, R.id.pperson_posts_list).get(1), R.id.like_button);
        // The only like is removed, so the whole Likes node disappears.
        assertNull(value("Likes"));
        assertEquals("0", text(rows(profile, R.id.pperson_posts_list).get(1), R.id.display_no_of_likes));
    }

    @Test
    public void likeTapTogglesOnlyItsPostWhenOthersLikeMeanwhile() {
        String uid = signIn();
        twoPosts();
        PersonProfilePostsActivity profile = open(PersonProfilePostsActivity.class, "visit_user_id", "w1");
        click(rows(profile, R.id.pperson_posts_list).get(1), R.id.like_button);
        View other = rows(profile, R.id.pperson_posts_list).get(0);
        // w1's own like on p2 arrives between the two taps. The second tap must add the signed-in
        // user's like to p2 and keep the earlier like on p1.
        ref("Likes/p2/w1").setValue(true);
        other.findViewById(R.id.like_button).performClick();
        idle();
        assertEquals(true, value("Likes/p1/" + uid));
        assertEquals(true, value("Likes/p2/" + uid));
    }

    @Test
    public void closedPostsScreenStopsFollowingThem() {
        signIn();
        twoPosts();
        // This screen is built by hand so it can be paused, stopped and destroyed while the test
        // keeps one of its row views.
        ActivityController<PersonProfilePostsActivity> screen = Robolectric.buildActivity(PersonProfilePostsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonProfilePostsActivity.class).putExtra("visit_user_id", "w1")).setup();
        View held = rows(screen.get(), R.id.pperson_posts_list).get(1);
        screen.pause().stop().destroy();
        // After destroy, neither a new like on p1 nor a third post p3 may reach the held row or
        // change the "All Posts: 2" label.
        seed("Likes/p1", "w1", true);
        seed("MyPosts/w1/p3", "uid", "w1");
        assertEquals("0", text(held, R.id.display_no_of_likes));
        assertEquals("All Posts: 2", text(screen.get(), R.id.ppostname));
    }

    @Test
    public void friendsAreCountedListedAndOpened() {
        signIn();
        seed("Friends/w1", "f1/date", "01-May-2026", "f2/date", "02-May-2026");
        seed("Users/f1", "fullname", "Fay", "status", "Reading", "profileimage", IMAGE);
        seed("Users/f2", "fullname", "Gus", "status", "Writing", "profileimage", IMAGE);
        PersonProfileFriendsActivity friends = open(PersonProfileFriendsActivity.class, "visit_user_id", "w1");
        // f2 has the later date and is listed first, so row 1 is Fay, and clicking it must open
        // f1's profile.
        assertEquals("All Friends 2", text(friends, R.id.pfname));
        List<View> rows = rows(friends, R.id.person_friends_list);
        assertEquals(Arrays.asList("Gus", "Fay"), texts(rows, R.id.all_users_profile_full_name));
        assertEquals(Arrays.asList("Writing", "Reading"), texts(rows, R.id.all_users_status));
        rows.get(1).performClick();
        assertEquals("f1", started(friends, PersonProfileActivity.class).getStringExtra("visit_user_id"));
        // A user with no Friends node is shown a count of 0.
        assertEquals("All Friends 0", text(open(PersonProfileFriendsActivity.class, "visit_user_id", "w2"), R.id.pfname));
    }

    @Test
    public void reusedFriendRowShowsAndOpensOnlyItsNewFriend() {
        signIn();
        seed("Friends/w1", "f1/date", "01-May-2026", "f2/date", "02-May-2026");
        seed("Users/f1", "fullname", "Fay", "status", "Reading", "profileimage", IMAGE);
        seed("Users/f2", "fullname", "Gus", "status", "Writing", "profileimage", IMAGE);
        PersonProfileFriendsActivity friends = open(PersonProfileFriendsActivity.class, "visit_user_id", "w1");
        View reused = rows(friends, R.id.person_friends_list).get(0);
        // The first row view is bound again at position 0. It must then show Fay and open f1, and
        // a later rename of f2 must not reach it.
        rebind(friends, R.id.person_friends_list, reused, 0);
        seed("Users/f2", "fullname", "Guy");
        assertEquals("Fay", text(reused, R.id.all_users_profile_full_name));
        reused.performClick();
        assertEquals("f1", started(friends, PersonProfileActivity.class).getStringExtra("visit_user_id"));
    }

    @Test
    public void profileOpensThePersonsPostsAndFriends() {
        // No sign-in is needed here: the buttons only forward the visit_user_id w1 to the posts
        // and friends screens.
        PersonProfileActivity profile = open(PersonProfileActivity.class, "visit_user_id", "w1");
        click(profile, R.id.person_posts_button);
        assertEquals("w1", started(profile, PersonProfilePostsActivity.class).getStringExtra("visit_user_id"));
        click(profile, R.id.person_friends_button);
        assertEquals("w1", started(profile, PersonProfileFriendsActivity.class).getStringExtra("visit_user_id"));
    }
}
