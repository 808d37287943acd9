/*
 * Round-trips a GameState through save() and load(): a filled-in state is written, read into a
 * fresh one and written again, and the bytes must match once the player's start and step are
 * cleared, since load leaves them at zero. A record cut short loads the fields before the cut and
 * leaves the rest as they were.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/** The saved game: every field back in its place, and a cut record read as far as it goes. */
public class GameStateTest {

    @BeforeClass
    public static void startMidlet() throws Exception {
        Host.start();
    }

    /**
     * Puts nonzero values, some negative, into scalars, the viewport, the player, counters, a
     * slotsB entry and one flyEnemies element, so every kind of field is written.
     */
    private static GameState played() {
        GameState state = new GameState();
        state.level = 4;
        state.score = 1234;
        state.timer = 98765;
        state.part = 9;
        state.viewport.setBounds(1, 2, 3, 4);
        state.player.index = 2;
        state.player.start = 5;
        state.player.step = -3;
        state.player.lastStamp = 4321;
        state.counters[3] = 17;
        state.slotsB[2].limit = -40;
        StatRecord enemy = new StatRecord();
        enemy.index = 1001;
        enemy.baseValue = 250;
        state.flyEnemies.addElement(enemy);
        return state;
    }

    @Test
    public void saveAndLoadRoundTrip() {
        GameState state = played();
        GameState loaded = new GameState();
        loaded.load(state.save());
        assertEquals(1234, loaded.score);
        assertEquals(2, loaded.player.index);
        assertEquals(4321, loaded.player.lastStamp);
        assertEquals(-40, loaded.slotsB[2].limit);
        assertEquals(1001, ((StatRecord) loaded.flyEnemies.elementAt(0)).index);
        // the player's own speeds start again from rest
        assertEquals(0, loaded.player.start);
        assertEquals(0, loaded.player.step);
        state.player.start = 0;
        state.player.step = 0;
        assertArrayEquals(state.save(), loaded.save());
    }

    @Test
    public void shortRecordKeepsWhatWasRead() {
        byte[] data = played().save();
        GameState loaded = new GameState();
        // Score is set to 7 first, so still reading 7 after the load proves the record was cut
        // before score.
        loaded.score = 7;
        // scrollStopped, spawnAllowed, elapsedTicks, the 20 history rows, the viewport, then the
        // scene state
        loaded.load(Arrays.copyOf(data, 1 + 1 + 8 + 20 * 16 + 16 + 2));
        // The cut is 1 + 1 + 8 + 320 + 16 + 2 = 348 bytes, so the viewport width 3 still comes
        // through while score and level do not.
        assertFalse(loaded.scrollStopped);
        assertEquals(7, loaded.score);
        assertEquals(0, loaded.level);
        assertEquals(3, loaded.viewport.getWidth());
    }
}
