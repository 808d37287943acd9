/*
 * Draws a rectangular region of an Image, optionally rotated or flipped, at an anchored position
 * inside a clip. The whole image is drawn shifted so that the region's corner lands on the
 * anchored point, and a Graphics clip set to the region's screen area hides the rest. Drawing with
 * no transform uses Graphics.drawImage; any combined transform goes through Nokia's
 * DirectGraphics.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SpriteImage implements GameConstants, Drawable {
    public final Image image;
    public final Rect bounds;
    private final int transform;
    private final Rect scratchRect;
    /**
     * 510 is below FLIP_H (8192) and FLIP_V (16384), so masking keeps the angle values 90, 180 and
     * 270 and drops the flip bits.
     */
    private static final int FLIP_MASK = 510;

    public SpriteImage(Image img, int x, int y, int w, int h) {
        this(img, x, y, w, h, 0);
    }

    public synchronized void draw(Graphics g, int x, int y, int mode, int transform, Rect clip) {
        // mode gives the horizontal anchor and mode >> 2 the vertical one, both handed to
        // Utils.getAnchorOffset.
        int drawX = x + Utils.getAnchorOffset(mode, this.bounds.getWidth());
        int drawY = y + Utils.getAnchorOffset(mode >> 2, this.bounds.getHeight());
        setRegion(x, y, mode, transform, this.scratchRect);
        // scratchRect gets the on-screen region and is then cut down to the clip in place; nothing
        // is drawn when the two do not overlap.
        if (Rect.intersect(this.scratchRect, clip, this.scratchRect)) {
            g.setClip(this.scratchRect.left, this.scratchRect.top, this.scratchRect.getWidth(), this.scratchRect.getHeight());
            int angle = transform & FLIP_MASK;
            int rotationFlag = 0;
            if (angle == ANGLE_90) {
                rotationFlag = ANGLE_90;
            } else if (angle == ANGLE_180) {
                rotationFlag = ANGLE_180;
            } else if (angle == ANGLE_270) {
                rotationFlag = ANGLE_270;
            }
            int imgW = this.image.getWidth();
            int imgH = this.image.getHeight();
            boolean flipX = (transform & FLIP_H) == FLIP_H;
            boolean flipY = (transform & FLIP_V) == FLIP_V;
            int offsetX = 0;
            int offsetY = 0;
            switch (rotationFlag) {
                case ANGLE_90:
                    // With a rotation the shift is taken from the image edge that ends up at the
                    // top left; for 180 that is the distance from the region's right edge to the
                    // image's right edge.
                    offsetX = -this.bounds.top;
                    offsetY = -(imgW - this.bounds.right);
                    break;
                case ANGLE_180:
                    offsetX = -(imgW - this.bounds.right);
                    offsetY = -(imgH - this.bounds.bottom);
                    break;
                case ANGLE_270:
                    offsetX = -(imgH - this.bounds.bottom);
                    offsetY = -this.bounds.left;
                    break;
                default:
                    // Without rotation the image moves left and up by the region's corner: with
                    // bounds.left 10 and drawX 50 the image goes to x 40, which puts column 10 at
                    // 50. A flip measures from the opposite image edge instead.
                    offsetX = -this.bounds.left;
                    if (flipX) {
                        offsetX += this.bounds.left - (imgW - this.bounds.right);
                    }
                    offsetY = -this.bounds.top;
                    if (flipY) {
                        offsetY += this.bounds.top - (imgH - this.bounds.bottom);
                    }
                    break;
            }
            int combinedFlags = Utils.combineTransforms(this.transform, transform);
            // The path depends only on the flags that Utils.combineTransforms returns; zero uses
            // plain drawImage with anchor 0.
            if (combinedFlags == 0) {
                g.drawImage(this.image, drawX + offsetX, drawY + offsetY, 0);
            } else {
                DirectGraphics dg = DirectUtils.getDirectGraphics(g);
                dg.drawImage(this.image, drawX + offsetX, drawY + offsetY, 0, combinedFlags);
            }
        }
    }

    public final int getWidth() {
        return this.bounds.getWidth();
    }

    public final int getHeight() {
        return this.bounds.getHeight();
    }

    public final void setRegion(int x, int y, int mode, int transform, Rect outRegion) {
        outRegion.setBounds(x + Utils.getAnchorOffset(mode, this.bounds.getWidth()), y + Utils.getAnchorOffset(mode >> 2, this.bounds.getHeight()), this.bounds.getWidth(), this.bounds.getHeight());
    }

    /**
     * For 90 and 270 the width and height are swapped, so getWidth and getHeight report the drawn
     * size; w 20 and h 30 with 90 give bounds 30 wide and 20 high.
     */
    public SpriteImage(Image img, int x, int y, int w, int h, int transform) {
        this.scratchRect = new Rect();
        this.bounds = new Rect();
        this.image = img;
        int mask = transform & FLIP_MASK;
        if (mask == ANGLE_90 || mask == ANGLE_270) {
            this.bounds.setBounds(x, y, h, w);
        } else {
            this.bounds.setBounds(x, y, w, h);
        }
        this.transform = transform;
    }
}
