/*
 * Shared constants for the MIDlet: key codes picked per handset, screen geometry, colours, anchor
 * bits, fonts, and images and a sound loaded from resources. Several fields call methods, so Java
 * runs the interface's initialiser the first time one of them is read. That one pass asks
 * GameCanvas for its instance and loads every image here and the start sound.
 */
import javax.microedition.lcdui.Font;

public interface GameConstants {
    public static final int STATE_TWO = 2;
    public static final int ALIGN_LEFT = 0;
    public static final int ALIGN_TOP = 1;
    public static final int ALIGN_CENTER = 2;
    public static final int ALIGN_BOTTOM = 3;
    public static final int ANGLE_270 = 270;
    public static final int ANGLE_180 = 180;
    public static final int ANGLE_90 = 90;
    public static final int FLIP_H = 8192;
    public static final int FLIP_V = 16384;
    /**
     * The Nokia3650 gets its own key codes below.
     */
    public static final boolean IS_NOKIA3650 = System.getProperty("microedition.platform").equals("Nokia3650");
    public static final int SCREEN_MARGIN = 120;
    /**
     * Each key code takes its first value only when the platform property matches exactly;
     * DOWN_KEY is the same on both branches.
     */
    public static final int LEFT_KEY = IS_NOKIA3650 ? 50 : 52;
    public static final int RIGHT_KEY = IS_NOKIA3650 ? 57 : 54;
    public static final int UP_KEY = IS_NOKIA3650 ? 48 : 50;
    public static final int DOWN_KEY = IS_NOKIA3650 ? 56 : 56;
    public static final int FIRE_KEY = IS_NOKIA3650 ? 35 : 53;
    public static final int TIMEOUT_MS = 15000;
    /**
     * The screen size is read once, at initialisation, so a later change of the canvas size is not
     * reflected here or in any value derived from it.
     */
    public static final int SCREEN_WIDTH = GameCanvas.getInstance().getWidth();
    public static final int SCREEN_HEIGHT = GameCanvas.getInstance().getHeight();
    public static final int CENTER_X = SCREEN_WIDTH / 2;
    public static final int CENTER_Y = SCREEN_HEIGHT / 2;
    public static final int RIGHT_X = SCREEN_WIDTH - 1;
    public static final int BOTTOM_Y = SCREEN_HEIGHT - 1;
    public static final int HALF_WIDTH = SCREEN_WIDTH / 2;
    public static final int HALF_HEIGHT = SCREEN_HEIGHT / 2;
    /**
     * The Rect constructor takes right and bottom edges, which equal width and height here only
     * because the origin is 0,0.
     */
    public static final Rect screenRect = new Rect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
    public static final int COLOR_LIGHT_GRAY = 13684944;
    public static final int COLOR_YELLOW = 16776960;
    public static final int COLOR_TEAL = 41120;
    public static final int COLOR_DARK_BLUE = 128;
    public static final int COLOR_DARK_GRAY = 6316128;
    public static final int ANCHOR_HCENTER = 1;
    public static final int ANCHOR_RIGHT = 2;
    public static final int ANCHOR_VCENTER = 4;
    public static final int ANCHOR_BOTTOM = 8;
    /**
     * ANCHOR_CENTER is ANCHOR_HCENTER | ANCHOR_VCENTER, that is 1 | 4.
     */
    public static final int ANCHOR_CENTER = 5;
    public static final Font FONT_SMALL_PLAIN = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    public static final Font FONT_SMALL_BOLD = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
    public static final Font FONT_MEDIUM_PLAIN = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    public static final Font FONT_MEDIUM_BOLD = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    public static final Font FONT_LARGE_PLAIN = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
    public static final Font FONT_LARGE_BOLD = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
    public static final SpriteImage LOADING_BAR = new SpriteImage(Utils.loadImage("/loading_bar.png"), 0, 0, 161, 30);
    public static final SpriteImage MENU_BACKGROUND = new SpriteImage(Utils.loadImage("/menu/background.png"), 0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
    /**
     * Index 0 is the sound.png icon and index 1 the nosound.png icon, both 26 by 26.
     */
    public static final SpriteImage[] SOUND_ICONS = {new SpriteImage(Utils.loadImage("/sound.png"), 0, 0, 26, 26), new SpriteImage(Utils.loadImage("/nosound.png"), 0, 0, 26, 26)};
    public static final int SOUND_ROW_Y = 174;
    /**
     * Distance from the sound row to the bottom edge; a 208-pixel-high screen gives 208 - 174 =
     * 34.
     */
    public static final int SOUND_ROW_OFFSET = SCREEN_HEIGHT - SOUND_ROW_Y;
    public static final SoundClip START_SOUND = new SoundClip("/sounds/start.amr");
    /**
     * Both names refer to one SoundClip object, so playing either one stops the clip
     * SoundClip.play last started and then plays this same clip.
     */
    public static final SoundClip START_SOUND_PLAYER = START_SOUND;
}
