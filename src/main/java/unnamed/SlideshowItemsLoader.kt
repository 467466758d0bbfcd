package unnamed

import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.Response
import tv.zenbetix.people.data.network.pojo.SlideShow

/**
 * Fetches the slideshow [slideshowId] (its pictures) from the content API and stores it in the
 * media cache, which the slideshow screen reads.
 */
class SlideshowItemsLoader(
    private val restApi: PeopleApi,
    private val mediaDataSource: MediaDataSource,
    private val slideshowId: String,
    appSchedulers: AppSchedulers
) : BaseRequestViewModel<SlideShow>(appSchedulers) {

    override fun request(): Single<Response<SlideShow>> =
        restApi.getSlideShow("slideshows/$slideshowId.json")

    override fun createRequest(networkResult: Response<SlideShow>?): Completable {
        val slideShow = networkResult?.takeIf { it.isSuccessful }?.body() ?: return Completable.complete()
        return mediaDataSource.saveSlideshow(slideshowId, slideShow)
    }
}
