import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Whole game state. save and load write and read every field in one fixed order, so a field added
 * to one method must be added to the other at the same position.
 */
public class GameState implements GameConstants2 {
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
    public boolean paused = false;
    public boolean finished = false;
    public long elapsedTicks = 0;
    /**
     * 20 rows of two longs. reset spaces column 1 by one ground-tile height.
     */
    public final long[][] history = new long[20][2];
    public int score;
    public long timer;
    public boolean isOver;
    public int lives;
    public int level;
    public int speed;
    public int combo;
    public StatRecord player = new StatRecord();
    /**
     * One counter per entry of FRAMES.
     */
    public int[] counters = new int[GameConstants2.FRAMES.length];
    public StatRecord enemy = new StatRecord();
    public long startTime;
    public long lastTime;
    private int currentPhase;
    public int bonus;
    public int selected;
    public long mark;
    public Vector itemsA = new Vector();
    public Vector itemsB = new Vector();
    public StatRecord[] slotsA = new StatRecord[1];
    public StatRecord[] slotsB = new StatRecord[3];
    public StatRecord[] slotsC = new StatRecord[2];
    public StatRecord[] slotsD = new StatRecord[3];
    public int count;
    public Vector listE = new Vector();
    public StatRecord cursor = new StatRecord();
    public int bonusCount;
    public Vector listF = new Vector();
    public int lastIndex;
    public Vector listG = new Vector();
    public Vector listH = new Vector();
    public long deadline;
    public int rank;
    public long endTime;

    /**
     * While paused, this reports 0 without changing the stored phase, and the stored phase comes
     * back on resume.
     */
    public int getPhase() {
        if (this.paused) {
            return 0;
        }
        return this.currentPhase;
    }

    public void setPhase(int phase) {
        this.currentPhase = phase;
    }

    /**
     * Fills the array with new records. reset and readSlots expect every slot to be filled
     * already.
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

    private void resetSlots(StatRecord[] slots) {
        for (int i = 0; i < slots.length; i++) {
            slots[i].value = 0;
            slots[i].limit = Integer.MAX_VALUE;
        }
    }

    /**
     * The slots must be filled before init, because init calls reset, which writes into every
     * slot.
     */
    public GameState() {
        initSlots(this.slotsA, 0, 0);
        initSlots(this.slotsB, 0, 0);
        initSlots(this.slotsC, 0, 0);
        initSlots(this.slotsD, 0, 4);
        this.init();
    }

    public void reset() {
        resetSlots(slotsA);
        resetSlots(slotsB);
        resetSlots(slotsC);
        resetSlots(slotsD);

        paused = false;
        finished = false;
        elapsedTicks = 0;

        // With a tile height of 16, row i gets 16*i and elapsedTicks ends at 20*16 = 320, not 0.
        for (int i = 0; i < history.length; i++) {
            history[i][0] = 0;
            history[i][1] = elapsedTicks;
            elapsedTicks += GameResources.groundTiles[0].getHeight();
        }

        isOver = false;
        startTime = 0;
        lastTime = 0;
        currentPhase = 0;
        bonus = 0;

        player.kind = GameConstants.CENTER_X;
        player.limit = GameConstants.SCREEN_HEIGHT;
        player.start = 0;
        player.step = 0;
        // player.index must be 0..2 to index SPEEDS. init sets it to 0 before calling reset.
        player.bonus = SPEEDS[player.index];
        player.baseValue = player.bonus;
        player.multiplier = 0;
        player.time = 0;
        player.total = 1;
        player.prevStamp = Long.MIN_VALUE;
        player.lastStamp = Long.MIN_VALUE;
        player.stamp = Long.MIN_VALUE;
        player.counter = 0;
        player.flag = 0;

        for (int i = 0; i < counters.length; i++) {
            counters[i] = 0;
        }

        selected = -1;
        mark = 0;
        enemy.limit = Integer.MAX_VALUE;

        itemsA.removeAllElements();
        itemsB.removeAllElements();

        count = 0;
        listE.removeAllElements();
        bonusCount = 0;
        listF.removeAllElements();
        lastIndex = 0;
        listG.removeAllElements();
        listH.removeAllElements();
        deadline = Long.MIN_VALUE;
        rank = 0;
        endTime = Long.MIN_VALUE;
    }

    /**
     * Clears the progress fields and then calls reset. It needs the fonts and ground tiles loaded.
     */
    public void init() {
        // For example, a 12 px font gives a 14 px header, so the viewport starts at y = 14 and is
        // SCREEN_HEIGHT - 28 high and four screens wide.
        int headerHeight = GameConstants.FONT_SMALL_BOLD.getHeight() + 2;
        this.viewport.setBounds(0, headerHeight, GameConstants.SCREEN_WIDTH * 4, GameConstants.SCREEN_HEIGHT - 2 * headerHeight);
        this.score = 0;
        this.timer = 0;
        this.lives = 0;
        this.level = 0;
        this.speed = 3;
        this.combo = 0;
        this.player.index = 0;
        this.player.count = 0;
        this.player.value = 0;
        this.player.maximum = 5;
        this.reset();
    }

