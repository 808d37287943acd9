/*
 * A mutable integer rectangle stored as left, top, right and bottom edges, with width right - left
 * and height bottom - top. The static intersect and union methods write into a rectangle the
 * caller supplies, so drawing code can reuse scratch rectangles instead of allocating new ones.
 * readFrom and writeTo move the four edges through data streams in the same order.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class Rect {
    public int left;
    public int top;
    public int right;
    public int bottom;

    public Rect() {
        this.left = 0;
        this.top = 0;
        this.right = 0;
        this.bottom = 0;
    }

    /**
     * Takes edges, not a size; setBounds is the form that takes a width and height.
     */
    public Rect(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public final void clear() {
        this.left = 0;
        this.top = 0;
        this.right = 0;
        this.bottom = 0;
    }

    public final void copyFrom(Rect other) {
        this.left = other.left;
        this.top = other.top;
        this.right = other.right;
        this.bottom = other.bottom;
    }

    public final void set(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public final void setBounds(int x, int y, int w, int h) {
        this.left = x;
        this.top = y;
        this.right = x + w;
        this.bottom = y + h;
    }

    public final void offset(int dx, int dy) {
        this.left += dx;
        this.right += dx;
        this.top += dy;
        this.bottom += dy;
    }

    public final void inflate(int dx, int dy) {
        this.left -= dx;
        this.right += dx;
        this.top -= dy;
        this.bottom += dy;
    }

    public final int getWidth() {
        return this.right - this.left;
    }

    public final int getHeight() {
        return this.bottom - this.top;
    }

    public final int getCenterX() {
        // Integer division truncates, so edges 0 and 5 give 2.
        return (this.left + this.right) / 2;
    }

    public final int getCenterY() {
        return (this.top + this.bottom) / 2;
    }

    public final boolean isEmpty() {
        // A zero or negative width or height counts as empty.
        return this.left >= this.right || this.top >= this.bottom;
    }

    public final boolean intersects(Rect other) {
        // The comparisons are strict, so rectangles that only share an edge do not intersect.
        if (this.top < other.bottom && this.left < other.right && this.right > other.left && this.bottom > other.top) {
            return true;
        }
        return false;
    }

    public static boolean intersect(Rect a, Rect b, Rect result) {
        // All four values are computed before set assigns any field, so result may be the same
        // object as a or b, as SpriteImage.draw uses it. Example: 0,0,10,10 and 5,5,20,20 give
        // 5,5,10,10.
        result.set(Math.max(a.left, b.left), Math.max(a.top, b.top), Math.min(a.right, b.right), Math.min(a.bottom, b.bottom));
        return !result.isEmpty();
    }

    /**
     * If an IOException is thrown it is printed, and the fields read before it keep their new
     * values.
     */
    public void readFrom(DataInputStream in) {
        try {
            this.left = in.readInt();
            this.top = in.readInt();
            this.right = in.readInt();
            this.bottom = in.readInt();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void writeTo(DataOutputStream out) {
        try {
            out.writeInt(this.left);
            out.writeInt(this.top);
            out.writeInt(this.right);
            out.writeInt(this.bottom);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static boolean union(Rect a, Rect b, Rect result) {
        // An empty input is ignored, so an empty and a non-empty rectangle give a copy of the
        // non-empty one rather than a box stretched toward the empty one's corner; two empty
        // inputs give 0,0,0,0.
        if (a.isEmpty()) {
            if (b.isEmpty()) {
                result.clear();
            } else {
                result.copyFrom(b);
            }
        } else if (b.isEmpty()) {
            result.copyFrom(a);
        } else {
            result.set(Math.min(a.left, b.left), Math.min(a.top, b.top), Math.max(a.right, b.right), Math.max(a.bottom, b.bottom));
        }
        return !result.isEmpty();
    }
}
