/*
 * Has no overrides: it behaves exactly as AlphaUpdateListener, and only its type sets it apart.
 */
package unnamed;

import com.google.android.apps.camera.burstchip.BurstChip;

/** Sets the alpha of the chip's text to its animator's 0..255 value. */
public class FadeInAlphaUpdateListener extends AlphaUpdateListener {

    public FadeInAlphaUpdateListener(BurstChip chip) {
        super(chip);
    }
}
