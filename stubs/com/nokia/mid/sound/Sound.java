/*
 * Stand-in for the Nokia UI API's Sound, which no registry serves. The speaker is a device, so
 * the sound keeps its data and whether it is playing, and makes no noise.
 */
package com.nokia.mid.sound;

public class Sound {
    private final byte[] data;
    private final int type;
    private boolean playing;

    public Sound(byte[] data, int type) {
        this.data = data;
        this.type = type;
    }

    public void play(int loop) {
        playing = true;
    }

    public void stop() {
        playing = false;
    }
}
