/*
 * A checkable image view that, while in progress, shows an animated arc progress drawable in place
 * of its image and puts the earlier image back when progress ends. The constructor reads two
 * styled attribute sets into an ArcProgressDrawable.Builder and builds the drawable from it. When
 * a colour state list is set, setInProgress rebuilds the drawable in the current state's colour.
 * Changing the checked state ends progress, and the in-progress flag is kept across state saving
 * through SaveState, which turns progress back on after a restore.
 */
package tv.zenbetix.people.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import com.telsanex.gala.fr.R;

import tv.zenbetix.tools.view.CheckableImageView;

import unnamed.AdLogger;
import unnamed.AppUtils;
import unnamed.ArcProgressDrawable;
import unnamed.ColorResources;
import unnamed.ProgressStopListener;
import unnamed.Styleable;

public class ProgressCheckableImageView extends CheckableImageView {

    public static final String TAG = ProgressCheckableImageView.class.getSimpleName();
    public static final int[] CHECKED_STATE_SET = {-android.R.attr.state_checked};

    /**
     * The image shown before progress began, put back when progress is turned off.
     */
    public Drawable previousDrawable;
    public boolean inProgress;
    public ArcProgressDrawable progressDrawable;
    public ArcProgressDrawable.Builder drawableBuilder;
    public boolean translateDownOnLayout;
    public boolean translateUpOnLayout;
    public ColorStateList colorStates;

