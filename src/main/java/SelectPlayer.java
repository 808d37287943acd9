/*
 * Shows a carousel of player sprites with three stat sliders and starts a new game from the chosen
 * one. Left and right move selectedIndex with wrap-around, remember previousIndex and direction,
 * and restart an animation of MAX_ANIM_STEPS paints. Each paint either redraws everything, when
 * needsRedraw() reports it, or repaints only the sprite window and the three slider tracks. In the
 * partial case the old and new sprites slide until the animation ends. Every paint also advances
 * animStep and eases the sliders toward targets taken from the GameTables arrays for the selected
 * entry, snapping to them once the animation is over.
 */
import javax.microedition.lcdui.Graphics;

// Select Player screen.
// Lets the user choose one of the predefined sprites and shows the stats of each sprite.
public class SelectPlayer extends BaseScreen implements GameTables {
	private static SelectPlayer instance = null;
	/**
	 * Direction of the last move, -1 after left and 1 after right; it sets the sign of the offsets
	 * in the slide animation.
	 */
	public static int direction = 0;
	/**
	 * Index shown before the last move; paint sets it equal to selectedIndex once the animation
	 * finishes, which stops the slide.
	 */
	public static int previousIndex = 0;
	public static int selectedIndex = 0;

	/**
	 * Current slider offsets in pixels from the track start at x 65, one per stat row.
	 */
	public static int statOffsetA = 0;
	public static int statOffsetB = 0;
	public static int statOffsetC = 0;

	public static final int MAX_ANIM_STEPS = 20;
	/**
	 * animStep counts paints from 0 up to animLength; every move and onShow reset both.
	 */
	public static int animLength = MAX_ANIM_STEPS;
	public static int animStep = 0;

	private final Rect rect = new Rect();

	final int topY;
	final int secondY;
	final int thirdY ;
	final int fourthY;
	final int rowSpacing;
	final int textY;
	final int rowHeight;
	final int bottomGap;

	private int unusedValue = 0;

	public static SelectPlayer getInstance() {
		if (instance == null) {
			instance = new SelectPlayer();
		}
		return instance;
	}

