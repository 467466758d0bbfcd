/*
 * These Robolectric tests exercise BaseRequestViewModel through an anonymous subclass. Its
 * request() returns a given Single, and its createRequest stores the response body in a queue.
 * stateAfterLoad calls load(), then idles the main looper in 10 ms steps for up to five seconds
 * until a condition holds on stateRelay's value. The tests cover a stored success, a failure that
 * stores nothing, and the isLoading and isIdle flags around a pending answer.
 */
package unnamed

import android.os.Looper
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.subjects.SingleSubject
import java.io.IOException
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Response

/** A request hands its network result to createRequest (where use cases store it) and reports its state. */
@RunWith(RobolectricTestRunner::class)
class BaseRequestViewModelTest {
  /**
   * A thread-safe queue read by poll with a timeout, so a store made off the test thread is still
   * seen.
   */
  private val stored = LinkedBlockingQueue<String>()

  private fun request(answer: Single<Response<String>>) = object : BaseRequestViewModel<String>(AppSchedulers()) {
    override fun request() = answer
    // The body is stored only when the Completable is subscribed. A null response or body throws
    // on the !!.
    override fun createRequest(networkResult: Response<String>?) = Completable.fromAction { stored.add(networkResult!!.body()!!) }
  }

  /**
   * After five seconds the last state is returned even if done never held, so the caller's
   * assertion reports the failure.
   */
  private fun stateAfterLoad(request: BaseRequestViewModel<String>, done: (Resource2<*>) -> Boolean): Resource2<*> {
    request.load()
    val end = System.currentTimeMillis() + 5000
    // The !! requires stateRelay to hold a value from the start.
    while (!done(request.stateRelay.value!!) && System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle()
      Thread.sleep(10)
    }
    return request.stateRelay.value!!
  }

  @Test
  fun resultIsStoredAndStateEndsWithTheAnswer() {
    val request = request(Single.just(Response.success("articles")))
    // Both conditions are needed, since the state can reach Success before the store has run.
    val state = stateAfterLoad(request) { stored.isNotEmpty() && it is Resource2.Success<*> }
    assertEquals("articles", (state as Resource2.Success<*>).response?.body())
    assertEquals("articles", stored.poll(1, TimeUnit.SECONDS))
  }

  @Test
  fun failureEndsInErrorAndStoresNothing() {
    // An IOException from the request must end in an Error state.
    val state = stateAfterLoad(request(Single.error(IOException("offline")))) { it is Resource2.Error }
    assertTrue((state as Resource2.Error).throwable is IOException)
    assertTrue(stored.isEmpty())
  }

  @Test
  fun itIsLoadingOnlyWhileTheAnswerIsAwaited() {
    val answer = SingleSubject.create<Response<String>>()
    val request = request(answer)
    assertTrue(request.isIdle && !request.isLoading)
    // The SingleSubject has not emitted, so the state stays Loading.
    stateAfterLoad(request) { it == Resource2.Loading }
    assertTrue(request.isLoading && !request.isIdle)
    answer.onSuccess(Response.success("articles"))
    // a second load does nothing while the first one's subscriptions are held
    stateAfterLoad(request) { it is Resource2.Success<*> }
    // Once the answer arrives, the request is neither loading nor idle.
    assertFalse(request.isLoading || request.isIdle)
  }
}
