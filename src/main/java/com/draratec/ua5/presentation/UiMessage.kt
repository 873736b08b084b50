package com.draratec.ua5.presentation

/**
 * A note shown to the user, such as a search error or the result of a command.
 */
data class UiMessage(val text: String)
