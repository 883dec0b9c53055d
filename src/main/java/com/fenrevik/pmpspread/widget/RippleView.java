/*
 * A RelativeLayout that paints a translucent circle, and optionally a dark overlay, above its
 * children while a 400 ms animator grows the radius. animateRipple sets the centre and starts the
 * animator; each frame stores the radius and redraws, and dispatchDraw paints the ripple after the
 * children.
 */
package com.fenrevik.pmpspread.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 水波纹布局: animateRipple draws one circle that grows over the children from the given point (or
 * from the centre when centred). It never handles touches, so the children and the row's own
 * click listener keep them.
 */
public class RippleView extends RelativeLayout {
    private static final int DURATION = 400;
    private final Paint ripplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint overlayPaint = new Paint();
    private boolean centered;
    private boolean rippleOverlay;
    private float rippleX;
    private float rippleY;
    private float radius;
    private ValueAnimator animator;

    public RippleView(Context context) {
        super(context);
        init();
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RippleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setWillNotDraw(false);
        // A faint white circle and a faint black overlay, both mostly transparent (alpha 60 and 30
        // out of 255).
        ripplePaint.setColor(Color.argb(60, 255, 255, 255));
        overlayPaint.setColor(Color.argb(30, 0, 0, 0));
    }

    /**
     * 水波纹是否从中心开始
     */
    public void setCentered(boolean centered) {
        this.centered = centered;
    }

    /**
     * 水波纹扩散时是否同时给整个布局加一层遮罩
     */
    public void setRippleOverlay(boolean rippleOverlay) {
        this.rippleOverlay = rippleOverlay;
    }

    public void animateRipple(float x, float y) {
        rippleX = centered ? getWidth() / 2f : x;
        rippleY = centered ? getHeight() / 2f : y;
        // A ripple that is still running is cancelled, so only one animator updates radius.
        if (animator != null) {
            animator.cancel();
        }
        // The end radius reaches the farthest corner, so the circle covers the whole layout; a 100
        // by 40 view touched at (20, 10) gives hypot(80, 30), about 85.4.
        float maxRadius = (float) Math.hypot(Math.max(rippleX, getWidth() - rippleX), Math.max(rippleY, getHeight() - rippleY));
        animator = ValueAnimator.ofFloat(0f, maxRadius);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // On the last frame the radius drops to 0, so the circle disappears instead of
                // staying over the children.
                radius = animation.getAnimatedFraction() < 1f ? (float) animation.getAnimatedValue() : 0f;
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the overlay and the circle sit on top of them.
        super.dispatchDraw(canvas);
        if (radius > 0) {
            if (rippleOverlay) {
                canvas.drawRect(0, 0, getWidth(), getHeight(), overlayPaint);
            }
            canvas.drawCircle(rippleX, rippleY, radius, ripplePaint);
        }
    }
}
