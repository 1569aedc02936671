/*
 * Sets the whole view's alpha, so text, background and icon fade together; the animator must
 * produce Floats or the cast fails.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.google.android.apps.camera.burstchip.BurstChip;

/** Fades the chip by its animator's 0..1 value. */
public class FadeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    protected final BurstChip chip;

    public FadeUpdateListener(BurstChip chip) {
        this.chip = chip;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        chip.setAlpha((Float) animator.getAnimatedValue());
        chip.invalidate();
    }
}
