package co.belvirex.app.utils.helpers.countdowntimer

import co.belvirex.app.utils.pokos.CountdownTimerData

interface CountdownTimerStateHolderInterface {
    /** Starts a per-second countdown to the ISO-8601 date. */
    fun calculateRemainingTime(date: String?): CountdownTimerData?
}
