package com.draratec.ua5.platform

/**
 * Target-specific clipboard copy.
 */
interface ClipboardService {
    /**
     * Returns nothing, so callers cannot tell whether the copy succeeded.
     */
    fun copy(text: String)
}
