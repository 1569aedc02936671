/*
 * Switches the chip to text mode when a show starts: phase SHOWING, the text chip's size and
 * corner radius, layout marked dirty and requested. setAlpha(1f) is needed because a finished
 * burst leaves the view alpha at 0, as BurstChipTest checks.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.google.android.apps.camera.burstchip.BurstChip;

/** Shows the chip as its text chip, sized for the text and fully opaque, as the set starts. */
public class ShowSetListener extends AnimatorListenerAdapter {
    protected final BurstChip chip;

    public ShowSetListener(BurstChip chip) {
        this.chip = chip;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        chip.state.phase = BurstChipState.SHOWING;
        // textBounds must already hold the bounds of the current text. The sum is truncated, so 80
        // plus 23.6 gives 103.
        chip.measureWidth = (int) (chip.textBounds.width() + chip.textChipPadding);
        chip.measureHeight = (int) chip.textChipHeight;
        chip.chipBackground.setCornerRadius(chip.textCornerRadius);
        chip.layoutDirty = true;
        chip.setAlpha(1f);
        chip.setVisibility(View.VISIBLE);
        chip.requestLayout();
    }
}
