/*
 * The setting stub.base.url applied to every OkHttp client the app builds, under Robolectric (see
 * src/test/resources/robolectric.properties): each client, however it is made (OkHttpClient(), its
 * Builder, newBuilder()), gets one more interceptor that, while the setting is set, sends every
 * request to the stub server, path and query kept, whatever URL the app's code or resources give.
 * Test source only.
 */
package stub;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(value = OkHttpClient.class, isInAndroidSdk = false)
public class ShadowOkHttpClient {
    @RealObject private OkHttpClient client;

    /** Every OkHttpClient is made through this constructor. */
    @Implementation
    protected void __constructor__(OkHttpClient.Builder builder) {
        if (builder.interceptors().stream().noneMatch(i -> i instanceof ToStubServer)) {
            builder.addInterceptor(new ToStubServer());
        }
        Shadow.invokeConstructor(OkHttpClient.class, client, ClassParameter.from(OkHttpClient.Builder.class, builder));
    }

    /** Sends each request to the stub server's scheme, host and port, read at each request: a client kept across tests follows the current server. */
    static class ToStubServer implements Interceptor {
        @Override
        public okhttp3.Response intercept(Chain chain) throws java.io.IOException {
            String base = System.getProperty(StubServer.SETTING);
            if (base == null) return chain.proceed(chain.request());
            HttpUrl server = HttpUrl.get(base);
            HttpUrl target = chain.request().url().newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build();
            return chain.proceed(chain.request().newBuilder().url(target).build());
        }
    }
}
