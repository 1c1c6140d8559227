/*
 * Robolectric tests of the timed round that starts when a level's question is answered Yes, with
 * all nine levels driven through one Host per test. The countdown is found as the shown label
 * whose text is only digits. Host's clock is moved forward to check that the countdown falls one
 * per second from Levels.SECONDS[n] and that keys other than Back leave it running. Clearing the
 * board and saving a name must stop it. Running out of time must offer a fresh untimed board.
 * Answering No must leave no countdown and no pending tick.
 */
package match_all.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import b4a.example.b4ximageview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The timed round, after Yes to the question. */
@RunWith(RobolectricTestRunner.class)
public class TimedTest {
    final Host host = new Host(System.out);

    /** The visible label that shows a number: the countdown. */
    static TextView countdown(View v) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().matches("\\d+")) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = countdown(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static int seconds(Activity level) {
        // Throws a NullPointerException when no countdown is shown, so call it only while a timed
        // round is on screen.
        return Integer.parseInt(countdown(Host.rootOf(level)).getText().toString());
    }

    @Test
    public void inEveryLevelYesStartsTheCountdown() throws Exception {
        for (int n = 1; n <= 9; n++) {
            Activity level = Levels.begin(host, n, "Yes");
            // One second in, the label still reads the level's full time; for a 60 second level
            // the readings would be 60, then 55 five seconds later, then 54 after the key.
            host.waitSeconds(1);
            assertEquals("level" + n, Levels.SECONDS[n], seconds(level));
            assertNotEquals(Typeface.DEFAULT, countdown(Host.rootOf(level)).getTypeface());
            host.waitSeconds(5);
            assertEquals("level" + n, Levels.SECONDS[n] - 5, seconds(level));
            // Volume up is not Back, so the countdown must keep falling through it.
            level.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
            host.waitSeconds(1);
            assertEquals("a key other than Back, level" + n, Levels.SECONDS[n] - 6, seconds(level));
        }
    }

    @Test
    public void inEveryLevelAllPairsInTimeStopTheTimerAndAskTheName() throws Exception {
        for (int n = 1; n <= 9; n++) {
            Activity level = Levels.begin(host, n, "Yes");
            List<b4ximageview> tiles;
            // Tiles leave the list as pairs are matched, so the loop ends once the board is
            // cleared.
            while (!(tiles = Levels.tiles(level)).isEmpty()) {
                Levels.turn(host, Levels.pair(tiles, true));
            }
            // Types "ann" into the name prompt and clicks SAVE.
            host.answer("type ann", "click SAVE");
            host.waitSeconds(1);
            // The reading taken after saving must stay the same over three more seconds, which
            // shows the timer has stopped.
            int left = seconds(level);
            assertNotNull("level" + n, Host.rootOf(level).findViewWithTag("btnNext"));
            host.waitSeconds(3);
            assertEquals("level" + n, left, seconds(level));
        }
    }

    @Test
    public void inEveryLevelTimeOverGivesANewUntimedBoard() throws Exception {
        for (int n = 1; n <= 9; n++) {
            Activity level = Levels.begin(host, n, "Yes");
            // A non-matching pair, then one tapped tile, leaves a tile face up when the time runs
            // out.
            Levels.turn(host, Levels.pair(Levels.tiles(level), false));
            Levels.tap(host, Levels.tiles(level).get(0));
            // Keeps the first tile's panel so the test can show later that the old board was
            // detached, not reused.
            View firstPanel = Levels.tiles(level).get(0)._panel.getObject();
            // Waits one second past the level's time so that the time-over message is already up.
            host.waitSeconds(Levels.SECONDS[n] + 1);
            assertEquals("level" + n, "Try this level without timer", Levels.message(host));
            host.click("OK");
            host.settle();
            assertEquals(null, countdown(Host.rootOf(level)));
            assertFalse(firstPanel.isAttachedToWindow());
            assertEquals(Levels.TILES[n], Levels.tiles(level).size());
            // On the new board, a matching pair must remove exactly two tiles.
            Levels.turn(host, Levels.pair(Levels.tiles(level), true));
            assertEquals("the tile face up at the time over is forgotten, level" + n, Levels.TILES[n] - 2,
                    Levels.tiles(level).size());
            assertTrue(Levels.label(level), Levels.counts(level, 1, n));
        }
    }

    @Test
    public void noLeavesTheTimerStopped() throws Exception {
        Activity level = Levels.begin(host, 6, "No");
        host.waitSeconds(2);
        assertEquals(null, countdown(Host.rootOf(level)));
        // Besides having no countdown, no scheduled work may come due within the next second.
        assertTrue("no tick is waiting", Levels.nothingDueWithin(1000));
    }
}
