package co.belvirex.app.utils.pokos

import androidx.lifecycle.LiveData

/**
 * Remaining time of a countdown. Each part holds its value from creation and ticks while observed.
 */
data class CountdownTimerData(
    val days: LiveData<Long>,
    val hours: LiveData<Long>,
    val minutes: LiveData<Long>,
    val seconds: LiveData<Long>
)
