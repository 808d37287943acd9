/*
 * Plays a looping sequence of sprite frames with a delay and an optional transform for each
 * position. The constructor sizes bounds from every frame image. A caller then polls shouldAdvance
 * each tick, which moves currentIndex through frameIndices via advanceFrame. It draws with draw or
 * drawFrame, which look up the image through frameIndices and combine transforms. Accessors catch
 * indexing and null failures and return null or 0 instead of throwing.
 */
import javax.microedition.lcdui.Graphics;

public class Animation
{

  /**
   * A delay equal to this value makes shouldAdvance hold on that position indefinitely; isHold
   * reports it.
   */
  public static final int NO_DELAY = -1;
  private static final int LIMIT = 510;

  public final SpriteImage[] frames;
  /**
   * Sequence positions: each entry is an index into frames, so one image can appear at several
   * positions. Delays and transforms are indexed by position, not by image.
   */
  public final int[] frameIndices;
  public final long[] delays;
  public final int[] transforms;
  public final Rect bounds = new Rect(0, 0, 0, 0);

  /**
   * Long.MIN_VALUE marks that no advance has happened yet, so the first shouldAdvance call
   * advances at once.
   */
  private long lastTime = Long.MIN_VALUE;
  private int currentIndex = 0;

  public Animation( SpriteImage[] frames, int[] frameIndices, long[] delays )
  {
    this(frames, frameIndices, delays, null);
  }

  public Animation( SpriteImage[] frames, int[] frameIndices, long[] delays, int[] transforms )
  {
    this.frames = frames;
    this.frameIndices = frameIndices;
    this.delays = delays;
    this.transforms = transforms;
    bounds.clear();
    // Bounds keeps its origin and grows right and bottom to the widest and tallest image in
    // frames, including images no position refers to. For example, frames of 16x8 and 12x20 give
    // right 16 and bottom 20.
    for (int i = 0; i < frames.length; i++)
    {
      Rect b = frames[i].bounds;
      if (b.getWidth() > bounds.right)
      {
        bounds.right = b.getWidth();
      }
      if (b.getHeight() > bounds.bottom)
      {
        bounds.bottom = b.getHeight();
      }
    }
  }

  public int getFrameCount()
  {
    return frameIndices.length;
  }

  public int getCurrentIndex()
  {
    return currentIndex;
  }

  public SpriteImage getCurrentFrame()
  {
    return getFrame(currentIndex);
  }

  public SpriteImage getFrame( int index )
  {
    SpriteImage image = null;
    try
    {
      // A bad index in either array throws, which is caught and logged, leaving null.
      image = frames[frameIndices[index]];
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return image;
  }

  public int getCurrentWidth()
  {
    int width = 0;
    try
    {
      // An out-of-range currentIndex makes getFrame return null, so getWidth throws here and the
      // width stays 0.
      width = getFrame(currentIndex).getWidth();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return width;
  }

  public int getWidth( int frame )
  {
    int width = 0;
    try
    {
      width = getFrame(frame).getWidth();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return width;
  }

  public int getCurrentHeight()
  {
    int height = 0;
    try
    {
      height = getFrame(currentIndex).getHeight();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return height;
  }

  public int getHeight( int frame )
  {
    int height = 0;
    try
    {
      height = getFrame(frame).getHeight();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return height;
  }

  public void draw( Graphics g, int x, int y, int anchor, int transform, Rect clipRect )
  {
    drawFrame(currentIndex, g, x, y, anchor, transform, clipRect);
  }

  /**
   * Frame is a sequence position. Its own transform, if transforms exists, is combined with the
   * caller's through Utils.combineTransforms.
   */
  public void drawFrame( int frame, Graphics g, int x, int y, int anchor, int transform, Rect clipRect )
  {

    try
    {

      // combine the transform of the given frame with the transform passed into the method
      int newTransform = transforms == null ? transform : Utils.combineTransforms(transform, transforms[frame]);

      // draw the frame through its image
      frames[frameIndices[frame]].draw(g, x, y, anchor, newTransform, clipRect);

    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

  }

  public void advanceFrame()
  {
    // Wraps to position 0 after the last one; with 3 positions the index goes 0, 1, 2, 0.
    if (currentIndex < frameIndices.length - 1)
    {
      currentIndex++;
    }
    else
    {
      currentIndex = 0;
    }
  }

  public boolean isHold()
  {
    return delays[currentIndex] == NO_DELAY;
  }

  /**
   * The delay checked is that of the current position, measured from the last advance. With delays
   * {100, 50}, the first call moves to position 1 at once. Later calls return false until 50 ms
   * have passed, then move back to 0.
   */
  public boolean shouldAdvance()
  {

    boolean advance = false;

    try
    {
      // if the current delay is NO_DELAY, then hold on the current frame
      if (delays[currentIndex] != NO_DELAY)
      {
        // get the current time
        long time = System.currentTimeMillis();

        // if the first frame has not been rendered, or the delay time has expired
        if (lastTime == Long.MIN_VALUE || time - lastTime >= delays[currentIndex])
        {
          // set last frame time
          lastTime = time;

          // set the next frame
          advanceFrame();

          // set return value to true
          advance = true;
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    return advance;

  }

}
