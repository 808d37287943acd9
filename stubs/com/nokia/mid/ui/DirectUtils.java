/*
 * Stand-in for the Nokia UI API's DirectUtils, which no registry serves. Its DirectGraphics draws
 * through MIDP 2.0 Graphics.drawRegion with the matching Sprite transform.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class DirectUtils {
    /** Sprite transforms by clockwise quarter turns, without and with a mirror first. */
    private static final int[] PLAIN = {Sprite.TRANS_NONE, Sprite.TRANS_ROT90, Sprite.TRANS_ROT180, Sprite.TRANS_ROT270};
    private static final int[] MIRRORED = {Sprite.TRANS_MIRROR, Sprite.TRANS_MIRROR_ROT90, Sprite.TRANS_MIRROR_ROT180, Sprite.TRANS_MIRROR_ROT270};

    public static DirectGraphics getDirectGraphics(final Graphics g) {
        return new DirectGraphics() {
            public void drawImage(Image img, int x, int y, int anchor, int manipulation) {
                g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), toTransform(manipulation), x, y,
                        anchor == 0 ? Graphics.TOP | Graphics.LEFT : anchor);
            }
        };
    }

    /**
     * A vertical flip is a horizontal flip and a half turn; a counter-clockwise turn is the
     * clockwise turn of 360 less the angle.
     */
    static int toTransform(int manipulation) {
        boolean flipH = (manipulation & DirectGraphics.FLIP_HORIZONTAL) != 0;
        boolean flipV = (manipulation & DirectGraphics.FLIP_VERTICAL) != 0;
        int clockwise = 360 - (manipulation & 0x1FFF) % 360 + (flipV ? 180 : 0);
        int quarters = clockwise % 360 / 90;
        return flipH != flipV ? MIRRORED[quarters] : PLAIN[quarters];
    }
}
