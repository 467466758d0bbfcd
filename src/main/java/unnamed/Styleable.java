package unnamed;

import com.telsanex.gala.fr.R;

/**
 * The attribute sets of the app's own views; the views read each attribute by its index in the set.
 */
public final class Styleable {

    public static final int[] CIRCULAR_PROGRESS = R.styleable.CircularProgress;

    public static final int[] PROGRESS_CHECKABLE_IMAGE_VIEW = R.styleable.ProgressCheckableImageView;

    public static final int[] SLIDER_MENU_VIEW = R.styleable.SliderMenuView;

    private Styleable() {
    }
}
