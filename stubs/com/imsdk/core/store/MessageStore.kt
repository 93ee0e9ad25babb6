// Stand-in for the IM SDK (com.imsdk.core), which cannot be had here: the message store, in memory.
package com.imsdk.core.store

import com.imsdk.core.model.ImMessage
import java.util.concurrent.ConcurrentHashMap

object MessageStore {
    private val messages = ConcurrentHashMap<String, ImMessage>()

    /**
     * Keeps a received message.
     */
    @JvmStatic
    fun saveMessage(msg: ImMessage) {
        messages[msg.id] = msg
    }

    @JvmStatic
    fun getMessage(id: String): ImMessage = messages[id] ?: throw NoSuchElementException("no message $id")

    @JvmStatic
    fun updateMessage(msg: ImMessage) {
        messages[msg.id] = msg
    }
}
