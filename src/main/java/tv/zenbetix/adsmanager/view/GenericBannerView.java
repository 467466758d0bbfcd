/*
 * Hosts one banner ad from AdsManager in this FrameLayout. loadAd asks AdsManager for the alias's
 * ad, and hides the view when that is not a banner or when loading fails. The ad gets the optional
 * adContext and handler, a callback that removes the loading view once the ad hands on its view,
 * and this layout to attach to. destroyAd runs on the observed owner's ON_DESTROY.
 */
package tv.zenbetix.adsmanager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import tv.zenbetix.adsmanager.common.GenericAd;
import tv.zenbetix.adsmanager.common.GenericAdBanner;
import unnamed.AdContext;
import unnamed.AdsManager;

/**
 * The place of a banner in a layout: it loads the ad of {@link #adAlias} with {@link #adContext},
 * shows {@link #loadingView} while the ad loads, and hides itself when no ad comes.
 */
public class GenericBannerView extends FrameLayout implements LifecycleObserver {
    public AdContext adContext;
    public boolean hasLoadingView;
    public View loadingView;
    public GenericAdBanner.BannerListener handler;
    public String adAlias;

    private GenericAdBanner ad;
    private boolean failed;

    public GenericBannerView(Context context) {
        super(context);
    }

    public GenericBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The ad is destroyed with the owner of the screen. */
    public void observeLifecycle(LifecycleOwner lifecycleOwner) {
        lifecycleOwner.getLifecycle().addObserver(this);
    }

    public void loadAd(LifecycleOwner lifecycleOwner) {
        // A reload destroys the previous ad before replacing it, and clears failed so an earlier
        // failure does not keep the new ad's loading view out.
        destroyAd();
        failed = false;
        GenericAd created = AdsManager.INSTANCE.getAd(getContext(), lifecycleOwner, adAlias);
        if (!(created instanceof GenericAdBanner)) {
            AdsManager.INSTANCE.logError("GenericBannerView no banner for " + adAlias);
            setVisibility(GONE);
            return;
        }
        ad = (GenericAdBanner) created;
        setVisibility(VISIBLE);
        if (adContext != null) {
            ad.withAdContext(adContext);
        }
        if (handler != null) {
            ad.setBannerListener(handler);
        }
        ad.setListener(new GenericAd.Callback() {
            @Override
            public void onLoadFailure(@NonNull String reason) {
                failed = true;
                setVisibility(GONE);
            }

            @Override
            public void onClick(@NonNull View view) {
                // onClick is how the ad hands on its loaded view, so that is when the loading view
                // goes.
                if (loadingView != null) {
                    removeView(loadingView);
                }
            }
        });
        ad.attachTo(this);
        // If the callback already flagged a failure during attachTo, no loading view is added; the
        // parent check keeps a loading view that already has a parent from being added again.
        if (!failed && hasLoadingView && loadingView != null && loadingView.getParent() == null) {
            addView(loadingView);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destroyAd() {
        if (ad != null) {
            ad.destroy();
            ad = null;
        }
    }
}
