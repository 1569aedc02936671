/*
 * Only the inherited update runs, so the 1..0 direction comes from the animator's values.
 */
package unnamed;

import com.google.android.apps.camera.burstchip.BurstChip;

/** Fades the chip out by its animator's 1..0 value. */
public class FadeOutUpdateListener extends FadeUpdateListener {

    public FadeOutUpdateListener(BurstChip chip) {
        super(chip);
    }
}
