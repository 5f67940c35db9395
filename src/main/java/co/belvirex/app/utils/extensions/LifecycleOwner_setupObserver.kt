package co.belvirex.app.utils.extensions

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

/**
 * Observes the LiveData of the pair with its function, for as long as this owner lives.
 */
@JvmName("setupObserverOfOwner")
fun <T> LifecycleOwner.setupObserver(pair: Pair<LiveData<T>, (T) -> Unit>) = setupObserver(this, pair)

fun <T> setupObserver(owner: LifecycleOwner, pair: Pair<LiveData<T>, (T) -> Unit>) {
    pair.first.observe(owner) { pair.second(it) }
}

/**
 * For events without data: the function runs once per event.
 */
fun LifecycleOwner.setupSingleEventObserver(pair: Pair<LiveData<Unit>, () -> Unit>) {
    pair.first.observe(this) { pair.second() }
}
