/*
 * Screen host backed by one fragment, which supplies the activity, lifecycle owner and view model
 * store; view models therefore outlive the fragment's view.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStoreOwner;

/**
 * A fragment host: view models belong to the fragment, observers follow the fragment's view.
 */
public class FragmentScreenHost extends ScreenHost {

    private final Fragment fragment;

    public FragmentScreenHost(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public FragmentActivity getActivity() {
        return fragment.requireActivity();
    }

    @Override
    public Fragment getFragment() {
        return fragment;
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        // With no view yet or any more, the fragment's own lifecycle is used, since
        // getViewLifecycleOwner throws then.
        return fragment.getView() != null ? fragment.getViewLifecycleOwner() : fragment;
    }

    @Override
    protected ViewModelStoreOwner getViewModelStoreOwner() {
        return fragment;
    }
}
