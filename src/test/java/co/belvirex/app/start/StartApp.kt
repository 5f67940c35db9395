/*
 * Runs the app end to end on the host against a local stub server and saves what the screen shows.
 * startStandIns runs once before any test. It starts the server on a free port, stores its Parse
 * URL in ConfigDataSource, and sets the Algolia, Yotpo and Google Places endpoints as system
 * properties under the server's URL. start then builds MainActivity and waits until the
 * configuration has loaded and the tab bar shows. It prints the title, menu rows and visible tab,
 * saves a screenshot, switches to Browse, saves a second one, and taps each collection row. All
 * waiting goes through idle, and each screenshot goes through save into `out`.
 */
package co.belvirex.app.start

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.R
import co.belvirex.app.main.MainActivity
import co.belvirex.app.utils.dataSources.parse.ConfigDataSource
import co.belvirex.stubs.server.StubServer
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The README's start command (not a test: run with -Dtest=StartApp): the stand-in server over
 * stubs/server/data, then the app as a user starts it (the manifest's Application, then the launcher
 * activity). Prints the first screen and saves it to app/target/start/first-screen.png, then opens
 * Browse (browse.png) and taps its first collection.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BelvirexBaseApplication::class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    companion object {
        /**
         * Resolved against the working directory and created when the class is first loaded, so
         * save can write into it. A later run's FileOutputStream truncates files of the same name.
         */
        private val out = File("target/start").apply { mkdirs() }

        @BeforeClass @JvmStatic
        fun startStandIns() {
            // Port 0 lets the server take any free port, so every endpoint below is derived from
            // server.url rather than a fixed number.
            val server = StubServer.start(0, File("../stubs/server/data").toPath())
            ConfigDataSource.parseServer = server.parseUrl
            System.setProperty("belvirex.algoliaServer", server.url + "algolia/")
            System.setProperty("belvirex.yotpoServer", server.url + "yotpo/")
            System.setProperty("belvirex.googlePlacesUrl", server.url + "maps/api/place/")
            println("Stand-in server at ${server.url} over ${File("../stubs/server/data").canonicalPath}")
        }
    }

    @Test
    fun start() {
        // The cast holds only because @Config names BelvirexBaseApplication; configurationLoad is
        // read from it below.
        val app = RuntimeEnvironment.getApplication() as BelvirexBaseApplication
        println("Application (manifest): ${app.applicationInfo.className}")
        // setup() takes the activity through create, start, postCreate and resume, so its views
        // exist and are attached.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tabs = activity.findViewById<BottomNavigationView>(R.id.bottomNavigation)
        // idle returns quietly after about 5 simulated seconds even if this never becomes true, so
        // the lines after it can run on a half-loaded screen.
        idle { app.configurationLoad.isCompleted && tabs.visibility == View.VISIBLE }
        println("Title: ${activity.findViewById<TextView>(R.id.titleTextView).text}")
        // Only rows the RecyclerView has laid out are children, so rows beyond the visible area
        // are not printed. Spinner rows print every item; any other row is read through its
        // titleTextView.
        val menu = activity.findViewById<RecyclerView>(R.id.menuRecyclerView)
        (0 until menu.childCount).map { menu.getChildAt(it) }.forEach { row ->
            if (row is Spinner) println("Menu row (spinner): ${(0 until row.count).map { row.getItemAtPosition(it) }}")
            else println("Menu row: ${row.findViewById<TextView>(R.id.titleTextView).text}")
        }
        // findFragmentById gives null when no fragment sits in tabContainer, and then the class
        // name prints as null.
        println("Visible tab: ${tabs.menu.findItem(tabs.selectedItemId).title} (${activity.supportFragmentManager.findFragmentById(R.id.tabContainer)?.javaClass?.name})")
        save(activity, "first-screen.png")

        // Setting selectedItemId goes through the same selection path as a tap on the Browse tab.
        tabs.selectedItemId = R.id.tabBrowse
        var list: RecyclerView? = null
        // The list is looked up again on every round because the Browse fragment's view may not
        // exist yet. More than one child is needed because child 0 is skipped below.
        idle { list = activity.findViewById<ViewGroup>(R.id.tabContainer).findViewById(R.id.recyclerView); (list?.childCount ?: 0) > 1 }
        // Never true, so it always runs all 100 rounds: 100 × 50 ms = 5 s of looper time plus
        // about 5 s of real sleep, letting late loads settle before the screenshot.
        idle { false }
        // Child 0 is left out of the taps. Rows are captured before any click can change the list.
        val rows = (1 until list!!.childCount).map { list!!.getChildAt(it) }
        println("Visible tab: ${tabs.menu.findItem(tabs.selectedItemId).title}")
        // A direct draw does not move the animation clock: the list's fade-in would stay at its start.
        list!!.layoutAnimation = null
        save(activity, "browse.png")
        rows.forEach { row ->
            row.performClick()
            // nextStartedActivity removes the oldest started intent, so each tap prints its own.
            // It is null when the tap started nothing.
            val opened = shadowOf(activity).nextStartedActivity
            println("Browse entry ${row.findViewById<TextView>(R.id.collectionTitle).text}: a tap opens ${opened?.component?.shortClassName}" +
                " with ${opened?.extras?.keySet()?.associateWith { opened.extras?.get(it) }}")
        }
    }

    /**
     * Each round advances the main looper's clock by 50 ms, runs the tasks that fall due, then
     * checks done. The real sleep gives background threads, such as replies from the stub server,
     * time to post their results.
     */
    private fun idle(done: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            Thread.sleep(50)
        }
    }

    /**
     * Draws the whole decor view into a bitmap of the same size. With qualifiers
     * w360dp-h640dp-xhdpi (2× density) that is 720 × 1280 px, while createBitmap rejects a zero
     * width or height.
     */
    private fun save(activity: Activity, name: String) {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // PNG is lossless, so the quality argument of 100 has no effect on the output.
        File(out, name).outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Saved ${File(out, name).canonicalPath}")
    }
}