    /**
     * Reads fields in exactly the order save writes them. On a short buffer the fields read before
     * the error keep their new values and the rest keep their old ones.
     */
    public void load(byte[] data) {
        try {
            ByteArrayInputStream baos = new ByteArrayInputStream(data);
            DataInputStream buffer = new DataInputStream(baos);

            this.paused = buffer.readBoolean();
            this.finished = buffer.readBoolean();
            this.elapsedTicks = buffer.readLong();

            for (int i = 0; i < this.history.length; i++) {
                this.history[i][0] = buffer.readLong();
                this.history[i][1] = buffer.readLong();
            }

            this.viewport.readFrom(buffer);
            this.score = buffer.readInt();
            this.timer = buffer.readLong();
            this.isOver = buffer.readBoolean();
            this.lives = buffer.readInt();
            this.level = buffer.readInt();
            this.speed = buffer.readInt();
            this.combo = buffer.readInt();
            this.startTime = buffer.readLong();
            this.lastTime = buffer.readLong();
            this.currentPhase = buffer.readInt();
            this.bonus = buffer.readInt();
            this.player.read(buffer);
            // These two player fields are zeroed after reading, whatever value was saved.
            this.player.start = 0;
            this.player.step = 0;

            for (int i = 0; i < this.counters.length; i++) {
                this.counters[i] = buffer.readInt();
            }

            this.enemy.read(buffer);
            this.selected = buffer.readInt();
            this.mark = buffer.readLong();

            readList(buffer, this.itemsA);
            readList(buffer, this.itemsB);
            // The slot arrays keep their fixed sizes, and readSlots fills the existing records in
            // place.
            readSlots(buffer, this.slotsA);
            readSlots(buffer, this.slotsB);
            readSlots(buffer, this.slotsC);
            readSlots(buffer, this.slotsD);

            this.count = buffer.readInt();
            readList(buffer, this.listE);
            this.cursor.read(buffer);
            this.bonusCount = buffer.readInt();
            readList(buffer, this.listF);
            this.lastIndex = buffer.readInt();
            readList(buffer, this.listG);
            readList(buffer, this.listH);
            this.deadline = buffer.readLong();
            this.rank = buffer.readInt();
            this.endTime = buffer.readLong();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null if writing fails. The 1000 bytes are only a starting capacity, and the buffer
     * grows as needed.
     */
    public byte[] save() {
        byte[] result = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream(1000);
            DataOutputStream buffer = new DataOutputStream(baos);

            buffer.writeBoolean(this.paused);
            buffer.writeBoolean(this.finished);
            buffer.writeLong(this.elapsedTicks);

            for (int i = 0; i < this.history.length; i++) {
                buffer.writeLong(this.history[i][0]);
                buffer.writeLong(this.history[i][1]);
            }

            this.viewport.writeTo(buffer);
            buffer.writeInt(this.score);
            buffer.writeLong(this.timer);
            buffer.writeBoolean(this.isOver);
            buffer.writeInt(this.lives);
            buffer.writeInt(this.level);
            buffer.writeInt(this.speed);
            buffer.writeInt(this.combo);
            buffer.writeLong(this.startTime);
            buffer.writeLong(this.lastTime);
            buffer.writeInt(this.currentPhase);
            buffer.writeInt(this.bonus);
            this.player.write(buffer);

            for (int i = 0; i < this.counters.length; i++) {
                buffer.writeInt(this.counters[i]);
            }

            this.enemy.write(buffer);
            buffer.writeInt(this.selected);
            buffer.writeLong(this.mark);

            writeList(buffer, this.itemsA);
            writeList(buffer, this.itemsB);
            writeSlots(buffer, this.slotsA);
            writeSlots(buffer, this.slotsB);
            writeSlots(buffer, this.slotsC);
            writeSlots(buffer, this.slotsD);

            buffer.writeInt(this.count);
            writeList(buffer, this.listE);
            this.cursor.write(buffer);
            buffer.writeInt(this.bonusCount);
            writeList(buffer, this.listF);
            buffer.writeInt(this.lastIndex);
            writeList(buffer, this.listG);
            writeList(buffer, this.listH);
            buffer.writeLong(this.deadline);
            buffer.writeInt(this.rank);
            buffer.writeLong(this.endTime);

            result = baos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The stored count must not exceed slots.length, and every slot must already hold a record.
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
     * Empties the vector and then adds newly built records, so earlier elements are never reused.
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
     * Every element must be a StatRecord, or the cast throws.
     */
    public void writeList(DataOutputStream stream, Vector vector) throws IOException {
        stream.writeInt(vector.size());
        for (int i = 0; i < vector.size(); i++) {
            ((StatRecord) vector.elementAt(i)).write(stream);
        }
    }
}
