/*
 * A singleton drawable with no image of its own that paints the panel backdrop: panel body tiles
 * from y down to the screen's bottom row, then the panel border at y + 162, the same layout as the
 * SplashScreen credits page.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TiledBackground extends SpriteImage {
    private static TiledBackground instance = null;

    public static TiledBackground getInstance() {
        if (instance == null) {
            instance = new TiledBackground(null, 0, 0, 0, 0, 0);
        }
        return instance;
    }

    public TiledBackground(Image image, int clipWidth, int clipHeight, int w, int h, int transform) {
        // Every constructor argument is ignored, which leaves empty bounds.
        super(null, 0, 0, 0, 0, 0);
    }

    @Override
    public synchronized void draw(Graphics g, int x, int y, int anchor, int transform, Rect clip) {
        for (int currentY = 0; currentY < GameConstants.BOTTOM_Y; currentY += GameResources.panelBodyIcon.getHeight()) {
            GameResources.panelBodyIcon.draw(g, x, y + currentY, 0, 0, clip);
        }
        GameResources.panelBorderIcon.draw(g, x, y + 162, 0, 0, clip);
    }
}
