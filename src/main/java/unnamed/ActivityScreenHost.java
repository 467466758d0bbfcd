/*
 * Backs a ScreenHost with one FragmentActivity. That activity serves as the host's activity, its
 * lifecycle owner and its view-model store owner, so observers and view models are tied to that
 * activity.
 */
package unnamed;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStoreOwner;

public class ActivityScreenHost extends ScreenHost {

    private final FragmentActivity activity;

    public ActivityScreenHost(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public FragmentActivity getActivity() {
        return activity;
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return activity;
    }

    @Override
    protected ViewModelStoreOwner getViewModelStoreOwner() {
        return activity;
    }
}
