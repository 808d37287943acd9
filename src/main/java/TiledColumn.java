/*
 * A singleton drawable with no image of its own that fills the screen height with the first ground
 * tile in a column at x 0. It ignores the position it is given and draws only tiles that reach the
 * clip's rows.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TiledColumn extends SpriteImage {
    private static TiledColumn instance = null;

    public static TiledColumn getInstance() {
        if (instance == null) {
            instance = new TiledColumn(null, 0, 0, 0, 0, 0);
        }
        return instance;
    }

    public TiledColumn(Image image, int clipWidth, int clipHeight, int w, int h, int transform) {
        super(null, 0, 0, 0, 0, 0);
    }

    @Override
    public synchronized void draw(Graphics g, int x, int y, int mode, int transform, Rect clip) {
        try {
            SpriteImage ground = GameResources.groundTiles[0];
            int groundH = ground.getHeight();
            int i = 0;
            while (i < GameConstants.SCREEN_HEIGHT) {
                // A tile starting at i covers i to i + groundH, so a tile that ends above clip.top
                // is skipped, and drawing stops after the first tile whose end passes clip.bottom.
                if (i + groundH >= clip.top) {
                    ground.draw(g, 0, i, 0, 0, clip);
                    i += groundH;
                    if (i > clip.bottom) {
                        return;
                    }
                } else {
                    // tile lies entirely above the clip
                    i += groundH;
                }
            }
        } catch (Exception e) {
        }
    }
}
