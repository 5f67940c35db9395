/*
 * Gets the activity-scoped ViewModel of type T, which the provider creates once and then reuses.
 */
package co.belvirex.app.utils.extensions

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

inline fun <reified T : ViewModel> FragmentActivity.getViewModel(): T = ViewModelProvider(this)[T::class.java]
