/*
 * Dagger factory for VideoViewModel. Each get builds a new view model, and its init at once starts
 * loading the news and observing related videos. So get belongs where a fresh state is wanted,
 * such as ViewModelFactory.create.
 */
package unnamed;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class VideoViewModel_Factory implements Factory<VideoViewModel> {
  private final Provider<? extends VideoRepository> videoRepositoryProvider;

  private final Provider<? extends NewsRepository> newsRepositoryProvider;

  private final Provider<LoaderController> loaderControllerProvider;

  private final Provider<AppSchedulers> appSchedulersProvider;

  /**
   * Gives the video id; when it is null, the view model starts no loads or subscriptions.
   */
  private final Provider<String> videoIdProvider;

  public VideoViewModel_Factory(Provider<? extends VideoRepository> videoRepositoryProvider,
      Provider<? extends NewsRepository> newsRepositoryProvider,
      Provider<LoaderController> loaderControllerProvider,
      Provider<AppSchedulers> appSchedulersProvider, Provider<String> videoIdProvider) {
    this.videoRepositoryProvider = videoRepositoryProvider;
    this.newsRepositoryProvider = newsRepositoryProvider;
    this.loaderControllerProvider = loaderControllerProvider;
    this.appSchedulersProvider = appSchedulersProvider;
    this.videoIdProvider = videoIdProvider;
  }

  @Override
  public VideoViewModel get() {
    // Every get resolves all five providers anew, so a second call builds a second view model with
    // its own subscriptions.
    return new VideoViewModel(videoRepositoryProvider.get(), newsRepositoryProvider.get(),
        loaderControllerProvider.get(), appSchedulersProvider.get(), videoIdProvider.get());
  }
}
