package at.grabner.circleprogress;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the CircleProgressView library (no registry here serves it): draws an arc for a
 * value out of 100 and animates that value.
 */
public class CircleProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float value;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(16);
        // Unlike the library, which takes its colours and maximum from XML attributes, this stub
        // ignores them and draws one green arc out of 100.
        paint.setColor(Color.rgb(46, 125, 50));
    }

    public float getValue() {
        return value;
    }

    /** Animates the value from start to end over durationMs milliseconds. */
    public void setValueAnimated(float start, float end, long durationMs) {
        ValueAnimator animator = ValueAnimator.ofFloat(start, end);
        animator.setDuration(durationMs);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                value = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth();
        canvas.drawArc(inset, inset, getWidth() - inset, getHeight() - inset, -90, value * 3.6f, false, paint);
    }
}
