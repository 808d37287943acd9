/*
 * A singleton screen that runs the startup sequence and later serves as the credits page, driven
 * by the static state field. In state 0, onEnter starts a thread that shows the logo for about
 * three seconds and then switches to state 1, which shows a loading bar. The thread then builds
 * the menu through GameScreen.getInstance, shows it and sets state 2. From then on this object
 * paints the credits over a tiled panel, and the right soft key returns to the menu.
 * getTransitionType, getBackground and paint each switch on state.
 */
import javax.microedition.lcdui.Graphics;

public class SplashScreen extends BaseScreen implements GameConstants, Runnable {
    private static SplashScreen instance = null;
    public SpriteImage logoImage;
    public static final int STATE_LOGO = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_DONE = 2;
    private static int state = 0;

    public static SplashScreen getInstance() {
        if (instance == null) {
            instance = new SplashScreen();
        }
        return instance;
    }

    private SplashScreen() {
        instance = this;
        this.logoImage = new SpriteImage(Utils.loadImage("/logo.png"), 0, 0, GameConstants.SCREEN_WIDTH, GameConstants.SCREEN_HEIGHT);
    }

    @Override
    public int getTransitionType() {
        switch (state) {
            case 0:
                return 1;
            case 1:
                return 0;
            default:
                return 2;
        }
    }

    @Override
    public Drawable getBackground() {
        switch (state) {
            case 0:
                return this.logoImage;
            case 1:
                return GameConstants.MENU_BACKGROUND;
            default:
                return TiledBackground.getInstance();
        }
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onPressedRightSoftKey() {
        // Before state 2 the key is ignored; setState(5) selects ITEM_ABOUT, so the menu comes
        // back on the item that opened this page.
        if (state == 2) {
            GameScreen next = GameScreen.getInstance();
            next.setState(5);
            GameCanvas.getInstance().setScene(next);
        }
    }

    @Override
    public void onEnter() {
        // Only entry in state 0 starts the startup thread; entering in a later state starts
        // nothing.
        if (state == 0) {
            new Thread(this).start();
        }
    }

    @Override
    public void paint(Graphics g, Rect clip) {
        switch (state) {
            case 0:
                this.logoImage.draw(g, 0, 0, 0, 0, GameConstants.screenRect);
                return;
            case 1:
                if (needsRedraw()) {
                    GameConstants.MENU_BACKGROUND.draw(g, 0, 0, 0, 0, clip);
                }
                GameConstants.LOADING_BAR.draw(g, GameConstants.CENTER_X, 188, 5, 0, clip);
                // The colour set here is the one fillRect uses below; drawText gets its own
                // colour.
                g.setColor(255);
                g.setFont(GameConstants.FONT_SMALL_BOLD);
                // The text shows imageCount * 100 / 120 percent, and the bar is imageCount * 90 /
                // 120 pixels wide; 60 counted loads give "50%" and a bar 45 pixels wide.
                Utils.drawText(Midlet.imageCount * 100 / 120 + "%", g, GameConstants.RIGHT_X - 37, 190, 5, GameConstants.COLOR_LIGHT_GRAY);
                g.fillRect(24, 184, (Midlet.imageCount * 90) / 120, 8);
                return;
            default:
                for (int sy = 0; sy < GameConstants.BOTTOM_Y; sy += GameResources.panelBodyIcon.getHeight()) {
                    GameResources.panelBodyIcon.draw(g, 0, sy, 0, 0, clip);
                }
                GameResources.panelBorderIcon.draw(g, 0, 162, 0, 0, clip);
                GameResources.screenBorderIcon.draw(g, GameConstants.CENTER_X, 15, 1, 0, clip);
                int y = 15 + GameResources.screenBorderIcon.getHeight();
                // The frame's middle is tiled until y reaches at least 150, and the vertically
                // flipped top border then closes the frame at that y.
                while (y < 150) {
                    GameResources.screenBodyIcon.draw(g, GameConstants.CENTER_X, y, 1, 0, clip);
                    y += GameResources.screenBodyIcon.getHeight();
                }
                GameResources.screenBorderIcon.draw(g, GameConstants.CENTER_X, y, 1, FLIP_V, clip);
                GameResources.aboutIcon.draw(g, GameConstants.CENTER_X, 5, 1, 0, clip);
                GameResources.menuIcon.draw(g, 3, GameConstants.BOTTOM_Y - 2, 8, 0, clip);
                // SpriteImage.draw narrows the Graphics clip to each sprite, so the clip is set
                // back to the repaint area before any text is drawn.
                Utils.setClipToRect(g, clip);
                g.setFont(GameConstants.FONT_MEDIUM_BOLD);
                if (Midlet.hasPublisher) {
                    Utils.drawText("(c) Developer:", g, GameConstants.CENTER_X, 52, 5, GameConstants.COLOR_LIGHT_GRAY);
                    Utils.drawText("gamestudio.example", g, GameConstants.CENTER_X, 67, 5, GameConstants.COLOR_LIGHT_GRAY);
                    Utils.drawText("(c) Publisher:", g, GameConstants.CENTER_X, 107, 5, GameConstants.COLOR_LIGHT_GRAY);
                    Utils.drawText("gamepublisher.example", g, GameConstants.HALF_WIDTH, 122, 5, GameConstants.COLOR_LIGHT_GRAY);
                    return;
                }
                Utils.drawText("(c) by Gamestudio (TM)", g, GameConstants.HALF_WIDTH, 87, 5, GameConstants.COLOR_LIGHT_GRAY);
                return;
        }
    }

    @Override
    public void run() {
        while (!isReady()) {
            Thread.yield();
        }
        long t0 = System.currentTimeMillis();
        Sounds.BONUS_SOUND.release();
        try {
            // The wait is 3000 ms minus the time the release call took, and it is skipped if that
            // is not positive.
            long dt = 3000 - (System.currentTimeMillis() - t0);
            if (dt > 0) {
                Thread.sleep(dt);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        GameConstants.START_SOUND_PLAYER.play();
        state = 1;
        this.logoImage = null;
        // Resets the counter so the loading bar starts from 0% for what is loaded from here on.
        Midlet.imageCount = 0;
        GameCanvas.getInstance().setScene(this);
        while (!isReady()) {
            Thread.yield();
        }
        GameScreen next = GameScreen.getInstance();
        next.setState(1);
        GameCanvas.getInstance().setScene(next);
        // state becomes 2 only after the menu is set, so the right soft key does nothing here
        // until then.
        state = 2;
    }
}
