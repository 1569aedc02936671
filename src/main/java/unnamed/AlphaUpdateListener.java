/*
 * Changes only the text paint's alpha, not the view's, and invalidates the chip so the next draw
 * uses it. The animator must produce Integers, as an int animator does; Float values would fail
 * the cast.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.google.android.apps.camera.burstchip.BurstChip;

/** Sets the alpha of the chip's text to its animator's 0..255 value. */
public class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    protected final BurstChip chip;

    public AlphaUpdateListener(BurstChip chip) {
        this.chip = chip;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        chip.textPaint.setAlpha((Integer) animator.getAnimatedValue());
        chip.invalidate();
    }
}
