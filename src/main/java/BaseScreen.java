import javax.microedition.lcdui.Graphics;

/**
 * Base for screens, with default values and empty hooks for subclasses to override. Overrides may
 * drop the throws clause.
 */
public class BaseScreen {
    public static final int STATE_IDLE = 0;
    public static final int STATE_ACTIVE = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_OVER = 3;

    /**
     * The default screen id is 0.
     */
    public int getScreenId() {
        return STATE_IDLE;
    }

    public Drawable getNextScreen() {
        return null;
    }

    public void onShow() throws Exception {}

    public void onHide() throws Exception {}

    public void onPause() throws Exception {}

    public void onResume() throws Exception {}

    public void onSuspend() throws Exception {}

    public void onCreate() throws Exception {}

    public void onDestroy() throws Exception {}

    public void onRestart() throws Exception {}

    public void onPointer() throws Exception {}

    public void onSubmit() throws Exception {}

    public void onTimer() throws Exception {}

    public void onTick() throws Exception {}

    public void onKey(int keyCode, int delta) throws Exception {}

    public void onKeyPressed(int keyCode, int delta) throws Exception {}

    public void onKeyReleased(int keyCode, int delta) throws Exception {}

    public void onReset() throws Exception {}

    public void onIdle() throws Exception {}

    public void onFocus() throws Exception {}

    public void onBlur() throws Exception {}

    public void onLoad() throws Exception {}

    public void onError() throws Exception {}

    public void onRefresh() throws Exception {}

    public void paint(Graphics g, Rect clip) throws Exception {}

    /**
     * True only once the canvas has started and this object is its current scene.
     */
    public final boolean isCurrentScreen() {
        return GameCanvas.getInstance().isStarted()
            && GameCanvas.getInstance().getScene() == this;
    }

    public final boolean isBusy() {
        return GameCanvas.getInstance().needsRedraw();
    }

    public final boolean isReady() {
        return GameCanvas.getInstance().isSceneEntered();
    }
}
