package tv.zenbetix.people

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Rect
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.CompoundButton
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.SnackbarContentLayout
import java.time.Duration
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stub.ShadowJobWork
import stub.StubServer
import com.batch.android.Batch
import tv.zenbetix.witness.analytics.gan.GANImpl
import unnamed.Analytics
import unnamed.UserActions

/**
 * The start command (README, "Start"): runs the app under Robolectric as Android would, against the
 * stub server. Not a test of the suite (surefire runs it only when named):
 *
 *   mvn -B -ntp -q test -Dtest=StartApp [-Dstart.uri=<deep link>] [-Dstart.taps="id_or_text,id=typed text,..."]
 *
 * Robolectric creates the Application the manifest names; this launches the manifest's launcher
 * activity, or the activity the URI resolves to (as `am start -a VIEW -d URI`), follows the
 * activities the app starts, prints each visible view's id name and text, then taps each view named
 * (by id name, the app's ids first, or text; `back` presses back, `launcher` starts the app again from its icon), or types into it (`name=text`; a
 * search view submits it as its query), scrolling the screen's list towards a view below the fold,
 * and prints the screen after each.
 * -Dstart.qualifiers=<Robolectric qualifiers> runs it on a device of those qualifiers.
 * -Dstart.serverOnly=true only runs the stub server until the process is stopped.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    private val stack = ArrayList<ActivityController<out Activity>>()

    /** The snackbar the last step showed, kept after it times out: printed with the screen, its action tappable. */
    private var snackbar: SnackbarContentLayout? = null

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        ShadowJobWork.newWorkManager()
        println("application: ${app.javaClass.name}, stub server: ${server.baseUrl}")
        // a phone's browser, which a web link the app opens leaves the app for
        val browser = ComponentName("com.android.browser", "com.android.browser.BrowserActivity")
        shadowOf(app.packageManager).addActivityIfNotPresent(browser)
        shadowOf(app.packageManager).addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT); addCategory(Intent.CATEGORY_BROWSABLE); addDataScheme("http"); addDataScheme("https") })
        // a device of other qualifiers (e.g. +h1200dp, a taller screen that shows more of a list)
        System.getProperty("start.qualifiers")?.takeIf { it.isNotBlank() }?.let { RuntimeEnvironment.setQualifiers(it) }
        val uri = System.getProperty("start.uri")?.takeIf { it.isNotBlank() }
        val intent = if (uri != null) Intent(Intent.ACTION_VIEW, Uri.parse(uri)) else
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        intent.setPackage(app.packageName)
        if (!launch(intent)) return
        printScreen()
        for (tap in System.getProperty("start.taps").orEmpty().split(',').map { it.trim() }.filter { it.isNotEmpty() }) {
            if (tap == "launcher") {
                // the app's icon in the launcher tapped again, as after leaving it
                println("\n> tap launcher")
                if (launch(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName))) printScreen()
                continue
            }
            val top = stack.lastOrNull() ?: break
            println("\n> tap $tap")
            if (tap == "back") {
                top.get().onBackPressed()
            } else if (tap.startsWith("js:")) {
                if (!callPage(tap.removePrefix("js:"))) { println("no web view has a page loaded with the bridge method \"${tap.removePrefix("js:")}\""); return }
            } else {
                val name = tap.substringBefore('=')
                val item = menuItems(top.get()).firstOrNull { it.title?.toString().equals(tap, true) }
                val view = snackbar?.actionView?.takeIf { it.text.toString().equals(tap, true) } ?: if (item != null) findView(name) else scrollTo(name)
                val search = generateSequence(view) { it.parent as? View }.firstOrNull { it is SearchView || it is android.widget.SearchView }
                when {
                    // typed: a search view takes it as its query and submits it, a field as typed (its watchers run)
                    view != null && '=' in tap -> when (search) {
                        is SearchView -> search.setQuery(tap.substringAfter('='), true)
                        is android.widget.SearchView -> search.setQuery(tap.substringAfter('='), true)
                        else -> (view as TextView).run { requestFocus(); setText(tap.substringAfter('=')) }
                    }
                    view != null -> click(view)
                    // an entry of the options menu (the overflow popup), chosen as Android hands it on
                    item != null -> top.get().onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item)
                    else -> { println("no visible view or menu entry has the id name or text \"$tap\""); return }
                }
            }
            snackbar = null
            settle()
            printScreen()
        }
        stack.reversed().forEach { it.pause().stop().destroy() }
    }

    /** Resolves the intent against the manifest and starts that activity on top; false when none resolves. */
    private fun launch(intent: Intent): Boolean {
        val app = RuntimeEnvironment.getApplication()
        val info = try {
            if (intent.component != null) app.packageManager.getActivityInfo(intent.component!!, 0)
            else app.packageManager.resolveActivity(intent, if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)) 0 else PackageManager.MATCH_DEFAULT_ONLY)?.activityInfo
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
        if (info == null || info.packageName != app.packageName) {
            // what Android would hand to another app (a browser, the Play Store, a share's chosen app)
            val sent = intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT) ?: intent
            println((if (info == null) "no activity of the app resolves it: " else "leaves the app for ${info.packageName}: ") + intent.action + listOfNotNull(intent.data, sent.takeIf { it !== intent }?.action,
                sent.getCharSequenceExtra(Intent.EXTRA_SUBJECT)?.let { "subject \"$it\"" }, sent.getCharSequenceExtra(Intent.EXTRA_TEXT)?.let { "text \"$it\"" })
                .joinToString("") { ", $it" })
            return false
        }
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(info.name) as Class<out Activity>
        println("\n== start ${type.name}")
        stack.lastOrNull()?.pause()?.stop()
        stack.add(Robolectric.buildActivity(type, intent).setup())
        settle()
        return true
    }

    /**
     * Lets the app's background work (and the work it enqueued on the job scheduler) answer (up to start.wait ms, default 3000), starting the
     * activities it asks for and, when one finishes, handing its result back to the one below. A step
     * the app posted for later that falls due within that time (a load timeout, then the ad's
     * duration) is waited for too, twice at most.
     */
    private fun settle(rounds: Int = 3) {
        val wait = System.getProperty("start.wait")?.toLongOrNull() ?: 3000L
        val end = System.currentTimeMillis() + wait
        while (System.currentTimeMillis() < end) {
            // the main looper's clock moves with real time, so delayed posts run when they are due
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            find { it is SnackbarContentLayout }?.let { snackbar = it as SnackbarContentLayout }
            // work the app enqueued on the job scheduler (JobIntentService) runs as Android would run it
            runCatching { ShadowJobWork.runPending() }.onFailure { println("enqueued work failed: $it") }
            val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            if (next != null) {
                launch(next)
                continue
            }
            val top = stack.lastOrNull()
            if (top != null && top.get().isFinishing) {
                val done = stack.removeAt(stack.size - 1)
                val child = done.get()
                done.pause().stop().destroy()
                stack.lastOrNull()?.let { parent ->
                    try {
                        shadowOf(parent.get()).receiveResult(child.intent, shadowOf(child).resultCode, shadowOf(child).resultIntent)
                    } catch (e: RuntimeException) {
                        // started without asking for a result
                    }
                    parent.restart().resume()
                }
                continue
            }
            Thread.sleep(50)
        }
        val due = shadowOf(Looper.getMainLooper()).nextScheduledTaskTime.toMillis()
        if (rounds > 1 && due != 0L && due - SystemClock.uptimeMillis() <= wait) settle(rounds - 1)
    }

    private fun roots(): List<View> {
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        return listOfNotNull(stack.lastOrNull()?.get()?.window?.decorView, dialog?.window?.decorView)
    }

    private fun printScreen() {
        val top = stack.lastOrNull()?.get() ?: return println("(no activity)")
        println("-- screen ${top.javaClass.name}")
        roots().forEach { print(it, 1) }
        menuItems(top).filter { it.isVisible && !it.title.isNullOrBlank() }.takeIf { it.isNotEmpty() }
            ?.let { items -> println("  menu: " + items.joinToString(", ") { "\"${it.title}\"" }) }
        ShadowToast.getTextOfLatestToast()?.let { println("  toast: $it") }
        snackbar?.let { println("  snackbar: ${it.messageView.text}" + (it.actionView.takeIf { it.visibility == View.VISIBLE }?.let { " [${it.text}]" } ?: "")) }
        printReports()
    }

    private var hitsPrinted = 0
    private var statesPrinted = emptyList<String>()

    /** What the app reported since the last screen: analytics hits (Google Analytics stand-in), and when they change, Batch's followed-stars tag, the App Indexing actions open, the account bookmarks at the stub server. */
    private fun printReports() {
        val hits = Analytics.analyticsProvidersSubject.value?.filterIsInstance<GANImpl>()?.firstOrNull()?.tracker?.sentHits.orEmpty()
        while (hitsPrinted < hits.size) hits[hitsPrinted++].let { println("  analytics: ${it["&t"]} ${it["&cd"]} ${it["&dp"]}" + if (it["&t"] == "event") " ${it["&ec"]} ${it["&ea"]} ${it["&el"]}" else "") }
        val states = listOf("batch favorite_stars: ${Batch.User.getTags("favorite_stars")}") +
            UserActions.getInstance().started.toList().map { "view action open: ${it.name} ${it.url}" } +
            server.accounts.bookmarks.map { (user, marks) -> "bookmarks of $user: ${marks.map { it.get("content_id").asString }}" }
        if (states != statesPrinted) states.forEach { println("  $it") }
        statesPrinted = states
    }

    /** The options menu's entries (the action bar's and the overflow's). */
    private fun menuItems(activity: Activity): List<MenuItem> =
        shadowOf(activity).optionsMenu?.let { menu -> (0 until menu.size()).map { menu.getItem(it) } }.orEmpty()

    private fun print(view: View, depth: Int) {
        if (view.visibility != View.VISIBLE) return
        val id = idName(view)
        val text = (view as? TextView)?.text?.toString()?.takeIf { it.isNotBlank() } ?: view.contentDescription?.toString()
        val state = (view as? CompoundButton)?.let { if (it.isChecked) "[on]" else "[off]" }
        if (id != null || text != null) println("  ".repeat(depth) + listOfNotNull(id, text?.let { "\"$it\"" }, state).joinToString(" "))
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i), depth + 1)
    }

    /**
     * `js:<bridge>.<method>`: the page loaded in a web view of the screen calls that method of the
     * bridge the app added under that name, from its own thread, as its script would on the page's
     * event (Robolectric's WebView runs no script).
     */
    private fun callPage(call: String): Boolean {
        val (name, method) = call.split('.', limit = 2).takeIf { it.size == 2 } ?: return false
        fun webViews(view: View): List<WebView> = listOfNotNull(view as? WebView) +
            ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { webViews(group.getChildAt(it)) } } ?: emptyList())
        val bridge = roots().flatMap { webViews(it) }.map { shadowOf(it) }
            .firstOrNull { (it.lastLoadedUrl != null || it.lastLoadDataWithBaseURL != null) && it.getJavascriptInterface(name) != null }
            ?.getJavascriptInterface(name) ?: return false
        val target = bridge.javaClass.methods.firstOrNull { it.name == method && it.parameterCount == 0 && it.isAnnotationPresent(JavascriptInterface::class.java) } ?: return false
        target.isAccessible = true
        Thread { target.invoke(bridge) }.apply { start(); join() }
        return true
    }

    private fun idName(view: View): String? =
        if (view.id == View.NO_ID || view.id == 0) null else try { view.resources.getResourceEntryName(view.id) } catch (e: Exception) { null }

    /** The first shown view that matches, top window first. */
    private fun find(match: (View) -> Boolean): View? {
        fun find(view: View): View? {
            if (!view.isShown) return null
            if (match(view)) return view
            if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i))?.let { return it }
            return null
        }
        return roots().reversed().firstNotNullOfOrNull { find(it) }
    }

    /** The view named (and [where] holds): by the app's id of that name, else by a platform id name, its text or description. */
    private fun findView(name: String, where: (View) -> Boolean = { true }): View? {
        val app = RuntimeEnvironment.getApplication()
        val appId = app.resources.getIdentifier(name, "id", app.packageName)
        return (if (appId != 0) find { it.id == appId && where(it) } else null) ?: find { view -> where(view) && (idName(view) == name ||
            (view as? TextView)?.text?.toString().equals(name, true) || view.contentDescription?.toString().equals(name, true)) }
    }

    /** The view named; while it is missing or below the fold, the screen's list or scroll view is scrolled down towards it. */
    private fun scrollTo(name: String): View? {
        repeat(40) {
            findView(name) { it.getGlobalVisibleRect(Rect()) }?.let { return it }
            val list = find { (it is RecyclerView || it is AbsListView || it is ScrollView || it is NestedScrollView) &&
                it.canScrollVertically(1) && it.getGlobalVisibleRect(Rect()) } ?: return findView(name)
            if (list is AbsListView) list.scrollListBy(list.height / 2) else list.scrollBy(0, list.height / 2)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return findView(name)
    }

    /** Clicks the view, or the nearest clickable parent; a list row is clicked through its list. */
    private fun click(view: View) {
        var child = view
        var parent = view.parent
        while (!child.isClickable && parent is View) {
            if (parent is AdapterView<*>) {
                val position = parent.getPositionForView(child)
                parent.performItemClick(child, position, parent.getItemIdAtPosition(position))
                return
            }
            child = parent
            parent = parent.parent
        }
        (if (child.isClickable) child else view).performClick()
    }

    companion object {
        private lateinit var server: StubServer

        /** Before Robolectric creates the Application: the stub server and the setting that points the app at it. */
        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = StubServer().start().pointApp()
            if (System.getProperty("start.serverOnly") == "true") {
                println("stub server: ${server.baseUrl}   (stop with Ctrl-C)")
                Thread.currentThread().join()
            }
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server.close()
        }
    }
}
