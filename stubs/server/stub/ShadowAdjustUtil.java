/*
 * The Adjust SDK's permission check (Util.checkPermission: INTERNET, ACCESS_WIFI_STATE), under
 * Robolectric (see src/test/resources/robolectric.properties): Android grants a normal permission
 * that the manifest asks for when the app is installed, where Robolectric grants none unless a test
 * does; here one the manifest asks for counts as granted, as on a device. Test source only.
 */
package stub;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import com.adjust.sdk.Util;
import java.util.Arrays;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = Util.class, isInAndroidSdk = false)
public class ShadowAdjustUtil {
    @Implementation
    protected static boolean checkPermission(Context context, String permission) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            return info.requestedPermissions != null && Arrays.asList(info.requestedPermissions).contains(permission);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
