/*
 * Base class for game screens: each lifecycle, key and paint hook is an empty method that may
 * throw, and a subclass overrides only the hooks it needs. The three final queries at the end read
 * the GameCanvas singleton rather than any field of the screen.
 */
import javax.microedition.lcdui.Graphics;

public class BaseScreen {
    public static final int STATE_IDLE = 0;
    public static final int STATE_ACTIVE = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_OVER = 3;

    /**
     * Returns STATE_IDLE (0) unless overridden; NameEntryScreen returns 2.
     */
    public int getTransitionType() {
        return STATE_IDLE;
    }

    /**
     * No background by default; NameEntryScreen returns the TiledBackground instance.
     */
    public Drawable getBackground() {
        return null;
    }

    public void onShow() throws Exception {}

    public void onHide() throws Exception {}

    public void onStart() throws Exception {}

    public void onEnter() throws Exception {}

    public void onPressedLeft() throws Exception {}

    public void onPressedRight() throws Exception {}

    public void onPressedUp() throws Exception {}

    public void onPressedDown() throws Exception {}

    public void onPressedFire() throws Exception {}

    public void onPressedRightSoftKey() throws Exception {}

    public void onPressedLeftSoftKey() throws Exception {}

    public void onKeyHandled() throws Exception {}

    public void onKeyPressed(int keyCode, int action) throws Exception {}

    public void onKeyReleased(int keyCode, int action) throws Exception {}

    public void onKeyRepeated(int keyCode, int action) throws Exception {}

    public void onReleasedLeft() throws Exception {}

    public void onReleasedRight() throws Exception {}

    public void onReleasedUp() throws Exception {}

    public void onReleasedDown() throws Exception {}

    public void onReleasedFire() throws Exception {}

    public void onReleasedRightSoftKey() throws Exception {}

    public void onReleasedLeftSoftKey() throws Exception {}

    public void paint(Graphics g, Rect clip) throws Exception {}

    /**
     * True only while the canvas is started and its current scene is this very object, compared by
     * reference.
     */
    public final boolean isCurrentScreen() {
        return GameCanvas.getInstance().isStarted()
            && GameCanvas.getInstance().getScene() == this;
    }

    public final boolean needsRedraw() {
        return GameCanvas.getInstance().needsRedraw();
    }

    public final boolean isReady() {
        return GameCanvas.getInstance().isSceneEntered();
    }
}
