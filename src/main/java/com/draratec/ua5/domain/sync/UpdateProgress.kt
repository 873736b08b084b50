/*
 * Gives import progress as lines read out of all lines.
 */
package com.draratec.ua5.domain.sync

data class UpdateProgress(
    val current: Int,
    val total: Int,
) {
    /**
     * 40 of 160 gives 25, and a zero total gives 0.
     */
    val percent: Int
        get() = if (total == 0) 0 else (current * 100 / total).coerceIn(0, 100)
}
