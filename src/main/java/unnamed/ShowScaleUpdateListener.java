/*
 * Has no overrides: each update scales the chip as ScaleUpdateListener does.
 */
package unnamed;

import com.google.android.apps.camera.burstchip.BurstChip;

/** Scales the chip by its animator's 0..1 value. */
public class ShowScaleUpdateListener extends ScaleUpdateListener {

    public ShowScaleUpdateListener(BurstChip chip) {
        super(chip);
    }
}
