/*
 * Holds two validation flags: the quick check outcome and hasGeslaTable.
 */
package com.draratec.ua5.data

data class DatabaseValidation(val quickCheckPassed: Boolean, val hasGeslaTable: Boolean)
