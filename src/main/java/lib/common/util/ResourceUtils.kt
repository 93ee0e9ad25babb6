/*
 * Reads string resources through the application context, so it works only after
 * MyApplication.onCreate has run.
 */
package lib.common.util

import com.melrodor.forum.MyApplication

object ResourceUtils {

    @JvmStatic
    fun getString(id: Int): String = MyApplication.mContext.getString(id)
}
