package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Stops the progress drawable once its closing animation has ended, then tells its stop listener.
 */
public class ProgressStopListener extends AnimatorListenerAdapter {

    private final ArcProgressDrawable drawable;

    public ProgressStopListener(ArcProgressDrawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        animation.removeListener(this);
        ArcProgressDrawable.StopListener listener = drawable.stopListener;
        drawable.stop();
        if (listener != null) {
            listener.onStopped(drawable);
        }
    }
}
