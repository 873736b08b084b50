/*
 * Reasons database preparation can fail, from the space check through table validation.
 */
package com.draratec.ua5.data

enum class DatabaseFailureReason {
    INSUFFICIENT_SPACE,
    COPY_FAILED,
    INVALID_DATABASE,
    MISSING_GESLA_TABLE,
}
