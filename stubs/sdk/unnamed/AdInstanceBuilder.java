// A stand-in for the FreeWheel ad builder, not the real SDK, which is not served here: it builds
// the web host of one ad request for the configuration's zone.
package unnamed;

import android.content.Context;
import android.os.Bundle;

public class AdInstanceBuilder {
    private final Context context;
    private final Bundle configuration;

    public AdInstanceBuilder(Context context, Bundle configuration) {
        this.context = context;
        this.configuration = configuration;
    }

    public AdInstance build() {
        return new AdInstance(new AdWebView(context), configuration);
    }
}
