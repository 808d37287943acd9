/*
 * Plain record of 18 ints and 3 longs that GameState saves and restores for the player, the bonus
 * item, the super boss, the slots and the list elements. copyTo, read and write each touch every
 * field. read and write use the same order, including lastStamp before prevStamp, so a written
 * record reads back field for field. Each record takes 18 × 4 + 3 × 8 = 96 bytes in the stream.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Record of int and long fields, used for the player, the bonus item, the super boss, the slot
 * arrays and the list elements in GameState.
 */
public class StatRecord {
    /**
     * id starts at Integer.MIN_VALUE and the three stamps at Long.MIN_VALUE; GameState.reset puts
     * the player stamps back to the same value.
     */
    public int id = Integer.MIN_VALUE;
    public int index;
    public int count;
    public int value;
    public int level;
    public int extra;
    public int kind;
    public int limit;
    public int start;
    public int step;
    public int counter;
    public int flag;
    public int baseValue;
    public int bonus;
    public int multiplier;
    public int time;
    public int total;
    public int maximum;
    public long stamp = Long.MIN_VALUE;
    public long prevStamp = Long.MIN_VALUE;
    public long lastStamp = Long.MIN_VALUE;

    /**
     * These zeroes equal Java's defaults, so a new record has every int at 0 except id.
     */
    public StatRecord() {
        this.level = 0;
        this.extra = 0;
        this.counter = 0;
        this.flag = 0;
        this.bonus = 0;
        this.baseValue = 0;
    }

    /**
     * Overwrites every field of the given record; no new object is made.
     */
    public void copyTo(StatRecord other) {
        other.id = this.id;
        other.index = this.index;
        other.count = this.count;
        other.value = this.value;
        other.level = this.level;
        other.extra = this.extra;
        other.kind = this.kind;
        other.limit = this.limit;
        other.start = this.start;
        other.step = this.step;
        other.counter = this.counter;
        other.flag = this.flag;
        other.baseValue = this.baseValue;
        other.bonus = this.bonus;
        other.multiplier = this.multiplier;
        other.time = this.time;
        other.total = this.total;
        other.maximum = this.maximum;
        other.stamp = this.stamp;
        other.prevStamp = this.prevStamp;
        other.lastStamp = this.lastStamp;
    }

    /**
     * Reads 96 bytes in write's order. If the stream ends early, an IOException is thrown and the
     * fields read before it keep their new values.
     */
    public void read(DataInputStream stream) throws IOException {
        this.id = stream.readInt();
        this.index = stream.readInt();
        this.count = stream.readInt();
        this.value = stream.readInt();
        this.level = stream.readInt();
        this.extra = stream.readInt();
        this.kind = stream.readInt();
        this.limit = stream.readInt();
        this.start = stream.readInt();
        this.step = stream.readInt();
        this.counter = stream.readInt();
        this.flag = stream.readInt();
        this.baseValue = stream.readInt();
        this.bonus = stream.readInt();
        this.multiplier = stream.readInt();
        this.time = stream.readInt();
        this.total = stream.readInt();
        this.maximum = stream.readInt();
        this.stamp = stream.readLong();
        this.lastStamp = stream.readLong();
        this.prevStamp = stream.readLong();
    }

    /**
     * The order here defines the saved layout; read must list the fields in the same sequence.
     */
    public void write(DataOutputStream stream) throws IOException {
        stream.writeInt(this.id);
        stream.writeInt(this.index);
        stream.writeInt(this.count);
        stream.writeInt(this.value);
        stream.writeInt(this.level);
        stream.writeInt(this.extra);
        stream.writeInt(this.kind);
        stream.writeInt(this.limit);
        stream.writeInt(this.start);
        stream.writeInt(this.step);
        stream.writeInt(this.counter);
        stream.writeInt(this.flag);
        stream.writeInt(this.baseValue);
        stream.writeInt(this.bonus);
        stream.writeInt(this.multiplier);
        stream.writeInt(this.time);
        stream.writeInt(this.total);
        stream.writeInt(this.maximum);
        stream.writeLong(this.stamp);
        stream.writeLong(this.lastStamp);
        stream.writeLong(this.prevStamp);
    }
}
