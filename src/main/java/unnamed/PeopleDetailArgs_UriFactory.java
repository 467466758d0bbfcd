package unnamed;

import android.net.Uri;
import dagger.internal.Factory;

public final class PeopleDetailArgs_UriFactory implements Factory<Uri> {
  private final PeopleDetailArgs args;

  public PeopleDetailArgs_UriFactory(PeopleDetailArgs args) {
    this.args = args;
  }

  @Override
  public Uri get() {
    return args.uri;
  }
}
