/*
 * Opens the contact screens under Robolectric against a stub server and checks what they show,
 * where they navigate and what reaches the server. setUp points GlobalState at the resource URL
 * and app id, and installs an OkHttp interceptor that records each request path, so a test can
 * prove that nothing was sent. open() applies the no-action-bar theme and takes the activity
 * through setup. Replies arrive asynchronously, so the tests use waitFor before they assert.
 */
package tv.zenbetix.contact.ui

import stub.waitFor
import android.app.Activity
import android.os.Looper
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.telsanex.gala.fr.R
import okhttp3.OkHttpClient
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowToast
import stub.StubServer
import unnamed.GlobalState
import java.util.concurrent.CopyOnWriteArrayList

/** The contact screens against the stub server. */
@RunWith(RobolectricTestRunner::class)
class ContactScreensTest {
    companion object {
        /**
         * Started once for the class, so its stored contact forms pile up across tests.
         */
        private lateinit var server: StubServer

        @JvmStatic @BeforeClass
        fun startServer() { server = StubServer().start().pointApp() }

        @JvmStatic @AfterClass
        fun stopServer() = server.close()
    }

    /** The paths of the requests the screens sent through the app's client. */
    private val requested = CopyOnWriteArrayList<String>()

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        GlobalState.restService = app.getString(R.string.contact_api_url)
        GlobalState.appId = app.getString(R.string.contact_app_id)
        // The interceptor runs on OkHttp's threads, which is why requested is a
        // CopyOnWriteArrayList. It records the encoded path and passes the request on unchanged.
        GlobalState.httpClient = OkHttpClient.Builder().addInterceptor { requested += it.request().url.encodedPath; it.proceed(it.request()) }.build()
    }

    /**
     * The theme is set on the activity before setup(), so it is in place when setup creates,
     * starts and resumes the screen and inflates its layout.
     */
    private fun <A : Activity> open(type: Class<A>): ActivityController<A> =
        Robolectric.buildActivity(type).also { it.get().setTheme(R.style.AppTheme_NoActionBar) }.setup()


    @Test
    fun subjectsAreListedAndOneOpensTheForm() {
        val contact = open(ContactActivity::class.java).get()
        val list = contact.findViewById<ListView>(R.id.list)
        // The subjects load asynchronously, so the list stays empty until the stub answers.
        waitFor { list.adapter.count > 0 }
        assertEquals("Contact us", contact.title)
        assertEquals(5, list.adapter.count)

        // Position 1 with id 1 picks the second of the five subjects, which the click stores in
        // GlobalState.subject.
        list.performItemClick(null, 1, 1)
        assertEquals("A technical problem", GlobalState.subject)
        // The form is started for a result, which is how the contact screen hears back from it.
        assertEquals(FormActivity::class.java.name, shadowOf(contact).nextStartedActivityForResult.intent.component!!.className)
    }

    @Test
    fun aServerErrorShowsItsToast() {
        // An empty app id makes the stub answer 400, and the screen shows the error text as a
        // toast.
        GlobalState.appId = ""
        open(ContactActivity::class.java)
        waitFor { ShadowToast.getLatestToast() != null }
        assertEquals("response not successful : 400", ShadowToast.getTextOfLatestToast())
    }

    /**
     * Sets GlobalState.subject before the form opens, as choosing a row on the list screen does,
     * then fills both fields and sends through the menu's send entry.
     */
    private fun fillForm(email: String): FormActivity {
        GlobalState.subject = "My account"
        val form = open(FormActivity::class.java).get()
        form.findViewById<EditText>(R.id.author).setText(email)
        form.findViewById<EditText>(R.id.content).setText("Hello")
        form.onOptionsItemSelected(RoboMenuItem(R.id.action_send))
        return form
    }

    @Test
    fun aGoodFormIsSentAndTheScreenCloses() {
        // Counted before sending, because the shared server still holds earlier tests' forms; the
        // new form lands at this index.
        val sent = server.services.contactForms.size
        val form = fillForm("reader@mail.example")
        waitFor { form.isFinishing }
        assertEquals("Message envoy\u00e9", ShadowToast.getTextOfLatestToast())
        assertEquals(Activity.RESULT_OK, shadowOf(form).resultCode)
        val kept = server.services.contactForms[sent]
        assertEquals("My account", kept.get("subject").asString)
        assertEquals("Android", kept.getAsJsonObject("infos").get("device_system").asString)
    }

    @Test
    fun aMalformedEmailIsRefusedOnScreen() {
        // Without an at sign the form flags the author field itself.
        val form = fillForm("reader-at-mail")
        val author = form.findViewById<TextView>(R.id.author)
        assertEquals(form.getString(R.string.error_contact_author_invalid), author.error.toString())
        // nothing is sent: a request would have reached the client by now
        Thread.sleep(200)
        assertEquals(emptyList<String>(), requested)
        // The screen stays open so the address can be corrected.
        assertTrue(!form.isFinishing)
    }
}
