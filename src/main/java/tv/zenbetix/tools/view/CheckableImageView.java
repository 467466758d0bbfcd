/*
 * Keeps a checked flag and passes it into the drawable state. setChecked and toggle refresh the
 * drawable state, which reruns onCreateDrawableState.
 */
package tv.zenbetix.tools.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view with a checked state: its drawables get the checked drawable state while checked.
 */
public class CheckableImageView extends AppCompatImageView implements Checkable {

    public static final int[] CHECKABLE_STATE_SET = {android.R.attr.state_checked};

    private boolean checked;

    public CheckableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the same value again changes nothing and skips the refresh.
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Reserves one extra slot so that merging state_checked fits into the array.
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(state, CHECKABLE_STATE_SET);
        }
        return state;
    }
}
