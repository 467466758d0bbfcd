// A stand-in for the FreeWheel web ad view, not the real SDK, which is not served here.
package unnamed;

import android.content.Context;

public class FreeWheelAdView extends AdViewBase {
    public FreeWheelAdView(Context context) {
        super(context);
    }
}
