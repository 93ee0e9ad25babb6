// Stand-in for the IM SDK (com.imsdk.core), which cannot be had here: tells the registered
// listeners of a changed message.
package com.imsdk.core.notify

import com.imsdk.core.model.ImMessage
import java.util.concurrent.CopyOnWriteArrayList

object MessageNotifier {
    private val listeners = CopyOnWriteArrayList<(ImMessage) -> Unit>()

    @JvmStatic
    fun addListener(listener: (ImMessage) -> Unit) {
        listeners.add(listener)
    }

    @JvmStatic
    fun removeListener(listener: (ImMessage) -> Unit) {
        listeners.remove(listener)
    }

    @JvmStatic
    fun notifyMessageChanged(msg: ImMessage) {
        listeners.forEach { it(msg) }
    }
}
