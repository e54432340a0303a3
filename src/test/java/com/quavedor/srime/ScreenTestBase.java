/*
 * Gives each screen test a fresh in-memory sign-in and database, plus helpers that drive
 * activities on Robolectric's paused main looper. startHost runs before every test. It empties the
 * database and signs out, so one test's state does not reach the next. It also registers Picasso's
 * provider and the button sound, so screens that load images or play the click can start. Tests
 * write data with seed, open a screen with open, act with click, type, up or choose, and read back
 * with value, text, rows or started. All of these except type and text idle the main looper, so
 * queued callbacks and posted work have run before the test looks.
 */
package com.quavedor.srime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The host's part (as the app's process would have it), and the steps that the screen tests share. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {

    static final String EMAIL = "ann@example.com";
    static final String PASSWORD = "secret";
    static final String IMAGE = "http://localhost:9/none.png";

    @Before
    public void startHost() {
        // FirebaseAuth is one shared instance, so signing out here keeps a user signed in by an
        // earlier test out of this one. Accounts added earlier stay known, though.
        FirebaseDatabase.resetForTests();
        FirebaseAuth.getInstance().signOut();
        // Registers Picasso's provider under the app's authority so Picasso has a context when a
        // screen loads an image.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.quavedor.srime.com.squareup.picasso");
        // Gives the raw button_sound resource a media info with a 100 ms duration, so
        // ShadowMediaPlayer can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.quavedor.srime/" + R.raw.button_sound),
                new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    /** Signs in a (verified or not) account through the sign-in stand-in and returns its uid. */
    static String signIn(boolean verified) {
        // addAccount reuses the uid of an email it already knows, so every signIn in a run returns
        // the same uid and only the verified flag is replaced.
        String uid = FirebaseAuth.addAccount(EMAIL, PASSWORD, verified);
        // The returned Task is ignored: with a matching password the current user is set before
        // this call returns.
        FirebaseAuth.getInstance().signInWithEmailAndPassword(EMAIL, PASSWORD);
        return uid;
    }

    static String signIn() {
        return signIn(true);
    }

    /**
     * path may hold slashes, as in "Users/" + uid, which reach nested nodes.
     */
    static DatabaseReference ref(String path) {
        return FirebaseDatabase.getInstance().getReference().child(path);
    }

    /** Writes (child path, value) pairs under path. */
    static void seed(String path, Object... pairs) {
        // pairs must alternate key and value; an odd count throws ArrayIndexOutOfBoundsException
        // at the last key. Keys may be slash paths such as "EarnPoint/earnpoint", so one call can
        // write nested fields.
        Map<String, Object> values = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            values.put((String) pairs[i], pairs[i + 1]);
        }
        // updateChildren merges, so fields not named keep their values. This is why a node can be
        // seeded twice, as WithdrawalTest does with earnpoint.
        ref(path).updateChildren(values);
        // Idles so listeners a screen already holds see the write before seed returns.
        idle();
    }

    /** What the database holds at path, read through a listener. */
    static Object value(String path) {
        // A one-element array lets the anonymous listener hand its result out, since a captured
        // local must be effectively final.
        Object[] box = new Object[1];
        ValueEventListener listener = ref(path).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                box[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // The first value is delivered only when the looper idles; without this box[0] would still
        // be null.
        idle();
        // Removing the listener keeps later writes in the test from calling it again.
        ref(path).removeEventListener(listener);
        // Null when nothing is stored at path; tests use this to check that a node was deleted.
        return box[0];
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> node(String path) {
        // A missing node gives null, but a leaf such as a String throws ClassCastException at this
        // cast.
        return (Map<String, Object>) value(path);
    }

    /** Seeds an article under ArticleActivity/ArticlePosts, posted minutesAgo minutes ago. */
    static void article(String key, String author, String title, long count, long likes, long minutesAgo) {
        // The title is repeated into "fist", "second" and "third" with a suffix: title "A" stores
        // "A first", "A second" and "A third".
        seed("ArticleActivity/ArticlePosts/" + key, "title", title, "fist", title + " first", "second", title + " second",
                "third", title + " third", "uid", author, "count", count, "countlikes", likes, "time", ago(minutesAgo));
    }

    /**
     * At 10:03, ago(5) gives a time of 09:58 in the pattern dd-MMMM-yyyy HH:mm, with the month
     * name in the default locale.
     */
    static String ago(long minutes) {
        Calendar time = Calendar.getInstance();
        time.add(Calendar.MINUTE, (int) -minutes);
        return new SimpleDateFormat("dd-MMMM-yyyy HH:mm").format(time.getTime());
    }

    /**
     * Same date pattern without the time, for comparing with the dates the screens write.
     */
    static String today() {
        return new SimpleDateFormat("dd-MMMM-yyyy").format(Calendar.getInstance().getTime());
    }

    /** Relative ages are computed to the minute: keep a test clear of a minute's turn. */
    static void awayFromMinuteEdge() throws InterruptedException {
        // At second 55 this sleeps (61 - 55) = 6 s and resumes at second 1 of the next minute.
        // Seconds 0 to 50 go on at once, leaving at least 9 s before the minute turns.
        int second = Calendar.getInstance().get(Calendar.SECOND);
        if (second > 50) {
            Thread.sleep((61 - second) * 1000L);
        }
    }

    static <T extends Activity> T open(Class<T> type, Object... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i < extras.length; i += 2) {
            // Every extra is stored as a String through String.valueOf, so ("points", 7) puts "7".
            intent.putExtra((String) extras[i], String.valueOf(extras[i + 1]));
        }
        return open(type, intent);
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs create, start, postCreate, resume and makes the window visible. The idle
        // that follows delivers database callbacks registered during those steps.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        // Runs only work that is due now; delayed posts wait for later.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void later(long millis) {
        // Moves the looper clock forward by millis and runs what falls due, which lets a test stop
        // just before a delay ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The next screen that activity started, checked to be of type. */
    static Intent started(Activity activity, Class<?> type) {
        // Idles first so a start made from a callback is seen. getNextStartedActivity consumes the
        // intent, so each call needs its own start.
        idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no screen started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    static void nothingStarted(Activity activity) {
        idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        // root may be a list row, so the row helpers reuse this lookup.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Does not idle; the click that usually follows does.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        click(activity.getWindow().getDecorView(), id);
    }

    static void click(View root, int id) {
        // performClick runs the listener synchronously; idle then flushes what it posted.
        root.findViewById(id).performClick();
        idle();
    }

    /** The toolbar's up button. */
    static void up(Activity activity, int toolbarId) {
        ViewGroup toolbar = activity.findViewById(toolbarId);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // Each ImageButton child is clicked, so any other image button in the toolbar would be
            // clicked too.
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        idle();
    }

    /** The rows that a list shows, top to bottom. */
    static List<View> rows(Activity activity, int listId) {
        RecyclerView list = activity.findViewById(listId);
        // Lay every row out, let the rows' own listeners fill them, then read them as laid out
        for (int pass = 0; pass < 2; pass++) {
            idle();
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 8000);
        }
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows set GONE or INVISIBLE are left out, so a list that hides items gives only what
            // the user sees.
            if (list.getChildAt(i).getVisibility() == View.VISIBLE) {
                rows.add(list.getChildAt(i));
            }
        }
        // Child order need not match screen order; sorting by top gives top to bottom.
        rows.sort(Comparator.comparingInt(View::getTop));
        return rows;
    }

    /** Binds row's holder to the item at position, as the list does when it reuses a holder. */
    static void rebind(Activity activity, int listId, View row, int position) {
        RecyclerView list = activity.findViewById(listId);
        // Calls onBindViewHolder directly on the holder already showing row; the idle runs
        // whatever the bind started.
        list.getAdapter().bindViewHolder(list.getChildViewHolder(row), position);
        idle();
    }

    static List<String> texts(List<View> rows, int id) {
        List<String> texts = new ArrayList<>();
        for (View row : rows) {
            texts.add(text(row, id));
        }
        return texts;
    }

    static boolean shows(View image, int drawableId) {
        // Drawables loaded from one resource share a ConstantState, so the identity check is true
        // when the image shows drawableId. An image with no drawable throws NullPointerException.
        return ((ImageView) image).getDrawable().getConstantState()
                == image.getContext().getDrawable(drawableId).getConstantState();
    }

    /** Picks an item of the list dialog on screen. */
    static void choose(int index) {
        idle();
        // Assumes the latest dialog is an AlertDialog with a list; getView builds a fresh view for
        // the item, and performItemClick passes index as both position and id.
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        items.performItemClick(items.getAdapter().getView(index, null, items), index, index);
        idle();
    }
}
