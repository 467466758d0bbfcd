// A stand-in for the FreeWheel web ad view's WebViewClient, not the real SDK, which is not served
// here: it keeps the ad's pages inside its web view.
package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class AdViewClient extends WebViewClient {
    public final AdViewBase adView;

    public AdViewClient(AdViewBase adView) {
        this.adView = adView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}
