// Stand-in for the IM SDK (com.imsdk.core), which cannot be had here: a chat message, its id and
// its text content.
package com.imsdk.core.model

class ImMessage(val id: String, var content: String)
