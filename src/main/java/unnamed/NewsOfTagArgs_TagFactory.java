/*
 * Gives Dagger the tag a tag's news list was opened with; get() returns args.tag as stored, null
 * included.
 */
package unnamed;

import dagger.internal.Factory;

public final class NewsOfTagArgs_TagFactory implements Factory<String> {
  private final NewsOfTagArgs args;

  public NewsOfTagArgs_TagFactory(NewsOfTagArgs args) {
    this.args = args;
  }

  @Override
  public String get() {
    return args.tag;
  }
}
