package tv.zenbetix.android.mvp.controller.impl;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import unnamed.ComponentRoot;
import unnamed.ScreenHost;

/**
 * The controller of a screen: it gets its data (view models, Rx streams) through the screen's
 * host and pushes it to its view. Subscriptions added with {@link #addDisposable} end with the
 * screen, and the view is let go in {@link #onDestroy}.
 */
public abstract class DataController<V> implements ComponentRoot {

    private final ScreenHost screenHost;

    private V view;

    private final CompositeDisposable disposables = new CompositeDisposable();

    public DataController(ScreenHost screenHost, V view) {
        this.screenHost = screenHost;
        this.view = view;
    }

    public ScreenHost getScreenHost() {
        return screenHost;
    }

    /** The view, or null once the screen is destroyed. */
    public V getView() {
        return view;
    }

    public FragmentActivity getActivity() {
        return screenHost.getActivity();
    }

    public Context getContext() {
        return screenHost.getContext();
    }

    public LifecycleOwner getLifecycleOwner() {
        return screenHost.getLifecycleOwner();
    }

    public ViewModelProvider viewModelProvider(ViewModelProvider.Factory factory) {
        return screenHost.viewModelProvider(factory);
    }

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    @Override
    public void onDestroy() {
        disposables.clear();
        view = null;
    }
}
