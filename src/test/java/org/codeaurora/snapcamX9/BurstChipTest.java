/*
 * Drives the burst chip's animators on a started camera screen with the choreographer paused, so
 * frames come only when after() moves the main looper's clock. Each test starts one or more
 * animators and waits longer than they run. It then checks visibility, phase, alphas and measured
 * size against what the show, burst and hide listeners set.
 */
package org.codeaurora.snapcamX9;

import static android.hardware.camera2.CameraCharacteristics.LENS_FACING_BACK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.google.android.apps.camera.burstchip.BurstChip;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import unnamed.BurstChipState;

@RunWith(RobolectricTestRunner.class)
public class BurstChipTest {
    private BurstChip chip;

    @Before
    public void showCameraScreen() {
        // Frames come only as the test's clock moves, so the animations keep their timing.
        ShadowChoreographer.setPaused(true);
        chip = CameraStart.startCameraScreen(LENS_FACING_BACK).get().burstChip;
        chip.text = "Burst 12";
        // ShowSetListener sizes the chip from textBounds, so the bounds are measured for the new
        // text before any show.
        chip.textPaint.getTextBounds(chip.text, 0, chip.text.length(), chip.textBounds);
    }

    /** Moves the clock on a frame at a time; the first frame after a start comes a frame later. */
    private static void after(long ms) {
        // Moves in 10 ms steps, so a wait rounds up to whole steps: after(5) moves 10 ms and
        // after(300) moves 300.
        for (long t = 0; t < ms; t += 10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    private void assertTextShown() {
        assertEquals(View.VISIBLE, chip.getVisibility());
        // 255 is the top of the 0..255 range that the text alpha listeners apply.
        assertEquals(255, chip.textPaint.getAlpha());
        assertEquals(BurstChipState.SHOWN, chip.state.phase);
        // Uses the same truncating cast as ShowSetListener, so both sides agree on fractions.
        assertEquals((int) (chip.textBounds.width() + chip.textChipPadding), chip.getMeasuredWidth());
        assertEquals((int) chip.textChipHeight, chip.getMeasuredHeight());
    }

    private void assertGone() {
        assertEquals(View.GONE, chip.getVisibility());
        assertEquals(BurstChipState.HIDDEN, chip.state.phase);
        assertFalse(chip.burstIcon.isVisible());
    }

    @Test
    public void fadeInShowsTheTextAndHideTakesItAway() {
        chip.fadeInAnimator.start();
        after(300);
        assertTextShown();
        chip.hideAnimator.start();
        after(800);
        // The hide's alpha updates have brought the text to 0 by the time its end listener has
        // made the chip gone.
        assertEquals(0, chip.textPaint.getAlpha());
        assertGone();
    }

    @Test
    public void showShowsTheTextAndFadeOutTakesItAway() {
        chip.showAnimator.start();
        after(600);
        assertTextShown();
        chip.fadeOutAnimator.start();
        after(850);
        assertGone();
    }

    @Test
    public void burstShowsAndStartsTheIconAndFadesAway() {
        chip.burstAnimator.start();
        after(200);
        // The icon's animation runs from the chip's first software drawing.
        chip.draw(new Canvas(Bitmap.createBitmap(chip.getWidth(), chip.getHeight(), Bitmap.Config.ARGB_8888)));
        assertEquals(View.VISIBLE, chip.getVisibility());
        assertEquals(BurstChipState.BURSTING, chip.state.phase);
        assertTrue(chip.burstIcon.isVisible());
        assertTrue(chip.burstIcon.isRunning());
        // Burst mode sizes the chip from chipWidth and chipHeight, not from the text.
        assertEquals((int) chip.chipWidth, chip.getMeasuredWidth());
        assertEquals((int) chip.chipHeight, chip.getMeasuredHeight());
        after(2550);
        // The chip is still visible 2550 ms later, so the burst does not hide early; its hiding
        // ends within the next 700 ms.
        assertEquals(View.VISIBLE, chip.getVisibility());
        after(700);
        assertGone();
        // The burst's fade leaves the view alpha at 0, which the next show has to undo.
        assertEquals(0f, chip.getAlpha(), 0);
        // A text chip shown after the burst is opaque again.
        chip.fadeInAnimator.start();
        after(300);
        assertTextShown();
        assertEquals(1f, chip.getAlpha(), 0);
    }

    @Test
    public void cancelAnimationsStopsThemAll() {
        // Three animators run together. After cancelAnimations none of them runs, and the
        // cancelled end listeners leave the chip gone.
        chip.burstAnimator.start();
        chip.showAnimator.start();
        chip.fadeOutAnimator.start();
        after(100);
        chip.cancelAnimations();
        assertFalse(chip.burstAnimator.isRunning() || chip.showAnimator.isRunning()
                || chip.fadeOutAnimator.isRunning());
        assertGone();
        // A burst cancelled on its own, before its fade has started, ends gone too.
        chip.burstAnimator.start();
        after(50);
        chip.cancelAnimations();
        assertFalse(chip.burstAnimator.isRunning());
        assertGone();
    }
}
