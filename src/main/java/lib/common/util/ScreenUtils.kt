/*
 * dp2px rounds to the nearest pixel by adding 0.5 before truncating: 1 dp at density 1.5 gives 1.5
 * + 0.5 = 2 px.
 */
package lib.common.util

import android.content.Context

object ScreenUtils {

    @JvmStatic
    fun dp2px(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels
}
