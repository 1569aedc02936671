/*
 * Draws a burst-capture chip: a rounded background drawable, an animated vector icon centred in
 * the view and one line of text. init loads dimensions, drawables and interpolators, then builds
 * five animators (fade-in, show, fade-out, burst and hide). Their update and end listeners are
 * separate classes that take this view, which is why the fields they drive are public. Size comes
 * only from measureWidth and measureHeight. Icon and text positions are recomputed in onLayout
 * when the bounds change or layoutDirty is set. The view starts GONE with the icon hidden, and
 * cancelAnimations stops all five animators.
 */
package com.google.android.apps.camera.burstchip;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import org.codeaurora.snapcamX9.R;

import unnamed.BurstChipState;
import unnamed.ScaleUpdateListener;
import unnamed.AlphaUpdateListener;
import unnamed.HideScaleUpdateListener;
import unnamed.ScaleEndListener;
import unnamed.FadeUpdateListener;
import unnamed.IconAlphaUpdateListener;
import unnamed.FadeOutUpdateListener;
import unnamed.FadeOutEndListener;
import unnamed.BurstSetListener;
import unnamed.FadeInAlphaUpdateListener;
import unnamed.AlphaEndListener;
import unnamed.ShowSetListener;
import unnamed.ShowScaleUpdateListener;
import unnamed.ShowAlphaUpdateListener;
import unnamed.ShowEndListener;
import unnamed.HideAlphaUpdateListener;
import unnamed.HideEndListener;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class BurstChip extends View {

    public final BurstChipState state = new BurstChipState();
    public AnimatedVectorDrawable burstIcon;
    public GradientDrawable chipBackground;
    public float chipHeight;
    public float chipWidth;
    public float cornerRadius;
    public Animator fadeInAnimator;
    public Animator hideAnimator;
    /**
     * init never sets these, so they stay 0 until assigned from outside; onMeasure derives the
     * size only from them.
     */
    public int measureHeight;
    public int measureWidth;
    public float textChipHeight;
    public float textChipMargin;
    public float textChipPadding;
    public float textCornerRadius;
    public Paint textPaint;
    private float animHeight;
    private float animWidth;
    public Animator burstAnimator;
    private Interpolator fastOutInterpolator;
    public Animator fadeOutAnimator;
    private Interpolator linearInterpolator;
    private float textHeight;
    private float textX;
    private float textY;
    /**
     * Lets a text or textBounds change force onLayout to recompute positions even when the view's
     * bounds are unchanged; onLayout clears it.
     */
    public boolean layoutDirty;
    public AnimatorSet showAnimator;
    /**
     * Starts empty and is drawn with textPaint, whose alpha starts at 0, so no text shows until
     * something raises that alpha.
     */
    public String text;
    /**
     * Read only in onLayout to centre the text; an empty Rect places the text origin at the view's
     * centre.
     */
    public Rect textBounds;

    public BurstChip(Context context) {
        super(context);
        init(context);
    }

    public BurstChip(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        init(context);
    }

    private void init(Context context) {
        // The interpolators must be loaded before the animators below, which take them.
        fastOutInterpolator = AnimationUtils.loadInterpolator(context, android.R.interpolator.fast_out_slow_in);
        linearInterpolator = AnimationUtils.loadInterpolator(context, android.R.interpolator.linear);
        Resources.Theme theme = context.getTheme();

        animWidth = context.getResources().getDimension(R.dimen.burst_animation_width);
        animHeight = context.getResources().getDimension(R.dimen.burst_animation_height);
        chipWidth = context.getResources().getDimension(R.dimen.burst_animation_chip_width);
        chipHeight = context.getResources().getDimension(R.dimen.burst_animation_chip_height);
        cornerRadius = context.getResources().getDimension(R.dimen.burst_animation_corner_radius);

        textHeight = context.getResources().getDimension(R.dimen.burst_text_height);
        textChipPadding = context.getResources().getDimension(R.dimen.burst_text_chip_width_padding);
        textChipHeight = context.getResources().getDimension(R.dimen.burst_text_chip_height);
        textCornerRadius = context.getResources().getDimension(R.dimen.burst_text_corner_radius);

        // The casts require these resources to be a GradientDrawable and an
        // AnimatedVectorDrawable; any other type throws ClassCastException here.
        chipBackground = (GradientDrawable) context.getResources().getDrawable(R.drawable.chip_background, theme);
        burstIcon = (AnimatedVectorDrawable) context.getResources().getDrawable(R.drawable.ic_burst_animation, theme);
        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setAlpha(0);
        textPaint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        textPaint.setTextSize(textHeight);
        textPaint.setAntiAlias(true);
        textBounds = new Rect();
        text = "";

        // Fade-in timeline: scale runs 0 to 1 over 0–200 ms, and alpha 0 to 255 starts after a 100
        // ms delay and runs 100 ms, so both end at 200 ms.
        ValueAnimator fadeInScale = ValueAnimator.ofFloat(0f, 1f);
        fadeInScale.setInterpolator(fastOutInterpolator);
        fadeInScale.setDuration(200);
        fadeInScale.addUpdateListener(new ScaleUpdateListener(this));

        ValueAnimator fadeInAlpha = ValueAnimator.ofInt(0, 255);
        fadeInAlpha.setInterpolator(linearInterpolator);
        fadeInAlpha.setDuration(100);
        fadeInAlpha.addUpdateListener(new FadeInAlphaUpdateListener(this));
        fadeInAlpha.addListener(new AlphaEndListener(this));

        AnimatorSet fadeInSet = new AnimatorSet();
        fadeInSet.play(fadeInScale);
        fadeInSet.play(fadeInAlpha).after(100);
        fadeInSet.addListener(new ShowSetListener(this));
        fadeInAnimator = fadeInSet;

        // Show timeline: scale (200 ms) and alpha (500 ms) start together, so the set ends at 500
        // ms.
        ValueAnimator showScale = ValueAnimator.ofFloat(0f, 1f);
        showScale.setInterpolator(fastOutInterpolator);
        showScale.setDuration(200);
        showScale.addUpdateListener(new ShowScaleUpdateListener(this));

        ValueAnimator showAlpha = ValueAnimator.ofInt(0, 255);
        showAlpha.setInterpolator(linearInterpolator);
        showAlpha.setDuration(500);
        showAlpha.addUpdateListener(new ShowAlphaUpdateListener(this));

        AnimatorSet showSet = new AnimatorSet();
        showSet.play(showScale);
        showSet.play(showAlpha);
        showSet.addListener(new ShowEndListener(this));
        showAnimator = showSet;

        // A single 750 ms alpha ramp from 255 to 0, kept as a bare animator rather than a set.
        ValueAnimator fadeOutAlpha = ValueAnimator.ofInt(255, 0);
        fadeOutAlpha.setInterpolator(linearInterpolator);
        fadeOutAlpha.setDuration(750);
        fadeOutAlpha.addUpdateListener(new HideAlphaUpdateListener(this));
        fadeOutAlpha.addListener(new HideEndListener(this));
        fadeOutAnimator = fadeOutAlpha;

        // Burst timeline: the fade-in runs 0–350 ms, the icon alpha runs 133–350 ms (217 ms long,
        // with the default ValueAnimator interpolator), and the fade-out runs 2850–3350 ms. The
        // set-level listener applies to the whole set whatever order it is added in.
        ValueAnimator burstFadeIn = ValueAnimator.ofFloat(0f, 1f);
        burstFadeIn.setInterpolator(fastOutInterpolator);
        burstFadeIn.setDuration(350);
        burstFadeIn.addUpdateListener(new FadeUpdateListener(this));

        ValueAnimator burstIconAlpha = ValueAnimator.ofInt(0, 255);
        burstIconAlpha.addUpdateListener(new IconAlphaUpdateListener(this));
        burstIconAlpha.setDuration(217);

        ValueAnimator burstFadeOut = ValueAnimator.ofFloat(1f, 0f);
        burstFadeOut.setDuration(500);
        burstFadeOut.setInterpolator(linearInterpolator);
        burstFadeOut.addUpdateListener(new FadeOutUpdateListener(this));
        burstFadeOut.addListener(new FadeOutEndListener(this));

        AnimatorSet burstSet = new AnimatorSet();
        burstSet.play(burstFadeIn);
        burstSet.play(burstIconAlpha).after(133);
        burstSet.addListener(new BurstSetListener(this));
        burstSet.play(burstFadeOut).after(2850);
        burstAnimator = burstSet;

        // Hide timeline: alpha falls 255 to 0 over 0–500 ms, then scale shrinks 1 to 0 over
        // 500–700 ms.
        ValueAnimator hideAlpha = ValueAnimator.ofInt(255, 0);
        hideAlpha.setDuration(500);
        hideAlpha.setInterpolator(linearInterpolator);
        hideAlpha.addUpdateListener(new AlphaUpdateListener(this));

        ValueAnimator hideScale = ValueAnimator.ofFloat(1f, 0f);
        hideScale.setInterpolator(fastOutInterpolator);
        hideScale.setDuration(200);
        hideScale.addUpdateListener(new HideScaleUpdateListener(this));

        AnimatorSet hideSet = new AnimatorSet();
        hideSet.play(hideAlpha);
        hideSet.play(hideScale).after(500);
        hideSet.addListener(new ScaleEndListener(this));
        hideAnimator = hideSet;

        // As the view background, the chip is drawn by View.draw before onDraw paints the icon and
        // text on top.
        setBackground(chipBackground);
        setVisibility(View.GONE);
        // The second argument restarts the drawable's animation state when its visibility is later
        // changed.
        burstIcon.setVisible(false, true);
        // The callback, together with verifyDrawable, lets invalidations from the animated icon
        // redraw this view.
        burstIcon.setCallback(this);
    }

    /**
     * Cancelling a running animator also fires its end callbacks, so the end listeners registered
     * in init run here too.
     */
    public final void cancelAnimations()
    {
        fadeInAnimator.cancel();
        burstAnimator.cancel();
        showAnimator.cancel();
        hideAnimator.cancel();
        fadeOutAnimator.cancel();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // The icon is drawn first, so the text paints over it.
        burstIcon.draw(canvas);
        canvas.drawText(text, textX, textY, textPaint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (changed || layoutDirty) {
            // Centre the burst icon and the text in the view
            int width = right - left;
            int height = bottom - top;
            float offsetX = width - animWidth;
            float offsetY = height - animHeight;
            offsetX /= 2.0f;
            offsetY /= 2.0f;
            burstIcon.setBounds((int) offsetX, (int) offsetY, (int) (animWidth + offsetX), (int) (animHeight + offsetY));
            int textW = textBounds.width();
            int textH = textBounds.height();
            textX = (width - textW) / 2.0f - textBounds.left;
            textY = (height - textH) / 2.0f - textBounds.top;
            layoutDirty = false;
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec)
    {
        // The parent's widthSpec and heightSpec are ignored; the measured result is built only
        // from measureWidth and measureHeight.
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(measureWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(measureHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected boolean verifyDrawable(Drawable who)
    {
        // Accepting burstIcon lets its animation frames schedule redraws of this view.
        return who == burstIcon || super.verifyDrawable(who);
    }

}
