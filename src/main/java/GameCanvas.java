import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * A single full-screen canvas that owns the current scene, runs scene transitions and forwards
 * keys. Painting keeps itself going by requesting a repaint at the end of every paint.
 */
class GameCanvas extends FullCanvas implements GameConstants, Runnable
{

  private boolean errored = false;
  private static GameCanvas instance = null;

  private BaseScreen scene = null;
  private boolean visible = true;
  private boolean needsRepaint = true;
  private boolean started = false;
  private boolean sceneEntered = false;

  private int transitionType;
  private boolean transitionDone;
  private int transitionProgress;
  private int transitionSpeed;
  private int transitionAccel;

  private Rect clipRect = new Rect();

  private Drawable previousSnapshot = null;
  private Drawable snapshot = null;

  private int scrollOffset = 0;

  private long soundInfoTime = Long.MIN_VALUE;
  private long heapInfoTime = Long.MIN_VALUE;

  public GameCanvas()
  {
    super();
    resetTransition();
    // Raises the priority of the calling thread. The fallback repaint thread started below runs at
    // minimum priority.
    Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
    Thread thread = new Thread(this);
    thread.start();
    thread.setPriority(Thread.MIN_PRIORITY);
  }

  public static GameCanvas getInstance()
  {
    if (instance == null)
    {
      instance = new GameCanvas();
    }
    return instance;
  }

  /**
   * Shows the sound icon for 500 ms. expireSoundInfo ends the display.
   */
  public void showSoundInfo()
  {
    soundInfoTime = System.currentTimeMillis();
    needsRepaint = true;
  }

  /**
   * Type 0 means no transition. paint relies on this to stop entering paintTransition once a
   * transition finishes.
   */
  private void resetTransition()
  {
    transitionType = 0;
    transitionDone = true;
    transitionProgress = 0;
    transitionSpeed = 100;
    snapshot = null;
    System.gc();
  }

  public boolean isVisible()
  {
    return visible;
  }

  public boolean needsRedraw()
  {
    return needsRepaint;
  }

  public boolean isStarted()
  {
    return started;
  }

  public boolean isSceneEntered()
  {
    return sceneEntered;
  }

  public BaseScreen getScene()
  {
    return scene;
  }

