/*
 * Turns null into empty text for display; the result is never null.
 */
package lib.common.util

object FormatUtils {

    /**
     * The text to show for a value that may be missing: empty for null.
     */
    @JvmStatic
    fun format(text: String?): String = text ?: ""
}
