/*
 * Base of the end listeners that hide the chip. Android calls onAnimationEnd after
 * onAnimationCancel too, so a cancelled animation also leaves the chip GONE and HIDDEN.
 * setVisible(false, false) hides the icon without restarting it.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.google.android.apps.camera.burstchip.BurstChip;

/** Records the chip hidden at the end of a hiding animation: the chip is gone, the icon hidden. */
public class HideEndListener extends AnimatorListenerAdapter {
    protected final BurstChip chip;

    public HideEndListener(BurstChip chip) {
        this.chip = chip;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        chip.state.phase = BurstChipState.HIDDEN;
        chip.setVisibility(View.GONE);
        chip.burstIcon.setVisible(false, false);
    }
}
