/*
 * Builds one NetworkActivity with a single screen_view event and posts it synchronously through
 * RestService under datamart "1234", with one extra header. It then checks for HTTP 200, and that
 * the server received exactly one activity whose datamart_id and first "$events" entry match what
 * was sent.
 */
package tv.zenbetix.witness.mediarithmics.data.network

import org.robolectric.RuntimeEnvironment
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.StubServer
import tv.zenbetix.witness.mediarithmics.data.network.model.NetworkActivity
import tv.zenbetix.witness.mediarithmics.data.network.model.NetworkEvent

/** The activity upload: RestService posts one user activity to the datamart (the stub server). */
@RunWith(RobolectricTestRunner::class)
class RestServiceTest {
  companion object {
    private lateinit var server: StubServer

    @BeforeClass @JvmStatic
    fun start() { server = StubServer().start().pointApp() }

    @AfterClass @JvmStatic
    fun stop() = server.close()
  }

  @Test
  fun postsAnActivityWithItsDollarKeys() {
    // The activity and its event share one millisecond timestamp; the null and false fields are
    // passed through as they stand.
    val activity = NetworkActivity(1700000000000, "APP_VISIT", "app", "phone", "ua-1", "IN_SESSION", null, null,
        false, null, false, listOf(NetworkEvent(1700000000000, "screen_view", null)))
    val response = RestService.with(RuntimeEnvironment.getApplication()).postActivities("1234", activity, mapOf("X-Test" to "1"))
    assertEquals(200, response.code())
    // single() fails on zero or several recorded activities, so this also proves the activity was
    // posted only once.
    val received = server.services.userActivities.single()
    assertEquals("1234", received.get("datamart_id").asString)
    assertEquals("screen_view", received.getAsJsonObject("activity").getAsJsonArray("\$events")[0].asJsonObject.get("\$event_name").asString)
  }
}
