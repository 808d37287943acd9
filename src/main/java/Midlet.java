import com.nokia.mid.ui.DeviceControl;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * Application entry point. Handles MIDlet lifecycle and application initialization.
 */
public class Midlet
    extends MIDlet {
  /** Count of loaded images */
  public static int imageCount = 0;

  /** Flag to track if application has been destroyed */
  public static boolean destroyed = false;

  /** Singleton instance of the Midlet */
  private static Midlet instance = null;

  /** Display instance for the application */
  private static Display display = null;

  /**
   * True if a "/publisher" resource is bundled with the application.
   */
  public static boolean hasPublisher = false;

  /**
   * Settings are loaded here, before startApp builds the first scene.
   */
  public Midlet() {
    try {
      Class cl = getClass();
      // A missing resource gives null, so hasPublisher becomes false without an exception.
      hasPublisher = cl.getResourceAsStream("/publisher") != null;
    } catch (Exception e) {
      hasPublisher = false;
      e.printStackTrace();
    }
    instance = this;
    Midlet.display = Display.getDisplay(this);
    SettingsMenu.getInstance().loadSettings();
    try {
      // Sets light 0 to level 100. A failure is only logged, so startup goes on.
      DeviceControl.setLights(0, 100);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Get the singleton instance
   * @return Midlet instance
   */
  public static Midlet getInstance() {
    return instance;
  }

  /**
   * Get the Display instance
   * @return Display instance
   */
  public static Display getDisplay() {
    return display;
  }

  /**
   * Initialize and start the application
   * @throws MIDletStateChangeException Not thrown by implementation
   */
  protected void startApp()
      throws MIDletStateChangeException {
    // The platform also calls startApp when resuming from pause, so each resume returns to the
    // splash screen.
    try {
      GameCanvas canvas = GameCanvas.getInstance();
      canvas.setScene(SplashScreen.getInstance());
      Midlet.display.setCurrent(canvas);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Pause the application
   */
  protected void pauseApp() {
    notifyPaused();
  }

  /**
   * Clean up and shut down the application
   * @param unconditional If true, cleanup must occur (ignored)
   * @throws MIDletStateChangeException Not thrown by implementation
   */
  protected void destroyApp(boolean unconditional)
      throws MIDletStateChangeException {
    // Clearing the scene runs the current scene's onHide before the settings are saved.
    GameCanvas.getInstance().setScene(null);
    SettingsMenu.getInstance().saveSettingsRecord();
    // Ends the loop of the GameCanvas repaint thread.
    destroyed = true;
    notifyDestroyed();
  }
}
