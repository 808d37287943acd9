/*
 * A singleton main menu that shows one item frame at a time between a left and a right arrow. A
 * key press sets the matching arrow flag, moves the selection with moveUp or moveDown and restarts
 * a slide. Each paint call then advances moveStep by one, drawing the previous item sliding out
 * and the new one sliding in until moveStep reaches moveSteps. Disabled items are skipped while
 * moving, and Continue is enabled only when Game reports a saved game. Fire plays a click and
 * hands control to the scene, game start or exit that matches the selected item.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * Main menu with seven items, one visible at a time between two arrows. Left and right cycle
 * through the enabled items with a slide that lasts HIGHLIGHT_DELAY paint calls.
 */
public class GameScreen extends BaseScreen implements GameResources, Sounds {
    public static final int ITEM_NEW_GAME = 0;
    public static final int ITEM_CONTINUE = 1;
    public static final int ITEM_SETTINGS = 2;
    public static final int ITEM_HIGH_SCORES = 3;
    public static final int ITEM_HELP = 4;
    public static final int ITEM_ABOUT = 5;
    public static final int ITEM_EXIT = 6;
    public static final int DEFAULT_ITEM = 1;
    public static final int LAST_ITEM = 6;
    public static final int ITEM_COUNT = 7;
    public static final int FIRST_ROW_Y = 23;
    public static final int ROW_Y = 180;
    public static final int SECOND_ROW_X = 141;
    public static final int ROW_Y_ALT = 180;
    /**
     * Slide length in paint calls; resetAnimation writes the same value, 27, as a literal.
     */
    public static final int HIGHLIGHT_DELAY = 27;
    private int selected;
    /**
     * Item the slide starts from; it only ever takes an enabled item, see selectItem.
     */
    private int previousSelected;
    private int moveStep;
    private int moveSteps;
    /**
     * Number of true entries in enabled; setEnabled keeps the two in step, and the move loops rely
     * on that.
     */
    private int enabledCount;
    private boolean[] enabled;
    private Rect leftActionRect;
    private Rect rightActionRect;
    private Rect centerSelectionRect;
    private Rect leftActionTempRect;
    private Rect rightActionTempRect;
    private Rect centerSelectionTempRect;
    public boolean leftActionPressed;
    public boolean rightActionPressed;
    /**
     * -1 after a move toward lower indices, 1 after a move toward higher ones, 0 when no move
     * happened; paint picks the slide direction from it.
     */
    private int moveDirection;
    private static GameScreen instance = null;

    public static GameScreen getInstance() {
        if (instance == null) {
            instance = new GameScreen();
        }
        return instance;
    }

