/*
 * Runs the in-game scene of a vertically scrolling shooter as a state machine kept in
 * state.sceneState: level intro, countdown, playing, hit (ouch), level done, game over and win.
 * Each paint call draws the current state and then, unless paused, advances the world.
 * generateEnemies steps the level's phase in state.part, the update methods move scenery, player,
 * shots, enemies, boss and effects, and resolveInteractions applies hits, scoring and pickups. All
 * game data lives in one GameState, which is written to a record store when the right soft key
 * leaves the scene and read back by startGame. A pausable game clock times cooldowns, shields and
 * effects, while state changes use the wall clock.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Table arrays and screen constants used here without qualification, such as PLAYER_HEALTH,
 * ENEMY_AMMO_SPEEDS, SCREEN_HEIGHT and FLIP_H, are inherited from BaseScreen or GameTables.
 * Throughout, StatRecord's kind serves as x and limit as y. For the player, enemies, things and
 * the boss, bonus is the maximum health and baseValue the current one. For shots, baseValue is the
 * damage they deal.
 */
public class Game extends BaseScreen
implements GameTables {

/**
 * Created on the first getInstance call and then reused, so the same GameState object carries over
 * between games. newGame and loadGame overwrite its contents rather than replacing it.
 */
private static Game instance = null;

// /////////////////////////////////////////////////////////////////////////
// Game parameters
// /////////////////////////////////////////////////////////////////////////

public static final String RECORD_NAME = "GAME";

/**
 * Has the same value as STATE_COUNT_3, so any comparison of state.sceneState against one also
 * matches the other.
 */
public static final int STATE_READY     = 3;
/**
 * Scene states for state.sceneState. The usual path is intro, countdown, playing. A fatal hit goes
 * to ouch, then back to countdown or on to game over. Finishing a level's phases goes to level
 * done and then the next intro, or to win after the last level. onPressedRightSoftKey relies on
 * this order: any value below STATE_GAME_OVER counts as a game that can be saved and resumed.
 */
public static final int STATE_LEVEL_INTRO = 1;
public static final int STATE_LEVEL_DONE = 2;
public static final int STATE_COUNT_3       = 3;
public static final int STATE_PLAYING       = 4;
public static final int STATE_OUCH         = 5;
public static final int STATE_GAME_OVER     = 6;
public static final int STATE_WIN     = 7;

/**
 * Phase numbers for state.part, stepped by generateEnemies. 0, 9 and 13 are scrolling stretches.
 * 1, 3, 5 and 7 let destructible things spawn. 2, 4, 6 and 8 are enemy waves with scrolling
 * stopped. 10 to 12 are bonus waves, 14 is the boss and 15 closes the level. Values above 15 fall
 * into the default branch of generateEnemies, which ends the level.
 */
public static final int        PART_0 = 0;
public static final int        PART_1 = 1;
public static final int        PART_2 = 2;
public static final int        PART_3 = 3;
public static final int        PART_4 = 4;
public static final int        PART_5 = 5;
public static final int        PART_6 = 6;
public static final int        PART_7 = 7;
public static final int        PART_8 = 8;
public static final int    PART_9 = 9;
public static final int    PART_10 = 10;
public static final int    PART_11 = 11;
public static final int    PART_12 = 12;
public static final int    PART_13 = 13;
public static final int    PART_14 = 14;
public static final int    PART_15 = 15;

/**
 * Millisecond durations compared with getStateTime. That reads the wall clock, so these keep
 * counting while the game is paused. A key press can cut LEVEL_INTRO_TIME and LEVEL_DONE_TIME
 * short through checkStateTimeout.
 */
public static final int   LEVEL_INTRO_TIME    = 1000;
public static final int   LEVEL_DONE_TIME    = 2000;
public static final int   GET_READY_TIME    = 1000;
public static final int    OUCH_TIME   = 2000;
public static final int    END_TIME = 3000;
public static final int DELAY_F = 3000;

/**
 * LIMIT_A and LIMIT_B keep the randomly drifting maximum field of the player and of some enemy
 * shots between 10 and 20. LIMIT_B also sets the top of the bonus HUD column and the range of
 * random effect offsets. LIMIT_A also sets the gap kept between neighbouring fly enemies.
 */
public static final int    LIMIT_A = 10;
public static final int    LIMIT_B = 20;
public static final int    LIMIT_C = 100;
public static final int    LIMIT_D = 100;

public static int    MAX_LIVES   = 15;
public static int    START_LIVES    = 0x03;

public static final int    FLAG_ONE    = 0x01;

public static final int    TIME_LIMIT     = 3000;
public static final int    HEIGHT_LIMIT = SCREEN_HEIGHT * 5;
/**
 * Used as a plain zero for the game clock, the weapon slot counters and the selected slot.
 */
public static final int    ZERO_TIME    = 0;
public static final int    DELAY_G    = 1000;
public static final int    DELAY_H = 2000;
public static final int    DELAY_I = 3000;
public static final int DELAY_J = 5000;
public static final int    LIMIT_E = 10;

/**
 * Flips between 0 and 1 on each renderOuch call. renderOuch bursts explosions on the 0 frames, and
 * renderLives hides one heart, or the whole lives display, on the 1 frames, so they blink during
 * STATE_OUCH.
 */
private int        frameToggle      = 0;
// Smoothed score shown on screen
private int        displayedScore   = 0;
/**
 * Wall-clock time of the last setState call. getStateTime measures from it.
 */
private long     stateStartTime   = Long.MIN_VALUE;
/**
 * Set by checkStateTimeout when a key arrives more than 750 ms into a state, and cleared by
 * setState. Only the intro and level-done branches of paint read it, to move on early.
 */
private boolean stateTimedOut    = false;
/**
 * Marks that the high-score offer has been made in STATE_GAME_OVER or STATE_WIN, so paint does not
 * offer the score again on later frames. setState clears it.
 */
private boolean     endShown         = false;
/**
 * Game clock. While it runs, timerStart is the wall-clock moment it last started, and state.timer
 * holds the time banked before that. Long.MIN_VALUE in timerStart means the clock is stopped at
 * state.timer. These two fields belong to Game rather than GameState, so saveGame first folds the
 * running time into state.timer.
 */
private long    timerStart       = Long.MIN_VALUE;
private long    timerStop        = Long.MIN_VALUE;
/**
 * True only in STATE_COUNT_3, STATE_PLAYING and STATE_OUCH. setState sets it and loadGame
 * recomputes it. The direction and fire key handlers do nothing while it is false.
 */
private boolean gameplayActive   = false;
/**
 * Shield lengths in milliseconds of game clock, indexed by state.shieldIndex, where -1 means no
 * shield. catchBonus selects index 0.
 */
public static long[] shieldDurations={30000};
/**
 * newGame copies this into state.player.index. That index picks the row of PLAYER_HEALTH,
 * PLAYER_ACCELERATIONS, PLAYER_MAX_SPEEDS, SCROLL_SPEEDS and PLAYER_AMMO_DAMAGE, and the player
 * animation set.
 */
public static int startLevel = 0;

/**
 * The single object passed through saveGame and loadGame. It holds the scene state, phase, score,
 * lives, timers, the player and every list of shots, enemies, things and effects, and every update
 * and render method reads and writes it directly.
 */
private GameState state = new GameState();

//-------------------
// scratch
//-------------------
public static final int    SCORE_DIVISOR = 10;

/**
 * Scratch records reused every frame instead of allocating. tmpAmmo holds a thing's data shifted
 * to its centre for collision tests. tmpObjA receives the boss bounding box, and tmpObjB holds one
 * part's box while computeBossBounds builds it. Their contents are only valid until the next use.
 */
StatRecord tmpAmmo = new StatRecord();
Rect        tmpObjA = new Rect();
Rect        tmpObjB = new Rect();
final int        initialCount = 1;
final int        heightLimit = 25;
final int        countLimit = 10;
/**
 * Wall-clock time of the last kill, thing destruction or player death. Small hit, bonus, shield
 * and weapon sounds are skipped for 750 ms after it, which leaves that window to the explosion
 * sound started at the same moment.
 */
private long    lastHitTime   = System.currentTimeMillis();

public int getTransitionType() {
    return 0;
}

public Drawable getBackground() {
    return TiledColumn.getInstance();
}

public static Game getInstance() {
    if (instance == null) {
        instance = new Game();
    }
    return instance;
}

/**
 * Only checks that the store exists. loadGame falls back to newGame when it does not.
 */
public static boolean hasSavedGame() {
    return Utils.recordStoreExists(RECORD_NAME);
}

public static void deleteSavedGame() {
    Utils.deleteRecordStore(RECORD_NAME);
}

/**
 * Resume path. loadGame restores the state, or starts a new game when there is no save. startTimer
 * then continues the game clock from the restored state.timer. The displayed score is snapped to
 * the real one, so renderScore does not count up from an old value.
 */
public void startGame() {
    loadGame();
    startTimer();
    displayedScore = state.score;

    GameCanvas.getInstance().setScene(this);
}

/**
 * Starts a fresh game. state.init resets the data, setState enters the level intro, and resetTimer
 * zeroes the clock. Then difficulty, ship row and full health are filled in. Each countdown resets
 * the player's health again from the same table.
 */
public void newGame() {
    state.init();
    setState(STATE_LEVEL_INTRO);
    resetTimer();
    // state.difficulty comes from SettingsMenu.getLevel. It scales enemy health, enemy damage,
    // enemy cooldowns and wave sizes throughout.
    state.difficulty = SettingsMenu.getInstance().getLevel();
    state.player.index = startLevel;
    // bonus holds the maximum health and baseValue the current one. drawBar and generateSmoke read
    // them as that pair.
    state.player.bonus = PLAYER_HEALTH[state.player.index];
    state.player.baseValue = state.player.bonus;

    displayedScore = state.score;

    GameCanvas.getInstance().setScene(this);
}

/**
 * The lives counter (state.lives) goes up to 3. At 3 or more the player's health is refilled
 * instead.
 */
private void advanceWeapon() {
    if (state.lives < 3) {
        state.lives++;
    } else {
        state.player.baseValue = PLAYER_HEALTH[state.player.index];
    }
}

/**
 * Zeroes the game clock and starts it running. In this class only newGame calls it.
 */
private final void resetTimer() {
    state.timer = ZERO_TIME;
    timerStart = System.currentTimeMillis();
    timerStop = Long.MIN_VALUE;
}

/**
 * Restarts the clock on top of state.timer, so time banked before a pause or a save is kept.
 */
private final void startTimer() {
    timerStart = System.currentTimeMillis();
    timerStop = Long.MIN_VALUE;
}

/**
 * Folds the running interval into state.timer and stops the clock. Calling it while the clock is
 * already stopped leaves state.timer unchanged, because getElapsedTime then returns it as is.
 */
private final void pauseTimer() {
    state.timer = getElapsedTime();
    timerStart = Long.MIN_VALUE;
    timerStop = Long.MIN_VALUE;
}

/**
 * Game time in milliseconds. When stopped, it is state.timer. When running, it is wall time since
 * timerStart plus state.timer. For example, 4000 ms banked and 1500 ms since the last start give
 * 5500.
 */
private final long getElapsedTime() {
    if (timerStart == Long.MIN_VALUE) {
        return state.timer;
    }
    if (timerStop == Long.MIN_VALUE) {
        return System.currentTimeMillis() - timerStart + state.timer;
    }
    return timerStop - timerStart + state.timer;
}

/**
 * The scene state is kept in state.sceneState. All timing flags are reset here, so every state
 * starts with a fresh clock.
 */
private  final void setState(final int newState) {
    state.sceneState = newState;
    stateStartTime = System.currentTimeMillis();
    stateTimedOut = false;
    endShown = false;
    // Cleared here and set again only by the branches for the countdown, playing and ouch states,
    // so input is ignored in every other state.
    gameplayActive = false;

    switch (state.sceneState) {
        case STATE_LEVEL_INTRO:
            state.reset();
            // A pause left over from the previous level is cleared, so a level never starts
            // paused.
            state.paused = false;
            Sounds.SILENT_COPY.play();
            break;

        case STATE_LEVEL_DONE:
            state.reset();
            Sounds.START_SOUND_COPY.play();
            break;

        // A new life starts here. It resets the weapon slot counters, refills health from
        // PLAYER_HEALTH, returns to slot 0 with single shots, and sets the shot cap (see
        // playerFire).
        case STATE_COUNT_3:
            gameplayActive = true;

            for (int t = 0; t < state.counters.length; t++) {
                state.counters[t] = ZERO_TIME;
            }

            state.player.bonus = PLAYER_HEALTH[state.player.index];
            state.player.baseValue = state.player.bonus;

            state.player.time = ZERO_TIME;
            state.player.total = 0x01;
            // playerFire's cap refuses once multiplier is above 0, and each shot adds 1. Starting
            // at -10 therefore allows eleven firing calls before a refusal when no shot has left
            // the screen. removePlayerAmmo gives the count back.
            state.player.multiplier = -10;

            Sounds.READY_COPY_2.play();
            break;

        case STATE_PLAYING:
            gameplayActive = true;
            Sounds.SILENT_COPY_4.play();
            break;

        case STATE_OUCH:
            // Input stays live during the hit state. damagePlayer zeroed the sideways speed, but
            // the keys can still change it.
            gameplayActive = true;
            Sounds.BOOM_BIG_COPY_3.play();
            break;

        case STATE_GAME_OVER:
            // A finished game is removed from storage so that it cannot be resumed.
            deleteSavedGame();
            Sounds.SILENT_COPY_3.play();
            break;

        case STATE_WIN:
            deleteSavedGame();
            Sounds.SILENT_COPY_2.play();
            break;
    }

    GameCanvas.getInstance().setScene(this);
}

private  final long getStateTime() {
    return System.currentTimeMillis() - stateStartTime;
}

/**
 * Called from onKeyHandled. After 750 ms in a state, the intro and level-done screens may move on.
 */
private  final void checkStateTimeout() {
    if (getStateTime() > 750) {
        stateTimedOut = true;
    }
}

private  final boolean isStateTimedOut() {
    return stateTimedOut;
}

private  final boolean isEndShown() {
    return endShown;
}

private  final void setEndShown() {
    endShown = true;
}

/**
 * Loads the saved GameState from record 1 of RECORD_NAME, or starts a new game when no store
 * exists. gameplayActive is a Game field, not part of GameState, so it is rebuilt from the loaded
 * scene state.
 */
private void loadGame() {
    if (!hasSavedGame()) {
        newGame();
        return;
    }

    try {
        RecordStore recordStore = RecordStore.openRecordStore(RECORD_NAME, false);
        state.load(recordStore.getRecord(1));
        recordStore.closeRecordStore();
        gameplayActive =
                (state.sceneState == STATE_COUNT_3
                || state.sceneState == STATE_PLAYING
                || state.sceneState == STATE_OUCH);
    } catch (RecordStoreException rse) {
        // On a storage error the stack trace is printed, and the scene continues with whatever
        // state it held before.
        rse.printStackTrace();
    }
}

/**
 * Stops the clock first, so state.timer holds the full elapsed game time. It then deletes and
 * recreates the store, so the single added record gets id 1, the id loadGame reads. The clock
 * stays stopped afterwards, and startGame restarts it on resume.
 */
private void saveGame() {
    pauseTimer();

    deleteSavedGame();

    try {
        RecordStore recordStore = RecordStore.openRecordStore(RECORD_NAME, true);
        byte[] data = state.save();
        try {
            recordStore.addRecord(data, 0x00, data.length);
        } finally {
            // Closed in finally, so a failed addRecord does not leave the store open.
            recordStore.closeRecordStore();
        }
    } catch (RecordStoreException rse) {
        rse.printStackTrace();
    }
}

public void onShow() {
}

public void onHide() {
}

/**
 * Leaves the game for another screen. A game in any state below STATE_GAME_OVER is saved for
 * later, and a finished one is deleted.
 */
public void onPressedRightSoftKey() {
    if (state.sceneState < STATE_GAME_OVER) {
        saveGame();
    } else {
        deleteSavedGame();
    }

    GameScreen nextScreen = GameScreen.getInstance();
    nextScreen.setState(1);
    GameCanvas.getInstance().setScene(nextScreen);
}

public void onPressedLeftSoftKey() {
    // Toggling pause also stops or restarts the game clock, so cooldowns, shields and effect
    // lifetimes freeze with the game. This handler does not check the scene state.
    state.paused = !state.paused;

    if (state.paused) {
        pauseTimer();
    } else {
        startTimer();
    }
}

public void onKeyHandled() {
    // Any key event can mark the current state as timed out once it is older than 750 ms.
    checkStateTimeout();
}

public void onKeyPressed(final int keyCode, final int action) {
    // Key code -8 sets state.part to 16, past PART_15. On the next frame that runs
    // generateEnemies, its default branch finishes the level: level done, or win from level index
    // 9.
    if (keyCode == -8) {
        state.part = 0x10;
    }
}

/**
 * Pressing a direction sets the acceleration (counter) to ±PLAYER_ACCELERATIONS for the start
 * index. The matching release handlers below reset it only if its sign still matches, so releasing
 * one direction does not cancel the other.
 */
public void onPressedLeft() {
    if (state.paused) {
        return;
    }
    if (!gameplayActive) {
        return;
    }
    // updatePlayer adds counter to the sideways speed each frame, so holding left keeps
    // accelerating until PLAYER_MAX_SPEEDS for the ship.
    state.player.counter = -PLAYER_ACCELERATIONS[state.player.index];
}

public void onPressedRight() {
    if (state.paused) {
        return;
    }
    if (!gameplayActive) {
        return;
    }
    state.player.counter = PLAYER_ACCELERATIONS[state.player.index];
}

public void onPressedUp() {
    if (state.paused) {
        return;
    }
    if (!gameplayActive) {
        return;
    }
    // updateGroundItems changes the scroll speed by scrollAccel each frame, between 0 and
    // SCROLL_SPEEDS for the ship. It only takes effect in STATE_PLAYING.
    state.scrollAccel = 0x01;
}

public void onPressedDown() {
    if (state.paused) {
        return;
    }
    if (!gameplayActive) {
        return;
    }
    state.scrollAccel = -0x01;
}

public void onPressedFire() throws Exception {
    // Manual fire works only in STATE_PLAYING. Autofire in updatePlayer also runs in the other
    // updating states.
    if (state.sceneState != STATE_PLAYING) {
        return;
    }
    if (state.paused) {
        return;
    }
    if (!gameplayActive) {
        return;
    }
    try {
        doPlayerFire();
    } catch (Exception e) {
        e.printStackTrace();
        // Rethrown with a prefix naming this handler, so the failing path shows in the message.
        throw new Exception(">onPressedFire " + e.toString());
    }
}

public void onReleasedLeft() {
    if (state.paused) {
        return;
    }
    if (!gameplayActive) {
        return;
    }
    if (state.player.counter < 0) {
        state.player.counter = 0;
    }
}

public void onReleasedRight() {
    if (state.paused) {
        return;
    }
    if (!gameplayActive) {
        return;
    }
    if (state.player.counter > 0) {
        state.player.counter = 0;
    }
}

public void onReleasedUp() {
    if (state.paused) {
        return;
    }
    if (!gameplayActive) {
        return;
    }
    if (state.scrollAccel > 0) {
        state.scrollAccel = 0;
    }
}

public void onReleasedDown() {
    if (state.paused) {
        return;
    }
    if (!gameplayActive) {
        return;
    }
    if (state.scrollAccel < 0) {
        state.scrollAccel = 0;
    }
}

public void onReleasedFire() {
    // Firing happens on press only, so release needs no action.
    if (!gameplayActive) {
        return;
    }
}

public  void paint(final Graphics g, final Rect rect) throws Exception {
    // step records how far the STATE_PLAYING branch got, for the exception message at the end.
    int step = -1;

    try {
        // Each branch draws first and then updates, so a frame shows positions from before this
        // frame's update.
        switch (state.sceneState) {
            case STATE_LEVEL_INTRO:
                renderLevelIntro(g, rect);
                // onKeyHandled sets stateTimedOut after 750 ms, so a key pressed then ends the
                // intro before LEVEL_INTRO_TIME.
                if (getStateTime() > LEVEL_INTRO_TIME || isStateTimedOut()) {
                    setState(STATE_COUNT_3);
                }
                break;

            case STATE_LEVEL_DONE:
                renderLevelCompleted(g, rect);
                if (getStateTime() > LEVEL_DONE_TIME || isStateTimedOut()) {
                    // The level counter advances before the next intro, so its caption shows the
                    // new level. advanceWeapon then adds a life or refills health.
                    state.level++;
                    advanceWeapon();
                    setState(STATE_LEVEL_INTRO);
                }
                break;

            case STATE_COUNT_3:
                // Keeps the bonus item parked below the screen during the countdown. renderBonus
                // skips it, and updateBonus does not run in this state. Once updateBonus runs
                // again, it finds the item off-screen and spawns a fresh one.
                state.bonusItem.limit = Integer.MAX_VALUE;

                renderReady(g, rect);
                if (!state.paused) {
                    // The world keeps moving during the countdown, but resolveInteractions(false)
                    // skips every check involving the player's body.
                    generateEnemies();

                    updateGroundItems();
                    updateAllThings();
                    updatePlayer();
                    updateShield();
                    updatePlayerAmmo();
                    updateEnemyAmmo();
                    updateGroundEnemies();
                    updateFlyEnemies();
                    updateSuperBoss();
                    updateEffects();

                    resolveInteractions(false);
                }

                // GET_READY_TIME is measured on the wall clock, and a key press does not cut it
                // short.
                if (getStateTime() > GET_READY_TIME) {
                    setState(STATE_PLAYING);
                }
                break;

            case STATE_PLAYING:
                step = 0x00;
                renderPlaying(g, rect);
                step = 0x01;
                if (!state.paused) {
                    step = 0x02;
                    generateEnemies();

                    step = 0x03;
                    updateGroundItems();

                    step = 0x04;
                    updateAllThings();

                    step = 0x05;
                    updatePlayer();

                    step = 0x06;
                    updateShield();

                    step = 0x07;
                    updatePlayerAmmo();

                    step = 0x08;
                    updateBonus();
                    step = 0x09;
                    updateEnemyAmmo();

                    step = 0x0A;
                    updateEffects();

                    step = 0x0B;
                    updateGroundEnemies();

                    step = 0x0C;
                    updateFlyEnemies();

                    step = 0x0D;
                    updateSuperBoss();

                    step = 0x0E;
                    // Only this state passes true, so pickups and hits on the player happen only
                    // while playing.
                    resolveInteractions(true);

                    step = 0x0F;
                }
                break;

            case STATE_OUCH:
                renderOuch(g, rect);
                // generateEnemies keeps the scroll-stop and spawn flags current here. Most of its
                // phases return early outside STATE_PLAYING, but its default branch still ends the
                // level.
                if (!state.paused) {
                    generateEnemies();

                    updateGroundItems();
                    updateAllThings();

                    updatePlayer();
                    updateShield();
                    updatePlayerAmmo();
                    updateBonus();
                    updateEnemyAmmo();

                    updateEffects();
                    updateGroundEnemies();
                    updateFlyEnemies();
                    updateSuperBoss();

                    resolveInteractions(false);
                }
                // state.lives is the lives counter shown as hearts. With lives left, the player
                // returns to the countdown after OUCH_TIME. On the last life the count goes below 0
                // and the game ends at once.
                if (state.lives > 0) {
                    // For example, with 2 lives the state returns to the countdown after 2000 ms
                    // with 1 life left.
                    if (getStateTime() > OUCH_TIME) {
                        state.lives--;
                        setState(STATE_COUNT_3);
                    }
                } else {
                    state.lives--;
                    setState(STATE_GAME_OVER);
                }
                break;

            case STATE_GAME_OVER:
                renderGameOver(g, rect);
                // There is no generateEnemies call and no collision pass here, so nothing new
                // spawns and the player cannot be hit. The remaining objects keep moving behind
                // the caption.
                if (!state.paused) {
                    updateGroundItems();
                    updateAllThings();

                    updatePlayer();
                    updateShield();
                    updatePlayerAmmo();
                    updateBonus();
                    updateEnemyAmmo();
                    updateGroundEnemies();
                    updateFlyEnemies();
                    updateSuperBoss();

                    updateEffects();
                }
                // When offerScore returns true, paint returns at once and endShown stays false.
                // Otherwise the offer is made once, after END_TIME.
                if (!isEndShown()) {
                    if (getStateTime() >= END_TIME) {
                        if (HighScoresScreen.getInstance().offerScore(
                                state.score)) {
                            return;
                        }
                        setEndShown();
                    }
                }
                break;

            case STATE_WIN:
                renderWin(g, rect);
                // Same flow as STATE_GAME_OVER: the world keeps moving without spawns or
                // collisions, and the score is offered once after END_TIME.
                if (!state.paused) {
                    updateGroundItems();
                    updateAllThings();

                    updatePlayer();
                    updateShield();
                    updatePlayerAmmo();
                    updateBonus();
                    updateEnemyAmmo();
                    updateGroundEnemies();
                    updateFlyEnemies();
                    updateSuperBoss();

                    updateEffects();
                }
                if (!isEndShown()) {
                    if (getStateTime() >= END_TIME) {
                        if (HighScoresScreen.getInstance().offerScore(
                                state.score)) {
                            return;
                        }
                        setEndShown();
                    }
                }
                break;
        }
    } catch (Exception e) {
        // Any failure is rethrown with the progress step, scene state and phase.
        throw new Exception(">Game.render s=" + step + " iState=" + state.sceneState
                + " iPart=" + state.part
                + " " + e.toString());
    }
}

// /////////////////////////////////////////////////////////////////////////
// Ground
// /////////////////////////////////////////////////////////////////////////
private void renderGround(final Graphics g, final Rect rect) throws Exception {
    try {
        // Each history cell is one ground tile. cell[0] indexes groundTiles, and cell[1] is the
        // stacking position set in updateGroundItems.
        for (int i = 0; i < state.history.length; i++) {
            long[] cell = state.history[i];
            SpriteImage spr = GameResources.groundTiles[(int) cell[0]];
            // Each cell records the scroll position (cell[1]) where it was stacked. Its screen y
            // grows as state.scrollPosition grows. For example, a cell with cell[1] =
            // scrollPosition + SCREEN_HEIGHT is drawn at y = 0.
            final int y = (int) (SCREEN_HEIGHT - cell[1] + state.scrollPosition);
            // A tile is skipped when its y is negative or more than a tile height below the screen
            // bottom.
            if (y < 0) {
                continue;
            }
            if (y - spr.getHeight() > SCREEN_HEIGHT) {
                continue;
            }
            spr.draw(g, 0, y, 8, 0, screenRect);
        }
    } catch (Exception e) {
        throw new Exception(">render_ground " + e.toString());
    }
}

private void updateGroundItems() {
    // Scroll speed and position change only in STATE_PLAYING. The tile recycling below runs in
    // every updating state.
    if (state.sceneState == STATE_PLAYING) {
        if (state.scrollAccel != 0) {
            if (state.scrollAccel > 0) {
                // The speed moves by scrollAccel each frame, clamped between 0 and SCROLL_SPEEDS
                // for the ship. For example, with a cap of 4 and speed 3, pressing up gives 4 and
                // it stays there.
                state.setScrollSpeed(Math.min(SCROLL_SPEEDS[state.player.index], state.getScrollSpeed() + state.scrollAccel));
            } else {
                state.setScrollSpeed(Math.max(0, state.getScrollSpeed() + state.scrollAccel));
            }
        }

        // Scrolling stops during the enemy-wave phases.
        if (!isScrollStopped()) {
            state.scrollPosition += state.getScrollSpeed();
        }
    }

    for (int i = 0; i < state.history.length; i++) {
        final long cell[] = state.history[i];
        final SpriteImage spr = GameResources.groundTiles[(int) cell[0]];
        final int y = (int) (SCREEN_HEIGHT - cell[1] + state.scrollPosition);
        // A cell is refilled when it was never set or its tile has scrolled fully below the
        // screen. It is stacked at elapsedTicks, which then grows by the tile height, so tiles
        // join edge to edge. For example, elapsedTicks 400 and a 32-pixel tile give cell[1] 400,
        // and the next cell gets 432.
        if (cell[1] == Long.MIN_VALUE || y - spr.getHeight() > SCREEN_HEIGHT) {
            // The tile type is 0 or, through Utils.randomInt, another tile counted from index 1.
            cell[0] = Utils.randomInt(8) < 8 ? 0x00 : Utils.randomInt(GameResources.groundTiles.length - 0x02) + 0x01;
            cell[1] = state.elapsedTicks;

            state.elapsedTicks += GameResources.groundTiles[(int) cell[0]].getHeight();
        }
    }
}

// /////////////////////////////////////////////////////////////////////////
// Scene States
// /////////////////////////////////////////////////////////////////////////
private void renderLevelIntro(final Graphics g, final Rect rect) {
    try {
        renderGround(g, rect);

        Utils.setClipToRect(g, rect);
        // state.level counts from 0, so the caption adds 1.
        Utils.drawCaption("Level " + (state.level + 1), g);
        Utils.drawLabel("MENU", g);
    } catch (Exception e) {
        e.printStackTrace();
    }
}

private  void renderLevelCompleted(final Graphics g, final Rect rect) {
    try {
        renderGround(g, rect);

        Utils.setClipToRect(g, rect);
        Utils.drawCaption("Level " + (state.level + 1) + " completed", g);
        Utils.drawLabel("MENU", g);
    } catch (Exception e) {
        e.printStackTrace();
    }
}

private  void renderReady(final Graphics g, final Rect rect) {
    try {
        // Drawing goes back to front: ground, back scenery and things, ground enemies (drawn by
        // renderInteractions), fly enemies, boss, shots, player, shield, effects, front scenery,
        // and last the HUD and caption.
        renderGround(g, rect);

        renderBackThings(g, rect);
        renderInteractions(g, rect);
        renderEmpty(g, rect);
        renderFlyEnemies(g, rect);

        renderSuperBoss(g, rect);

        renderEnemyAmmo(g, rect);
        renderAmmo(g, rect);
        renderPlayer(g, rect);
        renderShield(g, rect);
        renderEffects(g, rect);

        renderFrontThings(g, rect);
        renderBonusInfo(g, rect);
        renderLives(g, rect);
        renderScore(g, rect);
        renderTime(g, rect);

        Utils.setClipToRect(g, rect);
        Utils.drawCaption("GET READY", g);
        Utils.setClipToRect(g, rect);
        Utils.drawLabel("MENU", g);
    } catch (Exception e) {
        e.printStackTrace();
    }
}

private  void renderPlaying(final Graphics g, final Rect rect) throws Exception {
    // This is the only state renderer that rethrows its exceptions. The others print them and
    // continue.
    try {
        renderGround(g, rect);

        renderBackThings(g, rect);
        renderInteractions(g, rect);
        renderEmpty(g, rect);
        renderFlyEnemies(g, rect);

        renderSuperBoss(g, rect);

        renderEnemyAmmo(g, rect);
        renderAmmo(g, rect);
        renderPlayer(g, rect);
        renderShield(g, rect);
        renderEffects(g, rect);

        renderBonus(g, rect);

        renderFrontThings(g, rect);
        renderBonusInfo(g, rect);
        renderLives(g, rect);
        renderScore(g, rect);
        renderTime(g, rect);

        if (state.paused) {
            Utils.drawCaption("PAUSED", g);
        }

        Utils.setClipToRect(g, rect);
        Utils.drawLabel("MENU", g);

        Utils.drawRightLabel("PAUSE", g);
    } catch (Exception e) {
        throw new Exception(">render_Playing " + e.toString());
    }
}

private  void renderOuch(final Graphics g, final Rect rect) {
    try {
        renderGround(g, rect);

        renderBackThings(g, rect);
        renderInteractions(g, rect);
        renderEmpty(g, rect);
        renderFlyEnemies(g, rect);

        renderSuperBoss(g, rect);

        renderEnemyAmmo(g, rect);
        renderAmmo(g, rect);

        // The player and shield are not drawn in this state. Instead, every second frame adds an
        // explosion burst at the player's position.
        frameToggle = (frameToggle + 0x01) & 0x01;
        if (frameToggle == 0) {
            burstEffects(state.player);
        }

        renderEffects(g, rect);

        renderBonus(g, rect);

        renderFrontThings(g, rect);
        renderBonusInfo(g, rect);
        renderLives(g, rect);
        renderScore(g, rect);
        renderTime(g, rect);

        Utils.setClipToRect(g, rect);
        Utils.drawCaption("Ouch!", g);
        Utils.drawLabel("MENU", g);
    } catch (Exception e) {
        e.printStackTrace();
    }
}

private  void renderGameOver(final Graphics g, final Rect rect) {
    try {
        renderGround(g, rect);

        renderBackThings(g, rect);
        renderInteractions(g, rect);
        renderEmpty(g, rect);
        renderFlyEnemies(g, rect);

        renderSuperBoss(g, rect);

        renderEnemyAmmo(g, rect);
        renderAmmo(g, rect);
        renderPlayer(g, rect);
        renderShield(g, rect);
        renderEffects(g, rect);

        renderBonus(g, rect);

        renderFrontThings(g, rect);
        renderBonusInfo(g, rect);
        renderLives(g, rect);
        renderScore(g, rect);
        renderTime(g, rect);

        Utils.setClipToRect(g, rect);
        Utils.drawCaption("Game Over", g);
        Utils.drawLabel("MENU", g);
    } catch (Exception e) {
        e.printStackTrace();
    }

}

private  void renderWin(final Graphics g, final Rect rect) {
    try {
        renderGround(g, rect);

        renderBackThings(g, rect);
        renderInteractions(g, rect);
        renderEmpty(g, rect);
        renderFlyEnemies(g, rect);
        renderFlyEnemies(g, rect);

        renderEnemyAmmo(g, rect);
        renderAmmo(g, rect);
        renderPlayer(g, rect);
        renderShield(g, rect);
        renderEffects(g, rect);

        renderBonus(g, rect);

        renderFrontThings(g, rect);
        renderBonusInfo(g, rect);
        renderLives(g, rect);
        renderScore(g, rect);
        renderTime(g, rect);

        Utils.setClipToRect(g, rect);
        Utils.drawCaption("YOU WIN", g);
        Utils.drawLabel("MENU", g);
    } catch (Exception e) {
        e.printStackTrace();
    }
}
// /////////////////////////////////////////////////////////////////////////
// Info Stuff
// /////////////////////////////////////////////////////////////////////////
private  void renderTime(final Graphics g, final Rect rect) {
    Utils.setClipToRect(g, rect);
    g.setFont(FONT_SMALL_PLAIN);
    // Shows the game clock, so it stops while paused and resumes from the saved value after
    // loading.
    Utils.drawText(Utils.formatTime(getElapsedTime()), g, RIGHT_X, 0x00, 2, 0x00FFFFFF);
}

private  void renderLives(final Graphics g, final Rect rect)
        throws Exception {
    try {
        // Hearts are spaced 20 pixels apart, starting at x 1.
        final int incr = 10 + 10;

        // Up to 3 lives are shown as hearts, and in STATE_OUCH one of them is hidden on every
        // second frame. More than 3 are shown as one heart and a number, which blink together the
        // same way.
        if (state.lives <= 3) {
            int speed = state.lives;
            if (state.sceneState == 5 && frameToggle != 0x00) {
                speed--;
            }
            for (int x = 0; x < speed; x++) {
                GameResources.heartAnimation.draw(g, 1 + x * incr, 0x00,
                        0, 0, screenRect);
            }
        } else {
            boolean checkState = true;
            if (state.sceneState == STATE_OUCH) {
                checkState = frameToggle == 0x00;
            }
            if (checkState) {
                GameResources.heartAnimation.draw(g, 0x01, 0x00, 0, 0, screenRect);
                final int lives = state.lives;

                Utils.setClipToRect(g, rect);
                g.setFont(FONT_SMALL_BOLD);

                Utils.drawText("" + lives, g,
                        25, 0x02, 0,
                        0x00FFA0A0);
            }
        }
        GameResources.heartAnimation.shouldAdvance();
    } catch (Exception e) {
        throw new Exception(">render_lifes " + e.toString());
    }
}

private  void addScore(final int i) {
    // Rounds up, so raw 25 and raw 30 both add 3. Hits pass the damage dealt, and kills pass five
    // times the enemy's maximum health, so a 300-health kill adds 150.
    state.score += (i + (SCORE_DIVISOR - 1)) / SCORE_DIVISOR;
}

private  void renderScore(final Graphics g, final Rect rect)
        throws Exception {
    try {
        // The shown score moves a quarter of the remaining gap each frame. From 0 towards 100 it
        // shows 25, 43, 57 and so on.
        displayedScore = (displayedScore * 0x03) / 0x04 + (state.score * 0x01)
                / 0x04;
        Utils.setClipToRect(g, rect);
        final String text = "" + displayedScore;
        g.setFont(FONT_MEDIUM_BOLD);

        Utils.drawText(text, g, CENTER_X + 10, 0x01, 1,
                0x00FFFFFF);
    } catch (Exception e) {
        throw new Exception(">render_scores " + e.toString());
    }
}

private void drawBar(final Graphics g, final Rect clip, final int maxValue, int value,
                             final int x, final int y, final int maxWidth) {
    // maxValue is full scale and value the current amount. A maximum of 0 or less draws nothing,
    // which also avoids the division below. A negative value draws as empty.
    if (maxValue <= 0) {
        return;
    }
    if (value < 0) {
        value = 0;
    }

    final int w = maxWidth;
    final int w2 = w / 0x02;

    Utils.setClipToRect(g, clip);
    // The 2-pixel black background is drawn only when the bar is not full. The coloured fill is 1
    // pixel high and value * maxWidth / maxValue wide, starting at the left edge x - maxWidth / 2.
    if (value < maxValue) {
        g.setColor(0);
        g.fillRect(x - w2, y, w, 0x02);
    }

    if (value > 0) {
        final int color;
        // Colour by the fraction left: above 3/4 green, above 1/2 yellow, above 1/4 orange,
        // otherwise red. For example, maximum 100, value 60 and width 20 give a yellow fill 12
        // pixels wide.
        if (value > maxValue * 0x03 / 0x04) {
            color = 0x0000FF00;
        } else if (value > maxValue / 0x02) {
            color = 0x00FFFF00;
        } else if (value > maxValue / 0x04) {
            color = 0x00FF8000;
        } else {
            color = 0x00FF0000;
        }

        g.setColor(color);
        g.fillRect(x - w2, y, value * w / maxValue, 0x01);
    }
}

// /////////////////////////////////////////////////////////////////////////
// RenderPlayer
// /////////////////////////////////////////////////////////////////////////
private void renderPlayer(final Graphics g, final Rect rect) throws Exception {
    try {
        final int x = state.player.kind;
        final int y = state.player.limit;

        // value selects the lean frame that updatePlayer computes from the sideways speed.
        final Animation anim = GameResources.playerAnimationSets[state.player.index][state.player.value];

        anim.draw(g, x, y, 5, 0x00, screenRect);

        // The health bar is 20 pixels wide and sits half a sprite height plus 3 pixels above the
        // player's y.
        drawBar(g,
                rect,
                state.player.bonus,
                state.player.baseValue,
                x,
                y - anim.getCurrentHeight() / 0x02 - 0x03,
                0x14);
    } catch (Exception e) {
        throw new Exception(">render_player " + e.toString());
    }
}

private void updatePlayer() throws Exception {
    int step = -1;
    try {
        step = 0x00;
        final Animation anim = GameResources.playerAnimationSets[state.player.index][state.player.value];
        step = 0x01;
        anim.shouldAdvance();
        step = 0x02;
        final int h = anim.getCurrentHeight();
        step = 0x03;
        // The horizontal bounds keep the player at least half the sprite width plus 25 pixels from
        // each side. Touching one zeroes counter, so a held key stops pushing until it is pressed
        // again. The check runs before this frame's move, so x can pass the bound by one step for
        // a frame.
        final int w2 = anim.getCurrentWidth() / 0x02 + 25;
        step = 0x04;
        final int h2 = h / 0x02 + 10;

        if (state.player.kind > RIGHT_X - w2) {
            state.player.kind = RIGHT_X - w2;
            state.player.counter = 0x00;
        } else if (state.player.kind < w2) {
            state.player.kind = w2;
            state.player.counter = 0x00;
        }

        // With no input the sideways speed goes back toward 0. With input it changes by counter
        // per frame and is clamped to ±PLAYER_MAX_SPEEDS for the start index.
        if (state.player.counter == 0x00) {
            if (state.player.start < 0x00) {
                state.player.start = Math.min(0x00, state.player.start + 0x01);
            } else if (state.player.start > 0x00) {
                state.player.start = Math.max(0x00, state.player.start - 0x01);
            }
        } else {
            state.player.start =
                    Math.max(-PLAYER_MAX_SPEEDS[state.player.index],
                            Math.min(PLAYER_MAX_SPEEDS[state.player.index],
                                    state.player.start + state.player.counter));
        }

        state.player.kind += state.player.start;

        // From PART_13 on, the player is kept in the lower half, with y at least CENTER_Y. Before
        // that, the top bound is 25 plus half the sprite height plus 10.
        final int min_y = state.part >= PART_13
                ? CENTER_Y
                : 25 + h2, max_y = BOTTOM_Y - h2;

        if (state.player.limit > max_y) {
            state.player.limit = max_y;
            state.player.step = 0x00;
        } else if (state.player.limit < min_y) {
            state.player.limit = min_y;
            state.player.step = 0x00;
        }

        // The lean frame comes from the speed, with integer division toward zero. Speed 0 gives
        // frame 3, 1 to 5 give 2, 6 to 10 give 1, and -1 to -5 give 4.
        if (state.player.start >= 0x00) {
            state.player.value = 0x03 - (state.player.start + 0x04) / 0x05;
        } else {
            state.player.value = 0x03 - (state.player.start - 0x04) / 0x05;
        }

        // Now and then nudges maximum by a random step, kept within LIMIT_A to LIMIT_B. Each new
        // player shot copies it.
        if (Utils.randomInt(3) == 3) {
            state.player.maximum = Math
                    .max(LIMIT_A,
                            Math.min(LIMIT_B,
                                    state.player.maximum
                                            + Utils.randomInt(2) - 1));
        }


        step = 27;
        // Autofire tries to shoot on every update frame. playerFire's 650 ms cooldown and shot cap
        // limit the actual rate, and doPlayerFire refuses once the player's health is gone.
        if (SettingsMenu.getInstance().isAutofire()) {
            step = 28;
            doPlayerFire();
            step = 29;
        }

        step = 30;
        // The player trails smoke like an enemy once its health falls to 3/4 or below.
        generateSmoke(state.player);

        step = 31;

    } catch (Exception e) {
        throw new Exception(">update_player s=" + step + " " + e.toString());
    }
}

// /////////////////////////////////////////////////////////////////////////
// Shield
// /////////////////////////////////////////////////////////////////////////
private int getShieldIndex() {
    int index;
    // During the countdown shield 0 is drawn whatever shieldIndex holds. The countdown runs no
    // player collisions either.
    if (state.sceneState == STATE_COUNT_3) {
        index = 0x00;
    } else {
        index = state.shieldIndex;
    }
    return index;
}

private void renderShield(final Graphics g, final Rect rect) throws Exception {
    try {
        final int index = getShieldIndex();
        if (index != -1) {
            final int x = state.player.kind;
            final int y = state.player.limit;
            GameResources.shieldAnimations[index].draw(g, x, y,
                    5, 0x00, rect);
        }
    } catch (Exception e) {
        throw new Exception(">render_shield " + e.toString());
    }
}

private void updateShield() throws Exception {
    try {
        if (state.shieldIndex != -1) {
            // Expiry uses the game clock, so pausing freezes the shield. For example, a shield
            // picked up at 12000 ms with a 30000 ms length ends once the clock passes 42000.
            if (getElapsedTime() - state.shieldTime > shieldDurations[state.shieldIndex]) {
                state.shieldIndex = -1;
            }

        }
        final int index = getShieldIndex();
        if (index != -1) {
            GameResources.shieldAnimations[index].shouldAdvance();
        }
    } catch (Exception e) {
        throw new Exception(">update_shield " + e.toString());
    }
}

// /////////////////////////////////////////////////////////////////////////
// RenderAmmo
// /////////////////////////////////////////////////////////////////////////
private  void renderAmmo(final Graphics g, final Rect rect) throws Exception {
    // o and step are kept outside the loop so the exception message can name the failing shot and
    // point.
    StatRecord o = null;
    int step = -1;
    try {
        step = 0x00;
        for (int i = 0; i < state.playerAmmo.size(); i++) {
            step = 0x02;
            o = (StatRecord) state.playerAmmo.elementAt(i);

            step = 0x03;
            final int x = o.kind;
            final int y = o.limit;
            step = 0x04;
            final Animation anim = PLAYER_AMMO_ANIMATIONS[o.value];
            step = 0x05;
            anim.draw(g, x, y, 5, 0x00, rect);

            step = 0x06;
        }
    } catch (Exception e) {
        throw new Exception(">render_ammo " + e.toString() + " o.iType="
                + o.value + " s=" + step);
    }
    step = 0x07;
}

// /////////////////////////////////////////////////////////////////////////
// UpdatePlayerAmmo
// /////////////////////////////////////////////////////////////////////////
private  void updatePlayerAmmo() throws Exception {
    try {
        // Walks the list backwards so that a removal does not shift shots not yet visited.
        for (int i = state.playerAmmo.size() - 1; i >= 0; i--) {
            final StatRecord o = (StatRecord) state.playerAmmo.elementAt(i);
            final Animation anim = PLAYER_AMMO_ANIMATIONS[o.value];

            anim.shouldAdvance();

            o.kind += o.start;
            o.limit += o.step;

            final SpriteImage spr = anim.getCurrentFrame();

            final int w2 = (spr.getWidth() + 0x01) / 0x02;
            final int h2 = (spr.getHeight() + 0x01) / 0x02;

            // A shot is dropped once its centre is more than half its width off either side, or
            // its y leaves the range 25 minus half its height to SCREEN_HEIGHT minus 25 plus half
            // its height.
            if (o.kind < -w2 || o.kind > SCREEN_WIDTH + w2
                    || o.limit < -h2 + 25
                    || o.limit > SCREEN_HEIGHT - 25 + h2) {
                removePlayerAmmo(i);
                break;
            }

        }
    } catch (Exception e) {
        throw new Exception(">update_PlayerAmmo " + e.toString());
    }
}

// /////////////////////////////////////////////////////////////////////////
// FirePlayerAmmo
// /////////////////////////////////////////////////////////////////////////
private StatRecord playerFire() throws Exception {
    int step = -1;
    StatRecord ammo = null;
    StatRecord player = null;

    try {
        step = 0x00;
        player = state.player;

        step = 0x01;
        // Refuses while the shot cap is used up (multiplier above 0), or when less than 650 ms of
        // game time has passed since the last shot.
        if (player.multiplier > 0) {
            return null;
        }
        if (player.lastStamp != Long.MIN_VALUE) {
            if (getElapsedTime() - player.lastStamp < 65 * 10) {
                return null;
            }
        }
        // The cooldown stamp is taken before the shot is built, so a later failure still counts as
        // a shot for timing.
        player.lastStamp = getElapsedTime();
        step = 0x02;
        // Uses the current weapon slot and drops to lower slots as each runs out. Slot i spends
        // one round if it has any. Otherwise player.time falls to i - 1, and the loop checks that
        // slot next. For example, with slot 3 empty and slot 2 holding 5, slot 2 is selected with
        // 4 left. Slot 0 is never counted, so it never runs out.
        for (int i = state.counters.length - 1; i >= 0x01; i--) {
            if (player.time == i) {
                if (state.counters[i] > 0) {
                    state.counters[i]--;
                    break;
                } else {
                    player.time = i - 1;
                }
            }
        }

        step = 0x11;
        final Animation anim = GameResources.playerAnimationSets[player.index][player.value];
        step = 0x12;
        ammo = new StatRecord();
        step = 0x13;
        // The slot number picks the shot's animation, speed and damage.
        ammo.value = player.time;
        step = 0x14;
        ammo.count = 0x01;
        step = 0x15;
        ammo.kind = player.kind;
        step = 0x16;
        // The shot starts half the player's sprite height plus 5 pixels above the player's y.
        ammo.limit = player.limit - anim.getCurrentHeight() / 0x02 - 5;

        step = 0x17;
        ammo.start = 0x00;
        step = 0x18;
        // PLAYER_AMMO_SPEEDS gives the speed per slot. It is negated so that player shots travel up
        // the screen.
        ammo.step = -PLAYER_AMMO_SPEEDS[ammo.value];
        step = 0x19;
        ammo.maximum = state.player.maximum;
        step = 0x1A;
        ammo.stamp = getElapsedTime();
        step = 0x1B;
        // Damage depends on both the ship row and the weapon slot.
        ammo.baseValue = PLAYER_AMMO_DAMAGE[state.player.index][ammo.value];
        step = 0x1C;
        state.playerAmmo.addElement(ammo);
        step = 0x1D;
        // Counts the shot against the cap, and removePlayerAmmo takes it back.
        player.multiplier++;
        step = 0x1E;
        return ammo;
    } catch (Exception e) {
        e.printStackTrace();
        throw new Exception(">__player_fire s=" + step + " " + e.toString());
    }
}

private boolean doPlayerFire() throws Exception {
    int step = -1;
    StatRecord ammo = null;
    try {
        step = 0x00;
        final StatRecord player = state.player;
        step = 0x01;
        // A destroyed player cannot fire, and no shots are allowed in PART_0 and PART_15.
        if (player.baseValue <= 0) {
            return false;
        }
        step = 0x02;
        switch (state.part) {
            case PART_0:
            case PART_15:
                step = 0x03;
                return false;
        }
        step = 0x04;
        ammo = playerFire();
        step = 0x05;
        if (ammo == null) {
            return false;
        }
        // The shot inherits the player's sideways speed, so it drifts with the ship's movement.
        ammo.start = player.start;
        step = 0x06;
        if (System.currentTimeMillis() - lastHitTime > 750) {
            step = 0x07;
            Sounds.WEAPON_SOUNDS[ammo.value].play();
            step = 0x08;
        }
        // total is the number of parallel shots. With 1, the single shot is all that is fired.
        if (player.total <= 0x01) {
            return true;
        }

        step = 0x16;
        // count extra copies are added, 15 pixels apart and 10 pixels lower than the first shot.
        // Each copy also raises multiplier.
        final int count = player.total - 1;
        step = 0x17;

        // Extra shots are copies of the first one, spread sideways
        switch (player.time) {
            // Slots 0, 3 and 4 also fan the copies out, giving each a sideways speed equal to its
            // offset in steps of 1. With count 2 (total 3), copies go at -15 and +15 with speeds
            // -1 and +1 around the first shot. With count 3 (total 4), copies go at -15, +15 and
            // +30. The first shot then moves to -30 with speed -2, giving four shots and no centre
            // one.
            case 0:
            case 3:
            case 4:
                step = 0x18;
                for (int i = 0; i < count; i++) {
                    step = 0x19;
                    final StatRecord copy = new StatRecord();
                    ammo.copyTo(copy);
                    if ((count & 0x01) == 0x01) {
                        if (i < (count / 0x02)) {
                            copy.start = (i - count / 0x02) * 0x01;
                        } else {
                            copy.start = (i - count / 0x02 + 0x01) * 0x01;
                        }
                    } else {
                        if (i < (count / 0x02)) {
                            copy.start = (i - count / 0x02) * 0x01;
                        } else {
                            copy.start = (i - count / 0x02 + 0x01) * 0x01;
                        }
                    }
                    if ((count & 0x01) == 0x01) {
                        if (i < (count / 0x02)) {
                            copy.kind = ammo.kind
                                    + (i - count / 0x02) * 0xF;
                        } else {
                            copy.kind = ammo.kind
                                    + (i - count / 0x02 + 0x01) * 0xF;
                        }
                    } else {
                        if (i < (count / 0x02)) {
                            copy.kind = ammo.kind
                                    + (i - count / 0x02) * 0xF;
                        } else {
                            copy.kind = ammo.kind
                                    + (i - count / 0x02 + 0x01) * 0xF;
                        }
                    }

                    copy.limit = ammo.limit + 0xA;

                    state.playerAmmo.addElement(copy);
                    player.multiplier++;
                }
                step = 0x1A;
                if ((count & 0x01) == 0x01) {
                    step = 0x1B;
                    ammo.kind = ammo.kind + (-0x01 - count / 0x02) * 0xF;
                    ammo.limit = ammo.limit + 0xA;
                    step = 0x1C;
                }
                step = 0x1D;
                if ((count & 0x01) == 0x01) {
                    step = 0x1F;

                    ammo.start = (-0x01 - count / 0x02) * 0x01;
                    step = 0x20;
                }
                step = 0x22;
                break;
            // Slots 1 and 2 use the same x offsets, but every shot keeps the first shot's sideways
            // speed.
            case 1:
            case 2:
                step = 0x24;
                for (int i = 0; i < count; i++) {
                    step = 0x25;
                    final StatRecord copy = new StatRecord();
                    ammo.copyTo(copy);
                    step = 0x26;
                    if ((count & 0x01) == 0x01) {
                        if (i < (count / 0x02)) {
                            copy.kind = ammo.kind
                                    + (i - count / 0x02) * 0xF;
                        } else {
                            copy.kind = ammo.kind
                                    + (i - count / 0x02 + 0x01) * 0xF;
                        }
                    } else {
                        if (i < (count / 0x02)) {
                            copy.kind = ammo.kind
                                    + (i - count / 0x02) * 0xF;
                        } else {
                            copy.kind = ammo.kind
                                    + (i - count / 0x02 + 0x01) * 0xF;
                        }
                    }

                    copy.limit = ammo.limit + 0xA;
                    step = 0x27;
                    state.playerAmmo.addElement(copy);
                    player.multiplier++;
                    step = 0x28;
                }
                step = 0x29;
                if ((count & 0x01) == 0x01) {
                    step = 0x2A;
                    ammo.kind = ammo.kind + (-0x01 - count / 0x02) * 0xF;
                    ammo.limit = ammo.limit + 0xA;
                    step = 0x2B;
                }
                step = 0x2D;
                break;
        }
        return true;
    } catch (Exception e) {
        e.printStackTrace();
        throw new Exception(">doPlayerFire s=" + step + " " + e.toString());
    }
}

private  void renderBackThings(final Graphics g, final Rect rect) throws Exception {
    try {
        // Back layer: formation animations from the set chosen by level (slotsB, mode 1), then the
        // destructible things in slotsC (mode 2), which show health.
        if (GameResources.formationAnimations.length > 0) {
            renderAnimThings(g, state.slotsB,
                    GameResources.formationAnimations[state.level
                            % GameResources.formationAnimations.length],
                    rect, 0x01);
        }

        renderThings(g, state.slotsC, GameResources.thingFrames, rect, 0x02);
    } catch (Exception e) {
        throw new Exception(">render_side_back_things " + e.toString());
    }
}

private  void renderEmpty(final Graphics g, final Rect rect) throws Exception {
    int step = -1;
}

private  void renderFrontThings(final Graphics g, final Rect rect) throws Exception {
    int step = -1;
    try {
        // Front layer: wide things from the set chosen by level (slotsA, mode 0), then the cloud
        // animations (slotsD, mode 3), drawn over the ships.
        if (GameResources.wideThingFrames.length > 0) {
            renderThings(g, state.slotsA,
                    GameResources.wideThingFrames[state.level
                            % GameResources.wideThingFrames.length], rect,
                    0x00);
        }
        step++;
        renderAnimThings(g, state.slotsD, GameResources.cloudAnimations, rect, 0x03);
        step++;

    } catch (Exception e) {
        throw new Exception(">render_side_front_things iStep=" + step + " "
                + e.toString());
    }
}

private  void updateAllThings() throws Exception {
    int step = -1;
    try {
        step++;

        // Uses the same slot arrays, frame sets and modes as renderBackThings and
        // renderFrontThings.
        if (GameResources.formationAnimations.length > 0) {
            updateAnimThings(state.slotsB,
                    GameResources.formationAnimations[state.level
                            % GameResources.formationAnimations.length],
                    0x01);

        }
        step++;
        if (GameResources.wideThingFrames.length > 0) {

            updateThings(state.slotsA,
                    GameResources.wideThingFrames[state.level
                            % GameResources.wideThingFrames.length], 0x00);
        }
        step++;
        updateThings(state.slotsC, GameResources.thingFrames, 0x02);
        step++;

        updateAnimThings(state.slotsD, GameResources.cloudAnimations, 0x03);

        step++;
    } catch (Exception e) {
        throw new Exception(">update_all_things iStep=" + step + " "
                + e.toString());
    }
}

private  void renderThings(final Graphics g, final StatRecord things[], final SpriteImage spr[],
                           final Rect rect, final int mode) throws Exception {
    int i = -1;
    String msg = "1";
    StatRecord o = null;
    try {
        if (spr.length == 0) {
            return;
        }
        msg = "2";
        for (i = 0; i < things.length; i++) {
            msg = "3";
            o = things[i];

            msg = "4";
            final SpriteImage h = spr[o.value];
            msg = "5";
            int t = h.getHeight();

            msg = "6";
            // In mode 1, limit is treated as the bottom edge, and the item is shown while 0 <=
            // limit < SCREEN_HEIGHT + height. In the other modes it is the top edge, shown while
            // -height <= limit < SCREEN_HEIGHT. A slot parked at Integer.MAX_VALUE fails both
            // tests.
            if ((mode != 0x01 || o.limit >= 0 && o.limit - t < SCREEN_HEIGHT)
                    && (mode == 0x01 || o.limit >= -t && o.limit < SCREEN_HEIGHT)) {
                msg = "7";
                if (mode == 0x01) {
                    // maximum bit 2 draws the mirrored copy at the right edge with FLIP_H,
                    // and bit 1 draws the left one. updateThings sets 3 for both.
                    if ((o.maximum & 0x02) != 0) {
                        h.draw(g, RIGHT_X - o.kind, o.limit, 10,
                                FLIP_H, rect);
                    }
                    if ((o.maximum & 0x01) != 0) {
                        h.draw(g, o.kind, o.limit, 8,
                                0x00, rect);
                    }
                } else if (mode == 0x02) {
                    h.draw(g, o.kind, o.limit, 0x00, 0x00, rect);
                    // Things with a maximum health get a 30-pixel bar 3 pixels below the sprite
                    // and a current/maximum label 10 pixels above it.
                    if (o.bonus > 0x00) {
                        drawBar(g, rect, o.bonus, o.baseValue, o.kind
                                + h.getWidth() / 0x02, o.limit
                                + h.getHeight() + 0x03, 0x1E);

                        Utils.setClipToScreen(g);
                        g.setFont(FONT_SMALL_PLAIN);
                        Utils.drawText("" + o.baseValue + "/" + o.bonus, g,
                                o.kind, o.limit - 0xA, 0,
                                0x00FFFFFF);
                    }
                } else {
                    h.draw(g, o.kind, o.limit, 0x00, 0x00, rect);
                }
                msg = "8";
            }
        }
    } catch (Exception e) {
        throw new Exception(">render_things [i=" + i + " msg=" + msg
                + " o.iType" + o.value + "]" + e.toString());
    }
    msg = "9";
}

private  void renderAnimThings(final Graphics g, final StatRecord things[],
                               final Animation as[], final Rect rect, final int mode)
        throws Exception {
    int i = -1;
    String msg = "1";
    StatRecord o = null;
    try {
        if (as.length == 0) {
            return;
        }
        msg = "2";
        for (i = 0; i < things.length; i++) {
            msg = "3";
            o = things[i];

            msg = "4";
            // The animated version of renderThings. o.level is passed as the transform, so a slot
            // placed with FLIP_H draws mirrored.
            final Animation h = as[o.value];
            msg = "5";
            int t = h.getCurrentHeight();
            msg = "6";
            if ((mode != 0x01 || o.limit >= 0 && o.limit - t < SCREEN_HEIGHT)
                    && (mode == 0x01 || o.limit >= -t && o.limit < SCREEN_HEIGHT)) {
                msg = "7";
                if (mode == 0x01) {
                    h.draw(g, o.kind, o.limit, 8,
                            o.level, rect);
                } else if (mode == 0x02) {

                    h.draw(g, o.kind, o.limit, 0, o.level,
                            rect);
                    if (o.bonus > 0x00) {
                        drawBar(g, rect, o.bonus, o.baseValue, o.kind
                                + h.getCurrentWidth() / 0x02, o.limit
                                + h.getCurrentHeight() / 0x02, 0x1E);

                    }
                } else {
                    h.draw(g, o.kind, o.limit, 0, o.level,
                            rect);
                }
                msg = "8";
            }
        }
    } catch (Exception e) {
        throw new Exception(">render_a_things [i=" + i + " msg=" + msg
                + " o.iType" + o.value + "]" + e.toString());
    }
    msg = "9";
}

private  void updateThings(final StatRecord things[], final SpriteImage spr[],
                           final int mode) throws Exception {
    try {
        if (spr.length == 0) {
            return;
        }
        for (int i = 0; i < things.length; i++) {
            final StatRecord o = things[i];
            final SpriteImage h = spr[o.value];

            final int w = h.getWidth();
            final int t = h.getHeight();
            // A slot is recycled once its limit reaches the screen bottom, and in mode 1 only
            // after its top (limit minus height) is also off. Integer.MAX_VALUE, the parking
            // marker hideThing uses, counts as off, so parked slots are recycled here.
            if (o.limit >= SCREEN_HEIGHT
                    && !(mode == 0x01 && o.limit - t < SCREEN_HEIGHT)) {
                if (mode == 0x00) {
                    o.value = Utils.randomInt(spr.length - 0x01);

                    o.kind = (SCREEN_WIDTH - w) / 0x02;
                    // New items are placed above the last one spawned. lastTime is the scroll
                    // position minus that item's y, so scrollPosition - lastTime is where the item
                    // would be if it moved only with the scroll. For example, an item placed at
                    // -100 when scrollPosition is 1000 gives lastTime 1100. At 1060, the next item
                    // goes above both -40 and -height - 20, less a random amount.
                    o.limit = Math.min((int) (state.scrollPosition - state.lastTime),
                            -t - 0x14) - Utils.randomInt(SCREEN_HEIGHT);

                    state.lastTime = state.scrollPosition - o.limit;
                } else if (mode == 0x01) {
                    o.value = (o.value + 0x01) % spr.length;
                    // Mode 1 slots get health of width * height * difficulty, are drawn on both
                    // sides (maximum 3), and jump up by two screen heights. A slot still at
                    // Integer.MAX_VALUE is first staggered by its index. For example, height 80,
                    // index 1 and SCREEN_HEIGHT 320 give -80 - 186 = -266.
                    o.bonus = w * t * state.difficulty;
                    o.baseValue = o.bonus;
                    o.maximum = 0x03;

                    o.kind = 1;
                    if (o.limit == Integer.MAX_VALUE) {
                        o.limit = -t + (-o.index * (2 * SCREEN_HEIGHT - t))
                                / 0x03;
                    } else {
                        o.limit -= 2 * SCREEN_HEIGHT;
                    }
                } else {
                    // Modes 2 and 3 respawn only in STATE_PLAYING, taking a frame from the level's
                    // row of thingFrameIndices.
                    if (state.sceneState == STATE_PLAYING) {
                        final int rank =
                                state.level % GameResources.thingFrameIndices.length;
                        o.value =
                                GameResources.thingFrameIndices[rank][Utils
                                        .randomInt(GameResources.thingFrameIndices[rank].length - 0x01)];

                        if (mode == 0x02) {
                            // Only phases 1, 3, 5 and 7 set spawnAllowed. In any other phase the
                            // slot keeps its off-screen position and waits.
                            if (isSpawnAllowed()) {

                                // Health is 20 + w*t/50 * (difficulty + 1). For example, 40x30 with
                                // difficulty 1 gives 20 + 24*2 = 68. The gap above grows by
                                // CENTER_Y for each step that difficulty is below 2.
                                o.bonus =
                                        0x14
                                                + (w * t / 50
                                                * (state.difficulty + 0x01));
                                o.baseValue = o.bonus;

                                // x keeps 25 pixels clear of both sides.
                                o.kind =
                                        25
                                                + Utils.randomInt(SCREEN_WIDTH
                                                - 50
                                                - h.getWidth());

                                o.limit =
                                        Math.min((int) (state.scrollPosition - state.lastTime),
                                                -t - 50
                                                        - (0x02 - state.difficulty)
                                                        * CENTER_Y)
                                                - Utils.randomInt(SCREEN_HEIGHT);
                                state.lastTime = state.scrollPosition - o.limit;
                            }
                        } else {
                            o.kind =
                                    25
                                            + Utils.randomInt(SCREEN_WIDTH
                                            - 50
                                            - h.getWidth());
                            o.limit = -t - Utils.randomInt(0x14);
                        }
                    }
                }
            } else {
                // Items on screen move down with the scroll plus their own step, unless the phase
                // has stopped scrolling. They bounce between x 10 and RIGHT_X minus width minus 10
                // by flipping the sign of start.
                if (!isScrollStopped()) {
                    o.limit += (state.getScrollSpeed() + o.step);
                }

                o.kind += o.start;

                if (o.kind < 0xA) {
                    o.start = Math.abs(o.start);
                } else if (o.kind > RIGHT_X - h.getWidth() - 0xA) {
                    o.start = -Math.abs(o.start);
                }
            }
        }
    } catch (Exception e) {
        throw new Exception(">update_wide_things " + e.toString());
    }
}

private  void updateAnimThings(final StatRecord things[],
                               final Animation as[],
                               final int mode) throws Exception {
    try {

        if (as.length == 0) {
            return;
        }

        for (int i = 0; i < things.length; i++) {
            final StatRecord o = things[i];
            final Animation spr = as[o.value];
            spr.shouldAdvance();

            final int w = spr.getCurrentWidth();
            final int t = spr.getCurrentHeight();

            if (o.limit >= SCREEN_HEIGHT
                    && !(mode == 0x01 && o.limit - t < SCREEN_HEIGHT)) {
                if (mode == 0x00) {
                    o.value = Utils.randomInt(as.length - 0x01);

                    o.kind = (SCREEN_WIDTH - w) / 0x02;
                    o.limit = Math.min((int) (state.scrollPosition - state.lastTime),
                            -t - 0x14)
                            - Utils.randomInt(SCREEN_HEIGHT);

                    state.lastTime = state.scrollPosition - o.limit;
                } else if (mode == 0x01) {
                    // A mode 1 slot respawns only when the random check passes. Otherwise it stays
                    // below the screen and is tried again next frame. A respawned slot sits at the
                    // left edge unflipped, or at the right edge with FLIP_H.
                    if (Utils.randomInt(2) == 2) {
                        o.value = (o.value + 0x01) % as.length;
                        o.bonus = w * t * state.difficulty;
                        o.baseValue = o.bonus;

                        if (Utils.randomInt(1) == 1) {
                            o.kind = 1;
                            o.level = 0;
                        } else {
                            o.kind = RIGHT_X - 1 - as[o.value].getCurrentWidth();
                            o.level = FLIP_H;
                        }

                        if (o.limit == Integer.MAX_VALUE) {
                            o.limit = -t + (-o.index * (2 * SCREEN_HEIGHT - t))
                                    / 0x03;
                        } else {
                            o.limit -= 2 * SCREEN_HEIGHT;
                        }
                    }
                } else {
                    if (state.sceneState == STATE_PLAYING) {
                        // Animated mode 2 and 3 slots do not respawn in phases 0, 3, 5, 7, 9 and
                        // 15.
                        switch (state.part) {
                            case PART_0:
                            case PART_3:
                            case PART_5:
                            case PART_7:
                            case PART_9:
                            case PART_15:
                                break;
                            default:

                                o.value = Utils.randomInt(as.length - 0x01);

                                if (mode == 0x02) {
                                    o.bonus =
                                            0x14 + (w * t / 50)
                                                    * (state.difficulty + 0x01);
                                    o.baseValue = o.bonus;

                                    o.kind =
                                            25
                                                    + Utils.randomInt(SCREEN_WIDTH
                                                    - 50
                                                    - spr.getCurrentWidth());

                                    // Uses the same health formula and placement rule as mode 2
                                    // things in updateThings.
                                    o.limit =
                                            Math.min((int) (state.scrollPosition - state.lastTime),
                                                    -t - 50
                                                            - (0x02 - state.difficulty)
                                                            * CENTER_Y)
                                                    - Utils.randomInt(SCREEN_HEIGHT);
                                } else {
                                    o.kind = 25 + Utils.randomInt(SCREEN_WIDTH - 50 - spr.getCurrentWidth());
                                    // Mode 3 items reappear just above the screen top.
                                    o.limit = -t - Utils.randomInt(0x14);
                                }
                                break;
                        }
                    }
                }
            } else {
                if (!isScrollStopped()) {
                    o.limit += (state.getScrollSpeed() + o.step);
                }

                o.kind += o.start;

                if (o.kind < 0xA) {
                    o.start = Math.abs(o.start);
                } else if (o.kind > RIGHT_X - spr.getCurrentWidth() - 0xA) {
                    o.start = -Math.abs(o.start);
                }
            }
        }
    } catch (Exception e) {
        throw new Exception(">update_wide_things " + e.toString());
    }
}

private  void renderBonusInfo(final Graphics g, final Rect rect) throws Exception {
    try {
        int x, y;
        x = 0x01;
        // The HUD column is at x 1 and starts at y 18. Each item shown moves the next one down by
        // its icon height plus 2.
        y = LIMIT_B - 0x02;
        SpriteImage spr;

        if (state.shieldIndex != -1) {
            spr = GameResources.bonusFrames[0x05];

            spr.draw(g, x, y, 0, 0, screenRect);

            Utils.setClipToRect(g, rect);
            g.setFont(FONT_SMALL_PLAIN);
            // Seconds of shield left, rounded up. A 30000 ms length with 12500 ms used gives 18.
            long dt =
                    (shieldDurations[state.shieldIndex]
                            - (getElapsedTime() - state.shieldTime) + 999) / 1000;
            Utils.drawText("" + dt, g, x + 0x05 + spr.getWidth(), y + 0x02, 0,
                    0x00FFFFFF);

            y += (spr.getHeight() + 0x02);
        }

        if (state.player.total > 0x01) {
            // The spread icons are bonusFrames 6 to 9 for totals 2 to 5, the same indices as the
            // bonus types that set those totals in catchBonus.
            spr =
                    GameResources.bonusFrames[0x06
                            + (state.player.total - 0x02)];

            spr.draw(g, x, y, 0, 0, screenRect);

            y += (spr.getHeight() + 0x02);
        }
        // Each slot with rounds left shows icon bonusFrames[slot - 1], which matches the bonus
        // type that fills it, with its round count. The highest slot comes first.
        for (int i = state.counters.length - 1; i > 0; i--) {
            if (state.counters[i] > 0) {
                spr = GameResources.bonusFrames[i - 1];

                spr.draw(g, x, y, 0, 0, screenRect);

                Utils.setClipToRect(g, rect);
                g.setFont(FONT_SMALL_PLAIN);
                Utils.drawText("" + state.counters[i], g, x + 0x05
                        + spr.getWidth(), y + 0x02, 0, 0x00FFFFFF);

                y += (spr.getHeight() + 0x02);
            }
        }
    } catch (Exception e) {
        throw new Exception(">render_bonus_info " + e.toString());
    }

}

private  void renderBonus(final Graphics g, final Rect rect) throws Exception {
    StatRecord o = null;
    try {
        o = state.bonusItem;
        // Skips an out-of-range type and an item more than half its height off screen, such as the
        // Integer.MAX_VALUE set during the countdown.
        if (o.value < 0 || o.value >= GameResources.bonusFrames.length) {
            return;
        }
        final SpriteImage spr = GameResources.bonusFrames[o.value];
        final int h = spr.getHeight();
        if (o.limit < -h / 0x02 || o.limit >= SCREEN_HEIGHT + h / 0x02) {
            return;
        }
        spr.draw(g, o.kind, o.limit, 5, 0x00, rect);
    } catch (Exception e) {
        throw new Exception(">render_bonus o.iType=" + o.value + " "
                + e.toString());
    }
}

private  void updateBonus() throws Exception {
    try {
        final StatRecord o = state.bonusItem;
        // bonusItem.value must already be a valid frame index here, since it is read before any
        // respawn.
        final SpriteImage spr = GameResources.bonusFrames[o.value];
        final int h = spr.getHeight();
        final int w = spr.getWidth();

        // While above the screen bottom, the item falls with the scroll speed and wobbles
        // sideways. Once at or past the bottom, whether it fell or was caught, a new random type
        // is placed above the screen within the side margins.
        if (o.limit < SCREEN_HEIGHT) {
            o.limit += state.getScrollSpeed();
            o.kind += Utils.randomInt(2) - 1;
        } else {
            o.value = Utils.randomInt(GameResources.bonusFrames.length - 0x01);

            final SpriteImage h2 = GameResources.bonusFrames[o.value];
            final int w2 = h2.getWidth();
            final int t2 = h2.getHeight();

            o.kind = Utils.randomInt(SCREEN_WIDTH - w2 - 50) + w2 / 0x02
                    + 25;
            o.limit = -t2 / 0x02 - Utils.randomInt(SCREEN_HEIGHT);
            o.step = 0x01 + Utils.randomInt(2);
        }

    } catch (Exception e) {
        throw new Exception(">update_bonus " + e.toString());
    }
}

/**
 * Types 0 to 3 add BONUS_ROUNDS rounds to slot type + 1. They switch to that slot only if it is
 * higher, and switching resets to single shots. Types 6 to 9 set 2 to 5 parallel shots. Type 4
 * gives a life or health, and type 5 starts shield 0.
 */
void catchBonus(final int type) throws Exception {
    int i;
    try {
        if (type >= 0x00 && type <= 0x03) {
            i = type + 0x01;
            if (state.player.time < i) {
                state.player.total = 0x01;
                state.player.time = i;
            }
            // Rounds are added even when the current slot is higher, ready for when playerFire
            // falls back to this slot.
            state.counters[i] += BONUS_ROUNDS[i];
        } else if (type >= 0x06 && type <= 0x09) {
            state.player.total = (type - 0x06) + 0x02;
        } else
            switch (type) {
                case 0x04:
                    advanceWeapon();
                    break;
                case 0x05:
                    state.shieldIndex = 0x00;
                    state.shieldTime = getElapsedTime();
                    break;
            }
        if (System.currentTimeMillis() - lastHitTime > 750) {
            Sounds.BONUS_COPY.play();
        }
    } catch (Exception e) {
        throw new Exception(">bonus_catched " + e.toString());
    }
}

// /////////////////////////////////////////////////////////////////////////
// Interaction
// /////////////////////////////////////////////////////////////////////////
private boolean overlaps(final int ellipseK, final int ellipseLimit,
                             final SpriteImage spr1, final int rectA, final int rectB,
                             final SpriteImage spr2) {
    boolean r = false;
    final int w1 = spr1.getWidth();
    // Half sizes come from getWidth and getHeight of the frames in use. Callers pass the current
    // frame so the box follows the animation.
    final int t1 = spr1.getHeight();
    final int w2 = spr2.getWidth();
    final int t2 = spr2.getHeight();

    // Positions are centres. The boxes overlap when the centre distance is below the half-width
    // sum in x and the half-height sum in y. For example, 16x16 and 8x8 frames overlap at 11
    // pixels apart but not at 12.
    final int rw = Math.abs(ellipseK - rectA), rt = Math.abs(ellipseLimit - rectB);
    final int maxDx = (w1 + w2) / 0x02, maxDy = (t1 + t2) / 0x02;
    if (rw < maxDx && rt < maxDy) {
        r = true;
    }

    return r;
}

private void removeEffect(final int i) {
    state.effects.removeElementAt(i);
}

/**
 * Must be the only way player shots leave playerAmmo. Otherwise multiplier drifts and playerFire's
 * cap no longer matches the shots on screen.
 */
private  void removePlayerAmmo(final int i) {
    state.player.multiplier--;
    state.playerAmmo.removeElementAt(i);
}

private void removeEnemyAmmo(final int i) {
    // Gives the shot back to its owner. In the ground, fly and boss lists, the first entry whose
    // index equals the shot's id has its multiplier lowered by one, which lets fireEnemyAmmo fire
    // for it again. A shot whose id was invalidated matches no entry.
    final StatRecord o = (StatRecord) state.enemyAmmo.elementAt(i);
    for (int j = 0; j < state.groundEnemies.size(); j++) {
        final StatRecord k = (StatRecord) state.groundEnemies.elementAt(j);
        if (k.index == o.id) {
            k.multiplier--;
            break;
        }
    }
    for (int j = 0; j < state.flyEnemies.size(); j++) {
        final StatRecord k = (StatRecord) state.flyEnemies.elementAt(j);
        if (k.index == o.id) {
            k.multiplier--;
            break;
        }
    }
    for (int j = 0; j < state.bossParts.size(); j++) {
        final StatRecord k = (StatRecord) state.bossParts.elementAt(j);
        if (k.index == o.id) {
            k.multiplier--;
            break;
        }
    }
    state.enemyAmmo.removeElementAt(i);
}

private void invalidateTarget(final int index) {
    // Called when an enemy is removed. Its shots get id Integer.MIN_VALUE, so a later enemy
    // reusing the same index is not credited when those shots end. Ground indices restart at 0 in
    // every wave.
    for (int i = 0; i < state.enemyAmmo.size(); i++) {
        final StatRecord o = (StatRecord) state.enemyAmmo.elementAt(i);
        if (o.id == index) {
            o.id = Integer.MIN_VALUE;
        }
    }
}

private void removeGroundEnemy(final int i) {
    final StatRecord o = (StatRecord) state.groundEnemies.elementAt(i);
    invalidateTarget(o.index);
    state.groundEnemies.removeElementAt(i);
    // The kill scores five times the enemy's maximum health, passed through addScore.
    addScore(o.bonus * 5);
}

private void removeFlyEnemy(final int i) {
    final StatRecord o = (StatRecord) state.flyEnemies.elementAt(i);
    invalidateTarget(o.index);
    state.flyEnemies.removeElementAt(i);
    addScore(o.bonus * 5);
}

// /////////////////////////////////////////////////////////////////////////
//
// /////////////////////////////////////////////////////////////////////////
private void burstEffects(final StatRecord o) {
    // Three bursts of eight type-2 effects at random offsets of Utils.randomInt(80) - 40, plus one
    // type-0 effect at the centre: 25 effects in all.
    for (int i = 0; i < 0x03; i++) {
        spawnEffects(0x02, o, o, Utils.randomInt(80) - 40,
                Utils.randomInt(80) - 40);
    }
    spawnEffects(0x00, o, o, 0x00, 0x00);
}

private boolean damagePlayer(final StatRecord o) {
    final StatRecord player = state.player;
    boolean r;

    // The player takes no damage in phases 0, 3, 5, 7, 9 and 15, though a hit still shows an
    // effect.
    switch (state.part) {
        case PART_0:
        case PART_3:
        case PART_5:
        case PART_7:
        case PART_9:
        case PART_15:
            break;
        default:
            player.baseValue -= o.baseValue;
            break;
    }

    // Returns true only when health has dropped to 0 or below. The player then stops moving and
    // explodes, and the caller switches to STATE_OUCH.
    if (player.baseValue > 0) {
        r = false;
        spawnEffect(0x00, player, o, 0x00, 0x00);

        if (System.currentTimeMillis() - lastHitTime > 750) {
            Sounds.BOOM_SMALL_COPY.play();
        }
    } else {
        player.start = 0x00;
        player.step = 0x00;

        burstEffects(player);
        lastHitTime = System.currentTimeMillis();
        Sounds.BOOM_BIG_COPY.play();
        r = true;
    }
    return r;
}

private boolean hitGroundEnemy(final int i, final StatRecord o) {
    final StatRecord enemy = (StatRecord) state.groundEnemies.elementAt(i);
    // The shot's baseValue is the damage. A surviving enemy scores the damage dealt. From PART_10
    // on, a hit also throws three extra effects at offsets of Utils.randomInt(LIMIT_B).
    enemy.baseValue -= o.baseValue;
    boolean r;
    if (enemy.baseValue > 0) {
        r = false;
        addScore(o.baseValue);
        if (state.part > PART_9) {
            for (int n = 0; n < 0x03; n++) {
                spawnEffect(0x02, enemy, o, Utils.randomInt(LIMIT_B),
                        Utils.randomInt(LIMIT_B));
            }
        }
        spawnEffect(0x00, enemy, o, 0x00, 0x00);
        if (System.currentTimeMillis() - lastHitTime > 750) {
            Sounds.BOOM_SMALL_COPY.play();
        }
    } else {
        // enemy is still held in a local, so the effects below can use its position after removal.
        // removeGroundEnemy scores the kill, and lastHitTime mutes small sounds for 750 ms.
        removeGroundEnemy(i);
        if (state.part > PART_9) {
            for (int n = 0; n < 0x03; n++) {
                spawnEffects(0x02, enemy, o, Utils.randomInt(LIMIT_B),
                        Utils.randomInt(LIMIT_B));
            }
        } else {
            spawnEffects(0x02, enemy, o, 0x00, 0x00);
        }
        spawnEffect(0x00, enemy, o, 0x00, 0x00);

        lastHitTime = System.currentTimeMillis();
        Sounds.BOOM_COPY.play();
        r = true;
    }
    return r;
}

private boolean hitFlyEnemy(final int i, final StatRecord o) {
    final StatRecord enemy = (StatRecord) state.flyEnemies.elementAt(i);
    // Follows the same rules as hitGroundEnemy, applied to flyEnemies and with its own explosion
    // sound.
    enemy.baseValue -= o.baseValue;
    boolean r;
    if (enemy.baseValue > 0) {
        r = false;
        addScore(o.baseValue);

        if (state.part > PART_9) {
            for (int n = 0; n < 0x03; n++) {
                spawnEffect(0x02, enemy, o, Utils.randomInt(LIMIT_B),
                        Utils.randomInt(LIMIT_B));
            }
        }
        spawnEffect(0x00, enemy, o, 0x00, 0x00);
        if (System.currentTimeMillis() - lastHitTime > 750) {
            Sounds.BOOM_SMALL_COPY.play();
        }
    } else {
        removeFlyEnemy(i);
        if (state.part > PART_9) {
            for (int n = 0; n < 0x03; n++) {
                spawnEffects(0x02, enemy, o, Utils.randomInt(LIMIT_B),
                        Utils.randomInt(LIMIT_B));
            }
        } else {
            spawnEffects(0x02, enemy, o, 0x00, 0x00);
        }
        spawnEffect(0x00, enemy, o, 0x00, 0x00);

        lastHitTime = System.currentTimeMillis();
        Sounds.BOOM_COPY_2.play();
        r = true;
    }
    return r;
}

private  void clearBossParts() {
    state.bossParts.removeAllElements();
}

private  void hideFormation(final int i) {
    // Integer.MAX_VALUE parks a slot. The renderers skip it, and the update methods treat it as
    // off the bottom and respawn it.
    state.slotsB[i].limit = Integer.MAX_VALUE;
}

private  void hideThing(final int i) {
    // The same parking marker is used for a destroyed or rammed thing in slotsC, and
    // areWavesCleared then counts that slot as clear.
    state.slotsC[i].limit = Integer.MAX_VALUE;
}

/**
 * Damage goes to the shared pool in state.superBoss, not to the part that was hit. When the pool
 * runs out, the explosion is placed at the centre of the box around all parts, and every part is
 * removed.
 */
private boolean hitBossPart(final int i, final StatRecord o) {
    final StatRecord part = state.superBoss;
    boolean r;
    part.baseValue -= o.baseValue;
    if (part.baseValue > 0) {
        r = false;
        addScore(o.baseValue);

        if (state.part > PART_9) {
            for (int n = 0; n < 0x03; n++) {
                spawnEffect(0x02, part, o, Utils.randomInt(LIMIT_B),
                        Utils.randomInt(LIMIT_B));
            }
        } else {
            spawnEffect(0x02, part, o, 0x00, 0x00);
        }
        spawnEffect(0x00, part, o, 0x00, 0x00);
        if (System.currentTimeMillis() - lastHitTime > 750) {
            Sounds.BOOM_SMALL_COPY.play();
        }
    } else {
        int minK = Integer.MAX_VALUE;
        int maxK = Integer.MIN_VALUE;
        int minLimit = Integer.MAX_VALUE;
        int maxLimit = Integer.MIN_VALUE;

        final int count = state.bossParts.size();
        for (int j = 0; j < count; j++) {
            final StatRecord o1 = (StatRecord) state.bossParts.elementAt(j);
            final Animation spr = GameResources.bossAnimations[o1.value];
            final int w = spr.getCurrentWidth();
            final int t = spr.getCurrentHeight();

            if (o1.kind + w > maxK) {
                maxK = o1.kind + w;
            }
            if (o1.kind < minK) {
                minK = o1.kind;
            }
            if (o1.limit + t > maxLimit) {
                maxLimit = o1.limit + t;
            }
            if (o1.limit < minLimit) {
                minLimit = o1.limit;
            }
        }
        final StatRecord m = state.superBoss;
        // The explosion centre is the middle of the parts' combined box. For example, parts
        // spanning x 20 to 220 give 120.
        m.kind = (minK + maxK) / 0x02;
        m.limit = (minLimit + maxLimit) / 0x02;

        if (state.part > PART_9) {
            // Above PART_9, ten bursts of eight effects are thrown at offsets of
            // Utils.randomInt(50).
            for (int n = 0; n < 0x0A; n++) {
                spawnEffects(0x02, m, o, Utils.randomInt(50),
                        Utils.randomInt(50));
            }
        } else {
            spawnEffects(0x02, m, o, 0x00, 0x00);
        }

        // With every part removed, generateEnemies can finish the boss phase once the enemy shots
        // are gone as well.
        clearBossParts();

        lastHitTime = System.currentTimeMillis();
        Sounds.BOOM_COPY_2.play();
        r = true;
    }
    return r;
}

private boolean hitThing(final int i, final int nm) {
    final StatRecord thing = state.slotsC[i];
    boolean r;
    // nm is the summed damage of all shots that touched the thing this frame.
    thing.baseValue -= nm;
    if (thing.baseValue > 0) {
        r = false;
        addScore(nm);
        spawnEffect(0x02, thing, thing, 0x00, 0x00);

        if (System.currentTimeMillis() - lastHitTime > 750) {
            Sounds.BOOM_SMALL_COPY.play();
        }
    } else {

        hideThing(i);

        spawnEffects(0x02, thing, thing, 0x00, 0x00);
        // A destroyed thing is parked and throws eight effects, plus one type-0 effect 10 pixels
        // below its stored position.
        spawnEffect(0x00, thing, thing, 0x00, LIMIT_A);

        lastHitTime = System.currentTimeMillis();
        Sounds.BOOM_COPY_2.play();
        r = true;
    }
    return r;
}

private void resolveInteractions(final boolean bCheckPlayer) throws Exception {

    try {
        // The player's box uses the current frame of its animation, taken once for all the checks
        // below.
        final SpriteImage spr =
                GameResources.playerAnimationSets[state.player.index][state.player.value]
                        .getCurrentFrame();
        final int player_k = state.player.kind;
        final int player_limit = state.player.limit;

        // 1
        for (int i = state.playerAmmo.size() - 1; i >= 0; i--) {
            final StatRecord pj = (StatRecord) state.playerAmmo.elementAt(i);
            final SpriteImage sprP =
                    PLAYER_AMMO_ANIMATIONS[pj.value].getCurrentFrame();

            boolean ate = false;

            for (int c = state.groundEnemies.size() - 1; c >= 0; c--) {
                final StatRecord zj = (StatRecord) state.groundEnemies.elementAt(c);
                final SpriteImage sprZ = GROUND_ENEMY_ANIMATIONS[zj.value]
                        .getCurrentFrame();
                if (overlaps(zj.kind, zj.limit, sprZ, pj.kind, pj.limit, sprP)) {
                    ate = true;
                    hitGroundEnemy(c, pj);
                }
            }
            for (int c = state.flyEnemies.size() - 1; c >= 0; c--) {
                final StatRecord zj = (StatRecord) state.flyEnemies.elementAt(c);
                final SpriteImage sprZ = FLY_ENEMY_ANIMATIONS[zj.value]
                        .getCurrentFrame();
                if (overlaps(zj.kind, zj.limit, sprZ, pj.kind, pj.limit, sprP)) {
                    ate = true;
                    hitFlyEnemy(c, pj);
                }
            }
            // Shots from the top weapon slot (value counters.length - 1) pierce, staying in flight
            // after a hit. The same rule applies in every pass below.
            if (ate && pj.value != state.counters.length - 1) {
                removePlayerAmmo(i);
                spawnEffect(0x00, pj, pj, 0x00, 0x00);
            }
        }

        // 2
        if (state.part == PART_14) {
            // Pass 2, in the boss phase only: player shots against boss parts, with all damage
            // going to the shared pool.
            for (int i = state.playerAmmo.size() - 1; i >= 0; i--) {
                final StatRecord pj = (StatRecord) state.playerAmmo.elementAt(i);
                final SpriteImage sprP = PLAYER_AMMO_ANIMATIONS[pj.value].getCurrentFrame();

                boolean ate = false;

                for (int c = state.bossParts.size() - 1; c >= 0; c--) {
                    final StatRecord part = (StatRecord) state.bossParts
                            .elementAt(c);

                    final SpriteImage sprZ = GameResources.bossAnimations[part.value]
                            .getCurrentFrame();
                    if (overlaps(part.kind, part.limit, sprZ, pj.kind,
                            pj.limit, sprP)) {
                        ate = true;
                        // A destroyed boss empties bossParts, so the loop has to stop before it
                        // indexes the emptied list.
                        if (hitBossPart(c, pj)) {
                            break;
                        }
                    }
                }

                if (ate && pj.value != state.counters.length - 1) {
                    removePlayerAmmo(i);
                    spawnEffect(0x00, pj, pj, 0x00, 0x00);
                }
            }
        }
        // 3
        for (int i = state.enemyAmmo.size() - 1; i >= 0; i--) {
            // Pass 3: enemy shots and player shots cancel each other. Every player shot touching
            // an enemy shot is removed unless it pierces, and the enemy shot is destroyed and
            // scores its damage value.
            final StatRecord ei = (StatRecord) state.enemyAmmo.elementAt(i);
            final SpriteImage sprEi = ENEMY_AMMO_ANIMATIONS[ei.value]
                    .getCurrentFrame();

            boolean damage = false;

            for (int j = state.playerAmmo.size() - 1; j >= 0; j--) {
                final StatRecord pj = (StatRecord) state.playerAmmo.elementAt(j);
                final SpriteImage sprPj = PLAYER_AMMO_ANIMATIONS[pj.value].getCurrentFrame();
                if (overlaps(ei.kind, ei.limit, sprEi, pj.kind, pj.limit,
                        sprPj)) {

                    if (pj.value != state.counters.length - 1) {
                        removePlayerAmmo(j);
                        spawnEffect(0x00, pj, ei, 0x00, 0x00);
                    }
                    damage = true;
                }
            }

            if (damage) {
                removeEnemyAmmo(i);
                spawnEffect(0x00, ei, ei, 0x00, 0x00);

                addScore(ei.baseValue);
                if (System.currentTimeMillis() - lastHitTime > 750) {
                    Sounds.BOOM_SMALL_COPY.play();
                }
            }
        }
        // 4
        for (int i = state.slotsC.length - 1; i >= 0; i--) {
            // Pass 4: player shots against destructible things. A thing's kind and limit are its
            // top-left corner, so a copy shifted by half its size gives the centre that overlaps
            // expects.
            boolean damage = false;

            state.slotsC[i].copyTo(tmpAmmo);

            final SpriteImage h = GameResources.thingFrames[tmpAmmo.value];
            final int w2 = h.getWidth();
            final int h2 = h.getHeight();
            tmpAmmo.kind += w2 / 0x02;
            tmpAmmo.limit += h2 / 0x02;

            int nm = 0;
            for (int j = state.playerAmmo.size() - 1; j >= 0; j--) {
                final StatRecord pj = (StatRecord) state.playerAmmo.elementAt(j);
                final SpriteImage sprPj = PLAYER_AMMO_ANIMATIONS[pj.value].getCurrentFrame();
                if (overlaps(tmpAmmo.kind, tmpAmmo.limit, h, pj.kind, pj.limit,
                        sprPj)) {
                    nm += pj.baseValue;

                    if (pj.value != state.counters.length - 1) {
                        removePlayerAmmo(j);
                        spawnEffect(0x00, pj, pj, 0x00, 0x00);
                    }
                    damage = true;
                }
            }

            if (damage) {
                // The thing's own value is scored on top of the damage. hitThing may then hide
                // the thing.
                addScore(tmpAmmo.baseValue);
                hitThing(i, nm);
            }
        }

        if (!bCheckPlayer) {
            return;
        }

        if (state.bonusItem.limit < SCREEN_HEIGHT) {
            // A caught item is moved to SCREEN_HEIGHT so it is not caught twice, and updateBonus
            // replaces it next frame. catchBonus still reads its unchanged type.
            if (overlaps(player_k, player_limit, spr, state.bonusItem.kind,
                    state.bonusItem.limit,
                    GameResources.bonusFrames[state.bonusItem.value])) {
                state.bonusItem.limit = SCREEN_HEIGHT;
                catchBonus(state.bonusItem.value);
            }

            for (int i = state.enemyAmmo.size() - 1; i >= 0; i--) {
                final StatRecord ei = (StatRecord) state.enemyAmmo.elementAt(i);
                final SpriteImage spriteE = ENEMY_AMMO_ANIMATIONS[ei.value]
                        .getCurrentFrame();
                if (overlaps(player_k, player_limit, spr, ei.kind, ei.limit,
                        spriteE)) {

                    // The shot is removed before damage is applied, so it is gone even when it
                    // kills the player.
                    removeEnemyAmmo(i);

                    // With a shield (shieldIndex != -1) the hit only shows an effect. The player's
                    // health stays the same.
                    if (state.shieldIndex == -1) {
                        if (damagePlayer(ei)) {
                            setState(STATE_OUCH);
                            // After a fatal hit, the remaining shots are not checked this frame.
                            break;
                        }
                    } else {
                        spawnEffect(0x01, state.player, ei, 0x00, 0x00);

                        if (System.currentTimeMillis() - lastHitTime > 750) {
                            Sounds.BOOM_SMALL_COPY_2.play();
                        }
                    }
                }
            }
            for (int i = state.slotsC.length - 1; i >= 0; i--) {
                final StatRecord thing = state.slotsC[i];
                final SpriteImage h = GameResources.thingFrames[thing.value];
                final int w = h.getWidth();
                final int t = h.getHeight();

                // Checks the player against destructible things on screen. A touched thing is
                // parked, and without a shield the player loses the thing's remaining health. For
                // example, a thing with 68 health left costs 68.
                if (thing.limit >= 0 && (thing.limit - t) < SCREEN_HEIGHT) {

                    thing.copyTo(tmpAmmo);
                    tmpAmmo.kind = tmpAmmo.kind + w / 0x02;
                    tmpAmmo.limit = tmpAmmo.limit + t / 0x02;

                    if (overlaps(player_k, player_limit, spr, tmpAmmo.kind,
                            tmpAmmo.limit, h)) {

                        hideThing(i);

                        spawnEffect(0x02, tmpAmmo, tmpAmmo, 0x00, 0x00);

                        if (state.shieldIndex == -1) {
                            if (damagePlayer(tmpAmmo)) {
                                setState(STATE_OUCH);
                                // Returns rather than breaks, since setState has already switched
                                // the scene.
                                return;
                            }
                        } else {
                            spawnEffect(0x01, state.player, state.player, 0x00,
                                    0x00);

                            if (System.currentTimeMillis() - lastHitTime > 750) {
                                Sounds.BOOM_SMALL_COPY_2.play();
                            }
                        }
                    }
                }
            }
        }

    } catch (Exception e) {
        throw new Exception(">doWordlInteraction " + e.toString());
    }
}

// /////////////////////////////////////////////////////////////////////////
// Enemy Ammo
// /////////////////////////////////////////////////////////////////////////
private void renderEnemyAmmo(final Graphics g, final Rect rect) throws Exception {
    try {
        for (int i = 0; i < state.enemyAmmo.size(); i++) {
            final StatRecord o = (StatRecord) state.enemyAmmo.elementAt(i);
            final int x = o.kind;
            final int y = o.limit;
            final int trans;

            // Upward shots are drawn flipped with FLIP_V.
            if (o.step > 0) {
                trans = 0;
            } else {
                trans = FLIP_V;
            }

            ENEMY_AMMO_ANIMATIONS[o.value].draw(g, x, y,
                    5, trans, rect);
        }
    } catch (Exception e) {
        throw new Exception(">render_enemy_ammo " + e.toString());
    }
}

private void updateEnemyAmmo() throws Exception {
    try {
        for (int i = state.enemyAmmo.size() - 1; i >= 0; i--) {
            final StatRecord o = (StatRecord) state.enemyAmmo.elementAt(i);
            final Animation ao = ENEMY_AMMO_ANIMATIONS[o.value];
            ao.shouldAdvance();

            o.kind += o.start;
            // Enemy shots move by their step plus the scroll speed, plus 1 more pixel in their
            // direction. Step 3 with scroll 2 moves 6 down per frame, and step -3 moves 2 up.
            o.limit += (o.step + state.getScrollSpeed());

            if (o.step > 0) {
                o.limit++;
            } else if (o.step < 0) {
                o.limit--;
            }

            final SpriteImage spr = ao.getCurrentFrame();

            final int w2 = (spr.getWidth() + 0x01) / 0x02;
            final int h2 = (spr.getHeight() + 0x01) / 0x02;

            // Uses the same screen bounds as player shots, and removal hands the shot back to its
            // owner through removeEnemyAmmo.
            if (o.kind < -w2 || o.kind > SCREEN_WIDTH + w2
                    || o.limit < -h2 + 25
                    || o.limit > SCREEN_HEIGHT - 25 + h2) {
                removeEnemyAmmo(i);
            }
            switch (o.value) {
                case -300:
                    o.maximum = Math.max(0x01, o.maximum - 0x02);
                    if (o.maximum == 0x01) {
                        o.value = -301;
                        o.step =
                                o.step >= 0
                                        ? ENEMY_AMMO_SPEEDS[o.value]
                                        : -ENEMY_AMMO_SPEEDS[o.value];
                    }
                    break;
                case -200:
                    o.maximum = Math.max(0x01, o.maximum - 0x02);
                    if (o.maximum == 0x01) {
                        o.value = -201;
                        o.step =
                                o.step >= 0
                                        ? ENEMY_AMMO_SPEEDS[o.value]
                                        : -ENEMY_AMMO_SPEEDS[o.value];
                    }
                    break;
                case -100:
                    if (state.player.kind < o.kind) {
                        o.start = -0x01;
                    } else if (state.player.kind > o.kind) {
                        o.start = 0x01;
                    } else if (state.player.kind > o.kind) {
                        o.start = 0x00;
                    }
                    if (Utils.randomInt(3) == 3) {
                        o.maximum =
                                Math.max(LIMIT_A,
                                        Math.min(LIMIT_B, o.maximum
                                                + Utils.randomInt(2) - 1));
                    }
                    break;
                case 0x00:
                case 0x01:
                case 0x02:
                case 0x03:
                case 0x04:
                    if (Utils.randomInt(3) == 3) {
                        o.maximum =
                                Math.max(LIMIT_A,
                                        Math.min(LIMIT_B, o.maximum
                                                + Utils.randomInt(2) - 1));
                    }
                    break;
            }
        }
    } catch (Exception e) {
        throw new Exception(">update_EnemyAmmo " + e.toString());
    }
}

/**
 * Refuses a shot when the enemy has no weapon (time -1), still has a shot in flight, or is inside
 * its cooldown. The cooldown is 2000 - difficulty * 100 ms of game time, for example 1800 ms with
 * difficulty 2.
 */
private StatRecord fireEnemyAmmo(final StatRecord o) {
    final StatRecord enemy = o;
    if (enemy.time == -1) {
        return null;
    }
    if (enemy.multiplier > 0) {
        return null;
    }
    if (enemy.lastStamp != Long.MIN_VALUE) {
        if (getElapsedTime() - enemy.lastStamp < 2 * 1000 - state.difficulty * 100) {
            return null;
        }
    }
    enemy.lastStamp = getElapsedTime();

    final StatRecord ammo = new StatRecord();
    // The shot's id is the owner's index, so removeEnemyAmmo can find the owner later.
    ammo.id = enemy.index;
    ammo.value = enemy.time;
    ammo.count = 0x0E;
    ammo.kind = enemy.kind;
    final int w, t;
    // The owner type comes from count: 0xB fly, 0xC ground, 100 boss part. Damage grows with
    // state.difficulty, by 2, 1 or 5 per level of it. Any other type fires nothing.
    switch (enemy.count) {
        case 0xB: {
            final Animation anim = FLY_ENEMY_ANIMATIONS[enemy.value];
            w = anim.getCurrentWidth();
            t = anim.getCurrentHeight();
            ammo.baseValue = ENEMY_AMMO_DAMAGE[ammo.value] + 0x02 * state.difficulty;
        }
        break;
        case 0xC: {
            final Animation anim = GROUND_ENEMY_ANIMATIONS[enemy.value];
            w = anim.getCurrentWidth();
            t = anim.getCurrentHeight();
            ammo.baseValue = ENEMY_AMMO_DAMAGE[ammo.value] + 0x01 * state.difficulty;
        }
        break;
        case 100: {
            final Animation anim = GameResources.bossAnimations[enemy.value];
            w = anim.getCurrentWidth();
            t = anim.getCurrentHeight();
            ammo.baseValue = ENEMY_AMMO_DAMAGE[ammo.value] + 0x05 * state.difficulty;
        }
        break;
        default:
            return null;
    }

    final int w0 = state.player.kind - enemy.kind;
    final int t0 = state.player.limit - enemy.limit;

    // Aim the shot at the player
    if (t0 > 0x00) {
        // When the player is lower, the shot goes down at full speed and sideways by w0 * speed /
        // t0. For example, speed 4 with the player 60 to the right and 120 below gives a sideways
        // step of 2. The shot starts half a sprite height below the enemy's y, less 10.
        ammo.step = ENEMY_AMMO_SPEEDS[enemy.time];
        ammo.start = (w0 * ammo.step) / t0;
        ammo.limit = enemy.limit + t / 0x02 - 0xA;
    } else if (t0 < 0x00) {
        // When the player is higher, the same ratio applies upward. Dividing by the negative t0
        // keeps the sideways sign pointing at the player.
        ammo.step = -ENEMY_AMMO_SPEEDS[enemy.time];
        ammo.start = (w0 * ammo.step) / t0;
        ammo.limit = enemy.limit - t / 0x02 - 0xA;
    } else {
        // On the same row, the shot moves sideways at a quarter of the speed, rounded up, with no
        // vertical step. With no offset at all, it falls straight down.
        if (w0 > 0x00) {
            final int inc = (ENEMY_AMMO_SPEEDS[enemy.time] + 0x03) / 0x04;
            ammo.start = inc;
            ammo.step = (t0 * inc) / w0;
            ammo.limit = enemy.limit;
        } else if (w0 < 0x00) {
            final int inc = -(ENEMY_AMMO_SPEEDS[enemy.time] + 0x03) / 0x04;
            ammo.start = inc;
            ammo.step = (t0 * inc) / w0;
            ammo.limit = enemy.limit;
        } else {
            ammo.step = ENEMY_AMMO_SPEEDS[enemy.time];
            ammo.start = 0x00;
            ammo.limit = enemy.limit;

        }
    }

    ammo.maximum = enemy.maximum;
    ammo.stamp = getElapsedTime();

    state.enemyAmmo.addElement(ammo);
    // Allows one shot in flight per owner: fireEnemyAmmo refuses until removeEnemyAmmo brings this
    // back to 0.
    enemy.multiplier++;

    return ammo;
}

// /////////////////////////////////////////////////////////////////////////
// Ground enemies
// /////////////////////////////////////////////////////////////////////////
private void renderInteractions(final Graphics g, final Rect rect) throws Exception {
    // Draws the ground enemies, each with a health bar above it.
    for (int i = 0, l = state.groundEnemies.size(); i < l; i++) {
        final StatRecord enemy = (StatRecord) state.groundEnemies.elementAt(i);
        final Animation anim = GROUND_ENEMY_ANIMATIONS[enemy.value];
        anim.shouldAdvance();
        final int h = anim.getCurrentHeight();

        // Drawn only within half a sprite height of the screen. The sprite is flipped (FLIP_V) when
        // the enemy is at or below the player.
        if (enemy.limit >= -h / 0x02
                && enemy.limit <= BOTTOM_Y + h / 0x02) {
            final int trans;
            if (state.player.limit - enemy.limit > 0) {
                trans = 0;
            } else {
                trans = FLIP_V;
            }

            anim.draw(g, enemy.kind, enemy.limit, 5, trans,
                    screenRect);

            final int max;
            // The bar width grows with the phase: 100 pixels in the boss phase, 50 from PART_10
            // on, and 20 before that.
            if (state.part == PART_14) {
                max = 100;
            } else if (state.part >= PART_10) {
                max = 50;
            } else {
                max = 20;
            }
            drawBar(g, rect, enemy.bonus, enemy.baseValue, enemy.kind, enemy.limit
                            - anim.getCurrentHeight() / 0x02 - 0x03,
                    max
            );
        }
    }
}

private void updateGroundEnemies() throws Exception {
    try {
        if (GROUND_ENEMY_ANIMATIONS.length == 0) {
            return;
        }
        // count is read once, and nothing in this loop adds or removes enemies.
        final int count = state.groundEnemies.size();

        boolean fired = false;
        for (int i = 0; i < count; i++) {
            final StatRecord enemy = (StatRecord) state.groundEnemies.elementAt(i);
            if (enemy.baseValue > 0) {
                final Animation anim = GROUND_ENEMY_ANIMATIONS[enemy.value];
                final int w = anim.getCurrentWidth();
                final int h = anim.getCurrentHeight();
                final int phase = state.player.limit - enemy.limit;
                final int maxSpeed = state.getScrollSpeed() + 0x01;

                // Each frame, only the first enemy in the list that manages to fire does so. It
                // then steps 5 pixels per frame away from the player vertically, unless the rules
                // below override the step.
                if (!fired) {
                    if (fireEnemyAmmo(enemy) != null) {
                        if (phase > 0) {
                            enemy.step = -0x05;
                        } else {
                            enemy.step = 0x05;
                        }
                        fired = true;
                    }
                }

                // Vertical rules, in priority order. When enemy and player share a half of the
                // screen, the enemy moves 7 pixels per frame toward the other half. Otherwise it
                // is pulled back inside the screen at scroll speed plus 1, or now and then gets a
                // small random step.
                if (enemy.limit > CENTER_Y && state.player.limit > CENTER_Y) {
                    enemy.step = -0x07;
                } else if (enemy.limit < CENTER_Y && state.player.limit < CENTER_Y) {
                    enemy.step = 0x07;
                } else if (enemy.limit < -h / 0x02) {
                    enemy.step = maxSpeed;
                    enemy.limit = -h / 0x02;
                } else if (enemy.limit > BOTTOM_Y + h / 0x02) {
                    enemy.step = -maxSpeed;
                    enemy.limit = BOTTOM_Y + h / 0x02;
                } else if (enemy.limit < h / 0x02) {
                    enemy.step = maxSpeed;
                } else if (enemy.limit > BOTTOM_Y - h / 0x02) {
                    enemy.step = -maxSpeed;
                } else if (Utils.randomInt(30) == 30) {
                    enemy.step = Utils.randomInt(2) - 1;
                }

                enemy.kind += enemy.start;
                enemy.limit += enemy.step;

                // k0 and k1 keep the enemies in list order: each stays at least half its width
                // plus 15 right of its left neighbour and left of its right one. For example, a
                // neighbour at x 100 and width 30 give k0 = 130. Sideways speed changes by 1 per
                // frame, and corrections keep it within -2 to 2.
                final int k0 = (i == 0)
                        ? w / 0x02 + 25 + enemy.start
                        : ((StatRecord) state.groundEnemies.elementAt(i - 1)).kind
                        + GROUND_ENEMY_ANIMATIONS[enemy.value].getCurrentWidth() / 0x02 + 0xF;

                final int k1 = (i == count - 0x01)
                        ? RIGHT_X - w / 0x02 - 25
                        - enemy.start
                        : ((StatRecord) state.groundEnemies.elementAt(i + 0x01)).kind
                        - GROUND_ENEMY_ANIMATIONS[enemy.value].getCurrentWidth() / 0x02 - 0xF;

                if (enemy.kind < 25) {
                    enemy.start = Math.min(0x02, enemy.start + 1);
                } else if (enemy.kind > RIGHT_X - 25) {
                    enemy.start = Math.max(-2, enemy.start - 1);
                } else if (enemy.kind < k0) {
                    enemy.start = Math.min(0x02, enemy.start + 1);
                } else if (enemy.kind > k1) {
                    enemy.start = Math.max(-2, enemy.start - 1);
                } else if (Utils.randomInt(32) == 32) {
                    enemy.start = enemy.start + Utils.randomInt(2) - 1;
                }

                anim.shouldAdvance();

                generateSmoke(enemy);
            }
        }
    } catch (Exception e) {
        throw new Exception(">update_ground_enemies " + e.toString());
    }
}

private void renderFlyEnemies(final Graphics g, final Rect rect) throws Exception {
    try {
        for (int i = 0, l = state.flyEnemies.size(); i < l; i++) {
            final StatRecord enemy = (StatRecord) state.flyEnemies.elementAt(i);
            final Animation anim = FLY_ENEMY_ANIMATIONS[enemy.value];
            anim.shouldAdvance();

            final int h = anim.getCurrentHeight();

            if (enemy.limit >= -h / 0x02
                    && enemy.limit <= BOTTOM_Y + h / 0x02) {
                final int trans;
                if (state.player.limit - enemy.limit > 0) {
                    trans = 0;
                } else {
                    trans = FLIP_V;
                }

                anim.draw(g, enemy.kind, enemy.limit,
                        5, trans, screenRect);

                final int max;
                if (state.part == PART_14) {
                    max = 100;
                } else if (state.part >= PART_10) {
                    max = 50;
                } else {
                    max = 20;
                }

                drawBar(g, rect, enemy.bonus, enemy.baseValue, enemy.kind,
                        enemy.limit - anim.getCurrentHeight()
                                / 0x02 - 0x03, max
                );
            }
        }

    } catch (Exception e) {
        throw new Exception(">render_fly_enemies " + e.toString());
    }
}

private boolean hasGroundLeft() {
    // True once more waves have spawned than level % the number of ground types. For example,
    // level 2 with 4 types stops after 3 waves.
    return state.groundWaves > state.level % GROUND_ENEMY_ANIMATIONS.length;
}

private boolean hasFlyLeft() {
    return state.flyWaves > state.level % FLY_ENEMY_ANIMATIONS.length;
}

public boolean isLevelCleared() {
    // Used by phases 6 and 8. It is true once both the ground and the fly wave counts have passed
    // their limits.
    return hasGroundLeft()
            && hasFlyLeft();
}

public boolean isLastPart() {
    final int count = Math.max(GROUND_ENEMY_ANIMATIONS.length, FLY_ENEMY_ANIMATIONS.length);
    return state.level % count == count - 0x01;
}

/**
 * PART_2 and PART_8 bring in one new sprite type per wave up to level % count, then repeat earlier
 * ones. Enemies are spread evenly. For example, width 240 with 3 enemies gives x 62, 120 and 177.
 * Each call counts one wave in groundWaves.
 */
private void spawnGroundEnemies(final int count, final boolean bBonus) {
    // rank is the highest sprite index this level may use, taken as level modulo the table length.
    final int rank = state.level % GROUND_ENEMY_ANIMATIONS.length;
    final int index;
    if (state.part == PART_2) {
        if (state.groundWaves <= rank) {
            index = state.groundWaves;
        } else {
            index = Utils.randomInt(rank);
        }
    } else if (state.part == PART_6) {
        index = Utils.randomInt(state.groundWaves) % GROUND_ENEMY_ANIMATIONS.length;
    } else if (state.part == PART_8) {
        if (state.groundWaves <= rank) {
            index = state.groundWaves;
        } else {
            index = Utils.randomInt(rank);
        }
    } else {
        index = (rank + 0x01) % GROUND_ENEMY_ANIMATIONS.length;
    }

    final int h = GROUND_ENEMY_ANIMATIONS[index].getCurrentHeight();
    for (int i = 0; i < count; i++) {
        final StatRecord enemy = new StatRecord();

        // Ground indices restart at 0 in every wave, which is why invalidateTarget runs when an
        // enemy is removed.
        enemy.index = 0x00 + i;
        enemy.count = 0xC;
        enemy.value = (state.part == PART_6) ? Utils.randomInt(index) : index;
        enemy.kind = (SCREEN_WIDTH - 0xA) * (i + 0x01) / (count + 0x01)
                + 0x05;
        // Each enemy starts above the screen, raised by a random amount from
        // Utils.randomInt(CENTER_Y).
        enemy.limit = -h / 0x02 - Utils.randomInt(CENTER_Y);

        enemy.start = 0x00;
        enemy.step = 0x01;
        enemy.maximum = 1;

        enemy.multiplier = 0x00;
        // time is the enemy's shot type, and -1 means it never fires.
        enemy.time = GROUND_ENEMY_AMMO_TYPES[enemy.value];

        // Health grows by 100 per level of state.difficulty, and the bonus wave multiplies it by
        // 20.
        enemy.bonus = (GROUND_ENEMY_HEALTH[enemy.value] + 100 * state.difficulty)
                * (bBonus ? 0x14 : 0x01);

        enemy.baseValue = enemy.bonus;
        enemy.stamp = getElapsedTime();

        state.groundEnemies.addElement(enemy);

    }

    state.groundWaves++;
}

private void spawnFlyEnemies(final int count, final boolean bBonus) {
    final int rank = state.level % FLY_ENEMY_ANIMATIONS.length;
    final int index;
    if (state.part == PART_4) {
        if (state.flyWaves <= rank) {
            index = state.flyWaves;
        } else {
            index = Utils.randomInt(rank);
        }
    } else if (state.part == PART_6) {
        index = Utils.randomInt(state.flyWaves) % FLY_ENEMY_ANIMATIONS.length;
    } else if (state.part == PART_8) {
        if (state.flyWaves <= rank) {
            index = state.flyWaves;
        } else {
            index = Utils.randomInt(rank);
        }
    } else {
        index = (rank + 0x01) % FLY_ENEMY_ANIMATIONS.length;
    }

    final int h = FLY_ENEMY_ANIMATIONS[index].getCurrentHeight();
    for (int i = 0; i < count; i++) {
        final StatRecord enemy = new StatRecord();

        // Fly indexes start at 1000 so shot ids never match a ground enemy. Each call counts one
        // fly wave in flyWaves, and bonus waves have 25 times the health.
        enemy.index = 1000 + i;
        enemy.count = 0xB;
        enemy.value = (state.part == PART_6) ? Utils.randomInt(index) : index;
        enemy.kind = (SCREEN_WIDTH - 0xA) * (i + 0x01) / (count + 0x01)
                + 0x05;
        enemy.limit = -h / 0x02 - Utils.randomInt(CENTER_Y);

        // Fly enemies start with their table's sideways speed and a maximum of 10 plus
        // Utils.randomInt(10).
        enemy.start = FLY_ENEMY_SPEEDS[enemy.value];
        enemy.step = 0x01;

        enemy.maximum = 10 + Utils.randomInt(10);

        enemy.multiplier = 0x00;
        enemy.time = FLY_ENEMY_AMMO_TYPES[enemy.value];

        enemy.bonus = (FLY_ENEMY_HEALTH[enemy.value] + 100 * state.difficulty)
                * (bBonus ? 0x19 : 0x01);
        enemy.baseValue = enemy.bonus;
        enemy.stamp = getElapsedTime();

        state.flyEnemies.addElement(enemy);
    }

    state.flyWaves++;
}

// /////////////////////////////////////////////////////////////////////////
// SuperBoss
// /////////////////////////////////////////////////////////////////////////
private void renderSuperBoss(final Graphics g, final Rect rect) throws Exception {
    if (state.part != PART_14) {
        return;
    }

    try {
        // Each part is drawn with its own transform from level. One shared health bar spans the
        // whole boss box, 3 pixels below its top.
        for (int i = 0, count = state.bossParts.size(); i < count; i++) {
            final StatRecord part = (StatRecord) state.bossParts.elementAt(i);
            GameResources.bossAnimations[part.value].draw(g, part.kind,
                    part.limit, part.extra, part.level, rect);

        }
        computeBossBounds(tmpObjA);

        drawBar(g, rect, state.superBoss.bonus, state.superBoss.baseValue,
                tmpObjA.getCenterX(), tmpObjA.top + 0x03,
                tmpObjA.getWidth());

    } catch (Exception e) {
        throw new Exception(">render_super_boss " + e.toString());
    }
}

private void computeBossBounds(final Rect r) {
    // Builds the union of every part's current-frame box into r. With no parts, r stays as clear
    // left it.
    r.clear();
    tmpObjB.clear();

    for (int i = 0, count = state.bossParts.size(); i < count; i++) {
        final StatRecord part = (StatRecord) state.bossParts.elementAt(i);
        GameResources.bossAnimations[part.value].getCurrentFrame().setRegion(
                part.kind, part.limit, part.extra, part.level, tmpObjB);
        Rect.union(tmpObjB, r, r);
    }
}

private void updateSuperBoss() throws Exception {
    if (state.part != PART_14) {
        return;
    }

    int step = -1;
    int iType = -10000000;
    try {
        step = 0x00;
        // All boss animations advance once per frame, whether or not a part uses them.
        for (int i = 0; i < GameResources.bossAnimations.length; i++) {
            step = 0x01;
            GameResources.bossAnimations[i].shouldAdvance();
        }
        step = 0x02;
        final int cfgIndex =
                state.level % GameResources.bossHitboxes.length;
        step = 0x03;
        final int count = GameResources.bossHitboxes[cfgIndex].length;
        step = 0x04;
        // Returns while the pool maximum is 0, which also keeps the division below from dividing
        // by zero.
        if (state.superBoss.bonus == 0) {
            return;
        }
        // Parts above this index break away as the boss loses health
        final int nMinParts =
                (count * state.superBoss.baseValue) / state.superBoss.bonus;
        step = 0x05;
        final int max = state.bossParts.size();
        step = 0x06;
        // For example, with 6 rows and the pool at 30000 of 60000, the limit is 3, so parts with
        // id 4 and 5 break away in both halves. At full health the limit equals the row count, so
        // no part breaks away.
        for (int i = max - 1; i >= 0; i--) {
            step = 0x07;
            final StatRecord part = (StatRecord) state.bossParts.elementAt(i);

            step = 0x08;
            part.kind += part.start;
            part.limit += part.step;

            step = 0x09;
            if (part.id > nMinParts) {
                spawnEffects(0x00, part, part, 0x00, 0x00);
                state.bossParts.removeElementAt(i);

            }
            else {
                // Every remaining part tries to fire, each with its own cooldown and one-shot
                // limit.
                fireEnemyAmmo(part);
            }
        }
        step = 0x0A;
        computeBossBounds(tmpObjA);

        final int max2 = state.bossParts.size();

        // The whole boss drifts as one. When its box crosses the left or right edge, every part's
        // sideways speed is nudged back, within -2 to 2. Vertically, it is kept between the top
        // and a third of the screen height, with steps of -1 to 1.
        if (tmpObjA.left < 0) {
            for (int i = 0; i < max2; i++) {
                final StatRecord part = (StatRecord) state.bossParts.elementAt(i);
                part.start = Math.min(0x02, part.start + 1);
            }
        } else if (tmpObjA.right > RIGHT_X) {
            for (int i = 0; i < max2; i++) {
                final StatRecord part = (StatRecord) state.bossParts.elementAt(i);
                part.start = Math.max(-2, part.start - 1);
            }
        }

        step = 0x13;
        if (tmpObjA.top < 0) {
            for (int i = 0; i < max2; i++) {
                final StatRecord part = (StatRecord) state.bossParts.elementAt(i);
                part.step = Math.min(0x01, part.step + 1);
            }

        } else if (tmpObjA.bottom > SCREEN_HEIGHT / 0x03) {
            for (int i = 0; i < max2; i++) {
                final StatRecord part = (StatRecord) state.bossParts.elementAt(i);
                part.step = Math.max(-1, part.step - 1);
            }
        }

    } catch (Exception e) {
        throw new Exception(">update_super_boss s=" + step + " iType="
                + iType + " " + e.toString());
    }

    step = 0x14;
}

/**
 * Each hitbox row is read as [sprite, x, y, transform]. The first half is placed from these rows.
 * Its union box (tmpObjA) is then used to mirror the second half, whose transform is combined with
 * FLIP_H.
 */
private void genSuperBoss2() throws Exception {
    int step = -1;
    int i = -1;
    try {
        step = 0x01;
        final int cfgIndex =
                state.level % GameResources.bossHitboxes.length;
        step = 0x02;
        final int count = GameResources.bossHitboxes[cfgIndex].length;

        step = 0x03;
        final int[][] parts = GameResources.bossHitboxes[cfgIndex];
        step = 0x04;
        for (i = 0; i < count; i++) {
            step = 0x05;
            final StatRecord bj = new StatRecord();
            step = 0x06;
            // id is the row number shared by a part and its mirror, so updateSuperBoss drops both
            // together. Index 5000 + row identifies the owner of their shots.
            bj.id = i;
            bj.index = 5000 + i;
            step = 0x07;
            bj.value = parts[i][0x00];
            step = 0x08;
            bj.count = 100;

            step = 0x09;
            bj.level = parts[i][0x03];
            step = 0x0A;
            bj.extra = 0x00;

            step = 0x0B;
            // First-half parts are placed 15 pixels right of the row's x offset.
            bj.kind = 15 + parts[i][0x01];
            step = 0x0C;
            bj.limit = 0 + parts[i][0x02];

            step = 0x0D;
            bj.start = 0x03;
            bj.step = 0x02;

            bj.maximum = 10;
            bj.multiplier = 0x00;

            step = 0x0E;
            bj.time = 0xB;

            step = 0x0F;
            bj.total = 0x01;
            // Each part's own health is 1, and hits do not reduce it. hitBossPart uses the pool in
            // state.superBoss instead.
            bj.bonus = 0x01;
            bj.baseValue = bj.bonus;
            bj.stamp = getElapsedTime();

            step = 0x10;

            state.bossParts.addElement(bj);

        }

        step = 0x14;

        computeBossBounds(tmpObjA);

        // Second, mirrored half of the boss
        for (i = 0; i < count; i++) {
            step = 0x05;
            final StatRecord bj = new StatRecord();
            step = 0x06;
            bj.id = i;
            bj.index = 5000 + i;
            step = 0x07;
            bj.value = parts[i][0x00];
            step = 0x08;
            bj.count = 100;

            step = 0x09;
            bj.level =
                    Utils.combineTransforms(parts[i][0x03],
                            FLIP_H);
            step = 0x0A;
            final Animation spr = GameResources.bossAnimations[bj.value];
            bj.kind = 0xF + parts[i][0x01];
            // Mirrors the x offset inside the first half's box as left + right - x - width, then
            // shifts it left by half the box height. For example, left 15, right 215, height 100,
            // x 30 and width 40 give 110.
            bj.kind =
                    tmpObjA.right
                            - (bj.kind + spr.getCurrentWidth() - (tmpObjA.left - tmpObjA
                            .getHeight() / 0x02));
            bj.limit = 0 + parts[i][0x02];

            bj.extra = 0x00;
            final int t = 0xB;

            step = 0x0D;
            bj.start = 0x03;
            bj.step = 0x02;

            bj.maximum = 10;
            bj.multiplier = 0x00;

            step = 0x0E;
            bj.time = 0xB;

            step = 0x0F;
            bj.total = 0x01;
            bj.bonus = 0x01;
            bj.baseValue = bj.bonus;
            bj.stamp = getElapsedTime();

            step = 0x10;

            state.bossParts.addElement(bj);

        }

        step = 0x14;

        // The health pool is shared by all parts and kept in state.superBoss: bonus holds the
        // maximum and baseValue the current value. For example, level 4 gives 60000.
        state.superBoss.bonus = 20000 + state.level * 10000;
        state.superBoss.baseValue = state.superBoss.bonus;

        // Raising count marks the boss as built, so generateEnemies does not build it again in
        // this phase.
        state.count++;

    } catch (Exception e) {
        throw new Exception("genSuperBoss() s=" + step + " iPart=" + i + " "
                + e.toString());
    }
}

// /////////////////////////////////////////////////////////////////////////
// Level Stuff
// /////////////////////////////////////////////////////////////////////////
private  void advancePhase() {
    // Moves to the next phase and resets the per-phase counters and the spawn timer. Callers that
    // skip phases overwrite state.part afterwards.
    state.part++;

    state.count = 0;

    state.groundWaves = 0;

    state.flyWaves = 0;

    clearSpawnTimer();
}

/**
 * The spawn timer counts scrolled distance (state.scrollPosition), not milliseconds. It stands
 * still whenever scrolling stops. For example, 10 * SCREEN_HEIGHT means ten screens of ground have
 * to pass.
 */
private  void setSpawnTimer(final long delay) {
    state.endTime = state.scrollPosition + delay;
}

private  void clearSpawnTimer() {
    state.endTime = Long.MIN_VALUE;
}

private  boolean isSpawnTimerUnset() {
    return state.endTime == Long.MIN_VALUE;
}

private  boolean isSpawnTimeReached() {
    // With the timer unset (Long.MIN_VALUE) this is always true, so callers set the timer before
    // asking.
    return state.scrollPosition >= state.endTime;
}

private  boolean areWavesCleared() {
    final StatRecord slots[] = state.slotsC;
    final SpriteImage img[] = GameResources.thingFrames;

    boolean bAllClear = true;

    // True when no slotsC thing is on screen, that is, none has its top between -height and the
    // screen bottom. Parked slots count as clear.
    for (int a = 0; a < slots.length; a++) {
        final StatRecord m = slots[a];

        final int t = img[m.value].getHeight();

        if (m.limit >= -t && m.limit < SCREEN_HEIGHT) {
            bAllClear = false;
            break;
        }
    }

    return bAllClear;
}

/**
 * Parks every slotsC entry at Integer.MAX_VALUE, the marker that hideThing also uses. The
 * endTime timer is cleared separately, by advancePhase.
 */
private  void hideThings() {
    final StatRecord slots[] = state.slotsC;
    final SpriteImage img[] = GameResources.thingFrames;

    for (int a = 0; a < slots.length; a++) {
        slots[a].limit = Integer.MAX_VALUE;
    }
}

private  boolean isSpawnAllowed() {
    return isSpawnFlag();
}

private  boolean isScrollStopped() {
    return state.scrollStopped;
}

private  boolean isSpawnFlag() {
    return state.spawnAllowed;
}

/**
 * Runs once per frame while play is updating and drives the phase sequence in state.part.
 * scrollStopped and spawnAllowed are cleared first, so only the current phase can set them. Both
 * flags then hold for the rest of the frame.
 */
private  void generateEnemies() throws Exception {

    try {
        state.scrollStopped = false;
        state.spawnAllowed = false;

        switch (state.part) {
            case PART_14:
                if (state.sceneState != STATE_PLAYING) {
                    return;
                }
                if (state.enemyAmmo.size() > 0) {
                    return;
                }

                if (state.bossParts.size() > 0) {
                    return;
                }
                // state.count is raised by genSuperBoss2. The boss is built once, and only after
                // its parts and all enemy shots are gone does the phase move on. advancePhase
                // already sets part to 15, and the next line sets it to the same value.
                if (state.count == 0) {
                    genSuperBoss2();
                    return;
                } else {
                    advancePhase();
                    state.part = PART_15;
                }
                break;
            case PART_15:
                if (state.sceneState != STATE_PLAYING) {
                    return;
                }
                advancePhase();
                break;

            case PART_0:
                if (state.sceneState != STATE_PLAYING) {
                    return;
                }
                // The opening stretch needs ten screens of scrolling before the first thing phase.
                if (isSpawnTimerUnset()) {
                    setSpawnTimer(10 * SCREEN_HEIGHT);
                }
                if (isSpawnTimeReached()) {
                    advancePhase();
                }
                break;

            case PART_2:
                // isScrollStopped returns this flag. During the enemy-wave phases 2, 4, 6 and 8,
                // the ground, the things and the bonus items stop scrolling.
                state.scrollStopped = true;
                // The scroll flag is set before the scene-state check, so the thing slots also
                // stand still in these phases during the countdown and hit states.
                if (state.sceneState != STATE_PLAYING) {
                    return;
                }
                // A new wave waits until every ground enemy and enemy shot is gone. Waves repeat
                // until hasGroundLeft is true. For example, level 1 with 3 ground types gives 2
                // waves, each of 2 + difficulty enemies.
                if (state.groundEnemies.size() > 0) {
                    return;
                }
                if (state.enemyAmmo.size() > 0) {
                    return;
                }
                if (hasGroundLeft()) {
                    advancePhase();
                } else {
                    spawnGroundEnemies(0x02 + state.difficulty, false);
                }
                break;

            case PART_6:
                state.scrollStopped = true;
                if (state.sceneState != STATE_PLAYING) {
                    return;
                }
                if (state.enemyAmmo.size() > 0) {
                    return;
                }

                if (state.groundEnemies.size() > 0) {
                    return;
                }

                if (state.flyEnemies.size() > 0) {
                    return;
                }

                if (isLevelCleared()) {
                    advancePhase();
                } else {
                    // Phase 6 alternates: a ground wave when the ground count is not ahead,
                    // otherwise a fly wave.
                    if (state.groundWaves <= state.flyWaves) {
                        spawnGroundEnemies(0x02 + state.difficulty, false);
                    } else {
                        spawnFlyEnemies(0x02 + state.difficulty, false);
                    }
                }
                break;

            case PART_8:
                state.scrollStopped = true;
                if (state.sceneState != STATE_PLAYING) {
                    return;
                }
                if (state.enemyAmmo.size() > 0) {
                    return;
                }

                if (state.groundEnemies.size() > 0) {
                    return;
                }

                if (state.flyEnemies.size() > 0) {
                    return;
                }

                if (isLevelCleared()) {
                    advancePhase();
                    Sounds.READY_SOUND_COPY.play();
                } else {
                    // Phase 8 uses Utils.randomInt to pick ground or fly for each wave.
                    if (Utils.randomInt(1) == 1) {
                        spawnGroundEnemies(0x02 + state.difficulty, false);
                    } else {
                        spawnFlyEnemies(0x02 + state.difficulty, false);
                    }
                }
                break;

            case PART_4:
                state.scrollStopped = true;
                if (state.sceneState != STATE_PLAYING) {
                    return;
                }
                if (state.flyEnemies.size() > 0) {
                    return;
                }
                if (state.enemyAmmo.size() > 0) {
                    return;
                }

                // Phase 4 spawns only fly waves, until hasFlyLeft is true.
                if (hasFlyLeft()) {
                    advancePhase();
                } else {
                    spawnFlyEnemies(0x02 + state.difficulty, false);
                }
                break;

            case PART_1:
                // The spawn flag is set before the scene-state check, and only phases 1, 3, 5 and
                // 7 set it, so only they let updateThings place new things.
                state.spawnAllowed = true;
                if (state.sceneState != STATE_PLAYING) {
                    return;
                }
                if (isSpawnTimerUnset()) {
                    setSpawnTimer(5 * SCREEN_HEIGHT);
                }
                // Both conditions are needed: enough scrolling since the phase began, and no
                // slotsC thing still in view. hideThings then parks every slot so that no
                // leftover thing reappears in the next phase.
                if (isSpawnTimeReached() && areWavesCleared()) {
                    hideThings();
                    advancePhase();
                }
                break;

            case PART_3:
                state.spawnAllowed = true;
                if (state.sceneState != STATE_PLAYING) {
                    return;
                }
                if (isSpawnTimerUnset()) {
                    setSpawnTimer(5 * SCREEN_HEIGHT);
                }
                if (isSpawnTimeReached() && areWavesCleared()) {
                    hideThings();
                    advancePhase();
                }
                break;

            case PART_5:
                state.spawnAllowed = true;
                if (state.sceneState != STATE_PLAYING) {
                    return;
                }
                if (isSpawnTimerUnset()) {
                    setSpawnTimer(5 * SCREEN_HEIGHT);
                }
                if (isSpawnTimeReached() && areWavesCleared()) {
                    hideThings();
                    advancePhase();
                }
                break;

            case PART_7:
                state.spawnAllowed = true;
                if (state.sceneState != STATE_PLAYING) {
                    return;
                }
                if (isSpawnTimerUnset()) {
                    setSpawnTimer(5 * SCREEN_HEIGHT);
                }
                if (isSpawnTimeReached() && areWavesCleared()) {
                    hideThings();
                    advancePhase();
                }
                break;

            case PART_9:
                if (state.sceneState != STATE_PLAYING) {
                    return;
                }
                if (isSpawnTimerUnset()) {
                    // Phase 9 uses the same advance rule as the thing phases, with ten screens and
                    // without spawnAllowed, so only things already placed remain.
                    setSpawnTimer(10 * SCREEN_HEIGHT);
                }
                if (isSpawnTimeReached() && areWavesCleared()) {
                    hideThings();
                    advancePhase();

                    Sounds.READY_SOUND_COPY.play();

                    // Levels 4 and 9 get the combined ground and fly bonus wave. Earlier levels
                    // get the ground one and the rest get the fly one. advancePhase has already
                    // moved the part to 10, and these lines replace that value.
                    if (state.level == 4 || state.level == 9) {
                        state.part = PART_12;
                    } else if (state.level < 4) {
                        state.part = PART_10;
                    } else {
                        state.part = PART_11;
                    }
                }
                break;

            case PART_10:
                if (state.sceneState != STATE_PLAYING) {
                    return;
                }

                if (state.enemyAmmo.size() > 0) {
                    return;
                }

                if (state.groundEnemies.size() > 0) {
                    return;
                }

                // advancePhase sets groundWaves back to 0, so exactly one bonus wave is spawned.
                // Once it is cleared the game skips ahead to phase 13.
                if (state.groundWaves == 0) {
                    spawnGroundEnemies(0x02 + state.difficulty, true);
                } else {
                    advancePhase();
                    state.part = PART_13;
                    Sounds.READY_SOUND_COPY.play();
                }
                break;

            case PART_11:
                if (state.sceneState != STATE_PLAYING) {
                    return;
                }
                if (state.enemyAmmo.size() > 0) {
                    return;
                }
                if (state.flyEnemies.size() > 0) {
                    return;
                }
                // Phase 11 is the fly counterpart of phase 10: one bonus fly wave, then on to
                // phase 13.
                if (state.flyWaves == 0) {
                    spawnFlyEnemies(0x02 + state.difficulty, true);
                } else {
                    advancePhase();
                    state.part = PART_13;
                    Sounds.READY_SOUND_COPY.play();
                }
                break;

            case PART_12:
                if (state.sceneState != STATE_PLAYING) {
                    return;
                }

                if (state.enemyAmmo.size() > 0) {
                    return;
                }

                if (state.groundEnemies.size() > 0) {
                    return;
                }
                if (state.flyEnemies.size() > 0) {
                    return;
                }

                // Phase 12 spawns a ground and a fly bonus wave together. flyWaves alone marks
                // that both were spawned.
                if (state.flyWaves == 0) {
                    spawnGroundEnemies(0x02 + state.difficulty, true);
                    spawnFlyEnemies(0x02 + state.difficulty, true);
                } else {
                    advancePhase();
                    state.part = PART_13;

                    Sounds.READY_SOUND_COPY.play();
                }
                break;

            case PART_13:
                if (state.sceneState != STATE_PLAYING) {
                    return;
                }

                // Phase 13 needs ten more screens before the boss phase.
                if (isSpawnTimerUnset()) {
                    setSpawnTimer(10 * SCREEN_HEIGHT);
                }
                if (isSpawnTimeReached() && areWavesCleared()) {
                    hideThings();

                    Sounds.READY_SOUND_COPY.play();

                    advancePhase();
                    state.part = PART_14;
                }
                break;

            default:
                // Reached when state.part is past PART_15, either through PART_15 or through
                // onKeyPressed. Level index 9, the tenth level, ends the game with a win.
                if (state.level >= 0x09) {
                    setState(STATE_WIN);
                } else {
                    setState(STATE_LEVEL_DONE);
                }
                break;
        }

    } catch (Exception e) {
        throw new Exception("generate_enemies iPart=" + state.part + " "
                + e.toString());
    }
}

private void updateFlyEnemies() throws Exception {
    try {
        if (FLY_ENEMY_ANIMATIONS.length == 0) {
            return;
        }

        // Uses the same movement and firing rules as updateGroundEnemies, except that neighbours
        // keep a gap of LIMIT_A (10) instead of 15. The fired flag is separate, so one fly enemy
        // and one ground enemy may both fire in the same frame.
        final int count = state.flyEnemies.size();
        boolean fired = false;
        for (int i = 0; i < count; i++) {
            final StatRecord enemy = (StatRecord) state.flyEnemies.elementAt(i);
            if (enemy.baseValue > 0) {
                final Animation anim = FLY_ENEMY_ANIMATIONS[enemy.value];
                final int w = anim.getCurrentWidth();
                final int h = anim.getCurrentHeight();
                final int phase = state.player.limit - enemy.limit;
                final int maxSpeed = state.getScrollSpeed() + 0x01;

                if (!fired) {
                    if (fireEnemyAmmo(enemy) != null) {
                        if (phase > 0) {
                            enemy.step = -0x05;
                        } else {
                            enemy.step = 0x05;
                        }
                        fired = true;
                    }
                }

                if (enemy.limit > CENTER_Y && state.player.limit > CENTER_Y) {
                    enemy.step = -0x07;
                } else if (enemy.limit < CENTER_Y
                        && state.player.limit < CENTER_Y) {
                    enemy.step = 0x07;
                } else if (enemy.limit < -h / 0x02) {
                    enemy.step = maxSpeed;
                    enemy.limit = -h / 0x02;
                } else if (enemy.limit > BOTTOM_Y + h / 0x02) {
                    enemy.step = -maxSpeed;
                    enemy.limit = BOTTOM_Y + h / 0x02;
                } else if (enemy.limit < h / 0x02) {
                    enemy.step = maxSpeed;
                } else if (enemy.limit > BOTTOM_Y - h / 0x02) {
                    enemy.step = -maxSpeed;
                } else if (Utils.randomInt(30) == 30) {
                    enemy.step = Utils.randomInt(2) - 1;
                }

                enemy.kind += enemy.start;
                enemy.limit += enemy.step;

                final int k0 = (i == 0)
                        ? w / 0x02 + 25 + enemy.start
                        : ((StatRecord) state.flyEnemies.elementAt(i - 1)).kind
                        + FLY_ENEMY_ANIMATIONS[enemy.value].getCurrentWidth() / 0x02 + LIMIT_A;

                final int k1 = (i == count - 0x01)
                        ? RIGHT_X - w / 0x02 - 25
                        - enemy.start
                        : ((StatRecord) state.flyEnemies.elementAt(i + 0x01)).kind
                        - FLY_ENEMY_ANIMATIONS[enemy.value].getCurrentWidth() / 0x02 - LIMIT_A;

                if (enemy.kind < 25) {
                    enemy.start = Math.min(0x02, enemy.start + 1);
                } else if (enemy.kind > RIGHT_X - 25) {
                    enemy.start = Math.max(-2, enemy.start - 1);
                } else if (enemy.kind < k0) {
                    enemy.start = Math.min(0x02, enemy.start + 1);
                } else if (enemy.kind > k1) {
                    enemy.start = Math.max(-2, enemy.start - 1);
                } else if (Utils.randomInt(32) == 32) {
                    enemy.start = enemy.start + Utils.randomInt(2) - 1;
                }

                anim.shouldAdvance();

                generateSmoke(enemy);
            }
        }

    } catch (Exception e) {
        throw new Exception(">update_fly_enemies " + e.toString());
    }
}

private void generateSmoke(final StatRecord o) throws Exception {
    int step = -1;
    try {
        step = 0x00;
        // The smoke rate follows health: none above 3/4 of the maximum, then one puff every 500 ms
        // above 1/2, 250 ms above 1/4, and 125 ms below that, on the game clock. For example, 90
        // of 200 gives a puff every 250 ms. Puffs drift down at scroll speed plus 1.
        if (o.baseValue > (o.bonus * 0x03) / 0x04) {
            step = 0x01;
        } else if (o.baseValue > o.bonus / 0x02) {
            step = 0x02;
            // prevStamp at Long.MIN_VALUE means no puff yet, so the first one comes at once.
            if (o.prevStamp == Long.MIN_VALUE
                    || getElapsedTime() - o.prevStamp > 500) {
                step = 0x03;
                final StatRecord effect =
                        spawnEffect(0x02, o, o, Utils.randomInt(LIMIT_B) - 0xA, Utils
                                .randomInt(0xA) - 0x05);

                step = 0x04;
                effect.step = state.getScrollSpeed() + 0x01;

                step = 0x05;
                o.prevStamp = getElapsedTime();

                step = 0x06;
            }
            step = 0x07;
        } else if (o.baseValue > o.bonus / 0x04) {
            step = 0x08;
            if (o.prevStamp == Long.MIN_VALUE
                    || getElapsedTime() - o.prevStamp > 250) {
                step = 0x09;
                final StatRecord effect =
                        spawnEffect(0x02, o, o, Utils.randomInt(LIMIT_B) - 0xA, Utils
                                .randomInt(0xA) - 0x05);

                step = 0x0A;
                effect.step = state.getScrollSpeed() + 0x01;

                step = 0x0B;
                o.prevStamp = getElapsedTime();

                step = 0x0C;
            }
            step = 0x0D;
        } else {
            step = 0x0E;
            if (o.prevStamp == Long.MIN_VALUE
                    || getElapsedTime() - o.prevStamp > 125) {
                step = 0x0F;
                final StatRecord effect =
                        spawnEffect(0x02, o, o, Utils.randomInt(LIMIT_B) - 0xA, Utils
                                .randomInt(0xA) - 0x05);

                step = 0x10;
                effect.step = state.getScrollSpeed() + 0x01;

                step = 0x11;
                o.prevStamp = getElapsedTime();

                step = 0x12;
            }
            step = 0x13;
        }
    } catch (Exception e) {
        e.printStackTrace();
        throw new Exception(">generateDiim s=" + step + " " + e.toString());
    }
    step = 0x14;
}

// /////////////////////////////////////////////////////////////////////////
// Effects
// /////////////////////////////////////////////////////////////////////////
private  void renderEffects(final Graphics g, final Rect rect) throws Exception {
    try {
        for (int i = 0, l = state.effects.size(); i < l; i++) {
            final StatRecord o = (StatRecord) state.effects.elementAt(i);
            final int x = o.kind;
            final int y = o.limit;

            EFFECT_ANIMATIONS[o.value].draw(g, x, y, 5,
                    0x00, rect);
        }
    } catch (Exception e) {
        throw new Exception(">render_effects " + e.toString());
    }
}

private  void updateEffects() throws Exception {
    try {
        // Animations are shared per effect type and advanced once per frame here, so all effects
        // of a type show the same frame.
        for (int i = 0; i < EFFECT_ANIMATIONS.length; i++) {
            EFFECT_ANIMATIONS[i].shouldAdvance();
        }

        for (int i = state.effects.size() - 1; i >= 0; i--) {
            final StatRecord o = (StatRecord) state.effects.elementAt(i);
            // Effects live 500 ms of game time, so they freeze during a pause. They are also
            // removed after leaving the same screen bounds used for shots.
            if (getElapsedTime() - o.stamp > 500) {
                removeEffect(i);
            } else {
                final Animation ao = EFFECT_ANIMATIONS[o.value];

                o.kind += o.start;
                o.limit += o.step;

                final SpriteImage spr = ao.getCurrentFrame();

                final int w2 = (spr.getWidth() + 0x01) / 0x02;
                final int h2 = (spr.getHeight() + 0x01) / 0x02;

                if (o.kind < -w2 || o.kind > SCREEN_WIDTH + w2
                        || o.limit < -h2 + 25
                        || o.limit > SCREEN_HEIGHT - 25 + h2) {
                    removeEffect(i);
                    break;
                }

            }
        }
    } catch (Exception e) {
        throw new Exception(">update_PlayerAmmo " + e.toString());
    }
}

private  StatRecord spawnEffect(final int value, final StatRecord o, final StatRecord oB,
                                final int wOffset, final int tOffset) {
    final StatRecord effect = new StatRecord();
    // effect.id takes the source's index, while the position comes from oB plus the offsets. The
    // record is returned so callers such as generateSmoke can set its motion.
    effect.id = o.index;
    effect.value = value;

    effect.kind = oB.kind + wOffset;
    effect.limit = oB.limit + tOffset;

    effect.stamp = getElapsedTime();

    state.effects.addElement(effect);

    return effect;
}

private int spawnEffects(final int type, final StatRecord o, final StatRecord enemy,
                         final int w, final int t) {
    // Always eight effects, each at the given offset plus Utils.randomInt(30) - 15 in x and y.
    // Returns that count.
    final int count = 0x08;
    for (int i = 0; i < count; i++) {
        spawnEffect(type, o, enemy, w + Utils.randomInt(30) - 0xF, t
                + Utils.randomInt(30) - 0xF);
    }
    return count;
}
}
