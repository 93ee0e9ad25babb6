/*
 * Finds the activity behind a context by peeling ContextWrapper layers one baseContext at a time.
 * An Application is a wrapper but not an activity, so it ends in null.
 */
package app.common.core.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

object ActivityUtils {

    /**
     * The activity that context is, or wraps; null when there is none.
     */
    @JvmStatic
    fun findActivity(context: Context?): Activity? = when (context) {
        is Activity -> context
        is ContextWrapper -> findActivity(context.baseContext)
        else -> null
    }
}
