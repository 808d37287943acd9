/*
 * Drives the running program through Host, one test per job, in name order: start, menu, ship
 * choice, play, pause, save and continue, the clear key, name entry, high scores, settings, help,
 * about, the star key and exit. Each test starts on the scene the one before left, so g must end
 * on NameEntryScreen for h, and renaming a test changes the chain. Game state is read only through
 * Host.save, which saves with the soft key and loads the stored record, and Host.resume then goes
 * back into play.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Arrays;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * One test a job of shared/JOBS.md, through the running MIDlet. They share it, so they run in the
 * order of their names, each starting where the one before left off.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class JobsTest {

    @BeforeClass
    public static void startMidlet() throws Exception {
        Host.start();
    }

    @Test
    public void a_j1StartShowsLogoThenLoadsIntoMenu() throws Exception {
        // splashSeen is set only when start found SplashScreen current, so a positive value shows
        // the logo was on show; the menu must come at least 2900 ms after it.
        assertTrue(Host.splashSeen > 0);
        assertTrue(Host.menuSeen - Host.splashSeen >= 2900);
        // the loading bar counts 120 loads to its full width
        assertEquals(120, Midlet.imageCount);
    }

    @Test
    public void b_j2MainMenuStepsAndSkipsContinue() throws Exception {
        GameScreen menu = Host.waitScene(GameScreen.class);
        Host.down(Host.RIGHT);
        // rightActionPressed follows the key itself: true while RIGHT is down, false once it comes
        // up.
        assertTrue(menu.rightActionPressed);
        Host.up(Host.RIGHT);
        assertFalse(menu.rightActionPressed);
        // no saved game: item 2, settings, follows item 0
        Host.press(Host.FIRE);
        Host.waitScene(SettingsMenu.class);
        Host.press(Host.SOFT_LEFT);
        Host.waitScene(GameScreen.class);
        // -6 steps on to 3, -7 back to 2, LEFT back over continue to 0
        Host.press(Host.SOFT_RIGHT, Host.SOFT_LEFT, Host.LEFT, Host.FIRE);
        Host.waitScene(SelectPlayer.class);
    }

    @Test
    public void c_j3ChooseShipStartsGameWithIt() throws Exception {
        final SelectPlayer select = Host.waitScene(SelectPlayer.class);
        Host.waitFor("the sliders on ship 0", new Host.Condition() {
            public boolean holds() {
                // The slider reaches bottomGap times the ship's maximum speed over 8, 6/8 of
                // bottomGap for ship 0 and 8/8 for ship 1, so waiting on it shows the slide has
                // finished.
                return SelectPlayer.statOffsetA == select.bottomGap * GameTables.PLAYER_MAX_SPEEDS[0] / 8;
            }
        });
        Host.press(Host.RIGHT);
        assertEquals(1, SelectPlayer.selectedIndex);
        Host.waitFor("the sliders on ship 1", new Host.Condition() {
            public boolean holds() {
                return SelectPlayer.statOffsetA == select.bottomGap * GameTables.PLAYER_MAX_SPEEDS[1] / 8;
            }
        });
        // the slide has run the way RIGHT set
        assertEquals(1, SelectPlayer.direction);
        // SOFT_RIGHT goes back to the menu; entering selection again and starting with SOFT_LEFT
        // shows the static selectedIndex carries over, as the saved player.index of 1 confirms.
        Host.press(Host.SOFT_RIGHT);
        Host.waitScene(GameScreen.class);
        Host.press(Host.FIRE);
        Host.waitScene(SelectPlayer.class);
        Host.press(Host.SOFT_LEFT);
        Host.waitScene(Game.class);
        assertEquals(1, Host.save().player.index);
        Host.resume();
    }

    @Test
    public void d_j4PlayScrollsShootsScoresAndSteers() throws Exception {
        GameState state = Host.save();
        // Rounds of twenty shots 100 ms apart with UP held, each ended by a save, until part is at
        // least 2 and something has scored.
        while (state.part < 2 || state.score == 0) {
            Host.resume();
            Host.down(Host.UP);
            for (int i = 0; i < 20; i++) {
                Host.press(Host.FIRE);
                Thread.sleep(100);
            }
            state = Host.save();
        }
        assertTrue(state.scrollPosition > 0);
        Host.resume();
        Host.down(Host.LEFT);
        Thread.sleep(300);
        Host.up(Host.LEFT);
        // After LEFT is held 300 ms the saved player.kind must be below GameConstants.CENTER_X.
        assertTrue(Host.save().player.kind < GameConstants.CENTER_X);
        Host.resume();
    }

    @Test
    public void e_j5PauseStopsClockAndPlay() throws Exception {
        GameState before = Host.save();
        // The clock test only makes sense in STATE_PLAYING, so save and resume until the saved
        // scene state shows it.
        while (before.sceneState != Game.STATE_PLAYING) {
            Host.resume();
            before = Host.save();
        }
        Host.resume();
        Host.press(Host.SOFT_RIGHT);
        Thread.sleep(1500);
        GameState paused = Host.save();
        assertTrue(paused.paused);
        // Under 1000 added to the timer across a 1500 ms wait shows the clock stops while paused.
        assertTrue(paused.timer - before.timer < 1000);
        Host.resume();
        Thread.sleep(1000);
        GameState still = Host.save();
        // Resuming from the menu keeps the pause, so after another 1000 ms every saved byte but
        // the timer must match.
        still.timer = paused.timer;
        assertArrayEquals(paused.save(), still.save());
        Host.resume();
        Host.press(Host.SOFT_RIGHT);
    }

    @Test
    public void f_j6SaveAndContinueResumesTheGame() throws Exception {
        GameState saved = Host.save();
        assertTrue(Game.hasSavedGame());
        Host.resume();
        GameState resumed = Host.save();
        // Play may run between the two saves, so the score is only checked not to drop.
        assertTrue(resumed.score >= saved.score);
        assertEquals(saved.level, resumed.level);
        assertEquals(saved.player.index, resumed.player.index);
        Host.resume();
    }

    @Test
    public void g_j14ClearKeyShowsHeapAndEndsLevels() throws Exception {
        final int level = Host.save().level;
        // on the menu the readout covers the plain background
        int background = color("/menu/background.png");
        long shown = System.currentTimeMillis();
        Host.press(Host.CLEAR);
        // The readout turns (103, 7) black, 0, and must stay at least 1000 ms after CLEAR before
        // the background returns.
        Host.waitPixel("the heap readout", 103, 7, 0);
        Host.waitPixel("the readout to go", 103, 7, background);
        assertTrue(System.currentTimeMillis() - shown >= 1000);
        Host.resume();
        Host.press(Host.CLEAR);
        // In play CLEAR ends the level; each check saves to read the level and resumes, so the
        // game keeps running between checks.
        Host.waitFor("the next level", new Host.Condition() {
            public boolean holds() throws Exception {
                boolean next = Host.save().level == level + 1;
                Host.resume();
                return next;
            }
        });
        // the tenth level done is a win, which deletes the save and offers the score
        while (!(Host.canvas.getScene() instanceof NameEntryScreen)) {
            // CLEAR goes in only while the canvas is started, since Host.down would otherwise
            // block on isStarted during a scene change and the loop could not see NameEntryScreen
            // arrive.
            if (Host.canvas.isStarted()) {
                Host.press(Host.CLEAR);
            }
            Thread.sleep(50);
        }
        // Host.record returns null when the store is missing, so a win leaves no saved game.
        assertNull(Host.record(Game.RECORD_NAME));
    }

    @Test
    public void h_j7HighScoreEntryStoresTypedName() throws Exception {
        Host.waitScene(NameEntryScreen.class);
        Host.press('2', '2');
        Thread.sleep(700);
        // a letter still pending is taken with the name
        Host.press(Host.RIGHT, Host.RIGHT, Host.FIRE, Host.FIRE, Host.CLEAR, '3', Host.SOFT_LEFT);
        Host.waitScene(HighScoresScreen.class);
        // The HighScores record starts with the typed name, then a positive score, then the next
        // entry's name, empty here.
        DataInputStream scores = new DataInputStream(new ByteArrayInputStream(Host.record("HighScores")));
        assertEquals("BCD", scores.readUTF());
        assertTrue(scores.readInt() > 0);
        assertEquals("", scores.readUTF());
        // InputName keeps the last name typed, the same BCD.
        assertEquals("BCD", new DataInputStream(new ByteArrayInputStream(Host.record("InputName"))).readUTF());
    }

    @Test
    public void i_j8HighScoresFromMenu() throws Exception {
        Host.waitScene(HighScoresScreen.class);
        // The menu comes back with its cursor on the high-scores item, so FIRE opens them again.
        Host.press(Host.SOFT_LEFT);
        Host.waitScene(GameScreen.class);
        Host.press(Host.FIRE);
        Host.waitScene(HighScoresScreen.class);
        Host.press(Host.SOFT_LEFT);
        Host.waitScene(GameScreen.class);
    }

    @Test
    public void j_j9SettingsAreKeptAndSetDifficulty() throws Exception {
        // One LEFT from the high-scores item reaches settings.
        Host.press(Host.LEFT, Host.FIRE);
        Host.waitScene(SettingsMenu.class);
        // hard; autofire on with RIGHT; back up to sound, off with LEFT
        Host.press(Host.DOWN, Host.DOWN, Host.FIRE, Host.DOWN, Host.DOWN, Host.RIGHT, Host.UP, Host.LEFT);
        // Sound is switched off at once, before the settings screen is left.
        assertFalse(SoundClip.isSoundEnabled());
        Host.press(Host.SOFT_LEFT);
        Host.waitScene(GameScreen.class);
        // Leaving settings writes six bytes: the first is 0 with sound off, as the exit test reads
        // it, and the 2 and 1 match hard and autofire on.
        assertArrayEquals(new byte[] {0, 0, 0, 0, 2, 1}, Host.record("SETTINGS"));
        // the difficulty goes into the new game; RIGHT steps from item 2 round to 0
        Host.press(Host.RIGHT, Host.RIGHT, Host.RIGHT, Host.RIGHT, Host.RIGHT, Host.FIRE);
        Host.waitScene(SelectPlayer.class);
        Host.press(Host.SOFT_LEFT);
        Host.waitScene(Game.class);
        // The saved difficulty of the new game is 2, the hard setting chosen above.
        assertEquals(2, Host.save().difficulty);
    }

    @Test
    public void k_j10HelpScrolls() throws Exception {
        Host.press(Host.RIGHT, Host.RIGHT, Host.RIGHT, Host.FIRE);
        Host.waitScene(HelpScreen.class);
        final int body = color("/screen_body.png");
        Host.waitFor("the help text on show", new Host.Condition() {
            public boolean holds() throws Exception {
                // The text area's top-left pixel matching the body image's colour shows the help
                // screen has drawn.
                return Host.helpText()[0] == body;
            }
        });
        // A snapshot at the top: holding DOWN must change the area, and holding UP must bring back
        // exactly the same pixels.
        final int[] top = Host.helpText();
        Host.down(Host.DOWN);
        Host.waitFor("the help text to scroll", new Host.Condition() {
            public boolean holds() throws Exception {
                return !Arrays.equals(top, Host.helpText());
            }
        });
        Host.up(Host.DOWN);
        Host.down(Host.UP);
        Host.waitFor("the help text back at the top", new Host.Condition() {
            public boolean holds() throws Exception {
                return Arrays.equals(top, Host.helpText());
            }
        });
        Host.up(Host.UP);
        Host.press(Host.SOFT_LEFT);
        Host.waitScene(GameScreen.class);
    }

    @Test
    public void l_j11AboutPage() throws Exception {
        Host.press(Host.RIGHT, Host.FIRE);
        // The about page uses the SplashScreen class with transition type 2.
        assertEquals(2, Host.waitScene(SplashScreen.class).getTransitionType());
        Host.press(Host.SOFT_LEFT);
        Host.waitScene(GameScreen.class);
    }

    @Test
    public void m_j12StarTogglesSoundAndShowsIcon() throws Exception {
        final boolean before = SoundClip.isSoundEnabled();
        int background = color("/menu/background.png");
        long shown = System.currentTimeMillis();
        // STAR flips sound at once; (160, 10) shows the icon of the new state, nosound when it was
        // on, then the background after at least 500 ms.
        Host.press(Host.STAR);
        assertEquals(!before, SoundClip.isSoundEnabled());
        Host.waitPixel("the sound icon", 160, 10, color(before ? "/nosound.png" : "/sound.png"));
        Host.waitPixel("the icon to go", 160, 10, background);
        assertTrue(System.currentTimeMillis() - shown >= 500);
    }

    @Test
    public void n_j13ExitSavesSettingsAndEnds() throws Exception {
        // RIGHT moves the cursor to the exit item.
        Host.press(Host.RIGHT);
        // the MIDlet ends before the key comes up
        Host.down(Host.FIRE);
        // Host.down returns because onEventThread stops waiting once Midlet.destroyed is set; no
        // key-up is ever sent.
        Host.waitFor("the MIDlet to end", new Host.Condition() {
            public boolean holds() {
                return Midlet.destroyed;
            }
        });
        // Byte 0 of SETTINGS, written on exit, must match the sound state at the end.
        assertEquals(SoundClip.isSoundEnabled() ? 1 : 0, Host.record("SETTINGS")[0]);
    }

    /**
     * The top-left pixel of a resource image, 0xRRGGBB, for comparing with the screen.
     */
    private static int color(String image) throws Exception {
        return Host.color(Image.createImage(image));
    }
}
