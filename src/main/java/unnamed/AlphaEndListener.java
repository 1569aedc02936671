/*
 * Ends the text fade-in by setting the phase to SHOWN, the same end that ShowEndListener gives a
 * show; visibility and alpha stay as the fade left them.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.apps.camera.burstchip.BurstChip;

/** Records the chip shown when its text has faded in. */
public class AlphaEndListener extends AnimatorListenerAdapter {
    private final BurstChip chip;

    public AlphaEndListener(BurstChip chip) {
        this.chip = chip;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        chip.state.phase = BurstChipState.SHOWN;
    }
}
