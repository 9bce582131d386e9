package unnamed;

/**
 * Makes the transitions a window shows and hides with. Only a cut is made: it paints the new
 * view once and is done.
 */
final class TransitionFactory {
    private TransitionFactory() {
    }

    /**
     * A transition of the given type and direction lasting speed ms.
     */
    static Transition create(final int type, final boolean forward, final int speed, final boolean dialog) {
        return new Transition() {
            public boolean stepAnimation() {
                // Done after the first step; only copy() uses type, forward, speed and dialog.
                return true;
            }

            public void render(DrawContext g) {
                // Paints getCurrent, which is the first argument given to enter.
                if (this.getCurrent() != null) this.getCurrent().paint(g);
            }

            public Transition copy() {
                return create(type, forward, speed, dialog);
            }
        };
    }
}
