/*
 * Draws a scrolling help page inside a framed panel with a menu soft key. The page lists the
 * control keys, the sound hot key and each bonus icon with its name. Up and down presses only set
 * a scroll speed; paint applies that speed once per call in its finally block and clamps the
 * offset between minScroll and maxScroll, so the page moves only while repaints happen. paint also
 * recomputes maxScroll from how far the text ran, and the scroll arrows read that value on the
 * next call. onShow returns the page to the top, and the right soft key hands control to
 * GameScreen.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

// Help screen. Due to the screen height limitation, screen's content is scrolling.
public class HelpScreen extends BaseScreen implements GameTables {
	/**
	 * Text area of the page; paint intersects it with the incoming clip into clipRect, and all
	 * text is drawn inside that result.
	 */
	private final Rect scrollArea = new Rect(GameConstants.screenRect.left + 8, GameConstants.screenRect.top + 31, GameConstants.screenRect.right - 8, 144);
	private final Rect clipRect = new Rect();
	private static HelpScreen instance = null;

	/**
	 * Pixels the text is shifted up; paint's finally block keeps it within minScroll..maxScroll.
	 */
	private int scrollOffset = 0;
	/**
	 * Signed pixels added to scrollOffset on each paint: -scrollStep while up is held, +scrollStep
	 * while down is held, 0 otherwise.
	 */
	private int scrollSpeed = 0;
	private static int minScroll = 0;
	/**
	 * Static and rewritten by every paint, so the arrow checks see the value computed on the
	 * previous paint.
	 */
	private static int maxScroll = 100;
	private static int scrollStep = 14;
	private int pressOffset = 0;

	public static HelpScreen getInstance() {
		if (instance == null) {
			instance = new HelpScreen();
		}
		return instance;
	}

	private HelpScreen() {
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
		pressOffset = 0;
		scrollOffset = minScroll;
		scrollSpeed = 0;
	}

	@Override
	public void onPressedUp() {
		// A held key keeps scrolling, because the speed stays set until onReleasedUp zeroes it.
		scrollSpeed = -scrollStep;
	}

	@Override
	public void onPressedDown() {
		scrollSpeed = scrollStep;
	}

	/**
	 * Shifts the menu icon 2 pixels up and left as a pressed look before switching screens;
	 * onReleasedRightSoftKey and onShow put it back.
	 */
	@Override
	public void onPressedRightSoftKey() {
		pressOffset = -2;
		GameScreen screen = GameScreen.getInstance();
		screen.setState(4);
		GameCanvas.getInstance().setScene(screen);
	}

	@Override
	public void onReleasedRightSoftKey() {
		pressOffset = 0;
	}

	@Override
	public void onReleasedUp() {
		scrollSpeed = 0;
	}

	@Override
	public void onReleasedDown() {
		scrollSpeed  = 0;
	}

	@Override
	public void paint(Graphics g, Rect clip) throws Exception {
		try {
			// clipRect becomes the part of the scroll area this repaint may touch; it is used
			// below both as the text clip and as the limit for the layout checks.
			Rect.intersect(clip, scrollArea, clipRect);
			for (int y = 0; y < GameConstants.BOTTOM_Y; y += GameResources.panelBodyIcon.getHeight()) {
				GameResources.panelBodyIcon.draw(g, 0, y, 0, 0, clip);
			}
			GameResources.panelBorderIcon.draw(g, 0, 162, 0, 0, clip);

			int y = 15;
			GameResources.screenBorderIcon.draw(g, GameConstants.CENTER_X, y, 1, 0, clip);
			y += GameResources.screenBorderIcon.getHeight();

			// Body tiles are stacked below the top border until y reaches 150, then the flipped
			// border closes the frame at that y.
			while (y < 150) {
				GameResources.screenBodyIcon.draw(g, GameConstants.CENTER_X, y, 1, 0, clip);
				y += GameResources.screenBodyIcon.getHeight();
			}

			GameResources.screenBorderIcon.draw(g, GameConstants.CENTER_X, y, 1, FLIP_V, clip);
			GameResources.helpIcon.draw(g, GameConstants.CENTER_X, 5, 1, 0, clip);

			GameResources.menuIcon.draw(g, 3 + pressOffset, GameConstants.BOTTOM_Y - 2 + pressOffset, 8, 0, clip);

			int left = clipRect.left;
			// Text starts 5 px below the top of the area and is shifted up by scrollOffset; top
			// keeps that start so the laid-out height can be measured at the end.
			y = -scrollOffset + clipRect.top + 5;

			int top = y;


			// The up arrow shows whenever the page is scrolled at all; the down arrow shows until
			// the offset is within one pixel of maxScroll.
			if (scrollOffset > 0) {
				GameResources.scrollIcon.draw(g, GameConstants.CENTER_X, 17, 1, 0, clip);
			}
			if (scrollOffset < maxScroll - 1) {
				GameResources.scrollIcon.draw(g, GameConstants.CENTER_X, 153, 9, FLIP_V, clip);
			}

			Utils.setClipToRect(g, clipRect);

			g.setFont(GameConstants.FONT_SMALL_BOLD);

			Utils.drawText("CONTROLS", g, GameConstants.HALF_WIDTH, y, 1, 0xD0D0D0);

			y += g.getFont().getHeight() + 3;

			// Each block is drawn only while its first line still starts inside clipRect. Once a
			// line would start below the bottom, the nested checks skip everything after it, and y
			// stops advancing there.
			if (y <= clipRect.bottom) {
				g.setFont(GameConstants.FONT_SMALL_PLAIN);
				Canvas canvas = GameCanvas.getInstance();
				Utils.drawText("Left: navigation key left, " + canvas.getKeyName(GameConstants.LEFT_KEY), g, left, y, 0, 0xD0D0D0);
				y += g.getFont().getHeight() + 2;
				if (y <= clipRect.bottom) {
					Utils.drawText("Righ: navigation key right, " + canvas.getKeyName(GameConstants.RIGHT_KEY), g, left, y, 0, 0xD0D0D0);
					y += g.getFont().getHeight() + 2;
					if (y <= clipRect.bottom) {
						Utils.drawText("Forwards: navigation key up, " + canvas.getKeyName(GameConstants.UP_KEY), g, left, y, 0, 0xD0D0D0);
						y += g.getFont().getHeight() + 2;
						if (y <= clipRect.bottom) {
							Utils.drawText("Stop: navigation key down, " + canvas.getKeyName(GameConstants.DOWN_KEY), g, left, y, 0, 0xD0D0D0);
							y += g.getFont().getHeight() + 2;
							if (y <= clipRect.bottom) {
								Utils.drawText("FIRE: navigation key fire, " + canvas.getKeyName(GameConstants.FIRE_KEY), g, left, y, 0, 0xD0D0D0);
								y += g.getFont().getHeight() + 10;
								if (y <= clipRect.bottom) {
									g.setFont(GameConstants.FONT_SMALL_BOLD);
									Utils.drawText("HOT KEYS", g, GameConstants.HALF_WIDTH, y, 1, 0xD0D0D0);
									y += g.getFont().getHeight() + 3;
									if (y <= clipRect.bottom) {
										g.setFont(GameConstants.FONT_SMALL_PLAIN);
										Utils.drawText("SOUND ON/OFF: *", g, left, y, 0, 0xD0D0D0);
										y += g.getFont().getHeight() + 10;

										if (y <= clipRect.bottom) {
											g.setFont(GameConstants.FONT_SMALL_BOLD);
											Utils.drawText("BONUSES", g, GameConstants.HALF_WIDTH, y, 1, 0xD0D0D0);
											y += g.getFont().getHeight() + 3;
											if (y <= clipRect.bottom) {
												g.setFont(GameConstants.FONT_SMALL_PLAIN);

												// bonusFrames[i] is paired with weaponNames[i], so
												// weaponNames needs at least as many entries as
												// bonusFrames.
												for (int i = 0; i < GameResources.bonusFrames.length; i++) {
													SpriteImage sprite = GameResources.bonusFrames[i];
													sprite.draw(g, left, y, 0, 0, clipRect);
													// The sprite draw gets clipRect as its own argument,
													// and the text clip is set on g again before each
													// name is drawn.
													Utils.setClipToRect(g, clipRect);
													Utils.drawText(GameResources.weaponNames[i], g, left + sprite.getWidth() + 5, y+2, 0, 0xD0D0D0);
													y += g.getFont().getHeight() + 2;
													if (y > clipRect.bottom) {
														break;
													}
												}
											}
										}
									}

								}
							}
						}
					}
				}
			}
			// maxScroll is the laid-out height minus the visible height plus 20 px of slack,
			// floored at 0. Example: text running 180 px in a 110 px area gives 180 - 110 + 20 =
			// 90. Layout stops at the first line below the area, so this measures only the text
			// reached so far.
			maxScroll = Math.max(0, y - top - clipRect.getHeight() + 20);

		} catch (Exception e) {
			// The failure is rethrown with the screen name as a prefix; the finally block still
			// advances the scroll.
			throw new Exception(">Help.render " + e.toString());
		} finally {
			// Moves the offset by scrollSpeed and clamps it. Example: scrollOffset 90, speed 14
			// and maxScroll 100 give min(100, 104) = 100.
			scrollOffset = Math.max(minScroll, Math.min(maxScroll, scrollOffset + scrollSpeed));
		}
	}
}
