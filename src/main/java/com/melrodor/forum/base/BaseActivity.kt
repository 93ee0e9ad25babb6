/*
 * A template for activities: onCreate stores the context, then calls setAppTheme before init, so a
 * subclass's theme is in place before its views are built. mLoadingView exists only after
 * initExtraViews has run.
 */
package com.melrodor.forum.base

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowInsetsControllerCompat
import com.melrodor.forum.wedgit.LoadingView

abstract class BaseActivity : AppCompatActivity() {
    lateinit var mContext: Context
    lateinit var mLoadingView: LoadingView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = this
        // Theme first, because a theme applied after views are inflated does not restyle them.
        setAppTheme()
        init(savedInstanceState)
    }

    protected abstract fun setAppTheme()

    protected abstract fun init(savedInstanceState: Bundle?)

    /**
     * Creates mLoadingView on the window's decor, so that it stays above the content view that is
     * set after it.
     */
    fun initExtraViews() {
        mLoadingView = LoadingView(this)
        (window.decorView as ViewGroup).addView(mLoadingView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    fun setStatusBarIconDark(dark: Boolean) {
        // true gives dark icons for a light status bar; false gives light icons.
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = dark
    }
}
