/*
 * Inflates a layout resource, taking the inflater from the parent view group's context.
 */
package co.belvirex.app.utils.extensions

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

/**
 * By default the view is only sized by the parent's layout params, not added to it.
 */
fun ViewGroup?.inflate(@LayoutRes res: Int, attachToRoot: Boolean = false): View =
    LayoutInflater.from(this?.context).inflate(res, this, attachToRoot)
