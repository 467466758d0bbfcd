package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsClient;

/**
 * Opens a url with a Custom Tabs intent in a browser that supports Custom Tabs, or hands it to the
 * fallback when there is none.
 */
public final class CustomTabOpener {

    public static void open(Activity activity, Intent customTabsIntent, Uri uri, BrowserFallback fallback) {
        String packageName = CustomTabsClient.getPackageName(activity, null);
        if (packageName == null) {
            if (fallback != null) {
                fallback.openUri(activity, uri);
            }
        } else {
            customTabsIntent.setPackage(packageName);
            customTabsIntent.setData(uri);
            activity.startActivity(customTabsIntent);
        }
    }
}
