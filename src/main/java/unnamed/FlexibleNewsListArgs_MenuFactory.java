/*
 * Dagger factory that exposes the section menu held in FlexibleNewsListArgs, so the section's
 * bindings can inject it.
 */
package unnamed;

import dagger.internal.Factory;
import tv.zenbetix.people.data.dao.Menu;

public final class FlexibleNewsListArgs_MenuFactory implements Factory<Menu> {
  private final FlexibleNewsListArgs args;

  public FlexibleNewsListArgs_MenuFactory(FlexibleNewsListArgs args) {
    this.args = args;
  }

  @Override
  public Menu get() {
    return args.menu;
  }
}
