/*
 * Changes only the burst icon's alpha, so the text and the view keep theirs. Values must be
 * Integers, and invalidating the chip redraws the icon it holds.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.google.android.apps.camera.burstchip.BurstChip;

/** Sets the alpha of the burst icon to its animator's 0..255 value. */
public class IconAlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final BurstChip chip;

    public IconAlphaUpdateListener(BurstChip chip) {
        this.chip = chip;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        chip.burstIcon.setAlpha((Integer) animator.getAnimatedValue());
        chip.invalidate();
    }
}
