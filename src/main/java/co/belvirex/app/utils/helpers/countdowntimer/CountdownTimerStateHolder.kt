/*
 * Parses an end date and builds four LiveData, one per part of the remaining time, ticking on the
 * main looper only while observed. With withDays false, days stay 0 and hours are not wrapped at
 * 24, so 26 hours shows as 26 rather than 1 day 2 hours. Each call replaces data; a null or
 * unparseable date yields null.
 */
package co.belvirex.app.utils.helpers.countdowntimer

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import co.belvirex.app.utils.pokos.CountdownTimerData
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.util.concurrent.TimeUnit

/** Holds the countdown of the last date it calculated. */
class CountdownTimerStateHolder(private val withDays: Boolean = false) : CountdownTimerStateHolderInterface {

    var data: CountdownTimerData? = null
        private set

    override fun calculateRemainingTime(date: String?): CountdownTimerData? {
        val end = parse(date)
        data = end?.let {
            CountdownTimerData(
                RemainingTimeLiveData(end) { if (withDays) TimeUnit.MILLISECONDS.toDays(it) else 0L },
                RemainingTimeLiveData(end) { TimeUnit.MILLISECONDS.toHours(it).let { hours -> if (withDays) hours % 24 else hours } },
                RemainingTimeLiveData(end) { TimeUnit.MILLISECONDS.toMinutes(it) % 60 },
                RemainingTimeLiveData(end) { TimeUnit.MILLISECONDS.toSeconds(it) % 60 }
            )
        }
        return data
    }

    private fun parse(date: String?): Long? = date?.let {
        // The offset form is tried first, then a local date-time read in the device zone; both
        // failing gives null.
        runCatching { OffsetDateTime.parse(it).toInstant() }
            .recoverCatching { _ -> LocalDateTime.parse(it).atZone(ZoneId.systemDefault()).toInstant() }
            .getOrNull()?.toEpochMilli()
    }

    /** One part of the remaining time. */
    private class RemainingTimeLiveData(
        private val end: Long,
        private val part: (Long) -> Long
    ) : LiveData<Long>(part(remaining(end))), Runnable {

        private val handler = Handler(Looper.getMainLooper())

        override fun run() {
            val remaining = remaining(end)
            value = part(remaining)
            if (remaining > 0 && hasActiveObservers()) {
                // Waits until the next second boundary: with 3450 ms left it waits 451 ms,
                // reaching 2999 ms, which shows the next lower second.
                handler.postDelayed(this, remaining % 1000 + 1)
            }
        }

        override fun onActive() = run()

        /**
         * Stops ticking when the last observer leaves; onActive restarts from the current time.
         */
        override fun onInactive() = handler.removeCallbacks(this)

        companion object {
            fun remaining(end: Long) = (end - System.currentTimeMillis()).coerceAtLeast(0L)
        }
    }
}
