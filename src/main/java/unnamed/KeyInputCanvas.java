/*
 * Game canvas that receives raw key events, drops codes outside a fixed set, throttles soft-key
 * presses and tracks a single held key, then forwards what it accepts to AppRuntime. It also
 * reports a screen size that the ScreenWidth and ScreenHeight properties can override. The width
 * and height are cached until sizeChanged clears them. One lock orders presses against releases.
 */
package unnamed;

import java.util.Timer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public final class KeyInputCanvas extends GameCanvas
{
    /**
     * Shared instance, set by outside code through setInstance; nothing in this class assigns it.
     */
    private static KeyInputCanvas instance;
    private int cachedWidth;
    private int cachedHeight;
    private Graphics cachedGraphics;
    /**
     * lastRepeatTime and lastKey record the last accepted throttled press, and keyPressed compares
     * against them. The first press always passes because the time starts at 0.
     */
    private long lastRepeatTime;
    private long repeatInterval;
    private int lastKey;

    /**
     * Code of the key currently down, or Integer.MIN_VALUE (0x80000000) when none is.
     */
    private int heldKey;

    /**
     * Guards heldKey and the throttle fields, so that a press and a release cannot interleave.
     */
    private Object lock;

    private static int leftSoftKey = -6;

    private static int rightSoftKey = -7;

    /**
     * Uses the same code as rightSoftKey, so either name matches -7.
     */
    private static int clearKey = -7;

    private static int menuKey = -11;

    private static int backKey = -8;

    /**
     * Uses the same code as backKey, so either name matches -8.
     */
    private static int selectKey = -8;

    private Timer releaseTimer;

    public KeyInputCanvas()
    {
        // Passing false keeps key events flowing to keyPressed and keyReleased.
        super(false);
        heldKey = 0x80000000;
        cachedWidth = 0x80000000;
        cachedHeight = 0x80000000;
        lock = new Object();
        repeatInterval = 1000L;
        // The repeat interval is in milliseconds and comes from the KeyRepeatInterval property,
        // with 1000 as the fallback.
        repeatInterval = AppProperties.getIntProperty("KeyRepeatInterval", 1000);
        releaseTimer = new Timer();
    }

    public final void paint(Graphics g)
    {
        super.paint(g);
    }

    public static void setInstance(KeyInputCanvas keyinputcanvas)
    {
        instance = keyinputcanvas;
    }

    public static KeyInputCanvas getInstance()
    {
        return instance;
    }

    /**
     * Keeps the first Graphics object from GameCanvas and hands the same one to every later
     * caller.
     */
    public final Graphics getGraphics()
    {
        if(cachedGraphics == null)
            cachedGraphics = super.getGraphics();
        return cachedGraphics;
    }

    protected final void keyPressed(int keyCode)
    {
        int gameAction;

        if(!isHandledKey(keyCode))
        {
            return;
        }

        synchronized(lock)
        {
            // Only one key may be down at a time. Further presses are ignored until the held key's
            // release clears heldKey.
            if(isKeyHeld())
            {
                return;
            }
            KeyReleaseTask releaseTask = new KeyReleaseTask(this, keyCode);

            // The release task is scheduled 100 ms after every accepted press, even when the
            // throttle below drops the press.
            releaseTimer.schedule(releaseTask, 100L);
            gameAction = AppRuntime.getInstance().getGameAction(keyCode);
            // The throttle applies only to soft keys and, when the runtime treats FIRE as a soft
            // key, to FIRE.
            if(keyCode == leftSoftKey || keyCode == rightSoftKey || keyCode == clearKey || keyCode == menuKey || keyCode == backKey || keyCode == selectKey || (AppRuntime.getInstance().isFireSoftKey() && gameAction == FIRE))
            {
                // Repeating the same throttled key within repeatInterval is dropped. With 1000 ms,
                // the same key at 700 ms is dropped. Math.abs also covers a clock that moved
                // backwards.
                if(lastKey == keyCode && Math.abs(System.currentTimeMillis() - lastRepeatTime) < repeatInterval)
                    return;
                // Any throttled key within 500 ms of the last accepted one is dropped too. A
                // different key at 700 ms therefore passes, but one at 300 ms does not.
                if(Math.abs(System.currentTimeMillis() - lastRepeatTime) < 500L)
                    return;
                lastRepeatTime = System.currentTimeMillis();
                lastKey = keyCode;
            }
            // heldKey is set before forwarding, so a nested press arriving during onKeyPressed is
            // rejected.
            heldKey = keyCode;
            AppRuntime.getInstance().onKeyPressed(keyCode);
        }

    }

    private boolean isKeyHeld()
    {
        if(heldKey != 0x80000000)
            return true;
        else
            return false;
    }

    protected final void keyReleased(int keyCode)
    {
        if(!isHandledKey(keyCode))
        {
            return;
        }
        synchronized(lock)
        {
            // A release is forwarded only for the key that was recorded as held. Releases of other
            // keys, and repeated releases, are ignored.
            if(isKeyHeld() && heldKey == keyCode)
            {
                heldKey = 0x80000000;
                AppRuntime.getInstance().onKeyReleased(keyCode);
            }
        }
    }

    private static boolean isHandledKey(int keyCode)
    {
        int gameAction;

        gameAction = AppRuntime.getInstance().getGameAction(keyCode);

        // Accepted keys are the six soft-key codes, the FIRE and direction game actions, and key
        // codes 48 to 57, which are the characters '0' to '9'.
        if(keyCode == leftSoftKey || keyCode == rightSoftKey || keyCode == clearKey || keyCode == menuKey || keyCode == backKey || keyCode == selectKey || gameAction == FIRE || gameAction == UP || gameAction == DOWN || gameAction == LEFT || gameAction == RIGHT || keyCode == 48 || keyCode == 49 || keyCode == 50 || keyCode == 51 || keyCode == 52 || keyCode == 53 || keyCode == 54 || keyCode == 55 || keyCode == 56 || keyCode == 57)
        {
            return true;
        }

        return false;
    }

    protected final void sizeChanged(int width, int height)
    {
        // The cached sizes are loaded again for the new size.
        cachedWidth = 0x80000000;
        cachedHeight = 0x80000000;
        // The runtime gets getWidth() and getHeight(), which honour the property overrides, rather
        // than the raw width and height passed in.
        AppRuntime.getInstance().onSizeChanged(getWidth(), getHeight());
    }

    @Override
    protected final void hideNotify()
    {
    }

    @Override
    protected final void showNotify()
    {
    }

    @Override
    public final int getWidth()
    {
        // A ScreenWidth property overrides the real size; the value is cached once it is positive,
        // until the size changes.
        if(cachedWidth <= 0)
            cachedWidth = AppProperties.getIntProperty("ScreenWidth", super.getWidth());
        return cachedWidth;
    }

    @Override
    public final int getHeight()
    {
        // Same caching and override as getWidth, using the ScreenHeight property.
        if(cachedHeight <= 0)
            cachedHeight = AppProperties.getIntProperty("ScreenHeight", super.getHeight());
        return cachedHeight;
    }
}
