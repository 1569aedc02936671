/*
 * Holds one mutable phase per chip, starting at HIDDEN; the start and end listeners move it among
 * the four values.
 */
package unnamed;

/** The burst chip's current phase, which its animator listeners write. */
public class BurstChipState {
    public static final int HIDDEN = 0;
    public static final int SHOWING = 1;
    public static final int SHOWN = 2;
    public static final int BURSTING = 3;

    public int phase = HIDDEN;
}
