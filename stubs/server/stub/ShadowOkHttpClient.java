/*
 * The setting stub.base.url applied to every OkHttp client the app builds, under Robolectric (see
 * src/test/resources/robolectric.properties): while the setting is set, each client, however it is
 * made (OkHttpClient(), its Builder, newBuilder()), gets one more interceptor that sends every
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
        String base = System.getProperty(StubServer.SETTING);
        if (base != null && builder.interceptors().stream().noneMatch(i -> i instanceof ToStubServer)) {
            builder.addInterceptor(new ToStubServer(HttpUrl.get(base)));
        }
        Shadow.invokeConstructor(OkHttpClient.class, client, ClassParameter.from(OkHttpClient.Builder.class, builder));
    }

    /** Sends each request to the stub server's scheme, host and port. */
    static class ToStubServer implements Interceptor {
        private final HttpUrl server;

        ToStubServer(HttpUrl server) {
            this.server = server;
        }

        @Override
        public okhttp3.Response intercept(Chain chain) throws java.io.IOException {
            HttpUrl url = chain.request().url();
            HttpUrl target = url.newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build();
            return chain.proceed(chain.request().newBuilder().url(target).build());
        }
    }
}