	private SelectPlayer() {
		this.topY = 30;
		this.secondY = topY + 10;
		this.thirdY = secondY + 15;
		this.fourthY = thirdY + 10;
		// Vertical distance between the three stat rows: track height plus min/max line height
		// plus 5 px.
		this.rowSpacing = GameResources.linesIcon.getHeight() + GameResources.minMaxLineIcon.getHeight() + 5;
		// textY is used as the width of the redraw rect around each slider track.
		this.textY = GameResources.linesIcon.getWidth() - 14;
		this.rowHeight = GameResources.linesIcon.getHeight();
		// bottomGap is that width less the slider width, so an offset of bottomGap puts the slider
		// at the far end of its track.
		this.bottomGap = textY - GameResources.sliderIcon.getWidth();
		instance = this;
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
	public void onShow() {
		// The sliders start at 0, so they ease in from the track start when the screen opens.
		animStep = 0;
		animLength = MAX_ANIM_STEPS;
		statOffsetA = 0;
		statOffsetB = 0;
		statOffsetC = 0;
	}

	@Override
	public void onPressedLeft() {
		previousIndex = selectedIndex;
		if (selectedIndex > 0) {
			selectedIndex--;
		} else {
			// Wraps from the first entry to the last; playerIdleFrames.length sets how many
			// entries exist.
			selectedIndex = GameResources.playerIdleFrames.length - 1;
		}
		direction = -1;
		animStep = 0;
		animLength = MAX_ANIM_STEPS;
	}

	@Override
	public void onPressedRight() {
		previousIndex = selectedIndex;

		if (selectedIndex < GameResources.playerIdleFrames.length - 1) {
			selectedIndex = selectedIndex + 1;
		} else {
			selectedIndex = 0;
		}
		direction = 1;
		animStep = 0;
		animLength = MAX_ANIM_STEPS;
	}

	@Override
	public void onPressedFire() {
		onPressedRightSoftKey();
	}

	@Override
	public void onPressedRightSoftKey() {
		// The chosen index is handed over as Game.startLevel before the new game starts.
		Game.startLevel = selectedIndex;
		Game.getInstance().newGame();
	}

	@Override
	public void onPressedLeftSoftKey() {
		GameScreen screen = GameScreen.getInstance();
		screen.setState(0);
		GameCanvas.getInstance().setScene(screen);
	}

	@Override
	public void paint(Graphics g, Rect clip) throws Exception {
		// s records the last step reached, so the rethrown exception names where paint failed; -1
		// means the try block was not entered.
		int s = -1;
		try {
			final int statsY = 100;
			s = 0;
			if (needsRedraw()) {
				s = 1;
				for (int y = 0; y < GameConstants.BOTTOM_Y; y += GameResources.panelBodyIcon.getHeight()) {
					GameResources.panelBodyIcon.draw(g, 0, y, 0, 0, clip);
				}
				GameResources.panelBorderIcon.draw(g, 0, 162, 0, 0, clip);
				s = 2;
				GameResources.selectPlayerIcon.draw(g, GameConstants.CENTER_X, 5, 1, 0, clip);
				s = 3;
				GameResources.startIcon.draw(g, 3, GameConstants.BOTTOM_Y - 2, 8, 0, clip);
				s = 4;
				GameResources.menuIcon.draw(g, GameConstants.RIGHT_X - 3, GameConstants.BOTTOM_Y - 2, 10, 0, clip);
				s = 5;
				GameResources.previousArrowIcon.draw(g, 40, 30, 2, 0, clip);
				s = 6;
				GameResources.nextArrowIcon.draw(g, GameConstants.RIGHT_X - 40, 30, 0, 0, clip);

				GameResources.playerIdleFrames[selectedIndex].draw(g, GameConstants.CENTER_X, 30, 1, 0, clip);

				s = 7;
				GameResources.speedIcon.draw(g, 55, statsY, 2, 0, clip);
				s = 8;
				GameResources.minMaxLineIcon.draw(g, 60, statsY - 1, 8, 0, clip);
				s = 9;
				GameResources.linesIcon.draw(g, 60, statsY, 0, 0, clip);
				s = 10;
				GameResources.sliderIcon.draw(g, 65 + statOffsetA, statsY, 0, 0, clip);
				s = 11;

				final int y1 = statsY + rowSpacing;
				s = 12;
				GameResources.weightIcon.draw(g, 55, y1, 2, 0, clip);
				s = 13;
				GameResources.minMaxLineIcon.draw(g, 60, y1 - 1, 8, 0, clip);
				s = 14;
				GameResources.linesIcon.draw(g, 60, y1, 0, 0, clip);
				s = 15;
				GameResources.sliderIcon.draw(g, 65 + statOffsetB, y1, 0, 0, clip);
				s = 16;

				final int y2 = y1 + rowSpacing;
				s = 17;
				GameResources.powerIcon.draw(g, 55, y2, 2, 0, clip);
				s = 18;
				GameResources.minMaxLineIcon.draw(g, 60, y2 - 1, 8, 0, clip);
				s = 19;
				GameResources.linesIcon.draw(g, 60, y2, 0, 0, clip);
				s = 20;
				GameResources.sliderIcon.draw(g, 65 + statOffsetC, y2, 0, 0, clip);
				s = 21;
			} else {
				s = 22;

				if (animStep < animLength && selectedIndex != previousIndex) {
					s = 23;
					// Only the sprite window set here, cut to the incoming clip, gets its
					// background and sprites repainted.
					rect.setBounds(45, 30, GameConstants.SCREEN_WIDTH - 90, 63);
					Rect.intersect(clip, rect, rect);
					s = 24;
					for (int y1 = 0; y1 < GameConstants.BOTTOM_Y; y1 += GameResources.panelBodyIcon.getHeight()) {
						GameResources.panelBodyIcon.draw(g, 0, y1, 0, 0, rect);
					}
					GameResources.panelBorderIcon.draw(g, 0, 162, 0, 0, rect);
					s = 27;
					// As animStep grows, prevPos runs from 0 to 85*direction and nextPos from
					// 85*direction to 0. Example: direction 1, animStep 5 and animLength 20 give
					// prevPos 5*85/20 = 21 and nextPos 15*85/20 = 63.
					int prevPos = (animStep * direction * 85) / animLength;
					s = 28;
					int nextPos = ((animLength - animStep) * direction * 85) / animLength;
					s = 29;
					GameResources.playerIdleFrames[previousIndex].draw(g, GameConstants.CENTER_X + prevPos, 30, 1, 0, rect);
					s = 30;
					GameResources.playerIdleFrames[selectedIndex].draw(g, GameConstants.CENTER_X + nextPos, 30, 1, 0, rect);

					s = 32;
				} else {

					s = 33;
					rect.setBounds(45, 30, GameConstants.SCREEN_WIDTH - 90, 63);
					Rect.intersect(clip, rect, rect);
					s = 34;
					for (int y1 = 0; y1 < GameConstants.BOTTOM_Y; y1 += GameResources.panelBodyIcon.getHeight()) {
						GameResources.panelBodyIcon.draw(g, 0, y1, 0, 0, rect);
					}
					GameResources.panelBorderIcon.draw(g, 0, 162, 0, 0, rect);

					s = 35;
					// With no slide running, the animated sprite for the selected entry is drawn,
					// clipped by the full clip rather than by the window.
					GameResources.playerAnimations[selectedIndex].draw(g, GameConstants.CENTER_X, 55, 5, 0, clip);
					s = 36;
				}
				s = 37;
				// The redraw rect covers the first slider track and is moved down by rowSpacing
				// for the second and third rows, so only the tracks and sliders repaint.
				rect.setBounds(60 + 5, statsY, textY, rowHeight);
				Rect.intersect(clip, rect, rect);
				s = 38;
				GameResources.linesIcon.draw(g, 60, statsY, 0, 0, rect);
				s = 39;
				GameResources.sliderIcon.draw(g, 65 + statOffsetA, statsY, 0, 0, rect);
				s = 40;
				final int y1 = statsY + rowSpacing;
				s = 41;
				rect.offset(0, rowSpacing);
				s = 42;
				GameResources.linesIcon.draw(g, 60, y1, 0, 0, rect);
				s = 43;
				GameResources.sliderIcon.draw(g, 65 + statOffsetB, y1, 0, 0, rect);
				s = 44;
				final int y2 = y1 + rowSpacing;
				s = 45;
				rect.offset(0, rowSpacing);
				s = 46;
				GameResources.linesIcon.draw(g, 60, y2, 0, 0, rect);
				s = 47;
				GameResources.sliderIcon.draw(g, 65 + statOffsetC, y2, 0, 0, rect);
				s = 48;
			}
			s = 49;
			// A stat equal to its divisor (8, 5000 or 400) maps to the full bottomGap. Example:
			// bottomGap 40 and a PLAYER_MAX_SPEEDS value of 4 give 40*4/8 = 20.
			final int targetA = bottomGap * GameTables.PLAYER_MAX_SPEEDS[selectedIndex] / 8;
			final int targetB = bottomGap * GameTables.PLAYER_WEIGHTS[selectedIndex] / 5000;
			final int targetC = bottomGap * GameTables.PLAYER_HEALTH[selectedIndex] / 400;
			s = 50;
			if (animStep < animLength) {
				s = 51;
				// animStep advances once per paint, so a move animates for animLength paints. On
				// each step the sliders keep three quarters of their offset and add a quarter of
				// the target. Example with integer division: target 20 from 0 gives 5, then 3 + 5
				// = 8, then 6 + 5 = 11.
				animStep++;
				// ease the sliders towards their target positions
				statOffsetA = statOffsetA * 3 / 4 + targetA / 4;
				statOffsetB = statOffsetB * 3 / 4 + targetB / 4;
				statOffsetC = statOffsetC * 3 / 4 + targetC / 4;
				s = 52;
			} else {
				s = 53;
				// After the last step the sliders snap exactly to their targets, and matching
				// previousIndex ends the slide branch above.
				previousIndex = selectedIndex;
				statOffsetA = targetA;
				statOffsetB = targetB;
				statOffsetC = targetC;
				s = 54;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// The exception is printed and then rethrown with the step marker s in its message.
			throw new Exception(">SelectPlayer.render s=" + s + " " + e.toString());
		}
		s = 55;
	}

}