    public ProgressCheckableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AdLogger.d(TAG);
        setClickable(true);
        // progressDrawable, which setInProgress(true) uses, is only built inside this branch.
        if (attrs != null) {
            final Resources resources = context.getResources();
            TypedArray attributes = context.obtainStyledAttributes(attrs, Styleable.CIRCULAR_PROGRESS, 0, 0);

            int color = attributes.getColor(1, ColorResources.getColor(context, R.color.cpb_default_color));
            float strokeWidth = attributes.getDimension(6, resources.getDimension(R.dimen.cpb_default_stroke_width));
            float sweepSpeed = attributes.getFloat(7, Float.parseFloat(resources.getString(R.string.cpb_default_sweep_speed)));
            float rotationSpeed = attributes.getFloat(5, Float.parseFloat(resources.getString(R.string.cpb_default_rotation_speed)));
            int colorsId = attributes.getResourceId(2, 0);
            int minSweepAngle = attributes.getInteger(4, resources.getInteger(R.integer.cpb_default_min_sweep_angle));
            int maxSweepAngle = attributes.getInteger(3, resources.getInteger(R.integer.cpb_default_max_sweep_angle));
            attributes.recycle();

            int[] colorsArray = null;
            // A resource id of 0 means the colours attribute was absent, which leaves colorsArray
            // null.
            if (colorsId != 0) {
                colorsArray = resources.getIntArray(colorsId);
            }

            ArcProgressDrawable.Builder builder = new ArcProgressDrawable.Builder(getContext());
            // Both speeds must be strictly positive and the stroke width non-negative, or
            // construction throws IllegalArgumentException. For example, a sweep speed of 0 is
            // rejected while a stroke width of 0 is accepted.
            if (sweepSpeed <= 0.0f) {
                throw new IllegalArgumentException("Speed must be >= 0");
            }
            builder.sweepSpeed = sweepSpeed;
            if (rotationSpeed <= 0.0f) {
                throw new IllegalArgumentException("Speed must be >= 0");
            }
            builder.rotationSpeed = rotationSpeed;
            if (strokeWidth < 0.0f) {
                throw new IllegalArgumentException(String.format("%s %f must be positive", "StrokeWidth",
                        Float.valueOf(strokeWidth)));
            }
            builder.strokeWidth = strokeWidth;
            AppUtils.validateAngle(minSweepAngle);
            builder.minSweepAngle = minSweepAngle;
            AppUtils.validateAngle(maxSweepAngle);
            builder.maxSweepAngle = maxSweepAngle;
            drawableBuilder = builder;

            attributes = context.obtainStyledAttributes(attrs, Styleable.PROGRESS_CHECKABLE_IMAGE_VIEW, 0, 0);

            translateDownOnLayout = attributes.getBoolean(0, false);
            translateUpOnLayout = attributes.getBoolean(1, false);
            colorStates = attributes.getColorStateList(2);

            attributes.recycle();

            // Colour precedence: a colour state list's default colour comes first, then a
            // non-empty colour array, then the single colour attribute, whose fallback is the
            // default colour resource.
            if (colorStates != null) {
                drawableBuilder.color(colorStates.getDefaultColor());
            } else if (colorsArray != null && colorsArray.length > 0) {
                if (colorsArray.length == 0) {
                    throw new IllegalArgumentException("You must provide at least 1 color");
                }
                drawableBuilder.colors = colorsArray;
            } else {
                drawableBuilder.color(color);
            }

            // Built once here. When a colour state list is set, setInProgress replaces this
            // drawable each time progress starts.
            progressDrawable = drawableBuilder.build();
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs only when the bounds changed, and the downward shift wins if both flags are set. A
        // height of 81 gives a translationY of 40.5 or -40.5, because the division is done in
        // floats.
        if (changed) {
            if (translateDownOnLayout) {
                setTranslationY(getHeight() / 2.0f);
            } else if (translateUpOnLayout) {
                setTranslationY(-getHeight() / 2.0f);
            }
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Expects the SaveState returned by onSaveInstanceState; any other Parcelable makes this
        // cast throw ClassCastException.
        SaveState customViewState = (SaveState) state;
        super.onRestoreInstanceState(customViewState.getSuperState());
        // Progress is only switched on here, never off, since a new view starts with inProgress
        // false.
        if (customViewState.inProgress) {
            setInProgress(true);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SaveState customViewState = new SaveState(superState);
        customViewState.inProgress = inProgress;
        return customViewState;
    }

    @Override
    public void setChecked(boolean checked) {
        // An actual change of checked state ends progress before the new state is applied. Setting
        // the same state again leaves progress running.
        if (isChecked() != checked) {
            setInProgress(false);
        }
        super.setChecked(checked);
    }

    public void setInProgress(boolean inProgress) {
        // A call with the current value does nothing, so previousDrawable is never overwritten
        // with the progress drawable itself.
        if (inProgress != this.inProgress) {
            this.inProgress = inProgress;

            if (inProgress) {
                if (colorStates != null) {
                    // Rebuilt so the arc takes the state list's colour for the current checked
                    // state.
                    drawableBuilder.color(getColorForCurrentState());
                    progressDrawable = drawableBuilder.build();
                }
                // Saved before the swap so that the off branch can put it back.
                previousDrawable = getDrawable();
                setImageDrawable(progressDrawable);
                progressDrawable.start();
            } else {
                // Let the running progress animation end on its own instead of stopping it abruptly.
                ArcProgressDrawable drawable = progressDrawable;
                // The stop animation starts only if the drawable is running and not already
                // stopping. The drawable's own stopListener is cleared first, and a
                // ProgressStopListener is attached to the stop animator.
                if (drawable.running && !drawable.stopAnimator.isRunning()) {
                    drawable.stopListener = null;
                    drawable.stopAnimator.addListener(new ProgressStopListener(drawable));
                    drawable.stopAnimator.start();
                }
                // With no saved image, the progress drawable stays on screen.
                if (previousDrawable != null) {
                    setImageDrawable(previousDrawable);
                }
            }
        }
    }

    @Override
    public boolean verifyDrawable(Drawable who) {
        // Also accepts progressDrawable after it has been swapped out, so its stop animation can
        // keep scheduling and invalidating through this view.
        return super.verifyDrawable(who) || who == progressDrawable;
    }

    private int getColorForCurrentState() {
        return colorStates.getColorForState(isChecked() ? CHECKED_STATE_SET : CheckableImageView.CHECKABLE_STATE_SET, colorStates.getDefaultColor());
    }

    public static class SaveState extends View.BaseSavedState {

        public boolean inProgress = false;

        public SaveState(Parcelable superState) {
            super(superState);
        }

        public static final Parcelable.Creator<SaveState> CREATOR = new Parcelable.Creator() {
            @Override
            public Object createFromParcel(Parcel source) {
                return new SaveState(source);
            }

            @Override
            public Object[] newArray(int size) {
                return new SaveState[size];
            }
        };

        public SaveState(Parcel parcel) {
            super(parcel);
            // Reads back the int written by writeToParcel, where 1 means true. Reads must follow
            // the same order as the writes.
            inProgress = parcel.readInt() == 1;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(inProgress ? 1 : 0);
        }
    }
}
