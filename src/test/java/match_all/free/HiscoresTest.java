/*
 * Drives whole levels to a win through a shared Host, then checks the high-score list the win
 * shows and the score table behind it. win plays the top level: it turns a given number of
 * mismatched pairs, then matching pairs, and it queues the name dialog's answers just before the
 * last pair, because the dialog opens inside that final turn. rows reads the visible list, while
 * database and stored read the level's SQLite file directly. Each test can then compare what is
 * shown with what is kept.
 */
package match_all.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import b4a.example.b4ximageview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

/** Winning a level: the name dialog, the level's own scores, deleting them, the next level. */
@RunWith(RobolectricTestRunner.class)
public class HiscoresTest {
    /**
     * Indexed by level number, so entry 0 is null and level n's table file is DATABASES[n].
     */
    static final String[] DATABASES = {null, "level1.db", "940447.db", "113949.db", "584277.db", "66874.db",
            "111228.db", "303377.db", "814327.db", "653528.db"};
    /**
     * The Host prints "screen" output here, so a test can search what a dialog showed.
     */
    final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    final Host host = new Host(new PrintStream(printed, true));

    /** Plays the level on top to its end: some wrong pairs, then every pair; the name dialog gets the answer. */
    void win(int wrong, String... answer) throws Exception {
        Activity level = host.top();
        for (int i = 0; i < wrong; i++) {
            Levels.turn(host, Levels.pair(Levels.tiles(level), false));
        }
        // Declared outside the loop so that, when the loop ends, it still holds the last two
        // showing tiles, which form the final pair.
        List<b4ximageview> tiles;
        while ((tiles = Levels.tiles(level)).size() > 2) {
            Levels.turn(host, Levels.pair(tiles, true));
        }
        // Must come before the last turn, since the modal name dialog takes its actions from this
        // queue while that turn is still running.
        host.answer(answer);
        Levels.turn(host, Levels.pair(tiles, true));
    }

    /** The high-score list's lines, each "name/score". */
    static List<String> rows(Activity level) {
        ListView list = Host.rootOf(level).findViewWithTag("listScores");
        ListAdapter adapter = list.getAdapter();
        ArrayList<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // The adapter builds each line as a group whose first two children are the name label
            // and the score label.
            ViewGroup line = (ViewGroup) adapter.getView(i, null, list);
            rows.add(((TextView) line.getChildAt(0)).getText() + "/" + ((TextView) line.getChildAt(1)).getText());
        }
        return rows;
    }

    /** The level's score table, in the app's internal folder. */
    static SQLiteDatabase database(Activity level, int n) {
        return SQLiteDatabase.openDatabase(new File(level.getFilesDir(), DATABASES[n]).getPath(), null,
                SQLiteDatabase.OPEN_READWRITE);
    }

    static int stored(Activity level, int n) {
        // try-with-resources closes the cursor and then the database, so every call opens the file
        // afresh.
        try (SQLiteDatabase d = database(level, n); Cursor c = d.rawQuery("SELECT COUNT(*) FROM scores", null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    @Test
    public void inEveryLevelAWinIsSavedInItsOwnListAndNextGoesOn() throws Exception {
        host.start("level1");
        for (int n = 1; n <= 9; n++) {
            host.click("No");
            host.settle();
            Activity level = host.top();
            assertSame(Class.forName("match_all.free.level" + n), level.getClass());
            win(1, "screen", "type ann", "click SAVE");
            assertTrue(printed.toString().contains("hint=\"WRITE YOUR NAME\""));
            // One wrong pair plus one turn per pair: level 1 has 12 tiles, so 6 + 1 = 7 attempts
            // and "Ann/7". The typed "ann" shows with a capital.
            assertEquals("level" + n, List.of("Ann/" + (Levels.TILES[n] / 2 + 1)), rows(level));
            host.click(n < 9 ? "NEXT LEVEL" : "CLOSE");
            host.settle();
            // Both NEXT LEVEL and CLOSE finish this level; after level 9 nothing is left on the
            // stack.
            assertTrue(level.isFinishing());
        }
        assertTrue(host.stack.isEmpty());
    }

    @Test
    public void inEveryLevelDeleteAsksThenNoKeepsAndYesDeletes() throws Exception {
        for (int n = 1; n <= 9; n++) {
            Activity level = Levels.begin(host, n, "No");
            // With no wrong pairs, Ann's score equals the level's pair count, for example 8 on
            // level 2's 16 tiles.
            win(0, "type ann", "click SAVE");
            host.click("DELETE RECORDS");
            host.settle();
            assertEquals("DO YOU WANT TO DELETE ALL THE SCORES?", Levels.message(host));
            host.click("NO");
            host.settle();
            // NO also closes the level, yet the saved row survives.
            assertTrue(level.isFinishing());
            assertEquals("level" + n, 1, stored(level, n));
            level = Levels.begin(host, n, "No");
            win(2, "type bob", "click SAVE");
            int pairs = Levels.TILES[n] / 2;
            // Bob's two wrong pairs add two attempts. The list is ascending, so Ann comes first.
            assertEquals("level" + n, List.of("Ann/" + pairs, "Bob/" + (pairs + 2)), rows(level));
            host.click("DELETE RECORDS");
            host.settle();
            host.click("YES");
            host.settle();
            assertTrue(level.isFinishing());
            assertEquals("level" + n, 0, stored(level, n));
        }
    }

    @Test
    public void theListShowsTheTenFewestAttemptsFirst() throws Exception {
        Activity level = Levels.begin(host, 3, "No");
        try (SQLiteDatabase d = database(level, 3)) {
            // Eleven stored scores; with the new one there are twelve, so two must fall off the
            // list.
            for (int score : new int[]{40, 12, 35, 11, 50, 30, 45, 14, 33, 60, 13}) {
                ContentValues row = new ContentValues();
                row.put("name", "p" + score);
                row.put("score", score);
                d.insert("scores", null, row);
            }
        }
        win(0, "type émile", "click SAVE");
        // Émile's 10 (level 3's 20 tiles give 10 pairs) leads. The two highest, 50 and 60, fall
        // beyond the tenth row.
        assertEquals(List.of("Émile/10", "p11/11", "p12/12", "p13/13", "p14/14", "p30/30", "p33/33", "p35/35",
                "p40/40", "p45/45"), rows(level));
    }

    @Test
    public void anEmptyNameIsSavedEmpty() throws Exception {
        Activity level = Levels.begin(host, 2, "No");
        win(0, "click SAVE");
        // Nothing typed, so the name is empty; 16 tiles give 8 attempts.
        assertEquals(List.of("/8"), rows(level));
    }
}
