/*
 * Maps a news detail to LiveData of its article's media. The media source's stream for the article
 * id is debounced. It is then turned into a Flowable that drops items under backpressure and
 * wrapped as LiveData.
 */
package unnamed

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataReactiveStreams
import androidx.lifecycle.MutableLiveData
import io.reactivex.BackpressureStrategy

class MediaLiveDataMapper<I, O>(
    private val owner: SomeOwner
) : Function<Any?, LiveData<*>> {

    override fun apply(it: Any?): LiveData<*> {
        val media = (it as NewsDetailWithTags?)?.article?.id?.let { id ->
            composeToDebounce(
                owner.owner.mediaDataSource.getMedia(id),
                owner.owner.appSchedulers
            )
                .toFlowable(BackpressureStrategy.DROP)
        }
        // A null input, article or id gives a fresh MutableLiveData with no value that never
        // emits, instead of a media stream.
        return if (media == null) {
            MutableLiveData<Any?>()
        } else {
            LiveDataReactiveStreams.fromPublisher(media)
        }
    }

}
