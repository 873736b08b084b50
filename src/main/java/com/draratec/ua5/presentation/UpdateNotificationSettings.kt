package com.draratec.ua5.presentation

/**
 * An empty or any other stored text counts as enabled; only exactly "false" turns notifications
 * off.
 */
object UpdateNotificationSettings {
    const val preferenceKey: String = "update-notifications"

    // Notifications stay on unless the stored value is exactly "false" (missing values count as on).
    fun enabled(value: String?): Boolean = value != "false"
}
