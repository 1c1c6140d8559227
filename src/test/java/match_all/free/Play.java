/*
 * Lets a script drive the program: a first line "start NAME" picks the activity, and the remaining
 * lines go to Host.run one at a time. If the first line is anything else, the launcher starts and
 * that line becomes the first action.
 */
package match_all.free;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Iterator;
import java.util.stream.Stream;

/**
 * Play: starts the program under Robolectric and performs a user's actions, one a line, as they
 * come from the file or pipe named by -Dplay.script (the README's ./play command). A first line "start NAME" starts that
 * activity instead of the launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
    @Test
    public void play() throws Exception {
        Iterator<String> lines = Files.newBufferedReader(Paths.get(System.getProperty("play.script"))).lines().iterator();
        String first = lines.hasNext() ? lines.next() : "";
        Host host = new Host(System.out);
        host.start(first.startsWith("start ") ? first.substring(6).trim() : null);
        // Lines are read lazily, as run asks for them, so a pipe can feed actions while the
        // program waits; hasNext blocks until a line or the end arrives.
        host.run(Stream.concat(first.startsWith("start ") ? Stream.empty() : Stream.of(first),
                Stream.generate(() -> null).takeWhile(x -> lines.hasNext()).map(x -> lines.next())).iterator());
    }
}
