package co.belvirex.app.utils.extensions

import android.content.Context

/**
 * The app label shown under the launcher icon.
 */
fun getApplicationName(context: Context): String =
    context.applicationInfo.loadLabel(context.packageManager).toString()
