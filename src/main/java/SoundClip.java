/*
 * Wraps a Nokia Sound built from a resource file and keeps one global current clip in static
 * fields. play stops the current clip before starting its own and records itself, so at most one
 * clip started through play is tracked as playing. Turning sound off or on through toggleSound or
 * setSoundEnabled stops the current clip and asks GameCanvas to show the sound state.
 */
import com.nokia.mid.sound.Sound;

import java.io.InputStream;

public class SoundClip {
    private static boolean soundEnabled = true;
    private static Sound currentClip = null;
    /**
     * Reset to Long.MIN_VALUE whenever the current clip is stopped.
     */
    private static long currentStopTime = Long.MIN_VALUE;
    private String resourceName;
    private Sound clip;
    private long stopTime;

    public static synchronized Sound getCurrentClip() {
        return currentClip;
    }

    public static synchronized long getStopTime() {
        return currentStopTime;
    }

    public static synchronized void setStopTime(long time) {
        currentStopTime = time;
    }

    public static synchronized boolean isSoundEnabled() {
        return soundEnabled;
    }

    public static synchronized void toggleSound() {
        soundEnabled = !soundEnabled;
        stopCurrent();
        GameCanvas.getInstance().showSoundInfo();
    }

    public static synchronized void setSoundEnabled(boolean enable) {
        boolean changed = soundEnabled != enable;
        soundEnabled = enable;
        // Only a real change stops the current clip and refreshes the sound display.
        if (changed) {
            stopCurrent();
            GameCanvas.getInstance().showSoundInfo();
        }
    }

    public SoundClip() {
        this.resourceName = "";
        this.clip = null;
        this.stopTime = Long.MIN_VALUE;
    }

    public SoundClip(String clipName) {
        this(clipName, Long.MIN_VALUE);
    }

    public SoundClip(String clipName, long stopTime) {
        this();
        try {
            loadResourceWithTime(clipName, stopTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Counted even when loading failed; SplashScreen turns this count into its loading
        // percentage.
        Midlet.imageCount++;
        Thread.yield();
    }

    public synchronized void loadResource(String clipName) {
        loadResourceWithTime(clipName, Long.MIN_VALUE);
    }

    /**
     * Failures are printed. If one happens before the Sound is built, clip keeps its old value,
     * null for a new object, and play() then does nothing.
     */
    public synchronized void loadResourceWithTime(String clipName, long stopTime) {
        try {
            this.resourceName = clipName;
            InputStream resourceStream = getClass().getResourceAsStream(clipName);
            // At most 30000 bytes are read: once the buffer is full, read is asked for zero bytes,
            // returns 0 and ends the loop.
            byte[] buffer = new byte[30000];
            int length = 0, count;
            while ((count = resourceStream.read(buffer, length, buffer.length - length)) > 0) {
                length += count;
            }
            resourceStream.close();
            this.clip = new Sound(buffer, 5);
            this.stopTime = stopTime;
            this.clip.play(1);
            this.clip.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void release() {
    }

    public synchronized void play() {
        // A SoundClip with no Sound, such as one made by the empty constructor, plays nothing, and
        // no clip plays while sound is off.
        if (this.clip != null && soundEnabled) {
            stopCurrent();
            try {
                this.clip.play(1);
                currentClip = this.clip;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    private static synchronized void stopCurrent() {
        try {
            // With no current clip this does nothing.
            if (currentClip != null) {
                currentClip.stop();
                currentClip = null;
                currentStopTime = Long.MIN_VALUE;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
