/*
 * Supplies the screen's VideoArgs videoId as a String binding, which may be null.
 */
package unnamed;

import dagger.internal.Factory;

public final class VideoArgs_VideoIdFactory implements Factory<String> {
  private final VideoArgs args;

  public VideoArgs_VideoIdFactory(VideoArgs args) {
    this.args = args;
  }

  @Override
  public String get() {
    return args.videoId;
  }
}
