/*
 * Between start and end the phase is SHOWING. The end sets SHOWN and touches nothing else, because
 * the start has already sized and shown the chip.
 */
package unnamed;

import android.animation.Animator;

import com.google.android.apps.camera.burstchip.BurstChip;

/** Shows the text chip as the set starts, like ShowSetListener, and records it shown at the end. */
public class ShowEndListener extends ShowSetListener {

    public ShowEndListener(BurstChip chip) {
        super(chip);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        chip.state.phase = BurstChipState.SHOWN;
    }
}
