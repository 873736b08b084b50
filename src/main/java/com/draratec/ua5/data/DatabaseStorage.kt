/*
 * Abstracts file-existence and free-space queries; free space may come back null.
 */
package com.draratec.ua5.data

interface DatabaseStorage {
    fun exists(path: String): Boolean
    fun availableBytes(directory: String): Long?
}
