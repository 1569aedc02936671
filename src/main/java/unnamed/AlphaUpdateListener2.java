package unnamed;

import android.animation.ValueAnimator;

import com.google.android.apps.camera.burstchip.BurstChip;

/** Sets the alpha of the burst icon to its animator's 0..255 value. */
public class AlphaUpdateListener2 implements ValueAnimator.AnimatorUpdateListener {
    private final BurstChip chip;

    public AlphaUpdateListener2(BurstChip chip) {
        this.chip = chip;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        chip.burstIcon.setAlpha((Integer) animator.getAnimatedValue());
        chip.invalidate();
    }
}
