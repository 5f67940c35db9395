package co.belvirex.app.utils.helpers.countdowntimer

import co.belvirex.app.utils.pokos.CountdownTimerData

interface CountdownTimerStateHolderInterface {
    /**
     * Starts a per-second countdown to the ISO-8601 date. Null when the date is missing or cannot
     * be parsed; a past date gives all zeros.
     */
    fun calculateRemainingTime(date: String?): CountdownTimerData?
}
