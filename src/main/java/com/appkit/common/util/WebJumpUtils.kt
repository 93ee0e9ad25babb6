/*
 * The single way into an in-app link: hands url to SystemWebviewActivity.jump with all its
 * defaults, so the screen gets no caller-supplied title.
 */
package com.appkit.common.util

import android.content.Context
import com.melrodor.forum.webviewlibrary.SystemWebviewActivity

object WebJumpUtils {

    /**
     * Opens url in the app's webview; fromPush tells a push's link, which this screen treats alike.
     */
    @JvmStatic
    fun openUrl(context: Context, url: String?, fromPush: Boolean) {
        SystemWebviewActivity.jump(context, url)
    }
}
