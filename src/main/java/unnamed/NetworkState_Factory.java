package unnamed;

import com.google.firebase.database.FirebaseDatabase;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * The live-event database (LiveViewModel reads the live document from it).
 */
public final class NetworkState_Factory implements Factory<FirebaseDatabase> {
  public NetworkState_Factory(Provider<Boolean> debugProvider) {
  }

  @Override
  public FirebaseDatabase get() {
    return FirebaseDatabase.getInstance();
  }
}
