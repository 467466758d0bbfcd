package unnamed;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

/**
 * What a screen lives in: an activity ({@link ActivityScreenHost}) or a fragment
 * ({@link FragmentScreenHost}). Controllers and view holders reach the activity, the lifecycle
 * and the view models through it.
 */
public abstract class ScreenHost {

    /** The theme colour last broadcast to the screens, or null before the first one. */
    public static Integer currentThemeColor;

    public abstract FragmentActivity getActivity();

    /** The fragment of a fragment host, null for an activity. */
    public Fragment getFragment() {
        return null;
    }

    public abstract LifecycleOwner getLifecycleOwner();

    protected abstract ViewModelStoreOwner getViewModelStoreOwner();

    public Context getContext() {
        return getActivity();
    }

    public ViewModelProvider viewModelProvider(ViewModelProvider.Factory factory) {
        return new ViewModelProvider(getViewModelStoreOwner(), factory);
    }

    /** Coroutines bound to the host's lifecycle. */
    public LifecycleCoroutineScope screenScope() {
        return LifecycleOwnerKt.getLifecycleScope(getLifecycleOwner());
    }
}
