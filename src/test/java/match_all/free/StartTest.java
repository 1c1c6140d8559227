/*
 * Robolectric tests of the game's first screens. Host starts either the screen holding the swplay
 * button or a named level. The tests check where PLAY is placed and that clicking it opens level1.
 * Each of levels 1 to 9 must open with Levels.TILES[n] tiles, all showing the heart image, and a
 * "LEVEL n" label. Every image chosen for the level9 board must appear on it exactly twice.
 */
package match_all.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import b4a.example.b4ximageview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void mainScreenIsPlacedAndPlayOpensLevel1() throws Exception {
        Host host = new Host(System.out);
        // Starting with null gives the screen that holds the swplay button; the other tests pass
        // "level" plus a number to open that level directly.
        Activity a = host.start(null);
        View play = Host.rootOf(a).findViewWithTag("swplay");
        // LS_main_l's 320x480 variant on the 360 x 780 screen: 0.35 and 0.4 of it
        assertEquals(125, play.getLeft());
        assertEquals(312, play.getTop());
        host.click("PLAY");
        host.settle();
        assertTrue(host.top() instanceof level1);
        assertEquals(12, Levels.tiles(host.top()).size());
    }

    @Test
    public void everyLevelOpensOnItsFullBoardOfHearts() throws Exception {
        for (int n = 1; n <= 9; n++) {
            Host host = new Host(System.out);
            Activity level = host.start("level" + n);
            List<b4ximageview> tiles = Levels.tiles(level);
            assertEquals("level" + n, Levels.TILES[n], tiles.size());
            // Odd levels expect heart.gif and even ones heart1.gif: for n = 4, 4 % 2 is 0, so the
            // expected image is heart1.gif.
            int heart = Levels.asset(level, n % 2 == 1 ? "heart.gif" : "heart1.gif");
            for (b4ximageview t : tiles) {
                assertEquals("level" + n, heart, Levels.shows(t));
            }
            assertEquals("LEVEL " + n, Levels.label(level));
        }
    }

    @Test
    public void everyChosenImageLiesOnTheBoardExactlyTwice() throws Exception {
        Activity level = new Host(System.out).start("level9");
        HashMap<String, Integer> count = new HashMap<>();
        for (b4ximageview t : Levels.tiles(level)) {
            count.merge(Levels.image(t), 1, Integer::sum);
        }
        // 21 distinct images, each counted twice, means all 42 tiles of level9 were counted and
        // none lacks a partner.
        assertEquals(21, count.size());
        for (int c : count.values()) {
            assertEquals(2, c);
        }
    }
}
