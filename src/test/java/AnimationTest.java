/*
 * Checks Animation stepping against the wall clock: the first shouldAdvance moves on at once, a
 * second call within the 50 ms delay does not, and after 60 ms the position wraps from 1 back to
 * 0. A NO_DELAY entry marks the animation as held.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Animation steps: the first advance is at once, later ones wait their delay, NO_DELAY holds. */
public class AnimationTest {
    /**
     * Frames whose last arguments differ, 4 and 3, so the current frame can be told by
     * getCurrentHeight without any image.
     */
    private static final SpriteImage[] FRAMES = {new SpriteImage(null, 0, 0, 4, 4), new SpriteImage(null, 4, 0, 6, 3)};

    @Test
    public void advancesAfterItsDelayAndWrapsToTheStart() throws Exception {
        Animation animation = new Animation(FRAMES, new int[] {0, 1}, new long[] {50, 50});
        assertTrue(animation.shouldAdvance());
        assertEquals(1, animation.getCurrentIndex());
        assertFalse(animation.shouldAdvance());
        Thread.sleep(60);
        assertTrue(animation.shouldAdvance());
        assertEquals(0, animation.getCurrentIndex());
    }

    @Test
    public void noDelayHoldsTheFrame() {
        // Sequence {1, 0} puts FRAMES[1] at position 0, so height 3 at index 0 shows the sequence
        // picks the frame.
        Animation animation = new Animation(FRAMES, new int[] {1, 0}, new long[] {Animation.NO_DELAY, 10});
        assertTrue(animation.isHold());
        assertFalse(animation.shouldAdvance());
        assertEquals(0, animation.getCurrentIndex());
        assertEquals(3, animation.getCurrentHeight());
    }
}
