package unnamed

import io.reactivex.functions.Consumer

/** Hands each state of a story's fetch to its [presenter]. */
class StoryStateConsumer(private val presenter: StoryPresenter) : Consumer<Resource2<*>> {
    override fun accept(state: Resource2<*>) {
        presenter.onState(state)
    }
}
