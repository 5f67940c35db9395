package co.belvirex.app

import android.app.Application

/** Robolectric starts Test<manifest Application> when the test classpath has it, in tests that name no application. */
class TestBelvirexBaseApplication : Application()
