/*
 * Checks that a person followed on the device reaches the signed-in account through
 * UpdateSaveStateWork, with the worker built by AppWorkerFactory as WorkManager builds it. Each
 * test gets a fresh stub server, a database holding person p01 as a pending entry, and a
 * signed-out session, because the PrismaConnectImpl singleton is cleared by reflection before and
 * after each test. runWork calls doWork synchronously and returns its result. The tests then
 * compare the repository's pending entries, the bookmarks the server stored and the time recorded
 * by LocalStorageManager.
 */
package tv.zenbetix.people.data.job

import android.app.Application
import android.os.Looper
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import java.time.Duration
import java.util.UUID
import java.util.concurrent.Executors
import javax.inject.Provider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.StubServer
import tv.zenbetix.people.data.network.pojo.People
import tv.zenbetix.people.data.network.pojo.Resource
import unnamed.AccountController
import unnamed.AppSchedulers
import unnamed.AppWorkerFactory
import unnamed.LocalStorage
import unnamed.LocalStorageManager
import unnamed.PMCViewModel
import unnamed.PeopleRepositoryImpl
import unnamed.PrismaConnectImpl
import unnamed.SignupServiceDefaults
import unnamed.StorageHolder
import unnamed.UpdateSaveStateWorkFactory_Factory

/** The follows made on the device reach the signed-in account as bookmarks, built as WorkManager builds the work. */
@RunWith(RobolectricTestRunner::class)
class UpdateSaveStateWorkTest {
    private val app: Application get() = RuntimeEnvironment.getApplication()
    private lateinit var server: StubServer
    /**
     * Opened with each test instance and closed in stop(); the repository's database sits on it.
     */
    private val driver = StorageHolder().openDriver(RuntimeEnvironment.getApplication(), null)
    private val repository = PeopleRepositoryImpl(StorageHolder.openDatabase(driver), AppSchedulers())
    /**
     * Holds lastSaveStateUpdate, which stays 0 until a run completes the upload.
     */
    private val records by lazy { LocalStorageManager(LocalStorage(app)) }

    @Before
    fun start() {
        server = StubServer().start().pointApp()
        // Nulls the session singleton so the test starts signed out, whatever an earlier test in
        // the process left behind.
        PrismaConnectImpl::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        repository.saveAllPeople(listOf(People(jobs = null, resource = Resource("p01"), firstname = null, lastname = null, fullname = "Ann")))
        // Leaves p01 as a pending entry, which the first test finds in getPeopleEntries before any
        // run.
        repository.setPeopleStatus("p01", true, true)
    }

    @After
    fun stop() {
        // the session is a process singleton: the next test's Application starts signed out
        PrismaConnectImpl::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        driver.close()
        server.close()
    }

    private fun runWork(): ListenableWorker.Result {
        // The generated factory takes each dependency from a Provider: the account controller,
        // this test's repository, the stub's base URL and the records. The worker therefore talks
        // to this test's server and database.
        val factory = UpdateSaveStateWorkFactory_Factory(
            Provider { AccountController(app) }, Provider { repository }, Provider { server.baseUrl }, Provider { records })
        val workers = AppWorkerFactory(mapOf(UpdateSaveStateWork::class.java to Provider { factory.get() }))
        // The executors and updaters WorkManager would hand in are not used by a synchronous run.
        val params = WorkerParameters::class.java.constructors.single { it.parameterCount == 10 }.newInstance(UUID.randomUUID(),
            Data.EMPTY, emptyList<String>(), WorkerParameters.RuntimeExtras(), 0, Executors.newSingleThreadExecutor(), null, null, null, null) as WorkerParameters
        val work = workers.createWorker(app, UpdateSaveStateWork::class.java.name, params) as UpdateSaveStateWork
        // Runs on the test thread and hands back the worker's result directly, with no scheduling.
        return work.doWork()
    }

    /**
     * Logs in with the stub's account, then waits up to 10 seconds for the auth manager to report
     * a session, idling the main looper 200 ms at a time. It returns quietly on timeout, so a
     * failed sign-in only shows up in a later assertion.
     */
    private fun signIn() {
        val login = PMCViewModel(app)
        login.loginWithEmail("reader@example.org", "reader-pass", SignupServiceDefaults.defaultSignupService)
        val end = System.currentTimeMillis() + 10_000
        while (!login.authManager.isLoggedIn && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(10)
        }
    }

    @Test
    fun aFollowReachesTheAccountOnceSignedIn() {
        // Signed out, the follow stays pending on the device.
        assertEquals(ListenableWorker.Result.success(), runWork())
        // Signed out, the run still succeeds but sends nothing, and p01 stays pending.
        assertEquals(listOf("p01"), repository.getPeopleEntries().map { it.apiId })

        signIn()

        assertEquals(ListenableWorker.Result.success(), runWork())
        // Once signed in, the follow reaches the server as one bookmark with content id p01.
        assertEquals(listOf("p01"), server.accounts.bookmarks.values.flatten().map { it.get("content_id").asString })
        // The follow leaves the pending entries but stays in the followed id list.
        assertTrue(repository.getPeopleEntries().isEmpty())
        assertEquals(listOf("p01"), repository.getPeopleIdList())
        // A completed upload stamps the time of the last update.
        assertTrue(records.lastSaveStateUpdate > 0)
    }

    @Test
    fun aFollowTheAccountRefusesStaysPendingAndTheWorkIsRetried() {
        // A second pending person, gone, which the account refuses; the run then ends in retry.
        repository.saveAllPeople(listOf(People(jobs = null, resource = Resource("gone"), firstname = null, lastname = null, fullname = "Gone")))
        repository.setPeopleStatus("gone", true, true)
        signIn()

        assertEquals(ListenableWorker.Result.retry(), runWork())
        assertEquals(listOf("gone"), repository.getPeopleEntries().map { it.apiId })
        // p01 still leaves the pending list, so accepted follows are cleared even when another
        // follow is refused.
        assertTrue(repository.getPeopleEntries().none { it.apiId == "p01" })
        // No timestamp is stored when the run ends in retry.
        assertEquals(0L, records.lastSaveStateUpdate)
    }
}
