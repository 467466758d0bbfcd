// A stand-in for the FreeWheel ad's web host, not the real SDK, which is not served here. The ad
// server it stands for never fills: once the host is given its ad view, the request for the
// configured zone ends with a "no ad" error reported to that view's error listener.
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class AdInstance {
    public static final int NO_AD = 204;

    public final AdWebView webView;
    private Bundle configuration;
    private AdViewBase adView;

    public AdInstance(AdWebView webView, Bundle configuration) {
        this.webView = webView;
        this.configuration = configuration;
    }

    public AdViewBase getAdView() {
        return adView;
    }

    public void setAdView(AdViewBase adView) {
        this.adView = adView;
        request();
    }

    /** Asks the ad server again with [configuration]; [reloadData] is the ad page's own state. */
    public void reload(String reloadData, Bundle configuration) {
        this.configuration = configuration;
        request();
    }

    private void request() {
        final AdViewBase view = adView;
        if (view == null) return;
        int zoneId = configuration == null ? 0 : configuration.getInt("environment/zoneId");
        view.errorCode = NO_AD;
        view.errorMessage = "No ad for zone " + zoneId;
        new Handler(Looper.getMainLooper()).post(new AdViewBase.FailureRunnable(view));
    }
}
