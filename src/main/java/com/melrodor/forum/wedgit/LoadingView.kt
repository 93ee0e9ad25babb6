/*
 * An overlay FrameLayout with two centred children, of which show keeps exactly one visible: the
 * spinner while loading, or the retry text after a failure. Each show call resets the background
 * and the children, while dismissLoading only hides the whole view.
 */
package com.melrodor.forum.wedgit

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * Covers a screen while it loads, and turns into the failed view, which retries when tapped.
 * Hidden until showLoading or showFailed.
 */
class LoadingView(context: Context) : FrameLayout(context) {
    private val progressBar = ProgressBar(context)
    val failedView = TextView(context)

    init {
        visibility = GONE
        // Clickable, so taps on the overlay are consumed and never reach the content beneath it
        // while it shows.
        isClickable = true
        addView(progressBar, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        addView(failedView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    /**
     * whiteBackground hides the content behind the view; otherwise it shows through.
     */
    fun showLoading(whiteBackground: Boolean) {
        show(whiteBackground, true)
    }

    fun dismissLoading() {
        visibility = GONE
    }

    fun showFailed(whiteBackground: Boolean, code: Int) {
        // The code is written into the text; showFailed(true, 404) puts 404 in the brackets.
        failedView.text = "加载失败($code)，点击重试"
        show(whiteBackground, false)
    }

    fun setOnFailedClickListener(listener: View.OnClickListener) {
        failedView.setOnClickListener(listener)
    }

    private fun show(whiteBackground: Boolean, loading: Boolean) {
        setBackgroundColor(if (whiteBackground) Color.WHITE else Color.TRANSPARENT)
        progressBar.visibility = if (loading) VISIBLE else GONE
        failedView.visibility = if (loading) GONE else VISIBLE
        visibility = VISIBLE
    }
}
