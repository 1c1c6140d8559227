/*
 * Holds each level's tile, attempt and time numbers, indexed by level with index 0 unused, and
 * reads a level's board through the activity's public fields. tiles finds the showing tiles, image
 * and shows tell what a tile hides and what it shows, and pair picks two tiles to turn. tap and
 * turn press tiles through the Host as a finger would. label and counts read the level's status
 * text.
 */
package match_all.free;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import b4a.example.b4ximageview;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The levels' numbers and what the tests read of a level's board. */
public class Levels {
    static final int[] TILES = {0, 12, 16, 20, 24, 24, 28, 28, 30, 42};
    /**
     * One and a half times the tile count: 12 tiles allow 18 attempts, and 42 allow 63.
     */
    static final int[] ATTEMPTS = {0, 18, 24, 30, 36, 36, 42, 42, 45, 63};
    static final int[] SECONDS = {0, 60, 70, 80, 90, 90, 100, 100, 120, 140};

    /** Starts a level and answers its timed-round question. */
    static Activity begin(Host host, int n, String answer) throws Exception {
        host.start("level" + n);
        host.click(answer);
        host.settle();
        return host.top();
    }

    /** Two tiles that hide the same image, or two that don't. */
    static b4ximageview[] pair(List<b4ximageview> tiles, boolean same) throws Exception {
        // Tries tiles in list order and returns the first fitting pair, so the same board always
        // gives the same pair.
        for (b4ximageview a : tiles) {
            for (b4ximageview b : tiles) {
                if (a != b && image(a).equals(image(b)) == same) {
                    return new b4ximageview[]{a, b};
                }
            }
        }
        // Reached, for example, when a mismatched pair is asked for and every showing tile hides
        // the same image.
        throw new AssertionError("no such pair");
    }

    /** Taps two tiles, one after the other. */
    static void turn(Host host, b4ximageview[] two) throws Exception {
        tap(host, two[0]);
        tap(host, two[1]);
        // One settle after both taps, so the pair's outcome, hiding or turning back, has run.
        host.settle();
    }

    /** The level's label counts k attempts of its limit. */
    static boolean counts(Activity level, int k, int n) {
        // (?s) lets . cross line breaks, and \b keeps k = 1 from matching "11 from". On level 1
        // with k = 2 it needs "2 from 18 attempts".
        return label(level).matches("(?s).*\\b" + k + " from " + ATTEMPTS[n] + "\\s+attempts.*");
    }

    /** The message of the message box that shows, if one does. */
    static String message(Host host) {
        AlertDialog d = (AlertDialog) host.dialog();
        return d == null ? null : ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    /** No message on the main thread is due within the next milliseconds (a running timer's tick would be). */
    static boolean nothingDueWithin(long milliseconds) {
        long next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis();
        // A zero time is taken to mean that nothing is scheduled.
        return next == 0 || next > SystemClock.uptimeMillis() + milliseconds;
    }

    /** The level's tiles that show. */
    static List<b4ximageview> tiles(Activity level) throws Exception {
        ArrayList<b4ximageview> tiles = new ArrayList<>();
        for (Field f : level.getClass().getFields()) {
            // Any public tile-array field counts; tiles whose panel is uninitialized or hidden,
            // such as matched ones, are left out.
            if (f.getType() == b4ximageview[].class) {
                for (b4ximageview t : (b4ximageview[]) f.get(level)) {
                    if (t._panel != null && t._panel.IsInitialized() && t._panel.getObject().isShown()) {
                        tiles.add(t);
                    }
                }
            }
        }
        return tiles;
    }

    /** The image file that a tile hides, from its tag "file~index". */
    static String image(b4ximageview tile) throws Exception {
        return ((String) tile._gettag()).split("~")[0];
    }

    static int centre(Bitmap b) {
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    /** The colour at the centre of what a tile shows. */
    static int shows(b4ximageview tile) throws Exception {
        // One pixel stands for the picture: tests compare it with the same pixel of another tile
        // or of an asset to tell faces apart.
        return centre(((BitmapDrawable) tile._getimageview().getObject().getDrawable()).getBitmap());
    }

    static int asset(Activity a, String name) throws Exception {
        return centre(BitmapFactory.decodeStream(a.getAssets().open(name)));
    }

    /** Taps the centre of a tile, as a user would (a turned tile's bounds are where it stands unturned). */
    static void tap(Host host, b4ximageview tile) throws Exception {
        View v = tile._panel.getObject();
        int[] at = new int[2];
        ((View) v.getParent()).getLocationOnScreen(at);
        // The parent's screen location plus the view's layout offset avoids the view's turn. For
        // example, a parent at (0, 100) px and a tile with left 40, top 20, size 80×80 at density
        // 2 give (40, 80) dp, in dp because Host.tap takes dp.
        float density = v.getResources().getDisplayMetrics().density;
        host.tap((at[0] + v.getLeft() + v.getWidth() / 2f) / density, (at[1] + v.getTop() + v.getHeight() / 2f) / density);
    }

    /** The text of the visible label that names the level: the one on top, when a new board added another. */
    static String label(Activity level) {
        return label(Host.rootOf(level), null);
    }

    private static String label(View v, String found) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().trim().startsWith("LEVEL")) {
            // Later matches overwrite earlier ones, so the last showing LEVEL label in drawing
            // order wins, which is the newest board's.
            found = ((TextView) v).getText().toString();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                found = label(((ViewGroup) v).getChildAt(i), found);
            }
        }
        return found;
    }
}
