/**
 * Constant tables read in parallel. The player tables have three entries, indexed by player.index.
 * The player ammo tables have five entries and the enemy ammo tables twelve. The enemy-type tables
 * have eleven entries, matching NUM_ITEMS. A class that implements this interface, such as
 * GameState or NameEntryScreen, uses these names and those of GameResources and Sounds without
 * qualification. The Animation arrays hold the references that the GameResources fields have when
 * this interface is initialised.
 */
public interface GameTables extends GameResources, Sounds {
    public static final int DEFAULT_DELAY = 200;
    public static final int MAX_DELAY = 400;
    public static final int PADDING = 4;
    public static final int MARGIN = 8;
    public static final int LONG_DELAY = 1000;
    public static final int TIMEOUT = 5000;
    /**
     * Indexed by player.index, so the index must stay within 0..2. PLAYER_MAX_SPEEDS,
     * SCROLL_SPEEDS, PLAYER_ACCELERATIONS, PLAYER_WEIGHTS and EFFECT_ANIMATIONS also have 3
     * entries.
     */
    public static final int[] PLAYER_HEALTH = {300, 200, 400};
    public static final int[] PLAYER_MAX_SPEEDS = {6, 8, 4};
    public static final int[] SCROLL_SPEEDS = {7, 10, 3};
    public static final int[] PLAYER_ACCELERATIONS = {1, 1, 1};
    public static final int[] PLAYER_WEIGHTS = {3000, 1000, 5000};
    public static final int MODE_NONE = 0;
    public static final int MODE_SINGLE = 1;
    public static final int MODE_MULTI = 2;
    public static final Animation[] EFFECT_ANIMATIONS = {
        GameResources.fx1Animation,
        GameResources.fx2Animation,
        GameResources.fx3Animation
    };
    /**
     * Five entries: the first is 0 and the others drop by 5 from 20 down to 5.
     */
    public static final int[] BONUS_ROUNDS = {0, 20, 15, 10, 5};
    /**
     * Its length, 5, sets the size of GameState.counters. BONUS_ROUNDS, PLAYER_AMMO_SPEEDS and each
     * PLAYER_AMMO_DAMAGE row also have 5 entries.
     */
    public static final Animation[] PLAYER_AMMO_ANIMATIONS = {
        GameResources.ammo1Animation,
        GameResources.ammo2Animation,
        GameResources.ammo3Animation,
        GameResources.ammo4Animation,
        GameResources.ammo5Animation
    };
    public static final int[] PLAYER_AMMO_SPEEDS = {10, 12, 15, 17, 20};
    /**
     * Three rows of five, so the first index has the range of the three-entry player tables and
     * the second that of the ammo tables; for example, PLAYER_AMMO_DAMAGE[1][2] is 70.
     */
    public static final int[][] PLAYER_AMMO_DAMAGE = {
        {20, 40, 60, 80, 100},
        {25, 50, 70, 90, 110},
        {15, 30, 50, 70, 90}
    };
    /**
     * -1 lies outside the ITEM_0 to ITEM_11 range.
     */
    public static final int NO_SELECTION = -1;
    public static final int ITEM_0 = 0;
    public static final int ITEM_1 = 1;
    public static final int ITEM_2 = 2;
    public static final int ITEM_3 = 3;
    public static final int ITEM_4 = 4;
    public static final int ITEM_5 = 5;
    public static final int ITEM_6 = 6;
    public static final int ITEM_7 = 7;
    public static final int ITEM_8 = 8;
    public static final int ITEM_9 = 9;
    public static final int ITEM_10 = 10;
    public static final int ITEM_11 = 11;
    /**
     * The last two entries both refer to enemyAmmo11Animation, so ammo types 10 and 11 share one
     * animation.
     */
    public static final Animation[] ENEMY_AMMO_ANIMATIONS = {
        GameResources.enemyAmmo1Animation,
        GameResources.enemyAmmo2Animation,
        GameResources.enemyAmmo3Animation,
        GameResources.enemyAmmo4Animation,
        GameResources.enemyAmmo5Animation,
        GameResources.enemyAmmo6Animation,
        GameResources.enemyAmmo7Animation,
        GameResources.enemyAmmo8Animation,
        GameResources.enemyAmmo9Animation,
        GameResources.enemyAmmo10Animation,
        GameResources.enemyAmmo11Animation,
        GameResources.enemyAmmo11Animation
    };
    /**
     * Parallel to ENEMY_AMMO_ANIMATIONS, with 12 entries each.
     */
    public static final int[] ENEMY_AMMO_SPEEDS = {2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2};
    /**
     * Damage rises by 2 per ammo type, from 10 at type 0 to 32 at type 11.
     */
    public static final int[] ENEMY_AMMO_DAMAGE = {10, 12, 14, 16, 18, 20, 22, 24, 26, 28, 30, 32};
    /**
     * 11 entries, matching NUM_ITEMS. GROUND_ENEMY_HEALTH, GROUND_ENEMY_AMMO_TYPES,
     * FLY_ENEMY_AMMO_TYPES, FLY_ENEMY_HEALTH, FLY_ENEMY_SPEEDS, LIMITS and FLY_ENEMY_ANIMATIONS use
     * the same length.
     */
    public static final Animation[] GROUND_ENEMY_ANIMATIONS = {
        GameResources.enemy1Animation,
        GameResources.enemy2Animation,
        GameResources.enemy3Animation,
        GameResources.enemy4Animation,
        GameResources.enemy5Animation,
        GameResources.enemy6Animation,
        GameResources.enemy7Animation,
        GameResources.enemy6Animation,
        GameResources.enemy7Animation,
        GameResources.enemy5Animation,
        GameResources.enemy4Animation
    };
    /**
     * Health rises by 50 per enemy type, from 100 to 600, and FLY_ENEMY_HEALTH repeats the same
     * values.
     */
    public static final int[] GROUND_ENEMY_HEALTH = {100, 150, 200, 250, 300, 350, 400, 450, 500, 550, 600};
    /**
     * Enemy type i uses ammo type i, so the values 0 to 10 stay inside the twelve-entry enemy ammo
     * tables.
     */
    public static final int[] GROUND_ENEMY_AMMO_TYPES = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
    public static final int[] FLY_ENEMY_AMMO_TYPES = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
    public static final int[] FLY_ENEMY_HEALTH = {100, 150, 200, 250, 300, 350, 400, 450, 500, 550, 600};
    /**
     * Types 0 to 4 move at 1, types 5 to 9 at 2, and type 10 at 3.
     */
    public static final int[] FLY_ENEMY_SPEEDS = {1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 3};
    public static final int[] LIMITS = {2, 2, 2, 2, 2, 3, 3, 3, 3, 3, 3};
    public static final Animation[] FLY_ENEMY_ANIMATIONS = {
        GameResources.enemy2Animation,
        GameResources.enemy1Animation,
        GameResources.enemy4Animation,
        GameResources.enemy6Animation,
        GameResources.enemy3Animation,
        GameResources.enemy5Animation,
        GameResources.enemy3Animation,
        GameResources.enemy4Animation,
        GameResources.enemy7Animation,
        GameResources.enemy5Animation,
        GameResources.enemy7Animation
    };
    public static final int MAX_SCORE = 20000;
    public static final int HIGH_LIMIT = 10000;
    public static final int NUM_ITEMS = 11;
}
