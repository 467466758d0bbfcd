/*
 * Supplies the story id held by the given StoryArgs, read anew on each get.
 */
package unnamed;

import dagger.internal.Factory;

public final class StoryArgs_IdFactory implements Factory<String> {
  private final StoryArgs args;

  public StoryArgs_IdFactory(StoryArgs args) {
    this.args = args;
  }

  @Override
  public String get() {
    return args.getStoryId();
  }
}
