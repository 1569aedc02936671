package com.google.android.apps.camera.burstchip;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import org.codeaurora.snapcamX9.R;

import unnamed.BurstChipState;
import unnamed.ScaleUpdateListener;
import unnamed.AlphaUpdateListener;
import unnamed.ScaleUpdateListener2;
import unnamed.ScaleEndListener;
import unnamed.FadeUpdateListener;
import unnamed.AlphaUpdateListener2;
import unnamed.FadeOutUpdateListener;
import unnamed.FadeOutEndListener;
import unnamed.BurstSetListener;
import unnamed.AlphaUpdateListener3;
import unnamed.AlphaEndListener;
import unnamed.ShowSetListener;
import unnamed.ScaleUpdateListener3;
import unnamed.AlphaUpdateListener4;
import unnamed.ShowEndListener;
import unnamed.HideAlphaUpdateListener;
import unnamed.HideEndListener;

/**
 * Shows the burst icon animation and a text chip. All animators are built once in init, and the
 * listener classes drive the drawing fields.
 */
@TargetApi(21)
public class BurstChip extends View {

    public final BurstChipState state = new BurstChipState();
    public AnimatedVectorDrawable burstIcon;
    public GradientDrawable chipBackground;
    public float chipHeight;
    public float chipWidth;
    public float cornerRadius;
    public Animator fadeInAnimator;
    public Animator hideAnimator;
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
     * Set this to force icon and text positions to be recomputed on the next layout, even when the
     * bounds have not changed.
     */
    public boolean layoutDirty;
    public AnimatorSet showAnimator;
    public String text;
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

        chipBackground = (GradientDrawable) context.getResources().getDrawable(R.drawable.chip_background, theme);
        burstIcon = (AnimatedVectorDrawable) context.getResources().getDrawable(R.drawable.ic_burst_animation, theme);
        textPaint = new Paint();
        textPaint.setColor(0xffffffff);
        // The text starts fully transparent; only the animators raise its alpha.
        textPaint.setAlpha(0);
        textPaint.setTypeface(Typeface.defaultFromStyle(0));
        textPaint.setTextSize(textHeight);
        textPaint.setAntiAlias(true);
        textBounds = new Rect();
        // Starts empty so onDraw never passes null to drawText.
        text = "";

        // Fade-in timing: scale goes 0 to 1 over 200 ms. Alpha goes 0 to 255 from 100 ms to 200
        // ms, so both finish together.
        ValueAnimator scaleAnim = ValueAnimator.ofFloat(new float[]{0f, 1f});
        scaleAnim.setInterpolator(fastOutInterpolator);
        scaleAnim.setDuration(200);
        scaleAnim.addUpdateListener(new ScaleUpdateListener(this));

        ValueAnimator alphaAnim = ValueAnimator.ofInt(new int[]{0, 255});
        alphaAnim.setInterpolator(linearInterpolator);
        alphaAnim.setDuration(100);
        alphaAnim.addUpdateListener(new AlphaUpdateListener3(this));
        alphaAnim.addListener(new AlphaEndListener(this));

        AnimatorSet animatorset = new AnimatorSet();
        animatorset.play(scaleAnim);
        animatorset.play(alphaAnim).after(100);
        animatorset.addListener(new ShowSetListener(this));
        fadeInAnimator = animatorset;

        ValueAnimator scaleanim2 = ValueAnimator.ofFloat(new float[]{0f, 1f});
        scaleanim2.setInterpolator(fastOutInterpolator);
        scaleanim2.setDuration(200);
        scaleanim2.addUpdateListener(new ScaleUpdateListener3(this));

        ValueAnimator alphaAnim2 = ValueAnimator.ofInt(new int[]{0, 255});
        alphaAnim2.setInterpolator(linearInterpolator);
        alphaAnim2.setDuration(500);
        alphaAnim2.addUpdateListener(new AlphaUpdateListener4(this));

        // Show timing: scale (200 ms) and alpha (500 ms) start together, so the set ends at 500
        // ms.
        AnimatorSet animatorset1 = new AnimatorSet();
        animatorset1.play(scaleanim2);
        animatorset1.play(alphaAnim2);
        animatorset1.addListener(new ShowEndListener(this));
        showAnimator = animatorset1;

        // Fade-out runs alpha from 255 to 0 over 750 ms and is not part of any set.
        ValueAnimator alphaAnim3 = ValueAnimator.ofInt(new int[]{255, 0});
        alphaAnim3.setInterpolator(linearInterpolator);
        alphaAnim3.setDuration(750);
        alphaAnim3.addUpdateListener(new HideAlphaUpdateListener(this));
        alphaAnim3.addListener(new HideEndListener(this));
        fadeOutAnimator = alphaAnim3;

