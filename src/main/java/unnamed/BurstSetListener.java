/*
 * Switches the chip to burst mode as the set starts: phase BURSTING, the burst size and corner
 * radius, visible, and the icon restarted. The inherited end hides all of it again, so a cancelled
 * burst also ends gone.
 */
package unnamed;

import android.animation.Animator;
import android.view.View;

import com.google.android.apps.camera.burstchip.BurstChip;

/**
 * Shows the chip as the icon chip and starts the burst icon as the set starts; at the set's end,
 * also when it is cancelled, the chip is hidden as HideEndListener does.
 */
public class BurstSetListener extends HideEndListener {

    public BurstSetListener(BurstChip chip) {
        super(chip);
    }

    @Override
    public void onAnimationStart(Animator animator) {
        chip.state.phase = BurstChipState.BURSTING;
        chip.measureWidth = (int) chip.chipWidth;
        chip.measureHeight = (int) chip.chipHeight;
        chip.chipBackground.setCornerRadius(chip.cornerRadius);
        chip.layoutDirty = true;
        chip.setVisibility(View.VISIBLE);
        // setVisible with restart set to true makes the icon begin from its first frame before
        // start runs it.
        chip.burstIcon.setVisible(true, true);
        chip.burstIcon.start();
        chip.requestLayout();
    }
}
