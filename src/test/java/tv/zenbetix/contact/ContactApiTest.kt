/*
 * Drives the contact service calls directly against a stub server and checks what the callbacks
 * report back to a listener object. Each test enqueues one call with its callback, then answer()
 * runs the main looper until that listener has recorded a reply. The listener is registered in
 * GlobalState before every test, so the callbacks reach it through GlobalState's weak references.
 * The server is started once and shared by the whole class.
 */
package tv.zenbetix.contact

import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.telsanex.gala.fr.R
import java.lang.ref.WeakReference
import okhttp3.OkHttpClient
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.StubServer
import tv.zenbetix.contact.data.models.APIResult
import unnamed.APIResultCallback
import unnamed.ContactResultListener
import unnamed.GlobalState
import unnamed.MessageListener
import unnamed.SendFormCallback
import unnamed.ServiceHolder

/** The contact API as the contact screens call it, against the stub server. */
@RunWith(RobolectricTestRunner::class)
class ContactApiTest {
    /**
     * Each callback appends one line here, and answer() expects exactly one, so no reply or a
     * second reply fails the test.
     */
    private val answers = mutableListOf<String>()

    /**
     * One object serves as both listeners, so a reply lands in answers whichever reference the
     * callbacks use. The test instance holds it strongly, which keeps the weak references set in
     * start() from being cleared.
     */
    private val screen = object : ContactResultListener, MessageListener {
        override fun onResult(it: APIResult) { answers += "${it.label}: ${it.messages.joinToString()}" }
        override fun onError(message: String) { answers += "error $message" }
        override fun onMessage(message: String) { answers += "message $message" }
        override fun onComplete() { answers += "complete" }
    }

    @Before
    fun start() {
        val context = RuntimeEnvironment.getApplication()
        // The base URL and app id are read from the app's string resources, as the app reads them.
        GlobalState.restService = context.getString(R.string.contact_api_url)
        GlobalState.appId = context.getString(R.string.contact_app_id)
        GlobalState.httpClient = OkHttpClient.Builder().build()
        GlobalState.activityRef = WeakReference(screen)
        GlobalState.fragmentRef = WeakReference(screen)
    }

    companion object {
        /**
         * Shared by every test in the class, so contactForms keeps growing from test to test and
         * the form test reads last().
         */
        private lateinit var server: StubServer

        @JvmStatic @BeforeClass
        fun startServer() { server = StubServer().start().pointApp() }

        @JvmStatic @AfterClass
        fun stopServer() = server.close()
    }

    /**
     * Polls every 20 ms for up to 5 seconds, idling the main looper each time so the callbacks
     * posted to it run. single() then fails both when nothing arrived in time and when more than
     * one reply came.
     */
    private fun answer(): String {
        val end = System.currentTimeMillis() + 5000
        while (answers.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return answers.single()
    }

    @Test
    fun subjectsComeFromTheServer() {
        ServiceHolder.service.getForm(GlobalState.appId).enqueue(APIResultCallback())
        assertEquals("Contact us: A question about an article, A technical problem, My account, Advertising, Something else", answer())
    }

    @Test
    fun subjectsWithoutApplicationIdShowTheError() {
        // With an empty application id the stub answers 400, which the callback reports through
        // onError.
        ServiceHolder.service.getForm("").enqueue(APIResultCallback())
        assertEquals("error response not successful : 400", answer())
    }

    @Test
    fun aGoodFormIsKeptByTheServer() {
        ServiceHolder.service.sendForm(GlobalState.appId, "{\"app_package\":\"p\"}", "My account", "a@b.example", "Hello")
            .enqueue(SendFormCallback())
        assertEquals("complete", answer())
        val form = server.services.contactForms.last()
        assertEquals("a@b.example", form.get("email").asString)
        assertEquals("p", form.getAsJsonObject("infos").get("app_package").asString)
    }

    @Test
    fun aRefusedFormGivesTheFormAMessage() {
        // The unknown subject is refused with 422, and SendFormCallback reports this through
        // onMessage, not onError.
        ServiceHolder.service.sendForm(GlobalState.appId, "{}", "Unknown", "a@b.example", "Hello").enqueue(SendFormCallback())
        assertEquals("message response not successful : 422", answer())
    }
}
