/*
 * Groups help items under one title, keeping the list's order.
 */
package com.draratec.ua5.presentation

data class HelpSection(
    val title: String,
    val items: List<HelpItem>
)
