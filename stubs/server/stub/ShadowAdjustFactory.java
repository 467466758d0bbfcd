/*
 * The setting stub.base.url applied to the Adjust SDK's connections (AdjustFactory.getHttpsURLConnection,
 * through which it sends each package), under Robolectric (see src/test/resources/robolectric.properties):
 * each is opened to the stub server instead, path and query kept. The stub server speaks plain HTTP,
 * so the HTTPS connection the SDK asks for hands each call it makes to that HTTP connection. Without
 * the setting no connection is opened (the SDK keeps the package and retries). As the server comes
 * and goes between test classes while the SDK stays, a retry waits the SDK's own test backoff (at
 * most a second) rather than minutes. Test source only.
 */
package stub;

import com.adjust.sdk.AdjustFactory;
import com.adjust.sdk.BackoffStrategy;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.cert.Certificate;
import javax.net.ssl.HttpsURLConnection;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = AdjustFactory.class, isInAndroidSdk = false)
public class ShadowAdjustFactory {
    @Implementation
    protected static HttpsURLConnection getHttpsURLConnection(URL url) throws IOException {
        String base = System.getProperty(StubServer.SETTING);
        if (base == null) throw new IOException("No stub server (setting " + StubServer.SETTING + " unset)");
        return new ToStub(url, (HttpURLConnection) new URL(base.replaceAll("/+$", "") + url.getFile()).openConnection());
    }

    @Implementation
    protected static BackoffStrategy getPackageHandlerBackoffStrategy() {
        return BackoffStrategy.TEST_WAIT;
    }

    @Implementation
    protected static BackoffStrategy getSdkClickBackoffStrategy() {
        return BackoffStrategy.TEST_WAIT;
    }

    /** The SDK's HTTPS connection, sent over the stub server's HTTP connection. */
    static class ToStub extends HttpsURLConnection {
        private final HttpURLConnection http;

        ToStub(URL url, HttpURLConnection http) {
            super(url);
            this.http = http;
        }

        @Override public void setRequestProperty(String key, String value) { http.setRequestProperty(key, value); }
        @Override public void setRequestMethod(String method) throws java.net.ProtocolException { http.setRequestMethod(method); }
        @Override public void setConnectTimeout(int timeout) { http.setConnectTimeout(timeout); }
        @Override public void setReadTimeout(int timeout) { http.setReadTimeout(timeout); }
        @Override public void setUseCaches(boolean useCaches) { http.setUseCaches(useCaches); }
        @Override public void setDoInput(boolean doInput) { http.setDoInput(doInput); }
        @Override public void setDoOutput(boolean doOutput) { http.setDoOutput(doOutput); }
        @Override public OutputStream getOutputStream() throws IOException { return http.getOutputStream(); }
        @Override public void connect() throws IOException { http.connect(); }
        @Override public int getResponseCode() throws IOException { return http.getResponseCode(); }
        @Override public InputStream getInputStream() throws IOException { return http.getInputStream(); }
        @Override public InputStream getErrorStream() { return http.getErrorStream(); }
        @Override public void disconnect() { http.disconnect(); }
        @Override public boolean usingProxy() { return false; }
        @Override public String getCipherSuite() { return null; }
        @Override public Certificate[] getLocalCertificates() { return null; }
        @Override public Certificate[] getServerCertificates() { return null; }
    }
}
