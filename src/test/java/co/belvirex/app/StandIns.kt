package co.belvirex.app

import android.os.Looper
import co.belvirex.app.utils.dataSources.parse.ConfigDataSource
import co.belvirex.stubs.server.StubServer
import com.google.gson.JsonParser
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths

/**
 * The stand-in server for the tests: started once per class loader, on a free port, over a copy of
 * the server's data (stubs/server/data) with the test files of src/test/resources/standin over it,
 * with the app's Parse server pointed at it before anything reads it.
 */
object StandIns {

    val data: Path by lazy {
        val source = Paths.get(javaClass.classLoader!!.getResource("standin")!!.toURI())
        Files.createTempDirectory("standin").also {
            File("../stubs/server/data").copyRecursively(it.toFile())
            source.toFile().copyRecursively(it.toFile(), overwrite = true)
        }
    }

    val server: StubServer by lazy {
        StubServer.start(0, data).also { ConfigDataSource.parseServer = it.parseUrl }
    }

    private val appsFile: File get() = data.resolve("parse/Apps.json").toFile()
    private val originalApps by lazy { appsFile.readText() }

    /** Writes the app record, its settings replaced by settingsJson when given, and loads the app's configuration from it as the app does. */
    fun loadConfiguration(settingsJson: String? = null) {
        server
        val apps = JsonParser.parseString(originalApps).asJsonArray
        settingsJson?.let { apps[0].asJsonObject.add("settings", JsonParser.parseString(it)) }
        appsFile.writeText(apps.toString())
        ConfigDataSource.load(RuntimeEnvironment.getApplication())
    }
}

/** Runs the main looper until the condition holds (10 s at most). */
fun awaitUntil(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(20)
    }
    assertTrue("condition not met in time", condition())
}
