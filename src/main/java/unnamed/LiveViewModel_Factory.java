/*
 * A Dagger factory that makes a new LiveViewModel on each get(), reading the context and
 * FirebaseDatabase from their providers at that moment.
 */
package unnamed;

import android.content.Context;
import com.google.firebase.database.FirebaseDatabase;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class LiveViewModel_Factory implements Factory<LiveViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<FirebaseDatabase> firebaseDatabaseProvider;

  public LiveViewModel_Factory(Provider<Context> contextProvider,
      Provider<FirebaseDatabase> firebaseDatabaseProvider) {
    this.contextProvider = contextProvider;
    this.firebaseDatabaseProvider = firebaseDatabaseProvider;
  }

  @Override
  public LiveViewModel get() {
    // This caches nothing. Repeated calls give separate view models.
    return new LiveViewModel(contextProvider.get(), firebaseDatabaseProvider.get());
  }
}
