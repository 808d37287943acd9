import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules behind the screens: high-score table, name entry, settings record. */
public class ScreensTest {

    @BeforeClass
    public static void startMidlet() throws Exception {
        Host.start();
    }

    @Test
    public void highScoreTableKeepsOrder() throws Exception {
        for (int i = 0; i < 10; i++) {
            assertTrue(offer(100 - 10 * i, String.valueOf((char) ('A' + i))));
        }
        // equal to the last row is not enough
        assertFalse(offer(10, null));
        // a tie goes below the score it equals, and the last row drops
        assertTrue(offer(50, "T"));
        DataInputStream rows = new DataInputStream(new ByteArrayInputStream(Host.record("HighScores")));
        StringBuffer names = new StringBuffer();
        int last = 0;
        for (int i = 0; i < 10; i++) {
            names.append(rows.readUTF());
            last = rows.readInt();
        }
        assertEquals("ABCDEFTGHI", names.toString());
        assertEquals(20, last);
    }

    /** The score is offered from play, as when a game ends, and the name goes in if taken. */
    private static boolean offer(final int score, final String name) throws Exception {
        final boolean[] taken = new boolean[1];
        Host.onEventThread(new Host.Step() {
            public void run() {
                Host.canvas.setScene(Game.getInstance());
                taken[0] = HighScoresScreen.getInstance().offerScore(score);
                if (taken[0]) {
                    HighScoresScreen.getInstance().insertScore(name);
                }
            }
        });
        return taken[0];
    }

    @Test
    public void nameEntryMultiTapTimingCapAndDeleteCell() throws Exception {
        Host.show(NameEntryScreen.getInstance());
        // a repeat cycles the key's letters, another key takes the letter
        Host.press('2', '2', '3');
        // half a second without a key takes the letter too
        Thread.sleep(1000);
        Host.press('2');
        Thread.sleep(1000);
        Host.press('2');
        Thread.sleep(1000);
        // eight letters at most, by grid or by multi-tap
        Host.press(Host.FIRE, Host.FIRE, Host.FIRE, Host.FIRE, Host.FIRE, '7');
        assertEquals("BDAAAAAA", shownName());
        // the '<' cell, bottom right, deletes
        Host.show(NameEntryScreen.getInstance());
        Host.press(Host.LEFT, Host.UP, Host.FIRE);
        assertEquals("BDAAAAA", shownName());
    }

    /** Leaving the screen keeps the name in InputName. */
    private static String shownName() throws Exception {
        Host.show(GameScreen.getInstance());
        return new DataInputStream(new ByteArrayInputStream(Host.record("InputName"))).readUTF();
    }

    @Test
    public void brokenSettingsRecordKeepsWhatWasReadAndIsDropped() throws Exception {
        Utils.deleteRecordStore("SETTINGS");
        RecordStore store = RecordStore.openRecordStore("SETTINGS", true);
        store.addRecord(new byte[] {0, 0, 0}, 0, 3);
        store.closeRecordStore();
        Host.onEventThread(new Host.Step() {
            public void run() {
                SettingsMenu.getInstance().loadSettings();
            }
        });
        assertFalse(SoundClip.isSoundEnabled());
        assertFalse(Utils.recordStoreExists("SETTINGS"));
    }
}
