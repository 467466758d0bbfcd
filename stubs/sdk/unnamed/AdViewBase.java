// A stand-in for the FreeWheel web ad view, not the real SDK, which is not served here: it keeps
// the ad's state and listeners and runs scripts in the ad's web host.
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.RelativeLayout;

public abstract class AdViewBase extends RelativeLayout {
    public AdInstance webHost;
    public AdWebView adWebView;
    public AdViewClient adViewClient;
    public Bundle configuration;
    public Activity activity;
    public String errorMessage;
    public int errorCode = -1;
    public String reloadData;
    public boolean isInitialized;
    public boolean isInitializing;
    public boolean isAdStarted;
    public boolean isAdEnded;

    OnReadyListener readyListener;
    OnMessageListener messageListener;
    OnErrorListener errorListener;
    OnCompleteListener completeListener;

    public AdViewBase(Context context) {
        super(context);
    }

    public void setOnReadyListener(OnReadyListener listener) {
        readyListener = listener;
    }

    public void setOnMessageListener(OnMessageListener listener) {
        messageListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        completeListener = listener;
    }

    /** Runs the script in the ad's page (its startAd() plays the ad); nothing before the web host is built. */
    public void runJs(String script) {
        if (webHost != null) {
            webHost.webView.evaluateJavascript(script, null);
            if (script.equals(AdInstance.START_AD)) webHost.startAd();
        }
    }

    /** Ends the ad: the page is told to stop and the complete listener hears it once. */
    public void stop() {
        runJs("com.stickyadstv.mobile.ad.stopAd();");
        if (!isAdEnded) {
            isAdEnded = true;
            if (completeListener != null) completeListener.onComplete();
        }
    }

    /** Reports [errorCode] and [errorMessage] to the error listener, on the thread it runs on. */
    public static class FailureRunnable implements Runnable {
        private final AdViewBase adView;

        public FailureRunnable(AdViewBase adView) {
            this.adView = adView;
        }

        @Override
        public void run() {
            adView.isInitializing = false;
            if (adView.errorListener != null) {
                adView.errorListener.onError(adView.errorCode, adView.errorMessage);
            }
        }
    }
}
