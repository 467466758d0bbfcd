/*
 * Hands injection the news tab's index from the held args, boxed to an Integer on each get.
 */
package unnamed;

import dagger.internal.Factory;

public final class PeopleNewsArgs_TabIndexFactory implements Factory<Integer> {
  private final PeopleNewsArgs args;

  public PeopleNewsArgs_TabIndexFactory(PeopleNewsArgs args) {
    this.args = args;
  }

  @Override
  public Integer get() {
    return args.tabIndex;
  }
}
