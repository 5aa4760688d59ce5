/*
 * Draws concentric circles centered in this layout that grow and fade over and over to form a
 * ripple. init reads the styled attributes and adds one RippleCircle child per ripple. It then
 * builds three repeating animators for each circle (scale X, scale Y, alpha), staggered so the
 * circles start one after another, and puts all of them into a single AnimatorSet.
 * startRippleAnimation shows the circles and starts the set, stopRippleAnimation ends it, and the
 * animating flag keeps either call from acting twice. The circles draw with the paint and
 * strokeWidth held by the outer view.
 */
package com.ixlatra.arabicchinesetranslator;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class RippleBackground extends RelativeLayout{
    private float scale;
    private int rippleColor;
    private float rippleRadius;
    private float strokeWidth;
    private int duration;
    private int rippleCount;
    private int delayBetweenRipples;
    private Paint paint;
    private AnimatorSet animatorSet;
    private ArrayList<Animator> animators;
    private LayoutParams layoutParams;
    private int rippleStyle;
    private boolean animating = false;

    private ArrayList<RippleCircle> circles= new ArrayList<RippleCircle>();

    /**
     * Skips init, so no circles, paint or animators are created for a view built this way.
     */
    public RippleBackground(Context context) {
        super(context);
    }

    public RippleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RippleBackground(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // In the layout editor the view is left empty, and no attributes are required.
        if (isInEditMode())
            return;

        if (null == attrs) {
            throw new IllegalArgumentException("Attributes should be provided to this view,");
        }

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RippleBackground);
        rippleColor = typedArray.getColor(R.styleable.RippleBackground_rb_color, getResources().getColor(R.color.rippelColor));
        strokeWidth = typedArray.getDimension(R.styleable.RippleBackground_rb_strokeWidth,
                getResources().getDimension(R.dimen.rippleStrokeWidth));
        rippleRadius = typedArray.getDimension(R.styleable.RippleBackground_rb_radius,
                getResources().getDimension(R.dimen.rippleRadius));
        // Defaults: 3000 ms per ripple cycle, 6 ripples and growth to 6 times the starting size;
        // rb_type 0 gives filled circles and any other value gives outlined rings.
        duration = typedArray.getInt(R.styleable.RippleBackground_rb_duration, 3000);
        rippleCount = typedArray.getInt(R.styleable.RippleBackground_rb_rippleAmount, 6);
        scale = typedArray.getFloat(R.styleable.RippleBackground_rb_scale, 6.0f);
        rippleStyle = typedArray.getInt(R.styleable.RippleBackground_rb_type,0);
        typedArray.recycle();

        // Spreads the start times evenly over one cycle, e.g. 3000 / 6 = 500 ms between ripples;
        // an rb_rippleAmount of 0 throws ArithmeticException here.
        delayBetweenRipples = duration/rippleCount;

        paint = new Paint();
        paint.setAntiAlias(true);

        // A filled circle has no outline, so the stroke width is zeroed; it then neither enlarges
        // the circle views nor shrinks the drawn radius.
        if (rippleStyle == 0) {
            strokeWidth = 0;
            paint.setStyle(Paint.Style.FILL);
        }else
            paint.setStyle(Paint.Style.STROKE);

        paint.setColor(rippleColor);

        // Each circle view is a square wide enough for the radius plus the stroke on both sides,
        // e.g. radius 64 and stroke 6 give 140 px, centered so that all ripples share one center.
        layoutParams = new LayoutParams((int) (2 * (rippleRadius + strokeWidth)), (int) (2 * (rippleRadius + strokeWidth)));
        layoutParams.addRule(CENTER_IN_PARENT, TRUE);

        animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());

        animators = new ArrayList<Animator>();
        for (int i = 0; i < rippleCount; i++) {
            RippleCircle circle = new RippleCircle(getContext());
            addView(circle, layoutParams);
            circles.add(circle);
            // The three animators of circle i share a start delay of i * delayBetweenRipples, so
            // with the defaults circle 2 starts at 1000 ms; each restarts forever, growing the
            // circle from 1x to scale while fading it from opaque to transparent.
            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(circle, "ScaleX", 1.0f, scale);
            scaleXAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            scaleXAnimator.setRepeatMode(ObjectAnimator.RESTART);
            scaleXAnimator.setStartDelay(i * delayBetweenRipples);
            scaleXAnimator.setDuration(duration);
            animators.add(scaleXAnimator);
            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(circle, "ScaleY", 1.0f, scale);
            scaleYAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            scaleYAnimator.setRepeatMode(ObjectAnimator.RESTART);
            scaleYAnimator.setStartDelay(i * delayBetweenRipples);
            scaleYAnimator.setDuration(duration);
            animators.add(scaleYAnimator);
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(circle, "Alpha", 1.0f, 0f);
            alphaAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            alphaAnimator.setRepeatMode(ObjectAnimator.RESTART);
            alphaAnimator.setStartDelay(i * delayBetweenRipples);
            alphaAnimator.setDuration(duration);
            animators.add(alphaAnimator);
        }
        animatorSet.playTogether(animators);
    }

    public void startRippleAnimation(){
        // Circles are created invisible, so nothing shows before the first start; they become
        // visible only here.
        if (!isRunning()){
            for (RippleCircle rippleCircle : circles) {
                rippleCircle.setVisibility(VISIBLE);
            }
            animatorSet.start();
            animating = true;
        }
    }

    public void stopRippleAnimation(){
        if (isRunning()){
            animatorSet.end();
            animating = false;
        }
    }

    public boolean isRunning(){
        return animating;
    }

    /**
     * Child view for one ripple; it reads the outer view's paint and strokeWidth, so all circles
     * share one color and style.
     */
    private class RippleCircle extends View {

        public RippleCircle(Context context) {
            super(context);
            this.setVisibility(View.INVISIBLE);
            this.setBackgroundColor(Color.TRANSPARENT);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Half the shorter side serves as both the center and the outer radius; subtracting
            // the stroke width keeps an outlined ring inside the view, e.g. a 140 px view with
            // stroke 6 draws radius 64 at (70, 70).
            int radius = Math.min(getWidth(), getHeight()) / 2;
            canvas.drawCircle(radius, radius, radius - strokeWidth, paint);
        }
    }
}
