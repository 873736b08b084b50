/*
 * Declares one suspending validation of the database at a path; the result may be null.
 */
package com.draratec.ua5.data

interface DatabaseInspector {
    suspend fun validate(path: String): DatabaseValidation?
}
