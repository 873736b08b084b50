/*
 * Names two platforms, Android and desktop, as fixed enum constants.
 */
package com.draratec.ua5.presentation

enum class AppPlatform {
    ANDROID,
    DESKTOP
}