        ValueAnimator valueanimator = ValueAnimator.ofFloat(new float[]{0f, 1f});
        valueanimator.setInterpolator(fastOutInterpolator);
        valueanimator.setDuration(350);
        valueanimator.addUpdateListener(new FadeUpdateListener(this));

        ValueAnimator valueanimator2 = ValueAnimator.ofInt(new int[]{0, 255});
        valueanimator2.addUpdateListener(new AlphaUpdateListener2(this));
        valueanimator2.setDuration(217);

        ValueAnimator valueanimator3 = ValueAnimator.ofFloat(new float[]{1f, 0f});
        valueanimator3.setDuration(500);
        valueanimator3.setInterpolator(linearInterpolator);
        valueanimator3.addUpdateListener(new FadeOutUpdateListener(this));
        valueanimator3.addListener(new FadeOutEndListener(this));

        // Burst timing: scale runs 0 to 350 ms. Alpha runs from 133 ms to 350 ms (133 + 217),
        // using the default interpolator. Fade runs from 2850 ms to 3350 ms.
        AnimatorSet animatorset2 = new AnimatorSet();
        animatorset2.play(valueanimator);
        animatorset2.play(valueanimator2).after(133);
        animatorset2.addListener(new BurstSetListener(this));
        animatorset2.play(valueanimator3).after(2850);
        burstAnimator = animatorset2;

        ValueAnimator valueanimator1 = ValueAnimator.ofInt(new int[]{255, 0});
        valueanimator1.setDuration(500);
        valueanimator1.setInterpolator(linearInterpolator);
        valueanimator1.addUpdateListener(new AlphaUpdateListener(this));

        ValueAnimator valueanimator4 = ValueAnimator.ofFloat(new float[]{1f, 0f});
        valueanimator4.setInterpolator(fastOutInterpolator);
        valueanimator4.setDuration(200);
        valueanimator4.addUpdateListener(new ScaleUpdateListener2(this));

        // Hide timing: alpha goes 255 to 0 over 500 ms, then scale goes 1 to 0 from 500 ms to 700
        // ms.
        AnimatorSet animatorset3 = new AnimatorSet();
        animatorset3.play(valueanimator1);
        animatorset3.play(valueanimator4).after(500);
        animatorset3.addListener(new ScaleEndListener(this));
        hideAnimator = animatorset3;

        setBackground(chipBackground);
        // The view starts gone with the icon invisible; the show animators bring both back.
        setVisibility(View.GONE);
        burstIcon.setVisible(false, true);
        // This callback, together with the verifyDrawable override, lets the animated icon
        // invalidate this view. Without them its frames would not redraw.
        burstIcon.setCallback(this);
    }

    /**
     * Cancelling an animator also calls onAnimationEnd on its listeners, so the end listeners run
     * here as well.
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
        // The icon draws over the chip background, and the text draws over the icon.
        burstIcon.draw(canvas);
        canvas.drawText(text, textX, textY, textPaint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Centres the icon. For example, width 200 and animWidth 120 give offsetX 40 and
        // horizontal bounds 40 to 160.
        if (changed || layoutDirty) {
            // Centre the burst icon and the text in the view
            int width = right - left;
            int height = bottom - top;
            float offsetX = (float) (width) - animWidth;
            float offsetY = (float) (height) - animHeight;
            offsetX /= 2.0f;
            offsetY /= 2.0f;
            burstIcon.setBounds((int) offsetX, (int) offsetY, (int) (animWidth + offsetX), (int) (animHeight + offsetY));
            int textW = textBounds.width();
            int textH = textBounds.height();
            // textBounds is relative to the baseline, where top is negative. For example, height
            // 100 with top -20 and bottom 5 gives textH 25 and textY = 37.5 + 20 = 57.5.
            textX = (float) (width - textW) / 2.0f - (float) (textBounds.left);
            textY = (float) (height - textH) / 2.0f - (float) (textBounds.top);
            layoutDirty = false;
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec)
    {
        // The parent's measure specs are ignored; the size always comes from measureWidth and
        // measureHeight.
        setMeasuredDimension(android.view.View.MeasureSpec.makeMeasureSpec(measureWidth, 0x40000000), android.view.View.MeasureSpec.makeMeasureSpec(measureHeight, 0x40000000));
    }

    @Override
    protected boolean verifyDrawable(Drawable who)
    {
        // Accepts burstIcon so that its invalidation requests are honoured for this view.
        return who == burstIcon || super.verifyDrawable(who);
    }

}
