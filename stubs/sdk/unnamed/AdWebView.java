// A stand-in for the FreeWheel web ad view's WebView, not the real SDK, which is not served here:
// a WebView with JavaScript on.
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebView;

public class AdWebView extends WebView {

    @SuppressLint("SetJavaScriptEnabled")
    public AdWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
    }
}
