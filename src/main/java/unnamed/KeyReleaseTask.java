/*
 * Timer step that calls keyReleased on a KeyInputCanvas for one stored key code, so a Timer can
 * send the release later.
 */
package unnamed;

import java.util.TimerTask;

final class KeyReleaseTask extends TimerTask
{
    KeyReleaseTask(KeyInputCanvas canvas, int keyCode)
    {
        target = canvas;
        this.keyCode = keyCode;
    }

    public final void run()
    {
        target.keyReleased(keyCode);
    }

    private final KeyInputCanvas target;
    private final int keyCode;
}
