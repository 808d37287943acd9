/*
 * Keeps a ten-entry high score table in static arrays, loads it from a record store when the
 * screen is built, and draws it with the newest entry highlighted. A finished game calls
 * offerScore. A score above the last entry is held as pendingScore while the name entry screen is
 * shown. insertScore then places it, saves the whole table and returns to this screen. onHide
 * clears the pending score and the highlight.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

// High scores screen. 
public class HighScoresScreen extends BaseScreen implements GameResources {
	/**
	 * Table size used by the arrays, the load and save loops and the paint loop; inserted entries
	 * keep the table ordered from highest at index 0 to lowest.
	 */
	private static int MAX_SCORES = 10;
	private static String[] playerNames = new String[MAX_SCORES];
	private static int[] scores = new int[MAX_SCORES];
	/**
	 * Row drawn in yellow by paint; -1 means no row.
	 */
	private int highlightIndex = -1;
	private int pendingScore = 0;
	private final String storeName = "HighScores";
	private final int rowHeight;

	private static HighScoresScreen instance = null;

	public static HighScoresScreen getInstance() {
		if (instance == null) {
			instance = new HighScoresScreen();
		}
		return instance;
	}

	private HighScoresScreen() {
		rowHeight = GameConstants.FONT_SMALL_BOLD.getHeight();
		instance = this;
		for (int i = 0; i < MAX_SCORES; i++) {
			playerNames[i] = "";
			scores[i] = 0;
		}
		// The defaults of empty names and zero scores stay for any entry the load does not
		// overwrite, such as when no store exists.
		loadScores();
	}

	@Override
	public int getTransitionType() {
		return 2;
	}

	@Override
	public Drawable getBackground() {
		return TiledBackground.getInstance();
	}

	public void loadScores() {
		try {
			if (Utils.recordStoreExists(storeName)) {

				// The whole table is one record with id 1, written by saveScores as a name
				// (writeUTF) then a score (writeInt) for each entry.
				RecordStore rs = RecordStore.openRecordStore(storeName, false);

				ByteArrayInputStream bais = new ByteArrayInputStream(rs.getRecord(1));
				DataInputStream dis = new DataInputStream(bais);

				for (int i = 0; i < MAX_SCORES; i++) {
					playerNames[i] = dis.readUTF();
					scores[i] = dis.readInt();
				}
				rs.closeRecordStore();

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void saveScores() {
		try {
			try {
				if (Utils.recordStoreExists(storeName)) {
					// The store is deleted and recreated, so addRecord below produces record 1 in
					// a new store, the id loadScores reads.
					RecordStore.deleteRecordStore(storeName);
				}
			} catch (RecordStoreException e) {
				e.printStackTrace();
			}

			RecordStore rs = RecordStore.openRecordStore(storeName, true);

			ByteArrayOutputStream baos = new ByteArrayOutputStream(200);
			DataOutputStream dos = new DataOutputStream(baos);

			for (int i = 0; i < MAX_SCORES; i++) {
				dos.writeUTF(playerNames[i]);
				dos.writeInt(scores[i]);
			}

			try {
				rs.addRecord(baos.toByteArray(), 0, baos.size());
			} finally {
				rs.closeRecordStore();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean offerScore(int score) {
		boolean pushed = false;
		highlightIndex = -1;
		// Only a score strictly above the last entry qualifies; a tie with the last entry is
		// refused.
		if (score > scores[MAX_SCORES - 1]) {
			pendingScore = score;
			NameEntryScreen.getInstance().title = "your score is " + score;
			GameCanvas.getInstance().setScene(NameEntryScreen.getInstance());
			pushed = true;
		}
		return pushed;
	}

	public void insertScore(String name) {
		for (int i = 0; i < MAX_SCORES; i++) {
			// The first slot whose score is lower than the pending one becomes the new position,
			// so a tie places the new entry below the existing one. Example: scores 50, 40, 30 and
			// pending 45 give slot 1.
			if (pendingScore > scores[i]) {
				highlightIndex = i;
				break;
			}
		}
		// Entries from the slot downward move one place lower; the old last entry is overwritten
		// and dropped.
		for (int i = MAX_SCORES - 1; i > highlightIndex; i--) {
			playerNames[i] = playerNames[i - 1];
			scores[i] = scores[i - 1];
		}
		playerNames[highlightIndex] = name;
		scores[highlightIndex] = pendingScore;
		saveScores();
		// Back on this screen, the new row stays highlighted until onHide resets it.
		GameCanvas.getInstance().setScene(getInstance());
	}

	@Override
	public void onHide() {
		pendingScore = 0;
		highlightIndex = -1;
	}

	@Override
	public void onPressedRightSoftKey() {
		GameScreen screen = GameScreen.getInstance();
		screen.setState(3);
		GameCanvas.getInstance().setScene(screen);
	}

	@Override
	public void paint(Graphics g, Rect clip) {
		try {
			for (int y = 0; y < GameConstants.BOTTOM_Y; y += GameResources.panelBodyIcon.getHeight()) {
				GameResources.panelBodyIcon.draw(g, 0, y, 0, 0, clip);
			}
			GameResources.panelBorderIcon.draw(g, 0, 162, 0, 0, clip);

			GameResources.highScoresIcon.draw(g, GameConstants.CENTER_X, 5, 1, 0, clip);

			GameResources.menuIcon.draw(g, 3, GameConstants.BOTTOM_Y - 2, 8, 0, clip);

			g.setFont(GameConstants.FONT_SMALL_BOLD);
			for (int i = 0; i < MAX_SCORES; i++) {
				// Rows are spaced by the bold font height, the same font set just above.
				final int y = 20 + (i * rowHeight);
				String score = "" + scores[i];
				String name = playerNames[i];
				int x = GameConstants.RIGHT_X - 6;
				int color = i == highlightIndex ? 0xffff00 : 0xD0D0D0;
				Utils.setClipToScreen(g);
				Utils.drawText("" + (i + 1), g, 20, y, 2, color);
				Utils.drawText(name, g, 25, y, 0, color);
				Utils.drawText(score, g, x, y, 2, color);

				GameResources.lineIcon.draw(g, GameConstants.CENTER_X, y + rowHeight - 2, 9, 0, clip);
			}
			Utils.drawLabel("MENU", g);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
