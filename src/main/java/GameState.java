/*
 * Holds the mutable state of one play session and turns it into a byte array and back. The
 * constructor builds the four slot arrays and then calls init. init sets the session-wide values
 * (viewport, lives, score, player fields) and calls reset, which clears the per-round state. The
 * order matters because reset reads player.index and resets every slot element. save and load
 * write and read one fixed field sequence through DataOutputStream and DataInputStream, using
 * StatRecord.write and read for records and count-prefixed helpers for the slot arrays and
 * Vectors.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class GameState implements GameTables {
    public static final int PHASE_IDLE = 0;
    public static final int PHASE_ACTIVE = 1;
    public static final int PHASE_WAIT = 2;
    public static final int PHASE_END = 3;
    public static final int EVENT_A = 11;
    public static final int EVENT_B = 12;
    public static final int EVENT_C = 13;
    public static final int EVENT_D = 14;
    public static final int LIMIT_SMALL = 100;
    public static final int LIMIT_LARGE = 200;
    public static final int LEVEL_EASY = 1;
    public static final int LEVEL_HARD = 3;
    public static final int LEVEL_MEDIUM = 2;
    public static final int LEVEL_MAX = 3;
    public Rect viewport = new Rect();
    public boolean scrollStopped = false;
    public boolean spawnAllowed = false;
    public long elapsedTicks = 0;
    /**
     * Twenty rows of two longs; reset puts 0 in column 0 and a running sum of the first ground
     * tile's height in column 1.
     */
    public final long[][] history = new long[20][2];
    public int sceneState;
    public long timer;
    public boolean paused;
    public int difficulty;
    public int level;
    public int lives;
    public int score;
    public StatRecord player = new StatRecord();
    /**
     * One counter per entry of PLAYER_AMMO_ANIMATIONS.
     */
    public int[] counters = new int[GameTables.PLAYER_AMMO_ANIMATIONS.length];
    public StatRecord bonusItem = new StatRecord();
    public long scrollPosition;
    public long lastTime;
    /**
     * Private so that reads go through getScrollSpeed, which reports 0 while scrolling is stopped.
     */
    private int scrollSpeed;
    public int scrollAccel;
    public int shieldIndex;
    public long shieldTime;
    public Vector playerAmmo = new Vector();
    public Vector enemyAmmo = new Vector();
    /**
     * The slot arrays have fixed lengths 1, 3, 2 and 3, and readSlots fills their existing records
     * in place, so a saved count must not exceed these lengths.
     */
    public StatRecord[] slotsA = new StatRecord[1];
    public StatRecord[] slotsB = new StatRecord[3];
    public StatRecord[] slotsC = new StatRecord[2];
    public StatRecord[] slotsD = new StatRecord[3];
    public int count;
    public Vector bossParts = new Vector();
    public StatRecord superBoss = new StatRecord();
    public int groundWaves;
    public Vector groundEnemies = new Vector();
    public int flyWaves;
    public Vector flyEnemies = new Vector();
    public Vector effects = new Vector();
    public long deadline;
    public int part;
    public long endTime;

    /**
     * While scrolling is stopped, this reports 0 without changing the stored speed, and the stored
     * speed comes back when scrolling goes on.
     */
    public int getScrollSpeed() {
        if (this.scrollStopped) {
            return 0;
        }
        return this.scrollSpeed;
    }

    public void setScrollSpeed(int speed) {
        this.scrollSpeed = speed;
    }

    /**
     * Creates a new record per slot, numbered by its position, with limit Integer.MAX_VALUE; the
     * constructor gives only slotsD a nonzero step (4).
     */
    private void initSlots(StatRecord[] slots, int start, int step) {
        for (int i = 0; i < slots.length; i++) {
            StatRecord slot = new StatRecord();
            slot.index = i;
            slot.limit = Integer.MAX_VALUE;
            slot.start = start;
            slot.step = step;
            slots[i] = slot;
        }
    }

    /**
     * Keeps the existing records with their index, start and step, and clears only value and
     * limit, so initSlots must have filled the array first.
     */
    private void resetSlots(StatRecord[] slots) {
        for (int i = 0; i < slots.length; i++) {
            slots[i].value = 0;
            slots[i].limit = Integer.MAX_VALUE;
        }
    }

    /**
     * The slot arrays are filled before init, because init calls reset, which dereferences every
     * slot element.
     */
    public GameState() {
        initSlots(this.slotsA, 0, 0);
        initSlots(this.slotsB, 0, 0);
        initSlots(this.slotsC, 0, 0);
        initSlots(this.slotsD, 0, 4);
        this.init();
    }

    /**
     * Per-round reset: difficulty, level, lives, score and player index, count, value and maximum
     * keep whatever init or the game last set.
     */
    public void reset() {
        resetSlots(slotsA);
        resetSlots(slotsB);
        resetSlots(slotsC);
        resetSlots(slotsD);

        scrollStopped = false;
        spawnAllowed = false;
        elapsedTicks = 0;

        // elapsedTicks serves as a running offset, so row i gets i times the tile height; with a
        // tile height of 16 the rows get 0, 16, …, 304 and elapsedTicks ends at 320.
        for (int i = 0; i < history.length; i++) {
            history[i][0] = 0;
            history[i][1] = elapsedTicks;
            elapsedTicks += GameResources.groundTiles[0].getHeight();
        }

        paused = false;
        scrollPosition = 0;
        lastTime = 0;
        scrollSpeed = 0;
        scrollAccel = 0;

        // kind takes the screen centre X and limit the screen height; start and step go back to 0,
        // which load also forces.
        player.kind = GameConstants.CENTER_X;
        player.limit = GameConstants.SCREEN_HEIGHT;
        player.start = 0;
        player.step = 0;
        // player.index must be 0..2 to index PLAYER_HEALTH. init sets it to 0 before calling reset.
        player.bonus = PLAYER_HEALTH[player.index];
        // Both start from the health table entry for the player index; index 1 gives 200 for each.
        player.baseValue = player.bonus;
        player.multiplier = 0;
        player.time = 0;
        player.total = 1;
        // The stamps go back to Long.MIN_VALUE, the same value a new StatRecord starts with.
        player.prevStamp = Long.MIN_VALUE;
        player.lastStamp = Long.MIN_VALUE;
        player.stamp = Long.MIN_VALUE;
        player.counter = 0;
        player.flag = 0;

        for (int i = 0; i < counters.length; i++) {
            counters[i] = 0;
        }

        // -1 lies outside every array index; shieldTime restarts at 0.
        shieldIndex = -1;
        shieldTime = 0;
        bonusItem.limit = Integer.MAX_VALUE;

        playerAmmo.removeAllElements();
        enemyAmmo.removeAllElements();

        count = 0;
        bossParts.removeAllElements();
        groundWaves = 0;
        groundEnemies.removeAllElements();
        flyWaves = 0;
        flyEnemies.removeAllElements();
        effects.removeAllElements();
        // deadline and endTime use the same Long.MIN_VALUE starting value as the record stamps.
        deadline = Long.MIN_VALUE;
        part = 0;
        endTime = Long.MIN_VALUE;
    }

    /**
     * The header height is the small bold font height plus 2. The viewport starts below the
     * header, is four screens wide, and leaves one header height at the top and one at the bottom.
     * With a font height of 12, the header is 14, so the viewport y is 14 and its height is
     * SCREEN_HEIGHT minus 28.
     */
    public void init() {
        int headerHeight = GameConstants.FONT_SMALL_BOLD.getHeight() + 2;
        this.viewport.setBounds(0, headerHeight, GameConstants.SCREEN_WIDTH * 4, GameConstants.SCREEN_HEIGHT - 2 * headerHeight);
        this.sceneState = 0;
        this.timer = 0;
        this.difficulty = 0;
        this.level = 0;
        this.lives = 3;
        this.score = 0;
        this.player.index = 0;
        this.player.count = 0;
        this.player.value = 0;
        this.player.maximum = 5;
        this.reset();
    }

    /**
     * Reads fields in exactly the order save writes them, so any change to one needs the same
     * change to the other. If an IOException occurs, for example on truncated data, it is printed
     * and reading stops, and the fields after that point keep their earlier values.
     */
    public void load(byte[] data) {
        try {
            ByteArrayInputStream baos = new ByteArrayInputStream(data);
            DataInputStream buffer = new DataInputStream(baos);

            this.scrollStopped = buffer.readBoolean();
            this.spawnAllowed = buffer.readBoolean();
            this.elapsedTicks = buffer.readLong();

            for (int i = 0; i < this.history.length; i++) {
                this.history[i][0] = buffer.readLong();
                this.history[i][1] = buffer.readLong();
            }

            this.viewport.readFrom(buffer);
            this.sceneState = buffer.readInt();
            this.timer = buffer.readLong();
            this.paused = buffer.readBoolean();
            this.difficulty = buffer.readInt();
            this.level = buffer.readInt();
            this.lives = buffer.readInt();
            this.score = buffer.readInt();
            this.scrollPosition = buffer.readLong();
            this.lastTime = buffer.readLong();
            this.scrollSpeed = buffer.readInt();
            this.scrollAccel = buffer.readInt();
            this.player.read(buffer);
            // The saved start and step of the player are replaced by 0, matching what reset sets.
            this.player.start = 0;
            this.player.step = 0;

            for (int i = 0; i < this.counters.length; i++) {
                this.counters[i] = buffer.readInt();
            }

            this.bonusItem.read(buffer);
            this.shieldIndex = buffer.readInt();
            this.shieldTime = buffer.readLong();

            // The Vectors are emptied and refilled with new records, while the slot arrays are
            // overwritten in place.
            readList(buffer, this.playerAmmo);
            readList(buffer, this.enemyAmmo);
            readSlots(buffer, this.slotsA);
            readSlots(buffer, this.slotsB);
            readSlots(buffer, this.slotsC);
            readSlots(buffer, this.slotsD);

            this.count = buffer.readInt();
            readList(buffer, this.bossParts);
            this.superBoss.read(buffer);
            this.groundWaves = buffer.readInt();
            readList(buffer, this.groundEnemies);
            this.flyWaves = buffer.readInt();
            readList(buffer, this.flyEnemies);
            readList(buffer, this.effects);
            this.deadline = buffer.readLong();
            this.part = buffer.readInt();
            this.endTime = buffer.readLong();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 1000 is only the starting capacity, because the stream grows as needed. Returns null if an
     * IOException occurs.
     */
    public byte[] save() {
        byte[] result = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream(1000);
            DataOutputStream buffer = new DataOutputStream(baos);

            buffer.writeBoolean(this.scrollStopped);
            buffer.writeBoolean(this.spawnAllowed);
            buffer.writeLong(this.elapsedTicks);

            for (int i = 0; i < this.history.length; i++) {
                buffer.writeLong(this.history[i][0]);
                buffer.writeLong(this.history[i][1]);
            }

            this.viewport.writeTo(buffer);
            buffer.writeInt(this.sceneState);
            buffer.writeLong(this.timer);
            buffer.writeBoolean(this.paused);
            buffer.writeInt(this.difficulty);
            buffer.writeInt(this.level);
            buffer.writeInt(this.lives);
            buffer.writeInt(this.score);
            buffer.writeLong(this.scrollPosition);
            buffer.writeLong(this.lastTime);
            buffer.writeInt(this.scrollSpeed);
            buffer.writeInt(this.scrollAccel);
            this.player.write(buffer);

            for (int i = 0; i < this.counters.length; i++) {
                buffer.writeInt(this.counters[i]);
            }

            this.bonusItem.write(buffer);
            buffer.writeInt(this.shieldIndex);
            buffer.writeLong(this.shieldTime);

            writeList(buffer, this.playerAmmo);
            writeList(buffer, this.enemyAmmo);
            writeSlots(buffer, this.slotsA);
            writeSlots(buffer, this.slotsB);
            writeSlots(buffer, this.slotsC);
            writeSlots(buffer, this.slotsD);

            buffer.writeInt(this.count);
            writeList(buffer, this.bossParts);
            this.superBoss.write(buffer);
            buffer.writeInt(this.groundWaves);
            writeList(buffer, this.groundEnemies);
            buffer.writeInt(this.flyWaves);
            writeList(buffer, this.flyEnemies);
            writeList(buffer, this.effects);
            buffer.writeLong(this.deadline);
            buffer.writeInt(this.part);
            buffer.writeLong(this.endTime);

            result = baos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The count comes from the stream, not from slots.length, and each record is read into the
     * existing element.
     */
    public void readSlots(DataInputStream stream, StatRecord[] slots) throws IOException {
        int count = stream.readInt();
        for (int i = 0; i < count; i++) {
            slots[i].read(stream);
        }
    }

    public void writeSlots(DataOutputStream stream, StatRecord[] slots) throws IOException {
        stream.writeInt(slots.length);
        for (int i = 0; i < slots.length; i++) {
            slots[i].write(stream);
        }
    }

    /**
     * Clears the vector first, so a saved count of 0 leaves it empty rather than keeping old
     * records.
     */
    public void readList(DataInputStream stream, Vector vector) throws IOException {
        vector.removeAllElements();
        int count = stream.readInt();
        for (int i = 0; i < count; i++) {
            StatRecord record = new StatRecord();
            record.read(stream);
            vector.addElement(record);
        }
    }

    /**
     * Casts every element to StatRecord, so these Vectors must hold only StatRecord objects.
     */
    public void writeList(DataOutputStream stream, Vector vector) throws IOException {
        stream.writeInt(vector.size());
        for (int i = 0; i < vector.size(); i++) {
            ((StatRecord) vector.elementAt(i)).write(stream);
        }
    }
}
