/*
 * The setting stub.base.url applied to the URL connections the app opens through Firebase
 * Performance's FirebasePerfUrlConnection.instrument (the eStat requests of AppUtils.sendGetRequest),
 * under Robolectric (see src/test/resources/robolectric.properties): while the setting is set,
 * the connection is opened to the stub server instead, path and query kept. Test source only.
 */
package stub;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = FirebasePerfUrlConnection.class, isInAndroidSdk = false)
public class ShadowPerfUrlConnection {
    @Implementation
    protected static Object instrument(Object connection) throws IOException {
        String base = System.getProperty(StubServer.SETTING);
        if (base == null || !(connection instanceof URLConnection)) return connection;
        URL url = ((URLConnection) connection).getURL();
        String file = url.getFile();
        return new URL(base.replaceAll("/+$", "") + file).openConnection();
    }
}
