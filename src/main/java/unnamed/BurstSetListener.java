package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.google.android.apps.camera.burstchip.BurstChip;

/** Shows the chip as the icon chip and starts the burst icon as the set starts. */
public class BurstSetListener extends AnimatorListenerAdapter {
    private final BurstChip chip;

    public BurstSetListener(BurstChip chip) {
        this.chip = chip;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        chip.state.phase = BurstChipState.BURSTING;
        chip.measureWidth = (int) chip.chipWidth;
        chip.measureHeight = (int) chip.chipHeight;
        chip.chipBackground.setCornerRadius(chip.cornerRadius);
        chip.layoutDirty = true;
        chip.setVisibility(View.VISIBLE);
        chip.burstIcon.setVisible(true, true);
        chip.burstIcon.start();
        chip.requestLayout();
    }
}
