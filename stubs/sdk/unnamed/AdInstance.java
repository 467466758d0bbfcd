// A stand-in for the FreeWheel ad's web host, not the real SDK, which is not served here. Once the
// host is given its ad view, the ad for the configured zone is read off the main thread from the
// stub server (GET <stub.base.url>ads/<zone>.json: its image URL and duration in seconds) with its
// image, and the view's ready listener hears it on the main thread; with no ad, or when it can't be
// read, the request ends with a "no ad" error reported to that view's error listener. startAd()
// shows the image in the view, sends the "AdStarted" message and, after the ad's duration, the
// complete listener hears its end. Once the web view is destroyed, the view hears nothing more.
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class AdInstance {
    public static final int NO_AD = 204;
    static final String START_AD = "com.stickyadstv.mobile.ad.startAd();";

    public final AdWebView webView;
    private Bundle configuration;
    private AdViewBase adView;
    private final Handler main = new Handler(Looper.getMainLooper());
    private String imageUrl;
    private Bitmap image;
    private int duration;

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
        final int zoneId = configuration == null ? 0 : configuration.getInt("environment/zoneId");
        new Thread(() -> {
            try {
                String base = System.getProperty("stub.base.url");
                if (base == null) throw new IOException("stub.base.url is not set");
                JSONObject ad = new JSONObject(new String(fetch(base.replaceAll("/$", "") + "/ads/" + zoneId + ".json"), StandardCharsets.UTF_8));
                String url = ad.getString("image");
                byte[] png = fetch(url);
                Bitmap bitmap = BitmapFactory.decodeByteArray(png, 0, png.length);
                post(() -> {
                    imageUrl = url;
                    image = bitmap;
                    duration = ad.optInt("duration");
                    view.isInitializing = false;
                    view.isInitialized = true;
                    if (view.readyListener != null) view.readyListener.onReady();
                }, 0);
            } catch (IOException | JSONException e) {
                view.errorCode = NO_AD;
                view.errorMessage = "No ad for zone " + zoneId;
                post(new AdViewBase.FailureRunnable(view), 0);
            }
        }).start();
    }

    /**
     * Plays the ad read, as its page would once told: next on the main thread its image shows in
     * the view and "AdStarted" is sent; its end follows after its duration.
     */
    void startAd() {
        final AdViewBase view = adView;
        if (view == null || image == null) return;
        post(() -> {
            ImageView imageView = new ImageView(view.getContext());
            imageView.setImageBitmap(image);
            imageView.setContentDescription(imageUrl);
            view.addView(imageView, new RelativeLayout.LayoutParams(-1, -1));
            view.isAdStarted = true;
            if (view.messageListener != null) view.messageListener.onMessage("AdStarted", null);
            post(() -> {
                if (view.isAdEnded) return;
                view.isAdEnded = true;
                if (view.completeListener != null) view.completeListener.onComplete();
            }, duration * 1000L);
        }, 0);
    }

    /** Runs [step] on the main thread after [delayMillis], as the ad's page reports: not once its web view is destroyed. */
    private void post(Runnable step, long delayMillis) {
        main.postDelayed(() -> {
            if (!webView.destroyed) step.run();
        }, delayMillis);
    }

    private static byte[] fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) throw new IOException("HTTP " + connection.getResponseCode());
            try (InputStream in = connection.getInputStream()) {
                return in.readAllBytes();
            }
        } finally {
            connection.disconnect();
        }
    }
}
