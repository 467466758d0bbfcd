/*
 * Hands injection the news tab's star id, read from the held args each time get runs.
 */
package unnamed;

import dagger.internal.Factory;

public final class PeopleNewsArgs_PeopleIdFactory implements Factory<String> {
  private final PeopleNewsArgs args;

  public PeopleNewsArgs_PeopleIdFactory(PeopleNewsArgs args) {
    this.args = args;
  }

  @Override
  public String get() {
    return args.peopleId;
  }
}
