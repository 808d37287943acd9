/*
 * Checks Rect against worked cases: (0,0,10,10) and (10,0,20,10) meet only on x = 10, which is no
 * overlap, while (9,9,20,20) overlaps. intersect may take an input as its output, here leaving a
 * as (5,0,10,5).
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Rect's edges: right and bottom exclusive. */
public class RectTest {

    @Test
    public void sharedEdgeIsNoIntersection() {
        Rect a = new Rect(0, 0, 10, 10);
        assertFalse(a.intersects(new Rect(10, 0, 20, 10)));
        assertTrue(a.intersects(new Rect(9, 9, 20, 20)));
        assertFalse(Rect.intersect(a, new Rect(0, 10, 10, 20), new Rect()));
    }

    @Test
    public void intersectMayWriteIntoItsInput() {
        Rect a = new Rect(0, 0, 10, 10);
        assertTrue(Rect.intersect(a, new Rect(5, -5, 15, 5), a));
        assertEquals(5, a.left);
        assertEquals(0, a.top);
        assertEquals(10, a.right);
        assertEquals(5, a.bottom);
    }

    @Test
    public void unionIgnoresEmptyRects() {
        Rect result = new Rect();
        // Zero width makes (3,3,3,9) empty, so the union is just (1,2,4,5).
        assertTrue(Rect.union(new Rect(3, 3, 3, 9), new Rect(1, 2, 4, 5), result));
        assertEquals(1, result.left);
        assertEquals(5, result.bottom);
        // Both inputs are empty, (4,4,2,8) having right below left, so union returns false with an
        // empty result.
        assertFalse(Rect.union(new Rect(), new Rect(4, 4, 2, 8), result));
        assertTrue(result.isEmpty());
        assertTrue(Rect.union(new Rect(0, 0, 2, 2), new Rect(5, 5, 6, 9), result));
        assertEquals(6, result.right);
        assertEquals(9, result.bottom);
    }
}
