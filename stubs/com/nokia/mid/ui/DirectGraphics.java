/*
 * Stand-in for the Nokia UI API's DirectGraphics, which no registry serves. DirectUtils hands out
 * the working implementation.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Image;

public interface DirectGraphics {
    int FLIP_HORIZONTAL = 0x2000;
    int FLIP_VERTICAL = 0x4000;

    /**
     * manipulation holds the flips and a counter-clockwise rotation of 90, 180 or 270 degrees in
     * its low bits; the flips apply before the rotation.
     */
    void drawImage(Image img, int x, int y, int anchor, int manipulation);
}
