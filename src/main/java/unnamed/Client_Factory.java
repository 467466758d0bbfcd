package unnamed;

import dagger.internal.Factory;
import javax.inject.Provider;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import timber.log.Timber;

/**
 * The app's HTTP client; a debug build logs each request and answer line to the log.
 */
public final class Client_Factory implements Factory<OkHttpClient> {
  private final Provider<Boolean> debugProvider;

  public Client_Factory(Provider<Boolean> debugProvider) {
    this.debugProvider = debugProvider;
  }

  @Override
  public OkHttpClient get() {
    OkHttpClient.Builder builder = new OkHttpClient.Builder();
    if (debugProvider.get()) {
      HttpLoggingInterceptor logging = new HttpLoggingInterceptor(message -> Timber.d(message));
      logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
      builder.addInterceptor(logging);
    }
    return builder.build();
  }
}
