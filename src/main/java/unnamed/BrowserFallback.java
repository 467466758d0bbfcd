package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/** Opens a url in any browser when no Custom Tabs browser is installed. */
public class BrowserFallback {

    public void openUri(Activity activity, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }
}
