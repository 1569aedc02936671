/*
 * Sets the same value on both axes, so the chip keeps its proportions, scaling around the view's
 * pivot, which is its centre by default. Values must be Floats or the cast fails.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.google.android.apps.camera.burstchip.BurstChip;

/** Scales the chip by its animator's 0..1 value. */
public class ScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    protected final BurstChip chip;

    public ScaleUpdateListener(BurstChip chip) {
        this.chip = chip;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        float scale = (Float) animator.getAnimatedValue();
        chip.setScaleX(scale);
        chip.setScaleY(scale);
        chip.invalidate();
    }
}
