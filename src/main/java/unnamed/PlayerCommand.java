/*
 * Packs a VideoPlayer operation as an integer code plus an optional argument, so it can be queued
 * and later run on the player's thread. execute switches on the code and calls the matching static
 * helper of VideoPlayer. Codes 3 and -3 both resume, and unknown codes do nothing.
 */
package unnamed;

/**
 * A queued VideoPlayer command, run on the player's thread by the static helper its code names.
 */
final class PlayerCommand {
    private VideoPlayer player;
    private int code;
    private Object argument;

    public PlayerCommand(VideoPlayer player, int code) {
        this.player = player;
        this.code = code;
    }

    public final void setArgument(Object argument) {
        this.argument = argument;
    }

    public final void execute() {
        switch (code) {
        case 0:
            // Code 0 needs a String argument set beforehand with setArgument.
            VideoPlayer.openSource(player, (String) argument);
            break;
        case 1:
            // Code 1 expects an int array whose first four values go in order to applyDisplay,
            // together with the player's canvas.
            int[] r = (int[]) argument;
            VideoPlayer.applyDisplay(player, r[0], r[1], r[2], r[3], VideoPlayer.getCanvas(player));
            break;
        case 2:
            VideoPlayer.handlePause(player);
            break;
        case 3:
        case -3:
            VideoPlayer.handleResume(player);
            break;
        case 5:
            VideoPlayer.handleDelayedPause(player);
            break;
        case 6:
            // Code 6 requires a Boolean argument; any other argument fails the cast.
            VideoPlayer.finishTransition(player, ((Boolean) argument).booleanValue());
            break;
        case 7:
            VideoPlayer.closePlayer(player);
            break;
        default:
            break;
        }
    }
}
