/*
 * Has no overrides: the end, including the HIDDEN phase, comes wholly from HideEndListener.
 */
package unnamed;

import com.google.android.apps.camera.burstchip.BurstChip;

/** Records the chip hidden at the end of a hiding animation: the chip is gone, the icon hidden. */
public class FadeOutEndListener extends HideEndListener {

    public FadeOutEndListener(BurstChip chip) {
        super(chip);
    }
}
