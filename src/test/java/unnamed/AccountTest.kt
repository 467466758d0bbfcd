/*
 * Exercises the account flows against the class-wide StubServer, whose accounts and sessions the
 * tests read and change: sign-up and login through AccountController and ConnectionActivity,
 * pending terms of use, logout, expired-session errors, profile refresh and bookmarks. A singleton
 * session instance is cleared by reflection around each test. Work done off the main thread posts
 * its results back, so waitFor polls a condition while advancing the main looper and fails after
 * ten seconds. login signs in through PMCViewModel, while connect fills the connection form and
 * feeds its result back to the controller.
 */
package unnamed

import com.google.android.material.textfield.TextInputLayout
import android.app.Activity
import android.app.Application
import android.content.DialogInterface
import android.view.View
import android.os.Looper
import android.view.ViewGroup
import com.prismaconnect.android.api.LoginType
import com.prismaconnect.android.api.pojo.LegalDocument
import com.prismaconnect.android.api.pojo.LegalUserInfo
import com.prismaconnect.android.api.pojo.reponse.GraphError
import com.prismaconnect.android.api.pojo.reponse.GraphResponse
import com.prismaconnect.android.ui.ConnectionActivity
import com.prismaconnect.android.ui.LegalActivity
import com.telsanex.gala.fr.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.StubServer
import java.time.Duration

/** The account jobs through the app's session code, against the stub server's sign-in service. */
@RunWith(RobolectricTestRunner::class)

class AccountTest {
    private val app: Application get() = RuntimeEnvironment.getApplication()
    /**
     * The signup service that every email login in these tests goes through.
     */
    private val service = SignupServiceDefaults.defaultSignupService

