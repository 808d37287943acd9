/*
 * Lets the user pick one of three difficulty levels and switch sound and autofire, and keeps those
 * three values in a record store. Up and down move a cursor over five rows with wrap-around; fire,
 * left and right all act on the row under the cursor. Settings are reloaded in onShow and written
 * back in onHide, and toggleSoundAndSave toggles sound and writes at once. paint draws each row's
 * label and state icon, plus a cursor frame that glides toward the current row over successive
 * paints.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

// Settings menu. Allows to set overall difficulty, sound and autofire.
public class SettingsMenu extends BaseScreen implements GameResources, Sounds {
	private static SettingsMenu instance = null;
	/**
	 * Record store holding the single settings record.
	 */
	private static String storeName = "SETTINGS";

	/**
	 * level holds the chosen difficulty row, 0 to 2. cursorIndex covers five rows, 0 to 4, where 3
	 * is sound and 4 is autofire.
	 */
	private int level = 1;
	private boolean autofire = false;
	private int cursorIndex = 0;
	/**
	 * Cursor frame position and height carried between paints for the glide; -1 means there is no
	 * previous position, so the next draw jumps straight to the row.
	 */
	private int markerY = -1;
	private int markerHeight = -1;

	public static SettingsMenu getInstance() {
		if (instance == null) {
			instance = new SettingsMenu();
		}
		return instance;
	}

	private SettingsMenu() {
		instance = this;
		loadSettings();
	}

	public void toggleSoundAndSave() {
		SoundClip.toggleSound();
		saveSettingsRecord();
	}

	public int getLevel() {
		return level;
	}

	public boolean isAutofire() {
		return autofire;
	}

	@Override
	public int getTransitionType() {
		return 2;
	}

	@Override
	public Drawable getBackground() {
		return TiledBackground.getInstance();
	}

	@Override
	public void onPressedUp() {
		// Up from row 0 wraps to row 4, and down from row 4 wraps to row 0.
		if (cursorIndex <= 0) {
			cursorIndex = 4;
		} else {
			cursorIndex--;
		}
	}

	@Override
	public void onPressedDown() {
		if (cursorIndex == 4) {
			cursorIndex = 0;
		} else {
			cursorIndex++;
		}
	}

	@Override
	public void onPressedLeft() throws Exception {
		// Left and right act like fire, so either arrow flips a toggle or selects the difficulty
		// row under the cursor.
		onPressedFire();
	}

	@Override
	public void onPressedRight() throws Exception {
		onPressedFire();
	}

	/**
	 * Rows 0 to 2 set level to the row index, row 3 toggles sound and row 4 toggles autofire. The
	 * click sound plays for every row.
	 */
	@Override
	public void onPressedFire() {
		if (cursorIndex < 3) {
			level = cursorIndex;
		} else if (cursorIndex == 3) {
			// A sound change made here is stored only when onHide calls saveSettingsRecord.
			SoundClip.toggleSound();
		} else if (cursorIndex == 4) {
			autofire = !autofire;
		}
		CLICK_COPY.play();
	}

	@Override
	public void onPressedRightSoftKey() {
		GameScreen screen = GameScreen.getInstance();
		screen.setState(2);
		GameCanvas.getInstance().setScene(screen);
	}

	@Override
	public void onShow() {
		// Resetting the marker makes the cursor appear directly on its row instead of gliding from
		// where it was when the screen was last shown.
		this.markerY = -1;
		this.markerHeight = -1;
		// Reloading replaces the in-memory values with the stored ones.
		loadSettings();
	}

	@Override
	public void onHide() {
		saveSettingsRecord();
	}

	/**
	 * Record 1 holds sound (boolean), level (int) and autofire (boolean) in that order;
	 * saveSettingsRecord must write the same order. With no store, current values stay as they
	 * are.
	 */
	public void loadSettings() {
		RecordStore rs = null;
		try {
			if (Utils.recordStoreExists(storeName)) {

				rs = RecordStore.openRecordStore(storeName, false);

				ByteArrayInputStream bais = new ByteArrayInputStream(rs.getRecord(1));
				DataInputStream dis = new DataInputStream(bais);

				SoundClip.setSoundEnabled(dis.readBoolean());

				level = dis.readInt();
				autofire = dis.readBoolean();

				rs.closeRecordStore();
			}
		} catch (Exception e) {
			// On any read or format failure the store is closed and deleted, so the next load
			// finds no store and keeps the values already in memory. Values read before the
			// failure stay as set.
			try {
				if (rs != null) {
					rs.closeRecordStore();
				}
			} catch (RecordStoreException e1) {
				e1.printStackTrace();
			}
			Utils.deleteRecordStore(storeName);
			e.printStackTrace();
		}
	}

	public void saveSettingsRecord() {
		try {
			try {
				if (Utils.recordStoreExists(storeName)) {
					// Deleting first means the single addRecord below creates record 1 in a new
					// store, the id loadSettings reads.
					RecordStore.deleteRecordStore(storeName);
				}
			} catch (RecordStoreException e) {
				e.printStackTrace();
			}

			RecordStore rs = RecordStore.openRecordStore(storeName, true);

			ByteArrayOutputStream baos = new ByteArrayOutputStream(20);
			DataOutputStream dos = new DataOutputStream(baos);

			dos.writeBoolean(SoundClip.isSoundEnabled());

			dos.writeInt(level);

			dos.writeBoolean(autofire);

			try {
				rs.addRecord(baos.toByteArray(), 0, baos.size());
			} finally {
				rs.closeRecordStore();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void drawCursor(Graphics g, int y, int height) {
        if (markerY != -1) {
			// Each call moves the marker halfway toward the target, with integer division.
			// Example: markerY 20 and a target of 60 give 40, then 50, then 55.
			markerY = (markerY + y) / 2;
            markerHeight = (markerHeight + height) / 2;
        } else {
            markerY = y;
            markerHeight = height;
        }

        // Two horizontal lines above and two below, the outer one a pixel shorter at each end,
        // plus two vertical lines per side form a frame with cut corners. The two small rects mark
        // the row's vertical centre at both screen edges.
        Utils.setClipToRect(g, GameConstants.screenRect);
        g.setColor(0xff8080);
        g.drawLine(21, markerY - 3, GameConstants.RIGHT_X - 21, markerY - 3);
        g.drawLine(20, markerY - 2, GameConstants.RIGHT_X - 20, markerY - 2);
        g.drawLine(20, markerY + markerHeight + 2, GameConstants.RIGHT_X - 20, markerY + markerHeight + 2);
        g.drawLine(21, markerY + markerHeight + 3, GameConstants.RIGHT_X - 21, markerY + markerHeight + 3);

        g.drawLine(19, markerY, 19, markerY + markerHeight);
        g.drawLine(18, markerY + 1, 18, markerY + markerHeight - 1);
        g.drawLine(GameConstants.RIGHT_X - 19, markerY, GameConstants.RIGHT_X - 19, markerY + markerHeight);
        g.drawLine(GameConstants.RIGHT_X - 18, markerY + 1, GameConstants.RIGHT_X - 18, markerY + markerHeight - 1);

        g.drawRect(0, markerY + markerHeight / 2 - 1, 17, 2);
        g.drawRect(GameConstants.RIGHT_X - 17, markerY + markerHeight / 2 - 1, 17, 2);
	}

	@Override
	public void paint(Graphics g, Rect clip) {
		try {
			for (int y = 0; y < GameConstants.BOTTOM_Y; y += GameResources.panelBodyIcon.getHeight()) {
				GameResources.panelBodyIcon.draw(g, 0, y, 0, 0, clip);
			}
			GameResources.panelBorderIcon.draw(g, 0, 162, 0, 0, clip);

			GameResources.settingsIcon.draw(g, GameConstants.CENTER_X, 5, 1, 0, clip);

			GameResources.menuIcon.draw(g, 3, GameConstants.BOTTOM_Y - 2, 8, 0, clip);

			g.setFont(GameConstants.FONT_SMALL_BOLD);
			int y = 20;

			for (int i = 0; i < 3; i++) {
				// Row height is the taller of the state icon and the label icon, and the label is
				// centred vertically within it. Example: maxH 20 and a 12 px label give an offset
				// of 4.
				final int maxH = Math.max(GameResources.settingsIconRows[i][0].getHeight(), GameResources.difficultyIcons[i].getHeight());
				GameResources.difficultyIcons[i].draw(g, 85, y + (maxH - GameResources.difficultyIcons[i].getHeight()) / 2, 2, 0, clip);
				// Frame 0 marks the chosen level and frame 1 the others; the sound and autofire
				// rows use frame 0 for on.
				int frame = i == level ? 0 : 1;
				GameResources.settingsIconRows[i][frame].draw(g, 120, y, 1, 0, clip);

				if (cursorIndex ==  i) {
					drawCursor(g, y, maxH);
				}

				// Rows are spaced by their height plus 6 px, and the cursor gets the same y and
				// height so its frame fits the row.
				y += maxH + 6;
			}

			// Rows 3 and 4 repeat the same layout, with their own on/off state in place of the
			// level.
			final int maxH = Math.max(GameResources.settingsIconRows[3][0].getHeight(), GameResources.difficultyIcons[3].getHeight());
			GameResources.difficultyIcons[3].draw(g, 85, y + (maxH - GameResources.difficultyIcons[3].getHeight()) / 2, 2, 0, clip);

			int frame = SoundClip.isSoundEnabled() ? 0 : 1;
			GameResources.settingsIconRows[3][frame].draw(g, 120, y, 1, 0, clip);

			if (cursorIndex == 3) {
				drawCursor(g, y, maxH);
			}
			y += maxH + 6;

			final int maxH2 = Math.max(GameResources.settingsIconRows[4][0].getHeight(), GameResources.difficultyIcons[4].getHeight());
			GameResources.difficultyIcons[4].draw(g, 85, y + (maxH2 - GameResources.difficultyIcons[4].getHeight()) / 2, 2, 0, clip);
			int frame2 = autofire ? 0 : 1;
			GameResources.settingsIconRows[4][frame2].draw(g, 120, y, 1, 0, clip);

			if (cursorIndex ==  4) {
				drawCursor(g, y, maxH2);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
