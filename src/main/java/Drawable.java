import javax.microedition.lcdui.Graphics;

/**
 * Interface for drawable objects in the game.
 */
public interface Drawable {

  /**
   * Gets the width of the drawable object.
   * @return Width in pixels
   */
  public int getWidth();

  /**
   * Gets the height of the drawable object.
   * @return Height in pixels
   */
  public int getHeight();

  /**
   * Sets a region of the drawable.
   * @param x X coordinate of the region
   * @param y Y coordinate of the region
   * @param w Width of the region
   * @param h Height of the region
   * @param clipRect Clipping rectangle
   */
  public void setRegion(int x, int y, int w, int h, Rect clipRect);

  /**
   * Draws the object to the graphics context.
   * @param g Graphics context to draw on
   * @param x X coordinate for drawing
   * @param y Y coordinate for drawing
   * @param anchor Anchor point for positioning
   * @param transform Transform to apply during drawing
   * @param clipRect Clipping rectangle
   */
  public void draw(Graphics g, int x, int y, int anchor, int transform, Rect clipRect);
}
