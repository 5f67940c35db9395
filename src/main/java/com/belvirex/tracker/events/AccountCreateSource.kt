package com.belvirex.tracker.events

/**
 * Where account creation started.
 */
@Suppress("EnumEntryName")
enum class AccountCreateSource {
    account_page
}
