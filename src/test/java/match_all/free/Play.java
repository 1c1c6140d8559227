package match_all.free;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Play: starts the program under Robolectric and performs a user's actions, one a line, from the
 * file named by -Dplay.script (the README's ./play command). A first line "start NAME" starts that
 * activity instead of the launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
    @Test
    public void play() throws Exception {
        List<String> script = new ArrayList<>(Files.readAllLines(Paths.get(System.getProperty("play.script"))));
        String start = null;
        if (!script.isEmpty() && script.get(0).startsWith("start ")) {
            start = script.remove(0).substring(6).trim();
        }
        Host host = new Host(System.out);
        host.start(start);
        host.run(script);
    }
}
