package unnamed

import io.reactivex.Scheduler

/**
 * What a [StoryLoadObserver] loads one story for: the story [storyId] is fetched from the content
 * API of [repository] and stored; the fetch and its state subscription, observed on [scheduler],
 * are held in the presenter's scope, and each state reaches [onState].
 */
interface StoryPresenter : ScopedSource {
    val repository: LoaderController
    val storyId: String
    val scheduler: Scheduler

    /** Told when a load is asked for while one is still running. */
    fun onLoading()

    fun onState(state: Resource2<*>)
}
