/*
 * Subclasses supply updateState and the log message. beginSync must come first and run on the main
 * thread, since it sets the LiveData directly; detach cancels the scope's job, so tasks launched
 * afterwards are cancelled at once.
 */
package co.belvirex.app.utils.helpers

import androidx.lifecycle.MutableLiveData
import co.belvirex.utilities.LogInterface
import co.belvirex.utilities.Logger
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Runs queued block loads on ioDispatcher once a sync has begun (tasks queued earlier wait for it), folds each
 * payload into a state with updateState and sets it on uiContext. A failing task is logged; the others go on.
 */
abstract class BlocksStateUpdater<P, S, B>(
    private val uiContext: CoroutineContext,
    private val ioDispatcher: CoroutineContext,
    private val logger: LogInterface
) {
    private val scope = CoroutineScope(SupervisorJob() + ioDispatcher)
    private val pending = mutableListOf<suspend () -> P>()
    /**
     * Null until beginSync; addToQueue reads it under the lock as the started flag.
     */
    private var blocks: List<B>? = null
    private var liveData: MutableLiveData<S>? = null

    open fun beginSync(blocks: List<B>, initialState: S, liveData: MutableLiveData<S>) {
        liveData.value = initialState
        val tasks = synchronized(this) {
            this.blocks = blocks
            this.liveData = liveData
            // Taken and cleared under the lock but launched outside it, so each task queued
            // concurrently runs once, either from here or from addToQueue.
            pending.toList().also { pending.clear() }
        }
        tasks.forEach(::run)
    }

    fun addToQueue(task: suspend () -> P) {
        val started = synchronized(this) { (blocks != null).also { if (!it) pending.add(task) } }
        if (started) run(task)
    }

    fun detach() {
        synchronized(this) { pending.clear() }
        scope.coroutineContext[kotlinx.coroutines.Job]?.cancel()
    }

    abstract fun updateState(payload: P, blocks: List<B>): S

    abstract fun getLogErrorMsg(): String

    private fun run(task: suspend () -> P) {
        scope.launch {
            try {
                // The payload is produced and folded on ioDispatcher; only the LiveData write
                // switches to uiContext.
                val state = updateState(task(), blocks ?: return@launch)
                withContext(uiContext) { liveData?.value = state }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                logger.logError(Logger.getTAG(this@BlocksStateUpdater), getLogErrorMsg(), e)
            }
        }
    }
}
