package unnamed;

import com.google.android.apps.camera.burstchip.BurstChip;

/** Scales the chip by its animator's 0..1 value. */
public class ScaleUpdateListener3 extends ScaleUpdateListener {

    public ScaleUpdateListener3(BurstChip chip) {
        super(chip);
    }
}
