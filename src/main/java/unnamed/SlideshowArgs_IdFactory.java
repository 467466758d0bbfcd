/*
 * Supplies the slideshow's news id from the args the screen's component was built with.
 */
package unnamed;

import dagger.internal.Factory;

public final class SlideshowArgs_IdFactory implements Factory<String> {
  private final SlideshowArgs args;

  public SlideshowArgs_IdFactory(SlideshowArgs args) {
    this.args = args;
  }

  @Override
  public String get() {
    return args.slideshowId;
  }
}
