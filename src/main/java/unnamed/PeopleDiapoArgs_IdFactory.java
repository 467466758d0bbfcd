/*
 * Hands injection the slideshow star's id, reading the args' id field on every get call.
 */
package unnamed;

import dagger.internal.Factory;

public final class PeopleDiapoArgs_IdFactory implements Factory<String> {
  private final PeopleDiapoArgs args;

  public PeopleDiapoArgs_IdFactory(PeopleDiapoArgs args) {
    this.args = args;
  }

  @Override
  public String get() {
    return args.id;
  }
}
