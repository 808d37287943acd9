import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;

/**
 * Starts the real MIDlet once per JVM in MicroEmulator with no window, and drives it the way the
 * emulator does: key codes through its event thread into GameCanvas, then waits on what the user
 * would see.
 */
final class Host {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_RIGHT = -6, SOFT_LEFT = -7, CLEAR = -8, STAR = 42;

    interface Condition {
        boolean holds() throws Exception;
    }

    static GameCanvas canvas;
    /** When the splash screen was first seen on show, and when the menu took keys. */
    static long splashSeen;
    static long menuSeen;

    static synchronized GameCanvas start() throws Exception {
        if (canvas == null) {
            Thread thread = new Thread(new Runnable() {
                public void run() {
                    Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "Midlet"});
                }
            });
            thread.setDaemon(true);
            thread.start();
            waitFor("the canvas on show", new Condition() {
                public boolean holds() {
                    return Midlet.getDisplay() != null && Midlet.getDisplay().getCurrent() instanceof GameCanvas;
                }
            });
            canvas = (GameCanvas) Midlet.getDisplay().getCurrent();
            if (canvas.getScene() instanceof SplashScreen) {
                splashSeen = System.currentTimeMillis();
            }
            waitScene(GameScreen.class);
            menuSeen = System.currentTimeMillis();
        }
        return canvas;
    }

    static void waitFor(String what, Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(10);
        }
    }

    /** Waits until the scene of that class is on show and takes keys. */
    static <T> T waitScene(final Class<T> type) throws Exception {
        waitFor(type.getName(), new Condition() {
            public boolean holds() {
                return type.isInstance(canvas.getScene()) && canvas.isStarted() && canvas.isSceneEntered();
            }
        });
        return type.cast(canvas.getScene());
    }

    /** A key goes in as the emulator sends it: through its event thread, in turn with paints. */
    static void down(final int keyCode) throws Exception {
        waitFor("the scene to take keys", new Condition() {
            public boolean holds() {
                return canvas.isStarted();
            }
        });
        keys().keyPressed(keyCode);
        onEventThread(NOTHING);
    }

    static void up(int keyCode) throws Exception {
        keys().keyReleased(keyCode);
        onEventThread(NOTHING);
    }

    private static DisplayAccess keys() {
        return MIDletBridge.getMIDletAccess(Midlet.getInstance()).getDisplayAccess();
    }

    interface Step {
        void run() throws Exception;
    }

    private static final Step NOTHING = new Step() {
        public void run() {
        }
    };

    /** Runs the step on the emulator's event thread, after the keys and paints queued before it. */
    static void onEventThread(final Step step) throws Exception {
        final Exception[] failure = new Exception[1];
        final CountDownLatch done = new CountDownLatch(1);
        Midlet.getDisplay().callSerially(new Runnable() {
            public void run() {
                try {
                    step.run();
                } catch (Exception e) {
                    failure[0] = e;
                } finally {
                    done.countDown();
                }
            }
        });
        long end = System.currentTimeMillis() + 60000;
        // once the MIDlet has ended, its event thread runs nothing more
        while (!done.await(20, TimeUnit.MILLISECONDS) && !Midlet.destroyed) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the event thread");
            }
        }
        if (failure[0] != null) {
            throw failure[0];
        }
    }

    static void show(final BaseScreen scene) throws Exception {
        onEventThread(new Step() {
            public void run() {
                canvas.setScene(scene);
            }
        });
        waitScene(scene.getClass());
    }

    static void press(int... keyCodes) throws Exception {
        for (int keyCode : keyCodes) {
            down(keyCode);
            up(keyCode);
        }
    }

    /** The record the program keeps in that store, or null when there is none. */
    static byte[] record(String store) throws Exception {
        if (!Utils.recordStoreExists(store)) {
            return null;
        }
        RecordStore rs = RecordStore.openRecordStore(store, false);
        try {
            return rs.getRecord(1);
        } finally {
            rs.closeRecordStore();
        }
    }

    /** -7 in play: saves the game and goes to the menu; returns the state saved. */
    static GameState save() throws Exception {
        // a key that meets the game between two of its states is lost; the user presses again
        do {
            waitScene(Game.class);
            press(SOFT_LEFT);
        } while (canvas.getScene() instanceof Game);
        waitScene(GameScreen.class);
        GameState state = new GameState();
        state.load(record(Game.RECORD_NAME));
        return state;
    }

    /** FIRE on the menu's "continue": back into the saved game. */
    static void resume() throws Exception {
        press(FIRE);
        waitScene(Game.class);
    }

    /**
     * The pixels of that part of the screen, 0xRRGGBB, read on the event thread between two
     * paints, since a paint draws straight into the display image.
     */
    static int[] pixels(final int x, final int y, final int w, final int h) throws Exception {
        final int[] rgb = new int[w * h];
        onEventThread(new Step() {
            public void run() {
                DeviceFactory.getDevice().getDeviceDisplay().getDisplayImage().getRGB(rgb, 0, w, x, y, w, h);
            }
        });
        for (int i = 0; i < rgb.length; i++) {
            rgb[i] &= 0xFFFFFF;
        }
        return rgb;
    }

    static int pixel(int x, int y) throws Exception {
        return pixels(x, y, 1, 1)[0];
    }

    /** The top-left pixel of that image, 0xRRGGBB. */
    static int color(Image image) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, 0, 0, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    /** The help screen's text area. */
    static int[] helpText() throws Exception {
        return pixels(8, 31, 160, 113);
    }

    static void waitPixel(String what, final int x, final int y, final int color) throws Exception {
        waitFor(what, new Condition() {
            public boolean holds() throws Exception {
                return pixel(x, y) == color;
            }
        });
    }
}
