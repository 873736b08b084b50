/*
 * Pairs one command string with its description text, compared by value.
 */
package com.draratec.ua5.presentation

data class HelpItem(
    val command: String,
    val description: String
)
