/*
 * Shared static helpers for the game: image and sprite loading, cutting grid frames out of a
 * sheet, combining transform values, anchored and word-wrapped text drawing with a black shadow,
 * record store checks, bounded random numbers and time formatting. Loading helpers catch failures
 * and return null, so callers must handle a null image or sprite. The text helpers all go through
 * drawText, whose anchor bits split into a horizontal pair and, shifted right by two, a vertical
 * pair, both read by getAnchorOffset.
 */
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class Utils
        implements GameConstants
{

  /**
   * Seeded from the clock, so the sequence differs between runs.
   */
  private static Random random = new Random(System.currentTimeMillis());

  public static Image loadImage( String name )
  {
    Image image = null;
    try
    {
      image = Image.createImage(name);
      // The count only grows when createImage succeeds; on IOException the method returns null.
      Midlet.imageCount++;
      Thread.yield();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    return image;
  }

  public static SpriteImage loadSprite( String name )
  {
    SpriteImage sprite = null;
    try
    {
      Image i = loadImage(name);
      // If loadImage returned null, the width call throws, is caught, and null is returned.
      sprite = new SpriteImage(i, 0, 0, i.getWidth(), i.getHeight());
      Thread.yield();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return sprite;
  }

  public static SpriteImage createGridFrame( Image image, int columns, int rows, int index )
  {
    return createGridFrame(image, columns, rows, index, 0);
  }

  public static SpriteImage createSprite( Image image )
  {
    return createSprite(image, 0);
  }

  public static SpriteImage createSprite( Image image, int transform )
  {
    SpriteImage sprite = null;
    try
    {
      int iw = image.getWidth();
      int ih = image.getHeight();
      sprite = new SpriteImage(image, 0, 0, iw, ih, transform);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return sprite;
  }

  public static SpriteImage createGridFrame( Image image, int columns, int rows, int index, int transform )
  {
    SpriteImage sprite = null;
    try
    {
      int iw = image.getWidth();
      int ih = image.getHeight();
      // Cells are numbered row by row. A 64x32 sheet with 4 columns and 2 rows gives 16x16 cells,
      // and index 5 is column 1, row 1, origin (16,16). Zero columns or rows throw
      // ArithmeticException, which is caught here, giving null.
      int x = index % columns;
      int y = index / columns;
      int w = iw / columns;
      int h = ih / rows;
      sprite = new SpriteImage(image, x * iw / columns, y * ih / rows, w, h, transform);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return sprite;
  }

  public static void setClipToScreen( Graphics g )
  {
    g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
  }

  public static void setClipToRect( Graphics g, Rect clipRect )
  {
    g.setClip(clipRect.left, clipRect.top, clipRect.getWidth(), clipRect.getHeight());
  }

  public static int combineTransforms( int tr1, int tr2 )
  {

    int newTr = 0;

    // Zero acts as the identity, so the other transform passes through unchanged, flip bits
    // included.
    if (tr1 == 0)
    {
      newTr = tr2;
    }
    else if (tr2 == 0)
    {
      newTr = tr1;
    }
    else
    {
      // combined transform consists of x/y flip + angle
      newTr |= ((tr1 & FLIP_H) ^ (tr2 & FLIP_H));
      newTr |= ((tr1 & FLIP_V) ^ (tr2 & FLIP_V));
      // The low nine bits hold an angle, and angles add modulo 360, so 90 and 300 give 30. Flip
      // bits combine by exclusive or, so two horizontal flips cancel.
      newTr |= ((tr1 & 511) + (tr2 & 511)) % 360;
    }

    return newTr;

  }

  public static final int rotate180( int transform )
  {
    // Both flips together equal a half-turn, so they are replaced by 180 degrees added to the
    // angle: both flips with 90 give 270 and no flip bits. Any other value is returned as is.
    if ((transform & (FLIP_H | FLIP_V)) == (FLIP_H | FLIP_V))
    {
      return ((transform & 511) + 180) % 360;
    }
    else
    {
      return transform;
    }
  }

  public static int getAnchorOffset( int anchor, int length )
  {
    // Bit 1 centres and bit 2 aligns to the far edge; bit 1 wins when both are set. A length of 30
    // gives -15 or -30.
    if ((anchor & 1) != 0)
    {
      return -length / 2;
    }
    else if ((anchor & 2) != 0)
    {
      return -length;
    }
    else
    {
      return 0;
    }
  }

  public static void drawText( String text, Graphics g, int x, int y, int anchor, int color )
  {

    // get the text measurements
    Font font = g.getFont();
    int tw = font.stringWidth(text);
    int th = font.getHeight();

    // get the x/y offset based on anchor point
    int x2 = x + getAnchorOffset(anchor, tw);
    // Vertical anchor bits sit two places higher. Anchor 8 shifts to 2, so the text is aligned to
    // its bottom as drawLabel uses. Anchor 5 gives 1 both ways, centring as drawCaption uses.
    int y2 = y + getAnchorOffset(anchor >> 2, th);

    // draw the border of the text, black
    g.setColor(0);
    // The offsets are already applied, so drawString gets anchor 0, top left. The black copy one
    // pixel down and right is drawn first so the coloured text covers it.
    g.drawString(text, x2 + 1, y2 + 1, 0);

    // draw the text in the given color
    g.setColor(color);
    g.drawString(text, x2, y2, 0);

  }

  public static void drawHeading( String text, Graphics g )
  {
    g.setFont(FONT_MEDIUM_BOLD);
    drawText(text, g, HALF_WIDTH, 3, 1, 0xffffff);
  }

  public static void drawLabel( String text, Graphics g )
  {
    g.setFont(FONT_SMALL_BOLD);
    drawText(text, g, 2, BOTTOM_Y, 8, 0xffffff);
  }

  public static void drawRightLabel( String text, Graphics g )
  {
    g.setFont(FONT_SMALL_BOLD);
    drawText(text, g, RIGHT_X - 2, BOTTOM_Y, 10, 0xffffff);
  }

  public static void drawWrappedText( String text, Graphics g, Rect drawRect )
  {

    int tl = text.length();

    // This guard is needed because the loop reads charAt(0) before it checks the length.
    if (tl == 0)
    {
      return;
    }

    // Lines are never checked against the rectangle height; this clip hides any that fall below
    // it.
    setClipToRect(g, drawRect);
    g.setFont(FONT_SMALL_PLAIN);

    // figure out where the text starts and ends
    int startIndex = 0;
    int endIndex = 0;
    int lineWidth = 0;

    Font font = g.getFont();
    int rw = drawRect.getWidth();
    int rh = drawRect.getHeight();
    int drawY = drawRect.top;

    while (true)
    {

      char ch = text.charAt(endIndex);
      lineWidth += font.charWidth(ch);

      // A line ends when the summed character widths reach the rectangle width or a newline is
      // met.
      if (lineWidth >= rw || ch == '\n')
      {

        if (lineWidth > rw && ch != ' ')
        {
          // The character that overflowed is left for the next line; a space that overflowed
          // ends the line like a line break.
          endIndex--;
        }

        if (startIndex <= endIndex)
        {
          String s = text.substring(startIndex, endIndex);
          drawText(s, g, drawRect.left, drawY, 0, 0xffffff);
        }

        // move down to the next line
        drawY += font.getHeight() + 2;
        lineWidth = 0;

        // get next startIndex, endIndex
        startIndex = endIndex;
        endIndex++;

        // eat leading spaces
        if (endIndex < tl && text.charAt(endIndex) == ' ')
        {
          startIndex++;
          endIndex++;
        }

        // skip the line break
        if (ch == '\n' || ch == ' ')
        {
          // The newline or space itself is drawn on neither line.
          startIndex++;
        }

      }
      else
      {
        endIndex++;
      }

      // check endIndex
      if (endIndex >= tl)
      {
        // This is the loop's only exit: whatever remains from startIndex is drawn on the current
        // line.
        drawText(text.substring(startIndex, endIndex), g, drawRect.left, drawY, 0, 0xffffff);
        break;
      }

    }

  }

  public static void drawCaption( String text, Graphics g )
  {
    g.setFont(FONT_MEDIUM_BOLD);
    drawText(text, g, HALF_WIDTH, HALF_HEIGHT, 5, 0xb0b0ff);
  }

  public static void deleteRecordStore( String name )
  {
    try
    {
      // Checking first avoids asking the platform to delete a name that is not listed; other store
      // errors are caught and logged.
      if (recordStoreExists(name))
      {
        RecordStore.deleteRecordStore(name);
      }
    }
    catch (RecordStoreException e)
    {
      e.printStackTrace();
    }
  }

  public static boolean recordStoreExists( String name )
  {

    // default return value is false
    boolean exists = false;

    try
    {
      // get the list of rms stores from the phone
      String[] rms_str = RecordStore.listRecordStores();

      // check list for a match
      if (rms_str != null)
      {
        // A null list means the application has no stores, which counts as not found.
        for (int i = 0; i < rms_str.length; i++)
        {
          if (rms_str[i].equals(name))
          {
            exists = true;
            break;
          }
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    // return the result
    return exists;
  }

  public static int randomInt( int range )
  {
    // return values between zero and range, inclusive
    if (range <= 0)
    {
      return 0;
    }
    else
    {
      // Masking the sign bit keeps the remainder non-negative, and range + 1 makes the bound
      // inclusive: range 5 yields 0 to 5.
      return (random.nextInt() & Integer.MAX_VALUE) % (range + 1);
    }
  }

  public static final String formatTime( long millis )
  {
    StringBuffer buf = new StringBuffer();

    // Hours are not wrapped, so they can run past two digits. For example, 3,725,000 ms gives
    // 01:02:05.
    long num = millis / (60 * 60 * 1000);
    if (num < 10)
    {
      buf.append("0");
    }
    buf.append(num);
    buf.append(":");

    num = (millis / (60 * 1000)) % 60;
    if (num < 10)
    {
      buf.append("0");
    }
    buf.append(num);
    buf.append(":");

    num = (millis / 1000) % 60;
    if (num < 10)
    {
      buf.append("0");
    }
    buf.append(num);

    return buf.toString();
  }

}
