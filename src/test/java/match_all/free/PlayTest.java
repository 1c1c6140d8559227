/*
 * Plays levels tap by tap through a Host that prints to standard output, answering No to the
 * timed-round question unless a test says otherwise. Each test checks one visible rule: the
 * opening question, turning a tile, a matching or mismatched pair, the pair sound, the new board
 * after the attempt limit, and back during a timed round. Pictures are compared by their centre
 * pixel, with the face-down picture read from an unturned tile.
 */
package match_all.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Looper;

import b4a.example.b4ximageview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;

/** A level played by tapping, after No to the timed-round question. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {
    final Host host = new Host(System.out);

    @Test
    public void theQuestionShowsAtTheStart() throws Exception {
        host.start("level3");
        assertEquals("Do you want to play a timed round?", Levels.message(host));
        host.click("No");
        host.settle();
        assertNull(host.dialog());
        assertFalse(level3.mostCurrent._cbtimed.getChecked());
        // Level 3's board has TILES[3], that is 20 tiles.
        assertEquals(20, Levels.tiles(host.top()).size());
    }

    @Test
    public void aTapTurnsTheTileFaceUpAndTapsDuringATurnAreIgnored() throws Exception {
        Activity level = Levels.begin(host, 2, "No");
        List<b4ximageview> tiles = Levels.tiles(level);
        b4ximageview first = tiles.get(0), other = tiles.get(1);
        first._getimageview().getObject().performClick();
        // Runs a single queued message, so the first turn has begun but not ended when other is
        // clicked.
        shadowOf(Looper.getMainLooper()).runOneTask();
        // other is still face down, so this is the back picture.
        int heart = Levels.shows(other);
        other._getimageview().getObject().performClick();
        host.settle();
        assertEquals(Levels.asset(level, Levels.image(first)), Levels.shows(first));
        // The click during the turn left other face down.
        assertEquals(heart, Levels.shows(other));
        // Tapping a tile that is already face up changes nothing.
        Levels.tap(host, first);
        host.settle();
        assertEquals(Levels.asset(level, Levels.image(first)), Levels.shows(first));
        assertEquals("LEVEL 2", Levels.label(level));
    }

    @Test
    public void inEveryLevelAPairHidesAndAWrongPairTurnsBack() throws Exception {
        for (int n = 1; n <= 9; n++) {
            Activity level = Levels.begin(host, n, "No");
            // Read before any turn, so it is the face-down picture that every tile returns to.
            int heart = Levels.shows(Levels.tiles(level).get(0));
            b4ximageview[] wrong = Levels.pair(Levels.tiles(level), false);
            Levels.turn(host, wrong);
            assertEquals("level" + n, heart, Levels.shows(wrong[0]));
            assertEquals("level" + n, heart, Levels.shows(wrong[1]));
            // The label's first line is " LEVEL n" once trailing spaces are removed.
            assertEquals(" LEVEL " + n, Levels.label(level).split("\n")[0].replaceAll("\\s+$", ""));
            assertTrue(Levels.label(level), Levels.counts(level, 1, n));
            b4ximageview[] same = Levels.pair(Levels.tiles(level), true);
            List<b4ximageview> before = Levels.tiles(level);
            Levels.turn(host, same);
            List<b4ximageview> after = Levels.tiles(level);
            // What is left is what disappeared: exactly the matched pair, in the order it was
            // turned.
            before.removeAll(after);
            assertEquals("level" + n, List.of(same[0], same[1]), before);
            assertTrue(Levels.label(level), Levels.counts(level, 2, n));
        }
    }

    @Test
    public void aPairPlaysTheSwoosh() throws Exception {
        Activity level = Levels.begin(host, 4, "No");
        MediaPlayer player = level4.mostCurrent._swooshplayer.getObject();
        assertNotEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        Levels.turn(host, Levels.pair(Levels.tiles(level), true));
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
    }

    @Test
    public void inEveryLevelTheAttemptLimitGivesANewBoard() throws Exception {
        for (int n = 1; n <= 9; n++) {
            Activity level = Levels.begin(host, n, "No");
            android.view.View firstPanel = Levels.tiles(level).get(0)._panel.getObject();
            // One attempt short of the limit: ATTEMPTS[n] - 1 mismatched pairs.
            for (int i = 1; i < Levels.ATTEMPTS[n]; i++) {
                Levels.turn(host, Levels.pair(Levels.tiles(level), false));
            }
            Levels.tap(host, Levels.tiles(level).get(0));
            host.settle();
            // A single tile does not complete an attempt, so no message shows yet.
            assertNull("level" + n, host.dialog());
            // pair starts its search at tile 0, so its second tile hides a different image from
            // the one just turned, completing the last allowed attempt.
            Levels.tap(host, Levels.pair(Levels.tiles(level), false)[1]);
            host.settle();
            assertEquals("level" + n, "Try again without timer", Levels.message(host));
            host.click("OK");
            host.settle();
            List<b4ximageview> board = Levels.tiles(level);
            assertEquals(Levels.TILES[n], board.size());
            // The old board's views are removed, not merely hidden.
            assertFalse(firstPanel.isAttachedToWindow());
            Levels.turn(host, Levels.pair(board, false));
            // The counter starts over on the new board.
            assertTrue(Levels.label(level), Levels.counts(level, 1, n));
        }
    }

    @Test
    public void backStopsTheCountdownAndClosesTheLevel() throws Exception {
        host.start("level5");
        // Yes starts the timed round, whose countdown ticks on the main looper.
        host.click("Yes");
        host.settle();
        host.waitSeconds(2);
        host.back();
        host.waitSeconds(2);
        assertTrue(host.stack.isEmpty());
        // A running countdown would have a message due within a second.
        assertTrue("no tick is waiting", Levels.nothingDueWithin(1000));
    }
}