  /**
   * Order matters. The old scene's onHide and snapshot come before the new scene is stored, and
   * resetTransition clears transitionType before it is read from the new scene. Exceptions from
   * scene handlers are logged and the switch continues. Passing null only hides the current scene.
   */
  public void setScene( BaseScreen scene )
  {

    try
    {

      // run the garbage collector
      Runtime.getRuntime().gc();

      // if the current scene isn't null...
      if (this.scene != null)
      {
        try
        {
          // call the scene's hide handler
          this.scene.onHide();
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
        // set the previous screen to null
        previousSnapshot = null;
        // if the leaving screen is a menu, keep a snapshot of it for the transition
        if (this.scene.getTransitionType() == 2)
        {
          try
          {
            // Only screen id 2 leaves a snapshot. paintTransition then plays the closing slide
            // from it.
            previousSnapshot = this.scene.getBackground();
          }
          catch (Exception e)
          {
            previousSnapshot = null;
            e.printStackTrace();
          }
        }
      }

      // set the new scene
      this.scene = scene;

      // reset instance variables
      started = false;
      // Keys stay ignored, and onStart and onEnter run again once the transition is over.
      sceneEntered = false;
      resetTransition();
      needsRepaint = true;

      // run the garbage collector
      Runtime.getRuntime().gc();

      // call the scene's show handler
      if (this.scene != null)
      {
        // The new scene's screen id picks the transition. 1 and 2 are animated, and any other
        // value ends at once.
        try
        {
          // set the transition type
          transitionType = this.scene.getTransitionType();
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
        transitionProgress = 0;
        transitionDone = false;
        try
        {
          this.scene.onShow();
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }

    }
    finally
    {
    }
  }

  /**
   * The digit keys in LEFT_KEY to FIRE_KEY map to directions and fire before the platform mapping
   * is asked.
   */
  private int toGameAction( int keyCode )
  {

    // map the direction and fire keys to game actions
    int action;
    if (keyCode == LEFT_KEY)
    {
      action = Canvas.LEFT;
    }
    else if (keyCode == RIGHT_KEY)
    {
      action = Canvas.RIGHT;
    }
    else if (keyCode == UP_KEY)
    {
      action = Canvas.UP;
    }
    else if (keyCode == DOWN_KEY)
    {
      action = Canvas.DOWN;
    }
    else if (keyCode == FIRE_KEY)
    {
      action = Canvas.FIRE;
    }
    else if (keyCode == 42)
    {
      // Key 42 gets no game action, so it only reaches the key-code switch in keyPressed.
      action = 0;
    }
    else
    {
      action = getGameAction(keyCode);
    }

    return action;

  }

  protected void showNotify()
  {
    visible = true;
  }

  protected void hideNotify()
  {
    visible = false;
  }

  /**
   * Dispatch order is onKeyPressed, the game-action handler, the key-code handler, then
   * onKeyHandled. started is checked again before each step because a handler may call setScene,
   * which clears it and ends the dispatch.
   */
  protected void keyPressed( int keyCode )
  {

    // key -8 shows the heap info
    if (keyCode == -8)
    {
      // Handled before the started check, so the heap readout works during transitions too.
      repaint();
      heapInfoTime = System.currentTimeMillis();
    }

    // don't handle key strokes until the 'started' variable is flipped to true
    if (started == false)
    {
      return;
    }

    try
    {

      // convert the keyCode to a Game Action
      int action = toGameAction(keyCode);

      // send key strokes to scene
      scene.onKeyPressed(keyCode, action);

      // send game action strokes to scene
      if (started == true)
      {
        switch (action)
        {
          case Canvas.UP:
            scene.onPressedUp();
            break;
          case Canvas.RIGHT:
            scene.onPressedRight();
            break;
          case Canvas.DOWN:
            scene.onPressedDown();
            break;
          case Canvas.LEFT:
            scene.onPressedLeft();
            break;
          case Canvas.FIRE:
            scene.onPressedFire();
            break;
          default:
            break;
        }
      }

      // non-game-action key strokes
      if (started == true)
      {
        switch (keyCode)
        {
          case -7:
            scene.onPressedRightSoftKey();
            break;
          case 42:
            SoundClip.toggleSound();
            break;
          case -6:
            scene.onPressedLeftSoftKey();
            break;
          default:
            break;
        }
      }

      // send onKeyHandled to scene
      if (started == true)
      {
        scene.onKeyHandled();
      }

    }
    catch (Exception e)
    {
      e.printStackTrace();
    }


  }

  /**
   * Releases follow the same order and the same re-check of started.
   */
  protected void keyReleased( int keyCode )
  {

    // don't handle key strokes until the 'started' variable is flipped to true
    if (started == false)
    {
      return;
    }

    try
    {

      // convert the keyCode to a Game Action
      int action = toGameAction(keyCode);

      // send key strokes to scene
      scene.onKeyReleased(keyCode, action);

      // send game action strokes to scene
      if (started == true)
      {
        switch (action)
        {
          case Canvas.LEFT:
            scene.onReleasedLeft();
            break;
          case Canvas.RIGHT:
            scene.onReleasedRight();
            break;
          case Canvas.DOWN:
            scene.onReleasedDown();
            break;
          case Canvas.UP:
            scene.onReleasedUp();
            break;
          case Canvas.FIRE:
            scene.onReleasedFire();
            break;
          default:
            break;
        }
      }

      // non-game-action key strokes
      if (started == true)
      {
        switch (keyCode)
        {
          case -6:
            scene.onReleasedLeftSoftKey();
            break;
          case -7:
            scene.onReleasedRightSoftKey();
            break;
          default:
            break;
        }
      }

    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

  }

  protected void keyRepeated( int keyCode )
  {

    // don't handle key strokes until the 'started' variable is flipped to true
    if (started == false)
    {
      return;
    }

    try
    {

      // convert the keyCode to a Game Action
      int action = toGameAction(keyCode);

      // send key strokes to scene
      scene.onKeyRepeated(keyCode, action);

      // handle the repeat as another key press
      if (started == true)
      {
        // A repeat is also delivered as a full key press, including onKeyHandled.
        keyPressed(keyCode);
      }

    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

  }

  /**
   * Runs in two phases. When the previous scene was a menu, its snapshot first slides away. Then
   * the transition of the new scene's type runs from its snapshot.
   */
  protected void paintTransition( Graphics g )
  {

    // get the next screen snapshot if necessary
    if (snapshot == null)
    {
      // Fetched once per transition and reused on later frames.
      snapshot = scene.getBackground();
    }

    // check if transitioning from a menu
    if (previousSnapshot != null && snapshot != null)
    {

      // Moves one pixel per frame until the lockers are back off screen.
      if (scrollOffset > 0)
      {
        // scroll the sound bar off first
        scrollOffset--;
        previousSnapshot.draw(g, 0, 0, 0, 0, screenRect);
        paintSoundInfo(g);
        transitionProgress = 0;
        transitionDone = false;
        return;
      }

      final int SOUNDBAR_HEIGHT = SOUND_ROW_OFFSET;

      // Speed starts at 1 and grows by 1 each frame, so progress runs 1, 3, 6, 10 and reaches
      // SCREEN_HEIGHT after about sqrt(2 * SCREEN_HEIGHT) frames.
      if (transitionProgress == 0)
      {
        this.transitionSpeed = 1;
        this.transitionAccel = 1;
      }

      // paint the top sliding panel
      int topHeight = (SCREEN_HEIGHT - transitionProgress) * SOUND_ROW_Y / SCREEN_HEIGHT;
      // Both panels shrink linearly to 0 as progress reaches SCREEN_HEIGHT. At progress 0 the top
      // one is SOUND_ROW_Y high and the bottom one SOUND_ROW_OFFSET. The new screen shows in the
      // gap between them.
      int bottomHeight = (SCREEN_HEIGHT - transitionProgress) * SOUNDBAR_HEIGHT / SCREEN_HEIGHT;
      int clipHeight = SCREEN_HEIGHT - (topHeight + bottomHeight);
      clipRect.setBounds(0, topHeight, SCREEN_WIDTH, clipHeight);
      snapshot.draw(g, 0, 0, 0, 0, clipRect);

      // paint the top fixed image
      clipRect.setBounds(0, 0, SCREEN_WIDTH, topHeight);
      previousSnapshot.draw(g, 0, (-SCREEN_HEIGHT) + SOUNDBAR_HEIGHT + topHeight, 0, 0, clipRect);

      // paint the bottom fixed image
      clipRect.setBounds(0, BOTTOM_Y - bottomHeight, SCREEN_WIDTH, bottomHeight);
      previousSnapshot.draw(g, 0, SCREEN_HEIGHT - SOUND_ROW_Y - bottomHeight, 0, 0, clipRect);

      transitionProgress = Math.min(SCREEN_HEIGHT, transitionProgress + transitionSpeed);
      transitionSpeed += transitionAccel;
      transitionDone = transitionProgress == SCREEN_HEIGHT;

      if (transitionDone)
      {
        // Clearing the progress and the snapshot lets the next paint start the new scene's
        // transition from zero.
        transitionDone = false;
        transitionProgress = 0;
        previousSnapshot = null;
        snapshot = null;
      }
      else
      {
        // Nothing else is drawn while the old screen is still closing.
        return;
      }

    }

    // if the next scene image has been obtained, attempt to draw the transition
    if (snapshot != null)
    {
      int topHeight;
      int bottomHeight;
      int offset = 0;
      switch (transitionType)
      {
        // The reverse of the closing slide: the panels grow from 0 to full size, showing the new
        // screen's top and bottom strips.
        case 2:
          if (transitionDone == false)
          {
            // final, constant, values
            final int SOUNDBAR_HEIGHT = SOUND_ROW_OFFSET;

            // initialize count to zero
            if (transitionProgress == 0)
            {
              transitionSpeed = 1;
              transitionAccel = 1;
            }
            // paint the new window
            topHeight = (transitionProgress * SOUND_ROW_Y) / SCREEN_HEIGHT;
            clipRect.setBounds(0, 0, SCREEN_WIDTH, topHeight);
            snapshot.draw(g, 0, (-SCREEN_HEIGHT) + SOUNDBAR_HEIGHT + topHeight, 0, 0, clipRect);
            bottomHeight = (transitionProgress * SOUNDBAR_HEIGHT) / SCREEN_HEIGHT;
            clipRect.setBounds(0, BOTTOM_Y - bottomHeight, SCREEN_WIDTH, bottomHeight);
            snapshot.draw(g, 0, SCREEN_HEIGHT - SOUND_ROW_Y - bottomHeight, 0, 0, clipRect);
            // advance the count
            transitionProgress = Math.min(SCREEN_HEIGHT, transitionProgress + transitionSpeed);
            transitionSpeed += transitionAccel;
          }
          // determine whether to reset the counter
          transitionDone = transitionProgress == SCREEN_HEIGHT;
          break;
        case 1:

          // initialize count to zero
          if (transitionProgress == 0)
          {
            // Speed runs 80, 60, 40 and then stays at the floor of 25, so progress goes 80, 140,
            // 180, 205, 230.
            transitionSpeed = 80;
            transitionAccel = 20;
          }
          // paint alternating horizontal slices
          for (int y = 0; y < SCREEN_HEIGHT; y += 2)
          {
            // Even rows slide in from the left, with offset running from -SCREEN_WIDTH to 0. Each
            // row starts y pixels later than the top row, giving a diagonal front. Rows below the
            // front have not started yet, hence the break.
            offset = transitionProgress - y;

            // don't process anything below 0
            if (offset < 0)
            {
              break;
            }
            else if (offset > SCREEN_WIDTH + transitionSpeed + transitionAccel)
            {
              // Rows past SCREEN_WIDTH by more than the previous step (speed plus accel) were
              // already drawn in place on the last frame.
              continue;
            }

            // don't display anything past SCREEN_WIDTH
            if (offset > SCREEN_WIDTH)
            {
              offset = SCREEN_WIDTH;
            }

            // final offset value depends on width
            offset -= SCREEN_WIDTH;

            // clip for this slice
            clipRect.setBounds(offset, y, SCREEN_WIDTH, 1);

            // draw image at current offset
            snapshot.draw(g, offset, 0, 0, 0, clipRect);

          }
          // Odd rows slide in from the right, with offset running from SCREEN_WIDTH down to 0.
          for (int y = 1; y < SCREEN_HEIGHT; y += 2)
          {

            offset = transitionProgress - y;

            // don't process anything below 0
            if (offset < 0)
            {
              break;
            }
            else if (offset > SCREEN_WIDTH - 1 + transitionSpeed + transitionAccel)
            {
              continue;
            }

            // don't display anything past SCREEN_WIDTH
            if (offset > SCREEN_WIDTH)
            {
              offset = SCREEN_WIDTH;
            }

            // final offset value depends on width
            offset = SCREEN_WIDTH - offset;

            // clip for this slice
            clipRect.setBounds(offset, y, SCREEN_WIDTH, 1);

            // draw image at current offset
            snapshot.draw(g, offset, 0, 0, 0, clipRect);

          }
          // The cap of SCREEN_WIDTH + SCREEN_HEIGHT lets the bottom row, which starts almost
          // SCREEN_HEIGHT later, finish crossing.
          transitionProgress = Math.min(SCREEN_WIDTH + SCREEN_HEIGHT, transitionProgress + transitionSpeed);
          transitionSpeed = Math.max(25, transitionSpeed - transitionAccel);
          // determine whether to reset the counter
          transitionDone = (transitionProgress == SCREEN_WIDTH + SCREEN_HEIGHT);
          break;
        default:
          // Unknown types finish immediately.
          transitionDone = true;
          break;
      }
    }

  }

  protected void paintSoundInfo( Graphics g )
  {
    // OFFSET is the hidden part of each locker. At scrollOffset 0 both sit just off screen. At
    // full width both lie fully on the left and right edges.
    final int OFFSET = GameResources.lockerFrames[0].getWidth() - scrollOffset;
    // paint the background
    GameResources.lockerFrames[0].draw(g, -OFFSET, 159, 0, 0, screenRect);

    // draw the locker
    GameResources.lockerFrames[1].draw(g, SCREEN_WIDTH + OFFSET, 159, 2, 0, screenRect);
  }

  /**
   * Scene lifecycle across paints: transition frames come first. Then one paint sets started and
   * calls onStart, and the next sets sceneEntered and calls onEnter. Both of these also paint the
   * scene. Keys are only handled once started is true.
   */
  protected void paint( Graphics g )
  {

    // if this canvas is in an errored state, just put this thread to sleep
    if (errored)
    {
      try
      {
        while (true)
        {
          Thread.sleep(1000);
        }
      }
      catch (InterruptedException e)
      {
        e.printStackTrace();
        errored = false;
      }
    }

    // keep all paint() code within a try{}finally{} block so that a repaint is always requested
    try
    {

      // don't do anything unless there's a scene
      if (scene == null)
      {
        return;
      }

      // expire the sound info timer
      try
      {
        // A failure here, in a transition or in scene painting shows the message on a black screen
        // and sets errored.
        expireSoundInfo();
        expireHeapInfo();
      }
      catch (Exception e)
      {
        // enter the errored state and show the error on screen
        errored = true;
        e.printStackTrace();
        Utils.setClipToScreen(g);
        g.setColor(0);
        g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
        Utils.drawWrappedText(">paint" + e.toString(), g, screenRect);
        return;
      }

      // if a screen transition is in progress...
      if ((previousSnapshot != null || transitionType != 0) && transitionDone == false)
      {
        // paint the transition
        try
        {
          paintTransition(g);
          paintInfo(g);
        }
        catch (Exception e)
        {
          // enter the errored state and show the error on screen
          errored = true;
          e.printStackTrace();
          Utils.setClipToScreen(g);
          g.setColor(0);
          g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
          Utils.drawWrappedText(">paint" + e.toString(), g, screenRect);
          return;
        }
        // resetTransition sets the type to 0, so the next paint goes on to the started step.
        if (transitionDone)
        {
          resetTransition();
        }
        return;
      }

      // if the scene hasn't begun yet
      else if (started == false)
      {
        // notify the scene that it has started
        started = true;
        try
        {
          scene.onStart();
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
      // if the scene has started, but hasn't been entered yet...
      else if (sceneEntered == false)
      {
        scrollOffset = 0;
        // notify the scene that it has been entered
        sceneEntered = true;
        BaseScreen previous = scene;
        try
        {
          scene.onEnter();
          // check if the scene has changed
          if (scene != previous)
          {
            // onEnter switched scenes. The new scene starts its own cycle on the next paint.
            return;
          }
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }

      // show the new image
      try
      {
        scene.paint(g, screenRect);
        paintInfo(g);
        if (scene != null && sceneEntered == true && scene.getTransitionType() == 2)
        {
          paintSoundInfo(g);

          // update the scroll offset
          final int LOCKER_WIDTH = GameResources.lockerFrames[0].getWidth();
          if (scrollOffset < GameResources.lockerFrames[0].getWidth())
          {
            // Closes half the remaining gap each frame, rounding up, so it lands exactly on the
            // width. With width 40 it runs 20, 30, 35, 38, 39, 40.
            scrollOffset = (scrollOffset + LOCKER_WIDTH + 1) / 2;
          }

        }
      }
      catch (Exception e)
      {
        // enter the errored state and show the error on screen
        errored = true;
        e.printStackTrace();
        Utils.setClipToScreen(g);
        g.setColor(0);
        g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
        Utils.drawWrappedText(">paint" + e.toString(), g, screenRect);
        return;
      }

      // avoid redrawing unless necessary
      if (started)
      {
        // Until started, needsRepaint stays true.
        needsRepaint = false;
      }

    }
    finally
    {
      // always request another repaint
      this.repaint();
      // Requests another repaint even after an early return, so the canvas keeps painting.
      Thread.yield();
    }

  }

  private void paintInfo( Graphics g )
      throws Exception
  {
    renderSoundInfo(g);
    renderHeapInfo(g);
  }

  private void expireSoundInfo()
      throws Exception
  {
    // After 500 ms the icon timer is cleared and a repaint takes the icon off screen.
    if (soundInfoTime != Long.MIN_VALUE && System.currentTimeMillis() - soundInfoTime > 500)
    {
      soundInfoTime = Long.MIN_VALUE;
      needsRepaint = true;
      repaint();
    }
  }

  /**
   * Like expireSoundInfo: after 1000 ms the readout timer is cleared, and this paint redraws the
   * whole scene over the readout.
   */
  private void expireHeapInfo()
  {
    if (heapInfoTime != Long.MIN_VALUE && System.currentTimeMillis() - heapInfoTime > 1000)
    {
      heapInfoTime = Long.MIN_VALUE;
      needsRepaint = true;
    }
  }

  private void renderSoundInfo( Graphics g )
      throws Exception
  {

    try
    {

      // only render if the timer is running
      if (soundInfoTime == Long.MIN_VALUE || System.currentTimeMillis() - soundInfoTime > 500)
      {
        // expireSoundInfo turns the timer off and has the scene redrawn
        return;
      }

      // based on sound status, display sound on/off
      int frame = 0;
      if (SoundClip.isSoundEnabled() == false)
      {
        frame = 1;
      }
      // Frame 0 when sound is on and 1 when off, placed with anchor 2 against RIGHT_X.
      SOUND_ICONS[frame].draw(g, RIGHT_X, 1, 2, 0, screenRect);

    }
    catch (Exception e)
    {
      // Rewrapped with a prefix, so the on-screen error names where it failed.
      throw new Exception(">render_sound_info " + e.toString());
    }

  }

  /**
   * Draws total and free heap in KB for 1000 ms after key -8, rounding up: 1025 bytes shows as 2K.
   * While the timer is off, it requests a repaint on every call.
   */
  private void renderHeapInfo( Graphics g )
      throws Exception
  {

    try
    {

      // only display if timer is still running
      if (heapInfoTime == Long.MIN_VALUE || System.currentTimeMillis() - heapInfoTime > 1000)
      {
        // expireHeapInfo turns the timer off; repaint if necessary
        needsRepaint = true;
        repaint();
        return;
      }

      // display info on the screen
      Utils.setClipToScreen(g);
      g.setFont(FONT_SMALL_PLAIN);
      g.setColor(0);
      g.fillRect(RIGHT_X - 73, 0, 55, 15);
      g.setColor(0xffffff);
      Utils.drawText(((Runtime.getRuntime().totalMemory() + 1023) / 1024) + "K/"
          + ((Runtime.getRuntime().freeMemory() + 1023) / 1024) + "K    ", g,
          RIGHT_X - 70, 0, 0, 0xffffff);

    }
    catch (Exception e)
    {
      throw new Exception(">render_heap_info " + e.toString());
    }

  }

  /**
   * Fallback loop: one repaint per second until destroyApp sets Midlet.destroyed.
   */
  public void run()
  {
    while (!Midlet.destroyed)
    {
      this.repaint();
      try
      {
        Thread.sleep(1000);
      }
      catch (InterruptedException e)
      {
        e.printStackTrace();
      }
    }
  }

}
