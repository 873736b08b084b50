/*
 * Enumerates the two database origins as constants: SEED and EXISTING.
 */
package com.draratec.ua5.data

enum class DatabaseSource { SEED, EXISTING }
