import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The rules of play behind J4: steering, the player's shots, the bonuses caught, the enemies' art. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameRulesTest {

    /** A new game with ship 0, standing still at the start of level 1, where nothing comes. */
    @BeforeClass
    public static void startGame() throws Exception {
        Host.start();
        Host.press(Host.FIRE);
        Host.waitScene(SelectPlayer.class);
        Host.press(Host.SOFT_LEFT);
        while (Host.save().sceneState != Game.STATE_PLAYING) {
            Host.resume();
        }
        Host.resume();
    }

    @Test
    public void shotsWait650MsOfGameTime() throws Exception {
        // no shot is allowed on the opening stretch: fly past it, then stop
        Host.down(Host.UP);
        GameState state = Host.save();
        while (state.sceneState != Game.STATE_PLAYING || state.part < 1) {
            Host.resume();
            state = Host.save();
        }
        Host.resume();
        Host.up(Host.UP);
        Host.down(Host.DOWN);
        Host.press(Host.FIRE);
        Thread.sleep(300);
        Host.press(Host.FIRE);
        state = Host.save();
        assertTrue(state.timer - state.player.lastStamp >= 250);
        Host.resume();
        Thread.sleep(700);
        Host.press(Host.FIRE);
        state = Host.save();
        assertTrue(state.timer - state.player.lastStamp < 250);
        Host.resume();
    }

    @Test
    public void bonusesSetWeaponSlotsMultiFireShieldAndLife() throws Exception {
        // weapons add rounds to slot type + 1; only a higher slot is taken, and it drops multi-fire
        catchBonus(GameResources.weaponMultiFire2, GameResources.weaponRocket, GameResources.weaponMultiFire5, GameResources.weaponRocket);
        GameState state = Host.save();
        assertEquals(1, state.player.time);
        assertEquals(2 * GameTables.BONUS_ROUNDS[1], state.counters[1]);
        assertEquals(5, state.player.total);
        Host.resume();
        catchBonus(GameResources.weaponPlasma, GameResources.weaponShield, GameResources.weaponLifeOrEnergy);
        state = Host.save();
        assertEquals(2, state.player.time);
        assertEquals(GameTables.BONUS_ROUNDS[2], state.counters[2]);
        assertEquals(1, state.player.total);
        assertEquals(0, state.shieldIndex);
        // three lives already: the life fills the health instead
        assertEquals(3, state.lives);
        assertEquals(GameTables.PLAYER_HEALTH[0], state.player.baseValue);
        Host.resume();
    }

    @Test
    public void releasedSteeringEasesBackToStill() throws Exception {
        final int[] speed = new int[2];
        // frames by hand, with no other frame between: two with RIGHT held, one after it is let go
        Host.onEventThread(new Host.Step() {
            public void run() throws Exception {
                Host.canvas.keyPressed(Host.RIGHT);
                frame();
                frame();
                Host.canvas.keyReleased(Host.RIGHT);
                speed[0] = player().start;
                frame();
                speed[1] = player().start;
            }
        });
        assertEquals(2, speed[0]);
        assertEquals(1, speed[1]);
    }

    private static void frame() throws Exception {
        Game.getInstance().paint(Image.createImage(176, 220).getGraphics(), GameConstants.screenRect);
    }

    private static StatRecord player() throws Exception {
        Field state = Game.class.getDeclaredField("state");
        state.setAccessible(true);
        return ((GameState) state.get(Game.getInstance())).player;
    }

    @Test
    public void enemySixShowsItsOwnArtwork() throws Exception {
        Image screen = Image.createImage(30, 51);
        GameResources.enemy6Animation.draw(screen.getGraphics(), 0, 0, 0, 0, new Rect(0, 0, 30, 51));
        assertEquals(Host.color(Image.createImage("/enemy6.png")), Host.color(screen));
    }

    private static void catchBonus(final int... types) throws Exception {
        Host.onEventThread(new Host.Step() {
            public void run() throws Exception {
                for (int type : types) {
                    Game.getInstance().catchBonus(type);
                }
            }
        });
    }
}
