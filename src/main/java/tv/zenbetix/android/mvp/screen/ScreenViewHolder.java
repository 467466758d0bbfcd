package tv.zenbetix.android.mvp.screen;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import unnamed.ComponentRoot;
import unnamed.ScreenHost;
import unnamed.ViewHolderBase;

/**
 * Holds the views of one screen and its data controller, created on first use by
 * {@link #createDataController()}. It follows the host's lifecycle: resume (the screen on screen; a
 * pager's other pages are started only), pause and stop reach {@link #onStart()}, {@link #onPause()}
 * and {@link #onStop()}, and the destruction of the host ends with {@link #onDestroyView()}, which
 * destroys the controller.
 */
public abstract class ScreenViewHolder<T> implements ViewHolderBase<T> {

    protected final View itemView;

    protected final Bundle savedInstanceState;

    protected final ScreenHost screenHost;

    /** True between start (the host resumed) and pause. */
    protected boolean active;

    /** Set once the screen has been released. */
    protected boolean isReleased;

    private T dataController;

    private final DefaultLifecycleObserver lifecycleObserver = new DefaultLifecycleObserver() {
        @Override
        public void onResume(@NonNull LifecycleOwner owner) {
            ScreenViewHolder.this.onStart();
        }

        @Override
        public void onPause(@NonNull LifecycleOwner owner) {
            ScreenViewHolder.this.onPause();
        }

        @Override
        public void onStop(@NonNull LifecycleOwner owner) {
            ScreenViewHolder.this.onStop();
        }

        @Override
        public void onDestroy(@NonNull LifecycleOwner owner) {
            owner.getLifecycle().removeObserver(this);
            ScreenViewHolder.this.onDestroyView();
        }
    };

    public ScreenViewHolder(View view, Bundle savedInstanceState, ScreenHost screenHost) {
        this.itemView = view;
        this.savedInstanceState = savedInstanceState;
        this.screenHost = screenHost;
        screenHost.getLifecycleOwner().getLifecycle().addObserver(lifecycleObserver);
    }

    public View getItemView() {
        return itemView;
    }

    public ScreenHost getScreenHost() {
        return screenHost;
    }

    public FragmentActivity getActivity() {
        return screenHost.getActivity();
    }

    public Context getContext() {
        return itemView.getContext();
    }

    public LifecycleOwner getLifecycleOwner() {
        return screenHost.getLifecycleOwner();
    }

    public boolean isActive() {
        return active;
    }

    protected abstract T createDataController();

    public T getDataController() {
        if (dataController == null) {
            dataController = createDataController();
        }
        return dataController;
    }

    /** The controller as the component root, when it is one. */
    public ComponentRoot getComponentRoot() {
        T controller = getDataController();
        return controller instanceof ComponentRoot ? (ComponentRoot) controller : null;
    }

    public void onStart() {
        active = true;
    }

    public void onPause() {
        active = false;
    }

    public void onStop() {
    }

    public void restoreState(Bundle savedInstanceState) {
        ComponentRoot root = getComponentRoot();
        if (root != null) {
            root.onRestoreState(savedInstanceState);
        }
    }

    public void onSaveInstanceState(Bundle saveState) {
        ComponentRoot root = getComponentRoot();
        if (root != null) {
            root.onSaveInstanceState(saveState);
        }
    }

    /** Stops any video player this screen shows; nothing to do by default. */
    public void detachVideoPlayer() {
    }

    public void onDestroyView() {
        detachVideoPlayer();
        ComponentRoot root = dataController instanceof ComponentRoot ? (ComponentRoot) dataController : null;
        if (root != null) {
            root.onDestroy();
        }
        release();
    }

    /** Lets go of what the screen holds; nothing by default. */
    public void release() {
    }
}
