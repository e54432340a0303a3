/*
 * Drives the app through the screens it opens by itself, with no user input. Each turn of the loop
 * turns the current intent into an activity class, builds it through create, start and resume, and
 * prints its texts. It then lets two seconds of main-looper time pass and takes the activity that
 * screen started as the next intent. The loop stops at the first screen that starts nothing. That
 * last screen is drawn into a bitmap, which native graphics mode renders for real, and saved as a
 * PNG.
 */
package com.quavedor.srime;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The README's start command, run on its own and not part of the test suite: starts the app from
 * its launcher under Robolectric as Android would, follows each screen that it starts, prints every
 * screen's class and visible texts, and writes target/last-screen.png of the last one.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    @Test
    public void start() throws Exception {
        // The host's part: Robolectric installs no content provider and knows no media source
        Robolectric.setupContentProvider(PicassoProvider.class, "com.quavedor.srime.com.squareup.picasso");
        // Registers a 100 ms duration and zero preparation delay for the raw button sound, so a
        // MediaPlayer the app creates for that URI can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.quavedor.srime/" + R.raw.button_sound),
                new ShadowMediaPlayer.MediaInfo(100, 0));

        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.quavedor.srime");
        Activity screen = null;
        while (intent != null) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(type, intent).setup().get();
            System.out.println("== " + type.getSimpleName());
            printTexts(screen.getWindow().getDecorView());
            // Runs the main-looper tasks due within the next two seconds, so a screen that starts
            // its successor after a delay is still followed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // Null when the screen started nothing; the loop then ends with screen holding the
            // last activity.
            intent = shadowOf(screen).getNextStartedActivity();
        }

        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/last-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote target/last-screen.png");
    }

    private static void printTexts(View view) {
        // isShown is false when this view or any ancestor is not visible, so hidden fields print
        // nothing, but the walk below still visits children.
        if (view instanceof TextView && view.isShown()) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            // Empty text falls back to the hint, which is printed in brackets; a view with neither
            // prints nothing.
            if (text.length() > 0) {
                System.out.println("   " + text);
            } else if (hint != null) {
                System.out.println("   [" + hint + "]");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
