package co.belvirex.app

import android.app.Application

/**
 * Robolectric starts Test<manifest Application> when the test classpath has it, in tests that name
 * no application. A plain Application there keeps the app's start-up configuration load (whose Parse
 * set-up is once per sandbox) out of tests that did not ask for it; tests of the start-up name
 * BelvirexBaseApplication and point Parse at the stand-in before it starts.
 */
class TestBelvirexBaseApplication : Application()
