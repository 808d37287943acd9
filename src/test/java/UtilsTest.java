/*
 * Checks the Utils helpers against worked values: combining and reversing flip-and-rotation
 * transforms, anchor offsets, time formatting, the inclusive random range and word wrapping. The
 * wrapping test starts the host first and collects each drawn string through a Graphics whose
 * other methods do nothing.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import org.junit.Test;

/** The drawing and timing rules in Utils. */
public class UtilsTest {

    @Test
    public void combineTransformsFlipsByXorAndAddsAnglesModulo360() {
        assertEquals(0x2000 | 90, Utils.combineTransforms(0, 0x2000 | 90));
        assertEquals(0x4000 | 270, Utils.combineTransforms(0x4000 | 270, 0));
        // The two horizontal flips cancel by XOR, and 90 + 300 = 390 leaves 30 after modulo 360.
        assertEquals(30, Utils.combineTransforms(0x2000 | 90, 0x2000 | 300));
        // 0x4000 XOR 0x2000 gives both flips, 0x6000, and 180 + 270 = 450 leaves 90.
        assertEquals(0x6000 | 90, Utils.combineTransforms(0x4000 | 180, 0x2000 | 270));
    }

    @Test
    public void rotate180ReplacesOnlyBothFlips() {
        // Both flips together equal a half turn, so 0x6000 with 90 becomes a plain 90 + 180 = 270.
        assertEquals(270, Utils.rotate180(0x6000 | 90));
        assertEquals(0x2000 | 90, Utils.rotate180(0x2000 | 90));
    }

    @Test
    public void anchorOffsetCentresBeforeFarEdge() {
        assertEquals(0, Utils.getAnchorOffset(0, 7));
        // Centring halves the size with integer division, so 7 gives -3 rather than -3.5.
        assertEquals(-3, Utils.getAnchorOffset(1, 7));
        assertEquals(-7, Utils.getAnchorOffset(2, 7));
        assertEquals(-3, Utils.getAnchorOffset(3, 7));
    }

    @Test
    public void formatTimeKeepsHoursPastTwoDigits() {
        assertEquals("01:02:03", Utils.formatTime(3723000));
        // 59999 ms shows as 59 seconds because leftover milliseconds are dropped, and the hour
        // field grows past two digits.
        assertEquals("100:00:59", Utils.formatTime(100 * 3600000L + 59999));
    }

    @Test
    public void randomIntIncludesBothEndsAndNothingOutside() {
        assertEquals(0, Utils.randomInt(0));
        assertEquals(0, Utils.randomInt(-5));
        boolean[] seen = new boolean[3];
        // Each of 0, 1 and 2 must turn up within the thousand draws, which proves both ends are
        // reachable.
        for (int i = 0; i < 1000; i++) {
            int r = Utils.randomInt(2);
            assertTrue(r >= 0 && r <= 2);
            seen[r] = true;
        }
        assertTrue(seen[0] && seen[1] && seen[2]);
    }

    @Test
    public void wrappedTextBreakingAtASpaceKeepsTheWordWhole() throws Exception {
        // the font comes from the emulator's device
        Host.start();
        final Vector<String> lines = new Vector<String>();
        Graphics g = new Graphics() {
            private Font font;

            public void setClip(int x, int y, int width, int height) {
            }

            public void setFont(Font font) {
                this.font = font;
            }

            public Font getFont() {
                return font;
            }

            public void setColor(int color) {
            }

            // drawText draws each line twice, shadow then text
            public void drawString(String text, int x, int y, int anchor) {
                lines.addElement(text);
            }
        };
        // "ab" fits, and the space after it overflows
        int width = GameConstants.FONT_SMALL_PLAIN.stringWidth("ab") + 1;
        Utils.drawWrappedText("ab cd", g, new Rect(0, 0, width, 100));
        assertEquals("[ab, ab, cd, cd]", lines.toString());
    }
}
