package com.qianfanyun.base.entity.event.chat

/**
 * Tells the chat with toEaseId to reload the message msgId.
 */
data class RefreshChatEvent(val toEaseId: String, val msgId: String)
