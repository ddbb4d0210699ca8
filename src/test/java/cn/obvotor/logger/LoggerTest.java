/*
 * Checks Logger against the files it writes in the app's files directory: Ngds_All.log gets every
 * line with a level letter, Ngds_Update.log only upload lines, and a full Update file turns over
 * to Ngds_Update_other.log. It also covers the level filter, feedback copying the Update logs to
 * Ngds_FeedBack.log, clearing, and stamps under concurrent writers. Each test re-inits Logger and
 * polls the files, because lines land after the logging calls return; tearDown resets the static
 * level.
 */
package cn.obvotor.logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

    /**
     * Matches a 19-character stamp: MM-dd, two spaces, then HH:mm:ss.SSS.
     */
    private static final String STAMP = "\\d\\d-\\d\\d  \\d\\d:\\d\\d:\\d\\d\\.\\d{3}";

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        Logger.init(context);
    }

    @After
    public void tearDown() {
        // The level is static, so INFO set by one test would otherwise drop debug lines in the
        // tests after it.
        Logger.setLevel(LogLevel.VERBOSE);
    }

    @Test
    public void linesReachTheFilesInTheirLayout() throws Exception {
        Logger.debug("Net", "hello");
        Logger.info("Information", "there");
        Logger.upload("Up", "sent");

        // Polls up to 5 s for the Update line before the files are read.
        List<String> update = awaitLines("Ngds_Update.log", 1);
        // Update lines carry no level letter.
        assertTrue(update.get(0), update.get(0).matches("Up       " + STAMP + "  sent"));
        List<String> all = lines("Ngds_All.log");
        assertEquals(3, all.size());
        // Layout: level letter, two spaces, tag padded or cut to 7 characters, two spaces, stamp,
        // two spaces, message; so "Information" shows as "Informa".
        assertTrue(all.get(0), all.get(0).matches("d  Net      " + STAMP + "  hello"));
        assertTrue(all.get(1), all.get(1).matches("i  Informa  " + STAMP + "  there"));
        assertTrue(all.get(2), all.get(2).matches("u  Up       " + STAMP + "  sent"));
    }

    /**
     * The logger's package reads the test's clock, which steps 101 ms at a time. Each line carries
     * the clock read just before it was logged: its stamp falls between that and the next line's.
     */
    @Test
    @Config(instrumentedPackages = "cn.obvotor.logger")
    public void linesFromSeveralThreadsKeepTheirOwnStamps() throws Exception {
        // From local midnight, at most 800000 steps: the stamps stay within one day.
        ShadowSystemClock.advanceBy(Duration.ofMillis(
                Math.floorMod(-TimeZone.getDefault().getOffset(0L), 86400000L)));
        // Three writers of 66000 lines each give the 198000 lines checked below.
        Thread[] writers = new Thread[3];
        for (int i = 0; i < writers.length; i++) {
            final String name = "w" + i;
            writers[i] = new Thread() {
                @Override
                public void run() {
                    for (int j = 0; j < 66000; j++) {
                        Logger.debug(name, Long.toString(SystemClock.uptimeMillis()));
                    }
                }
            };
            writers[i].start();
        }
        int steps = 0;
        for (Thread writer : writers) {
            // steps is shared by all writers, so at most 800000 steps of 101 ms run in total,
            // 80800000 ms, under the 86400000 ms of a day. The main thread keeps stepping while
            // the current writer lives, then joins it.
            for (; steps < 800000 && writer.isAlive(); steps++) {
                ShadowSystemClock.advanceBy(Duration.ofMillis(101));
                // Yielding gives the writers a chance to log between clock steps.
                Thread.yield();
            }
            writer.join();
        }

        List<String> all = lines("Ngds_All.log");
        assertEquals(198000, all.size());
        SimpleDateFormat stamp = new SimpleDateFormat("MM-dd  HH:mm:ss.SSS");
        Map<String, String> last = new HashMap<String, String>();
        for (String line : all) {
            assertTrue(line, line.matches("d  w\\d       " + STAMP + "  \\d+"));
            // Fixed offsets from the layout: the name sits at 3 to 5 after "d  ", the stamp at 12
            // to 31 after the 7-wide tag and two spaces, and the message starts at 33.
            String name = line.substring(3, 5);
            String logged = line.substring(12, 31);
            // The uptime the writer read just before logging, formatted in the stamp's pattern so
            // it compares as text with logged stamps.
            String before = stamp.format(new Date(Long.parseLong(line.substring(33))));
            // A writer's first line has no earlier stamp, so its own uptime is used in its place.
            String earlier = last.containsKey(name) ? last.get(name) : before;
            // Per writer: the previous line's stamp <= this line's uptime <= this line's stamp.
            assertTrue(earlier + " <= " + before + " <= " + logged,
                    earlier.compareTo(before) <= 0 && before.compareTo(logged) <= 0);
            last.put(name, logged);
        }
    }

    @Test
    public void aLevelFiltersTheLinesBelowIt() throws Exception {
        Logger.setLevel(LogLevel.INFO);
        // At INFO this debug line never reaches the file.
        Logger.debug("Net", "dropped");
        Logger.info("Net", "kept");

        List<String> all = lines("Ngds_All.log");
        assertEquals(1, all.size());
        assertTrue(all.get(0).endsWith("kept"));
    }

    @Test
    public void anUpdateFilePastItsLimitTurnsOver() throws Exception {
        // A 204800-character line takes Ngds_Update.log past its limit, so "after" goes to
        // Ngds_Update_other.log while the first file keeps its single line.
        char[] big = new char[204800];
        java.util.Arrays.fill(big, 'x');
        Logger.upload("Up", new String(big));
        Logger.upload("Up", "after");

        List<String> other = awaitLines("Ngds_Update_other.log", 1);
        assertTrue(other.get(0).endsWith("after"));
        List<String> first = lines("Ngds_Update.log");
        assertEquals(1, first.size());
        assertTrue(first.get(0).endsWith("xxx"));
    }

    @Test
    public void feedbackCopiesTheUpdateLogs() throws Exception {
        Logger.upload("Up", "one");
        Logger.upload("Up", "two");
        final File[] sent = new File[1];
        final CountDownLatch done = new CountDownLatch(1);
        // Only onSuccess is overridden; a call to either of the other two fails the test.
        Logger.feedback(new Callback() {
            @Override
            public void onSuccess(File file, String mimeType) {
                sent[0] = file;
                done.countDown();
            }
        });

        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(new File(context.getFilesDir(), "Ngds_FeedBack.log"), sent[0]);
        List<String> feedback = Files.readAllLines(sent[0].toPath(), StandardCharsets.UTF_8);
        // Three lines, with the two uploads as the last two.
        assertEquals(3, feedback.size());
        assertTrue(feedback.get(1).endsWith("one"));
        assertTrue(feedback.get(2).endsWith("two"));
    }

    @Test
    public void feedbackWithNothingToSendIsEmpty() throws Exception {
        final CountDownLatch empty = new CountDownLatch(1);
        Logger.feedback(new Callback() {
            @Override
            public void onEmpty() {
                empty.countDown();
            }
        });

        assertTrue(empty.await(5, TimeUnit.SECONDS));
        // With nothing to send, no feedback file is written.
        assertFalse(new File(context.getFilesDir(), "Ngds_FeedBack.log").exists());
    }

    @Test
    public void clearEmptiesTheUpdateLogsAndKeepsTheAllLog() throws Exception {
        Logger.upload("Up", "one");
        awaitLines("Ngds_Update.log", 1);
        // Only the Update logs are emptied; the loop below waits up to 5 s for that.
        Logger.clearUpdateLogs();

        for (int i = 0; i < 100 && !lines("Ngds_Update.log").isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertEquals(0, lines("Ngds_Update.log").size());
        assertEquals(1, lines("Ngds_All.log").size());
    }

    /**
     * Polls every 50 ms, at most 100 times, then returns whatever is there, so the caller's
     * asserts fail on a short file.
     */
    private List<String> awaitLines(String name, int count) throws Exception {
        for (int i = 0; i < 100 && lines(name).size() < count; i++) {
            Thread.sleep(50);
        }
        return lines(name);
    }

    private List<String> lines(String name) throws Exception {
        File file = new File(context.getFilesDir(), name);
        // A missing file reads as no lines.
        return file.exists() ? Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)
                : Collections.<String>emptyList();
    }

    /** Fails the test on a call it does not expect. */
    private static class Callback implements FeedbackCallback {
        @Override
        public void onEmpty() {
            throw new AssertionError("onEmpty");
        }

        @Override
        public void onError(String message) {
            throw new AssertionError("onError " + message);
        }

        @Override
        public void onSuccess(File file, String mimeType) {
            throw new AssertionError("onSuccess " + file);
        }
    }
}
