// A stand-in for the FreeWheel web ad view's WebView, not the real SDK, which is not served here:
// a WebView with JavaScript on, which knows when it is destroyed (its page then reports nothing).
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebView;

public class AdWebView extends WebView {
    boolean destroyed;

    @SuppressLint("SetJavaScriptEnabled")
    public AdWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
    }

    @Override
    public void destroy() {
        destroyed = true;
        super.destroy();
    }
}