    private GameScreen() {
        this.moveStep = 0;
        this.moveSteps = 0;
        this.enabledCount = 7;
        this.enabled = new boolean[7];
        this.leftActionRect = new Rect();
        this.rightActionRect = new Rect();
        this.centerSelectionRect = new Rect();
        this.leftActionTempRect = new Rect();
        this.rightActionTempRect = new Rect();
        this.centerSelectionTempRect = new Rect();
        this.leftActionPressed = false;
        this.rightActionPressed = false;
        this.selected = 0;
        this.previousSelected = 0;
        this.moveDirection = 0;
        instance = this;
        try {
            for (int i = 0; i < 7; i++) {
                this.enabled[i] = true;
            }
            // The arrows sit at fixed spots: the left one's top-left corner is at 23,180 and the
            // right one's at 141,180, each sized from its frame.
            this.leftActionRect.setBounds(23, 180, GameResources.menuArrowFrame.getWidth(), GameResources.menuArrowFrame.getHeight());
            this.rightActionRect.setBounds(141, 180, GameResources.menuArrowMirroredFrame.getWidth(), GameResources.menuArrowMirroredFrame.getHeight());
            int currentW = GameResources.menuItemFrames[0].getWidth();
            int h = GameResources.menuItemFrames[0].getHeight();
            // center the item frame between the two arrows
            this.centerSelectionRect.setBounds(this.leftActionRect.right + ((this.rightActionRect.left - this.leftActionRect.right - currentW) / 2), 180 + ((GameResources.menuArrowFrame.getHeight() - h) / 2), currentW, h);
            // Enables or disables Continue to match the saved game, then selects Continue or New
            // Game.
            setState(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getTransitionType() {
        return 0;
    }

    @Override
    public Drawable getBackground() {
        return GameConstants.MENU_BACKGROUND;
    }

    @Override
    public void onShow() {
        GameConstants.START_SOUND_PLAYER.play();
        // Reapplying the current item rechecks the saved game when Continue is selected, and it
        // sets previousSelected to the same item so no stale slide source remains.
        setState(this.selected);
    }

    @Override
    public void onHide() {
        // Zeroing both makes the next paint draw the selected item in place, without a
        // half-finished slide.
        this.moveStep = 0;
        this.moveSteps = 0;
    }

    @Override
    public void onStart() {
    }

    /**
     * State 1 means pick a default: Continue is enabled and selected if a saved game exists,
     * otherwise it is disabled and New Game is selected. Any other value selects that item
     * directly, whether enabled or not, and sets previousSelected to it so no slide runs.
     */
    public void setState(int newState) {
        if (newState == 1) {
            boolean gameInProgress = Game.hasSavedGame();
            setEnabled(1, gameInProgress);
            if (gameInProgress) {
                this.selected = 1;
                this.previousSelected = 1;
                return;
            }
            this.selected = 0;
            this.previousSelected = 0;
            return;
        }
        this.selected = newState;
        this.previousSelected = newState;
    }

    /**
     * previousSelected changes only when the item being left is enabled, so while a move loop
     * steps over disabled items the slide still starts from the last enabled one. moveDirection is
     * cleared here and set again by the caller after its loop.
     */
    public void selectItem(int item) {
        int oldValue = this.selected;
        if (this.enabled[oldValue]) {
            this.previousSelected = oldValue;
        }
        this.selected = item;
        this.moveDirection = 0;
    }

    public void setEnabled(int item, boolean itemValue) {
        // Counting only real changes keeps enabledCount right when the same value is set twice.
        if (this.enabled[item] != itemValue) {
            if (itemValue) {
                this.enabledCount++;
            } else {
                this.enabledCount--;
            }
            this.enabled[item] = itemValue;
        }
    }

    public void moveUp() {
        this.moveDirection = 0;
        int oldValue = this.selected;
        int enabledCount = this.enabledCount;
        if (enabledCount <= 0) {
            return;
        }
        // With exactly one enabled item that is already selected there is nowhere to go, so the
        // selection stays and moveDirection stays 0. Otherwise the loop relies on a positive
        // enabledCount meaning that some flag is true.
        if (enabledCount != 1 || !this.enabled[oldValue]) {
            // Steps down, wrapping from 0 to 6, until an enabled item is reached; from item 2 with
            // item 1 disabled it visits 1 and then 0, ending with selected 0 and previousSelected
            // 2.
            do {
                if (oldValue > 0) {
                    selectItem(oldValue - 1);
                } else {
                    selectItem(6);
                }
                oldValue = this.selected;
            } while (!this.enabled[oldValue]);
            this.moveDirection = -1;
        }
    }

    /**
     * Mirror of moveUp: steps up, wrapping from 6 to 0, and sets moveDirection to 1 after a move.
     */
    public void moveDown() {
        this.moveDirection = 0;
        int oldValue = this.selected;
        int enabledCount = this.enabledCount;
        if (enabledCount <= 0) {
            return;
        }
        if (enabledCount != 1 || !this.enabled[oldValue]) {
            do {
                if (oldValue < 6) {
                    selectItem(oldValue + 1);
                } else {
                    selectItem(0);
                }
                oldValue = this.selected;
            } while (!this.enabled[oldValue]);
            this.moveDirection = 1;
        }
    }

    /**
     * The left key and the right soft key move up with the left arrow, and the right key and the
     * left soft key move down with the right arrow. Their releases let go of the same arrow.
     */
    @Override
    public void onPressedLeft() {
        pressUp();
    }

    @Override
    public void onPressedRightSoftKey() {
        pressUp();
    }

    @Override
    public void onPressedRight() {
        pressDown();
    }

    @Override
    public void onPressedLeftSoftKey() {
        pressDown();
    }

    @Override
    public void onReleasedLeft() {
        clearUpFlag();
    }

    @Override
    public void onReleasedRightSoftKey() {
        clearUpFlag();
    }

    @Override
    public void onReleasedRight() {
        clearDownFlag();
    }

    @Override
    public void onReleasedLeftSoftKey() {
        clearDownFlag();
    }

    private void clearUpFlag() {
        this.leftActionPressed = false;
    }

    private void clearDownFlag() {
        this.rightActionPressed = false;
    }

    @Override
    public void onPressedFire() {
        Sounds.CLICK_COPY_3.play();
        switch (this.selected) {
            case ITEM_NEW_GAME:
                GameCanvas.getInstance().setScene(SelectPlayer.getInstance());
                return;
            case ITEM_CONTINUE:
                Game.getInstance().startGame();
                return;
            case ITEM_SETTINGS:
                GameCanvas.getInstance().setScene(SettingsMenu.getInstance());
                return;
            case ITEM_HIGH_SCORES:
                GameCanvas.getInstance().setScene(HighScoresScreen.getInstance());
                return;
            case ITEM_HELP:
                GameCanvas.getInstance().setScene(HelpScreen.getInstance());
                return;
            case ITEM_ABOUT:
                // Opens the SplashScreen singleton, which paints the credits page once its state
                // is 2.
                GameCanvas.getInstance().setScene(SplashScreen.getInstance());
                return;
            case ITEM_EXIT:
                try {
                    // destroyApp is called with true; a MIDletStateChangeException is only
                    // printed, and the menu stays up.
                    Midlet.getInstance().destroyApp(true);
                    return;
                } catch (MIDletStateChangeException e) {
                    e.printStackTrace();
                    return;
                }
            default:
                return;
        }
    }

    private void pressUp() {
        Sounds.CLICK_COPY_2.play();
        this.leftActionPressed = true;
        this.rightActionPressed = false;
        moveUp();
        // The slide restarts from step 0 even if an earlier slide was still running.
        resetAnimation();
    }

    private void pressDown() {
        Sounds.CLICK_COPY_2.play();
        this.leftActionPressed = false;
        this.rightActionPressed = true;
        moveDown();
        resetAnimation();
    }

    private void resetAnimation() {
        this.moveSteps = 27;
        this.moveStep = 0;
    }

    @Override
    public void paint(Graphics g, Rect clip) {
        // Each temp rect becomes the part of the clip that covers one element, and each is passed
        // as a clip so every draw touches only its own area inside the repaint region.
        Rect.intersect(clip, this.leftActionRect, this.leftActionTempRect);
        Rect.intersect(clip, this.rightActionRect, this.rightActionTempRect);
        Rect.intersect(clip, this.centerSelectionRect, this.centerSelectionTempRect);
        // When needsRedraw() is true the background covers the whole clip first; otherwise only a
        // released arrow's area is repainted from the background, which erases an arrow drawn
        // earlier as pressed.
        if (needsRedraw()) {
            GameConstants.MENU_BACKGROUND.draw(g, 0, 0, 0, 0, clip);
        }
        if (this.leftActionPressed) {
            GameResources.menuArrowFrame.draw(g, this.leftActionRect.left, this.leftActionRect.top, 0, 0, this.leftActionTempRect);
        } else if (!needsRedraw()) {
            GameConstants.MENU_BACKGROUND.draw(g, 0, 0, 0, 0, this.leftActionTempRect);
        }
        if (this.rightActionPressed) {
            GameResources.menuArrowMirroredFrame.draw(g, this.rightActionRect.left, this.rightActionRect.top, 0, 0, this.rightActionTempRect);
        } else if (!needsRedraw()) {
            GameConstants.MENU_BACKGROUND.draw(g, 0, 0, 0, 0, this.rightActionTempRect);
        }
        if (this.moveStep < this.moveSteps) {
            // slide the previous item out and the new one in
            SpriteImage last = GameResources.menuItemFrames[this.previousSelected];
            SpriteImage next = GameResources.menuItemFrames[this.selected];
            // The offset grows linearly with the step; for an item 60 wide at step 9 of 27 it is
            // 60 * 9 / 27 = 20 pixels.
            int offset = (next.getWidth() * this.moveStep) / this.moveSteps;
            // Negative direction: the old item moves right and the new one enters from the left.
            // Positive direction: the old item moves left and the new one enters from the right.
            // With direction 0 neither item is drawn.
            if (this.moveDirection < 0) {
                last.draw(g, this.centerSelectionRect.left + offset, this.centerSelectionRect.top, 0, 0, this.centerSelectionTempRect);
                next.draw(g, (this.centerSelectionRect.left - next.getWidth()) + offset, this.centerSelectionRect.top, 0, 0, this.centerSelectionTempRect);
            } else if (this.moveDirection > 0) {
                last.draw(g, this.centerSelectionRect.left - offset, this.centerSelectionRect.top, 0, 0, this.centerSelectionTempRect);
                next.draw(g, (this.centerSelectionRect.left + next.getWidth()) - offset, this.centerSelectionRect.top, 0, 0, this.centerSelectionTempRect);
            }
            // The slide advances once per paint call, so how long it lasts depends on how often
            // paint runs.
            this.moveStep++;
            return;
        }
        GameResources.menuItemFrames[this.selected].draw(g, this.centerSelectionRect.left, this.centerSelectionRect.top, 0, 0, this.centerSelectionTempRect);
    }
}
