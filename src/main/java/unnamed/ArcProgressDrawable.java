/*
 * Draws a stroked, round-capped arc whose start angle follows an endless linear 0–360 rotation and
 * whose length follows a sweep animation going back and forth between the minimum and maximum
 * angles. The Builder reads defaults from resources, and the private constructor wires three
 * animators into the fields that draw() reads: rotation, sweepAngle and stopFraction. start() and
 * stop() toggle the running flag, and draw() paints nothing while it is false.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.telsanex.gala.fr.R;

/**
 * An indeterminate circular progress: an arc that turns while its sweep grows from the minimum to
 * the maximum angle and back, taking the next colour at each turn of the sweep. {@link #stopAnimator}
 * closes the arc before the drawable stops.
 */
public class ArcProgressDrawable extends Drawable implements Animatable {

    public interface StopListener {
        void onStopped(ArcProgressDrawable drawable);
    }

    public static class Builder {
        public float sweepSpeed;
        public float rotationSpeed;
        public float strokeWidth;
        public int minSweepAngle;
        public int maxSweepAngle;
        public int[] colors;

        public Builder(Context context) {
            Resources resources = context.getResources();
            // Speeds are stored as string resources and parsed, so they must hold decimal text;
            // any other text throws NumberFormatException.
            sweepSpeed = Float.parseFloat(resources.getString(R.string.cpb_default_sweep_speed));
            rotationSpeed = Float.parseFloat(resources.getString(R.string.cpb_default_rotation_speed));
            strokeWidth = resources.getDimension(R.dimen.cpb_default_stroke_width);
            minSweepAngle = resources.getInteger(R.integer.cpb_default_min_sweep_angle);
            maxSweepAngle = resources.getInteger(R.integer.cpb_default_max_sweep_angle);
            colors = new int[]{ColorResources.getColor(context, R.color.cpb_default_color)};
        }

        /**
         * Replaces the palette with one colour, so the arc keeps that colour at every sweep turn.
         */
        public Builder color(int color) {
            colors = new int[]{color};
            return this;
        }

        public ArcProgressDrawable build() {
            return new ArcProgressDrawable(this);
        }
    }

    public boolean running;
    public final ValueAnimator stopAnimator;
    public StopListener stopListener;

    private final Paint paint = new Paint();
    private final RectF arcBounds = new RectF();
    private final int[] colors;
    private final float strokeWidth;
    private final int minSweepAngle;
    private final int maxSweepAngle;
    private final ValueAnimator rotationAnimator;
    private final ValueAnimator sweepAnimator;
    private int colorIndex;
    private float rotation;
    private float sweepAngle;
    private float stopFraction = 1f;
    private int alpha = 255;

    private ArcProgressDrawable(Builder builder) {
        colors = builder.colors;
        strokeWidth = builder.strokeWidth;
        minSweepAngle = builder.minSweepAngle;
        maxSweepAngle = builder.maxSweepAngle;
        sweepAngle = minSweepAngle;
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);

        rotationAnimator = ValueAnimator.ofFloat(0f, 360f);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        // One full turn: a speed of 1 gives 2000 ms, and a speed of 2 gives 1000 ms.
        rotationAnimator.setDuration((long) (2000 / builder.rotationSpeed));
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotationAnimator.addUpdateListener(animation -> {
            rotation = (float) animation.getAnimatedValue();
            invalidateSelf();
        });

        sweepAnimator = ValueAnimator.ofFloat(minSweepAngle, maxSweepAngle);
        sweepAnimator.setInterpolator(new DecelerateInterpolator());
        // With REVERSE, each pass grows or shrinks the arc; at speed 1 it takes 600 ms from min to
        // max, then 600 ms back.
        sweepAnimator.setDuration((long) (600 / builder.sweepSpeed));
        sweepAnimator.setRepeatCount(ValueAnimator.INFINITE);
        sweepAnimator.setRepeatMode(ValueAnimator.REVERSE);
        // No redraw here: the rotation animator runs alongside and invalidates each frame, which
        // picks up the new sweep.
        sweepAnimator.addUpdateListener(animation -> sweepAngle = (float) animation.getAnimatedValue());
        sweepAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                // Fires at each end of a pass, growing and shrinking alike; with three colours the
                // index runs 0, 1, 2, 0.
                colorIndex = (colorIndex + 1) % colors.length;
            }
        });

        // Not started by start() or stop(). While it runs, the arc shrinks to nothing over 200 ms,
        // but only if running is still true, since draw() returns early otherwise.
        stopAnimator = ValueAnimator.ofFloat(1f, 0f);
        stopAnimator.setDuration(200);
        stopAnimator.addUpdateListener(animation -> {
            stopFraction = (float) animation.getAnimatedValue();
            invalidateSelf();
        });
    }

    @Override
    public void start() {
        if (running) {
            return;
        }
        running = true;
        // Restores the full sweep after a stop animation left it shrunk.
        stopFraction = 1f;
        rotationAnimator.start();
        sweepAnimator.start();
        invalidateSelf();
    }

    @Override
    public void stop() {
        if (!running) {
            return;
        }
        running = false;
        rotationAnimator.cancel();
        sweepAnimator.cancel();
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void draw(Canvas canvas) {
        if (!running) {
            return;
        }
        // setColor also resets the paint's alpha to the colour's own, so it must come before the
        // scaling below.
        paint.setColor(colors[colorIndex]);
        // Scales that alpha by the drawable's: a colour alpha of 128 with setAlpha(128) gives
        // 128*128/255 = 64 in integer division.
        paint.setAlpha(paint.getAlpha() * alpha / 255);
        // The start angle is in degrees clockwise from three o'clock; a 270° sweep at stopFraction
        // 0.5 spans 135°.
        canvas.drawArc(arcBounds, rotation, sweepAngle * stopFraction, false, paint);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Half the stroke plus half a pixel keeps the stroke inside the bounds: width 4 in bounds
        // 0..100 puts the arc edges at 2.5 and 97.5.
        float inset = strokeWidth / 2f + .5f;
        arcBounds.set(bounds.left + inset, bounds.top + inset, bounds.right - inset, bounds.bottom - inset);
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
