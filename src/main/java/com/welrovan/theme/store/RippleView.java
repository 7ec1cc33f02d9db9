/*
 * Draws a translucent circle that grows from the last touch-down point after each click, then
 * calls the registered listener when the animation ends. onTouchEvent records where the finger
 * went down, performClick starts the animation, and onDraw paints the circle while the radius is
 * above zero.
 */
package com.welrovan.theme.store;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/** A tab header: a tap spreads a ripple from the touch point, and its end calls the listener. */
public class RippleView extends TextView {
    interface OnRippleCompleteListener {
        void onComplete();
    }

    private OnRippleCompleteListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * x and y are the last ACTION_DOWN position; radius is zero whenever no ripple is showing.
     */
    private float x, y, radius;

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0x33000000);
        setClickable(true);
    }

    void setOnRippleCompleteListener(OnRippleCompleteListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            x = event.getX();
            y = event.getY();
        }
        // Passing the event on lets TextView turn a tap into performClick.
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        // The radius runs from 0 to the larger side over 200 ms, so a 300 by 100 view grows its
        // circle up to 300.
        ValueAnimator ripple = ValueAnimator.ofFloat(0, Math.max(getWidth(), getHeight()));
        ripple.setDuration(200);
        ripple.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                radius = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        ripple.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                radius = 0;
                invalidate();
                // The listener runs only after the ripple ends, so its action follows the
                // animation.
                if (listener != null) {
                    listener.onComplete();
                }
            }
        });
        ripple.start();
        return handled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (radius > 0) {
            canvas.drawCircle(x, y, radius, paint);
        }
    }
}
