/*
 * Lets the player enter a name for the high-score table, either by moving a cursor over a 7-by-4
 * letter grid and pressing fire, or by multi-tap on the number keys. One shared instance is made
 * on demand. onShow loads the last name from the record store and onHide writes it back.
 * submitName passes the name to HighScoresScreen and drops the instance, so the next getInstance
 * starts fresh. Typing state is shared by onKeyPressed, commitPendingKey and paint, which commits
 * a multi-tap letter once 500 ms pass without a key press.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class NameEntryScreen extends BaseScreen implements GameTables {
    private static NameEntryScreen instance = null;
    public String title = "";
    private static final String RECORD_STORE_NAME = "InputName";
    /**
     * Twenty-eight characters read as four rows of seven; the '<' at row 3, column 6 is the delete
     * cell that pressSelect handles instead of appending it.
     */
    private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ <";
    private int cursorCol = 0;
    private int cursorRow = 0;
    private final int INITIAL_BUFFER;
    private final int textY;
    private final int cursorBaseX;
    private final int cursorBaseY;
    private final StringBuffer nameText;
    private final int MAX_NAME_LENGTH;
    /**
     * Indexed by keyCode minus 48. onKeyPressed accepts codes 49 to 57, so it reaches entries 1 to
     * 9, and entry 1 has no letters.
     */
    private static final String[] KEY_LETTERS = {
        " ", "", "ABC", "DEF", "GHI", "JKL", "MNO", "PQRS", "TUV", "WXYZ"
    };
    /**
     * -1 means no multi-tap letter is pending; otherwise this is the KEY_LETTERS index and
     * pendingLetterIndex is the position inside that string.
     */
    private int pendingKey;
    private int pendingLetterIndex;
    private long lastKeyTime;
    final StringBuffer drawBuffer;

    public static NameEntryScreen getInstance() {
        if (instance == null) {
            instance = new NameEntryScreen();
        }
        return instance;
    }

    private NameEntryScreen() {
        this.INITIAL_BUFFER = 20;
        this.textY = 62;
        this.cursorBaseX = 27;
        this.cursorBaseY = 91;
        this.nameText = new StringBuffer("");
        this.MAX_NAME_LENGTH = 8;
        this.pendingKey = -1;
        this.pendingLetterIndex = -1;
        this.lastKeyTime = Long.MIN_VALUE;
        this.drawBuffer = new StringBuffer();
    }

    public int getTransitionType() {
        return 2;
    }

    public Drawable getBackground() {
        return TiledBackground.getInstance();
    }

    public void onShow() {
        loadName();
    }

    public void onHide() {
        saveName();
    }

    /**
     * The text is cleared first, so a missing store or record leaves the name empty after the
     * printed exception. The name comes from record 1, which is the single record saveName adds.
     */
    private void loadName() {
        this.nameText.setLength(0);
        try {
            RecordStore record = RecordStore.openRecordStore(RECORD_STORE_NAME, false);
            DataInputStream nameStore = new DataInputStream(
                new ByteArrayInputStream(record.getRecord(1)));
            this.nameText.append(nameStore.readUTF());
            record.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deleting and recreating the store leaves one record, so the record added next gets id 1,
     * which loadName reads. A failed delete, such as when no store exists yet, is printed and the
     * save goes on. The finally block closes the store even if addRecord throws.
     */
    private void saveName() {
        try {
            try {
                RecordStore.deleteRecordStore(RECORD_STORE_NAME);
            } catch (RecordStoreException e) {
                e.printStackTrace();
            }
            RecordStore record = RecordStore.openRecordStore(RECORD_STORE_NAME, true);
            ByteArrayOutputStream buffer = new ByteArrayOutputStream(INITIAL_BUFFER);
            new DataOutputStream(buffer).writeUTF(this.nameText.toString());
            try {
                record.addRecord(buffer.toByteArray(), 0, buffer.size());
            } finally {
                record.closeRecordStore();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onKeyPressed(int keyCode, int action) {
        // Negative codes move the cursor with wrap-around, columns 0 to 6 and rows 0 to 3; for
        // example, right from column 6 goes to column 0, and up from row 0 goes to row 3.
        switch (keyCode) {
            case -8: // clear
                commitPendingKey();
                if (this.nameText.length() > 0) {
                    this.nameText.deleteCharAt(this.nameText.length() - 1);
                }
                break;
            case -5: // fire
                pressSelect();
                break;
            case -4: // right
                if (this.cursorCol == 6) {
                    this.cursorCol = 0;
                } else {
                    this.cursorCol++;
                }
                break;
            case -3: // left
                if (this.cursorCol > 0) {
                    this.cursorCol--;
                } else {
                    this.cursorCol = 6;
                }
                break;
            case -2: // down
                if (this.cursorRow == 3) {
                    this.cursorRow = 0;
                } else {
                    this.cursorRow++;
                }
                break;
            case -1: // up
                if (this.cursorRow > 0) {
                    this.cursorRow--;
                } else {
                    this.cursorRow = 4 - 1;
                }
                break;
        }

        // Digit keys 1 to 9 are handled only while the name is shorter than 8 characters, so at
        // full length they start no pending letter.
        if (this.nameText.length() < MAX_NAME_LENGTH && keyCode >= 49 && keyCode <= 57) {
            // a different key ends the pending multi-tap letter
            if (this.pendingKey != -1 && keyCode - 48 != this.pendingKey) {
                commitPendingKey();
            }
            if (this.pendingKey == -1) {
                int keyIndex = keyCode - 48;
                int letterCount = KEY_LETTERS[keyIndex].length();
                if (letterCount > 0) {
                    this.pendingKey = keyIndex;
                    this.pendingLetterIndex = 0;
                    if (letterCount == 1) {
                        commitPendingKey();
                    }
                    
                } else {
                    // A key with no letters adds nothing, because commitPendingKey does nothing
                    // while pendingKey is -1.
                    commitPendingKey();
                }
                
            } else {
                // The same key again moves to the next letter with wrap-around; pressing key 2
                // four times shows A, B, C and then A again.
                int letterCount = KEY_LETTERS[keyCode - 48].length();
                if (letterCount > 0) {
                    if (this.pendingLetterIndex == letterCount - 1) {
                        this.pendingLetterIndex = 0;
                    } else {
                        this.pendingLetterIndex++;
                    }
                }
            }
            // Set on every accepted digit, so the 500 ms commit delay in paint counts from the
            // last press.
            this.lastKeyTime = System.currentTimeMillis();
        }
    }

    /**
     * Appends the pending letter only if there is room, but clears the pending state either way,
     * so at full length the letter is dropped.
     */
    private void commitPendingKey() {
        if (this.pendingKey != -1) {
            if (this.nameText.length() < MAX_NAME_LENGTH) {
                this.nameText.append(KEY_LETTERS[this.pendingKey].charAt(this.pendingLetterIndex));
            }

            this.pendingKey = -1;
        }
    }

    @Override
    public void onPressedRightSoftKey() {
        submitName();
    }

    @Override
    public void onPressedLeftSoftKey() {
    }

    /**
     * The pending multi-tap letter is committed first, so it comes before the grid letter. The
     * grid index is 7 × row + column; for example, row 2, column 3 gives 17, which is 'R', and row
     * 3, column 5 gives 26, the space.
     */
    private void pressSelect() {
        Sounds.CLICK_COPY.play();
        commitPendingKey();
        if (this.cursorCol == 6 && this.cursorRow == 3) {
            if (this.nameText.length() > 0) {
                this.nameText.deleteCharAt(this.nameText.length() - 1);
            }
        } else if (this.nameText.length() < MAX_NAME_LENGTH) {
            this.nameText.append(LETTERS.charAt(7 * this.cursorRow + this.cursorCol));
        }
    }

    private void clearName() {
        this.nameText.setLength(0);
    }

    /**
     * Clearing the static instance makes the next getInstance build a new screen with the cursor
     * at 0,0 and no pending key.
     */
    private void submitName() {
        Sounds.CLICK_COPY.play();
        commitPendingKey();
        HighScoresScreen.getInstance().insertScore(this.nameText.toString());
        instance = null;
    }

    @Override
    public final void paint(Graphics g, Rect clip) {
        int y = 0;
        // Tiles the panel body image downward from the top until y reaches BOTTOM_Y.
        while (y < GameConstants.BOTTOM_Y) {
            GameResources.panelBodyIcon.draw(g, 0, y, 0, 0, clip);
            y += GameResources.panelBodyIcon.getHeight();
        }

        GameResources.panelBorderIcon.draw(g, 0, 162, 0, 0, clip);
        GameResources.inputBoardIcon.draw(g, GameConstants.CENTER_X, 159, 9, 0, clip);
        GameResources.helpIcon.draw(g, GameConstants.CENTER_X, 5, 1, 0, clip);
        GameResources.okIcon.draw(g, 3, GameConstants.BOTTOM_Y - 2,  8, 0, clip);
        Utils.setClipToRect(g, clip);
        if (this.title != null) {
            g.setFont(GameConstants.FONT_SMALL_PLAIN);
            Utils.drawText(this.title, g, GameConstants.CENTER_X, 29, 1, 0xFFFFFF);
        }

        g.setFont(GameConstants.FONT_SMALL_BOLD);
        // a multi-tap letter is taken after 500 ms without a key press
        if (this.pendingKey != -1 && System.currentTimeMillis() - this.lastKeyTime > 500L) {
            commitPendingKey();
        }

        this.drawBuffer.setLength(0);
        this.drawBuffer.append(this.nameText);
        // A pending letter is shown after the committed text before it becomes part of the name.
        if (this.pendingKey != -1) {
            this.drawBuffer.append(KEY_LETTERS[this.pendingKey].charAt(this.pendingLetterIndex));
        }

        Utils.drawText(this.drawBuffer.toString(), g, 20, textY, 0, 0xFFFFFF);
        // Cells are 20 pixels wide and 15 high; for column 2, row 1, the centre is x 67, y 104,
        // and the white 13-by-14 box starts at 60, 98.
        int cursorX = cursorBaseX + this.cursorCol * 20;
        int cursorY = cursorBaseY + this.cursorRow * 15 - 2;
        
        g.setColor(0);
        // The black copy, drawn first one pixel right and down, shows as a shadow under the white
        // box.
        g.drawRoundRect(cursorX + 1 - 7, cursorY + 1 - 6, 13, 14, 4, 4);
        g.setColor(0xFFFFFF);
        g.drawRoundRect(cursorX - 7, cursorY - 6, 13, 14, 4, 4);
    }
}
