package unnamed;

/**
 * One step of CoverFlow's animation: where each clip and the pivot clip stand.
 */
final class ClipFrame {
    /**
     * Both null until filled in.
     */
    Clip[] clips;
    Clip pivot;
}
