/*
 * A collapsible action view made of an icon, a seek bar and a confirm button, all inflated from a
 * layout. Tapping the icon while collapsed expands the view and reports the current progress.
 * Tapping confirm reports the progress and collapses the view. Drags on the seek bar by the user
 * are forwarded as they happen, and the expanded flag is kept across state saving through
 * SavedState.
 */
package tv.zenbetix.people.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.telsanex.gala.fr.R;

import androidx.appcompat.view.CollapsibleActionView;
import unnamed.Styleable;

public class SliderMenuView extends LinearLayoutCompat implements CollapsibleActionView, View.OnClickListener {

    private SeekBar mSeekBar;
    private View mValidValueButton;

    /**
     * Every callback receives the seek bar progress, which runs from 0 up to the configured
     * maximum.
     */
    public interface SliderValueListener {
        void onSliderExpanded(int currentValue);

        void onProgressChanged2(int value);

        void onValueConfirmed(int confirmedValue);
    }

    public SliderValueListener mOnValueChangeListener;

    private boolean mIsExpanded;

    private int mValue;

    public SliderMenuView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public SliderMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs, 0);
    }

    public SliderMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    /**
     * The default maximum is 5. The attributes may name a different layout, which must contain
     * views with the ids menu_slider_seekBar, menu_slide_validValue and menu_slider_icon, because
     * each is used right after inflation.
     */
    private void init(Context context, AttributeSet attrs, int style) {
        int maxValue = 5;
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleable.SLIDER_MENU_VIEW, style, 0);
            int layoutID = typedArray.getResourceId(0, R.layout.view_menu_slider);
            LayoutInflater.from(context).inflate(layoutID, this, true);
            maxValue = typedArray.getInteger(1, 5);
            typedArray.recycle();
        } else {
            LayoutInflater.from(context).inflate(R.layout.view_menu_slider, this, true);
        }
        mSeekBar = findViewById(R.id.menu_slider_seekBar);
        mSeekBar.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
        // With a maximum of 5, the seek bar offers six positions, 0 through 5.
        mSeekBar.setMax(maxValue);

        mValidValueButton = findViewById(R.id.menu_slide_validValue);
        mValidValueButton.setOnClickListener(this);

        findViewById(R.id.menu_slider_icon).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_slider_icon: {
                // Taps on the icon while expanded are ignored, so onSliderExpanded fires once per
                // expansion.
                if (isIconified()) {
                    updateVisibility(true);
                    if (mOnValueChangeListener != null) {
                        mOnValueChangeListener.onSliderExpanded(mSeekBar.getProgress());
                    }
                }
                break;
            }
            case R.id.menu_slide_validValue: {
                // The confirmed value is reported before focus is cleared and the controls
                // collapse.
                if (mOnValueChangeListener != null) {
                    mOnValueChangeListener.onValueConfirmed(mSeekBar.getProgress());
                }
                this.clearFocus();
                updateVisibility(false);
                break;
            }
            default:
                break;
        }
    }

    private final SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only changes made by the user are forwarded, so setInitialValue, which sets progress
            // in code, triggers no callback.
            if (mOnValueChangeListener != null && fromUser) {
                mOnValueChangeListener.onProgressChanged2(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    public boolean isIconified() {
        return !mIsExpanded;
    }

    @Override
    public void onActionViewCollapsed() {
        updateVisibility(false);
    }

    private void updateVisibility(boolean expand) {
        // Does nothing when the view is already in the requested state. Otherwise the confirm
        // button and the seek bar switch together between VISIBLE and GONE, while the icon is left
        // as it is.
        if (mIsExpanded != expand) {
            mIsExpanded = expand;
            boolean visible = mIsExpanded;
            mValidValueButton.setVisibility(visible ? VISIBLE : GONE);
            mSeekBar.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    @Override
    public void onActionViewExpanded() {
        updateVisibility(true);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        SavedState ss = new SavedState(super.onSaveInstanceState());
        ss.expanded = mIsExpanded;
        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // State not produced by this class goes straight to the superclass and leaves the expanded
        // flag unchanged.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());

        // Restores the expansion without calling onSliderExpanded, then requests a layout for the
        // changed visibility.
        updateVisibility(ss.expanded);
        requestLayout();
    }

    public static class SavedState extends BaseSavedState {

        public boolean expanded;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            // Written as a boxed Boolean after the superclass data and read back with readValue
            // and a cast, so the two sides must stay in the same order.
            dest.writeValue(expanded);
        }

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        public SavedState(Parcel in) {
            super(in);
            expanded = (Boolean) in.readValue(null);
        }
    }

    public void setInitialValue(int value) {
        // Sets the progress without any listener callback; SeekBar clamps values outside 0 to the
        // maximum.
        mSeekBar.setProgress(value);
    }

    public void setOnProgressChangeListener(SliderValueListener valueListener) {
        // Replaces any earlier listener. Passing null stops all callbacks, since each call site
        // checks for null.
        mOnValueChangeListener = valueListener;
    }
}
