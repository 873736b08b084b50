/*
 * Holds the version text shown to users, fixed at compile time.
 */
package com.draratec.ua5.presentation

object AppBuildInfo {
    const val displayVersion = "v6.00.149"
}
