package com.belvirex.tracker.events

/**
 * Kind of push notification.
 */
enum class NotificationType