    /**
     * Runs both before and after each test, so no test inherits a session instance or leaves one
     * behind.
     */
    @Before
    @After
    fun freshSession() {
        // The session is a process singleton; each test has a new Application and AccountManager.
        PrismaConnectImpl::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    /**
     * Checks the condition first, so it returns at once if it already holds. Each round advances
     * the main looper's clock by 500 ms and sleeps 10 ms of real time. After 10 s it throws
     * IllegalStateException naming what it waited for.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            Thread.sleep(10)
        }
    }

    /** The stub account u2 has the terms of use still to accept (the server is shared by the tests). */
    private fun termsPendingForU2() = server.accounts.accounts.first { it.get("id").asString == "u2" }.getAsJsonObject("legal").addProperty("cgu", 2)

    /**
     * Returns only once authManager.isLoggedIn; the model keeps the session for the test's later
     * calls.
     */
    private fun login(email: String, password: String): PMCViewModel {
        val model = PMCViewModel(app)
        model.loginWithEmail(email, password, service)
        waitFor("login") { model.authManager.isLoggedIn }
        return model
    }

    @Test
    fun signUpFromTheAccountPromptCreatesTheAccount() {
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        val controller = AccountController(home)
        // With no session yet, open starts ConnectionActivity for a result with FAST_CONNECT set;
        // peek leaves the request in place for connect to take.
        controller.open(home)
        val request = shadowOf(home).peekNextStartedActivityForResult()
        assertEquals(ConnectionActivity::class.java.name, request.intent.component!!.className)
        assertTrue(request.intent.getBooleanExtra("FAST_CONNECT", false))

        // The controller must then report the email it connected with as its account.
        connect(controller, home, "new.reader@example.org", "new-password")
        assertEquals("new.reader@example.org", controller.getAccount())
        assertEquals(LoginType.Email, PrismaConnectImpl.getInstance(app).loginType)
    }

    /** Fills the SDK's connection screen that [home] started and hands its answer to [controller]. */
    private fun connect(controller: AccountController, home: Activity, email: String, password: String) {
        // Removes the pending request, so a second connect call needs a new request.
        val request = shadowOf(home).nextStartedActivityForResult
        val screen = Robolectric.buildActivity(ConnectionActivity::class.java, request.intent).setup().get()
        // The form is the first child of the content root, and its fields are found by position: 0
        // is the email field, 1 the password field, 2 the submit button. A different layout order
        // would break these casts.
        val form = screen.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup
        (form.getChildAt(0) as TextInputLayout).editText!!.setText(email)
        (form.getChildAt(1) as TextInputLayout).editText!!.setText(password)
        form.getChildAt(2).performClick()
        // The connection screen finishes once the server has answered.
        waitFor("the connection answer") { screen.isFinishing }
        // onActivityResult returns true when it handled this request code.
        assertTrue(controller.onActivityResult(home, request.requestCode, shadowOf(screen).resultCode, shadowOf(screen).resultIntent))
        waitFor("the session") { controller.isConnected() }
    }

    @Test
    fun termsPendingAtLoginAreAskedInTheAppAndAccepted() {
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        val controller = AccountController(home)
        // Set before login, so the login answer already reports terms to accept.
        termsPendingForU2()
        controller.openLogin(home)
        connect(controller, home, "newterms@example.org", "terms-pass")
        // The dialog must show only the pending document: the CGU section visible and the CDD
        // section gone.
        waitFor("the terms dialog") { controller.legalConsent?.legalsDialog?.isShowing == true }
        val dialog = controller.legalConsent!!.legalsDialog!!.getDialog()
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.legalsCgu)!!.visibility)
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.legalsCdd)!!.visibility)

        // Accepting makes the server's cgu value for u2 go from 2 to 3, which is what the wait
        // below checks.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("the acceptance") { server.accounts.accounts.first { it.get("id").asString == "u2" }.getAsJsonObject("legal").get("cgu").asInt == 3 }
    }

    @Test
    fun logoutEndsTheSessionHereAndAtTheService() {
        val model = login("reader@example.org", "reader-pass")
        // Kept so the test can see the session leave the server's session map.
        val token = model.authManager.authToken!!
        model.authManager.logout()
        assertFalse(model.authManager.isLoggedIn)
        // The local session is cleared at once, while the server-side logout finishes later.
        assertNull(model.authManager.accessToken)
        waitFor("the service's logout") { !server.accounts.sessions.containsKey(token) }
    }

    @Test
    fun anExpiredSessionErrorLogsOut() {
        val model = login("reader@example.org", "reader-pass")
        // An error with code "PMC-017" makes hasValidConnection return false and log out in the
        // background; an error with another code, such as "PMC-001", still returns true.
        val expired = GraphResponse<Any>(errors = listOf(GraphError("Session expired", GraphError.ErrorInfo("PMC-017"))))
        assertFalse(model.authManager.hasValidConnection(expired))
        waitFor("the logout") { !model.authManager.isLoggedIn }
        assertTrue(model.authManager.hasValidConnection(GraphResponse<Any>(errors = listOf(GraphError("Other", GraphError.ErrorInfo("PMC-001"))))))
    }

    @Test
    fun refreshProfileReadsTheServiceAgain() {
        val model = login("reader@example.org", "reader-pass")
        // Changed on the server after login, so the new first name can only come from a fresh
        // read.
        server.accounts.accounts.first { it.get("id").asString == "u1" }.addProperty("firstname", "Robyn")
        runBlocking { model.refreshProfile() }
        waitFor("the profile") { model.profileLive.value?.firstName == "Robyn" }
        // Once the refresh has finished, the Profile state must no longer be loading.
        assertEquals(false, (model.loginState.value as ViewState.Profile).loading)
    }

    @Test
    fun pendingTermsOpenTheLegalScreenUntilValidated() {
        termsPendingForU2()
        val model = login("newterms@example.org", "terms-pass")
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        var noTerms = false
        // The callback runs only when no terms are pending; here it must not run, and the legal
        // screen opens instead.
        model.authManager.checkIfUserShouldValidateLegals(home) { noTerms = true }
        waitFor("the legal screen") { shadowOf(home).peekNextStartedActivity() != null }
        val legal = shadowOf(home).nextStartedActivity
        assertEquals(LegalActivity::class.java.name, legal.component!!.className)
        val pending = legal.getSerializableExtra("legal") as LegalUserInfo
        // The pending CGU document is version 3.
        assertEquals(LegalDocument("cgu", 3), pending.cgu)
        assertFalse(noTerms)

        // The Legal state reaches loading == false only when validation has finished, and its
        // result must then be Success.
        model.validateLegal(pending)
        waitFor("the validation") { (model.loginState.value as? ViewState.Legal)?.loading == false }
        assertTrue((model.loginState.value as ViewState.Legal).result is LoginResult.Success)
        // With the terms now validated, the same check runs the callback instead of opening the
        // screen.
        model.authManager.checkIfUserShouldValidateLegals(home) { noTerms = true }
        waitFor("no terms left") { noTerms }
    }

    @Test
    fun bookmarksAreAddedListedAndDeleted() {
        // These calls run synchronously through execute(); null errors in a body means success.
        val bookmarks = login("reader@example.org", "reader-pass").authManager.userApi
        assertNull(bookmarks.addBookmark2("GAL", "article", "1001", "/articles/1001").execute().body()!!.errors)
        val listed = bookmarks.getBookmarks("GAL", "article", 0, 10).execute().body()!!.data!!.user!!.bookmarks!!
        assertEquals(listOf("1001"), listed.map { it.contentId })
        assertNotNull(listed[0].title)

        assertNull(bookmarks.deleteBookmark2("GAL", "article", "1001").execute().body()!!.errors)
        assertTrue(bookmarks.getBookmarks("GAL", "article", 0, 10).execute().body()!!.data!!.user!!.bookmarks!!.isEmpty())
        // Deleting the same bookmark a second time must return errors.
        assertNotNull(bookmarks.deleteBookmark2("GAL", "article", "1001").execute().body()!!.errors)
    }

    /**
     * Shared by all tests, so server changes such as termsPendingForU2 stay in place for the tests
     * that run after.
     */
    companion object {
        private lateinit var server: StubServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = StubServer().start().pointApp()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server.close()
        }
    }
}
