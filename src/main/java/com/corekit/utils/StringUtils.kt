/*
 * A null-safe emptiness check; a string of spaces still counts as not empty.
 */
package com.corekit.utils

object StringUtils {

    @JvmStatic
    fun isEmpty(text: String?) = text.isNullOrEmpty()
}
