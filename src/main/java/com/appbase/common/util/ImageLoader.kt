/*
 * The only Glide entry point here. The request is tied to the ImageView's lifecycle, and one
 * drawable serves for both loading and failure.
 */
package com.appbase.common.util

import android.widget.ImageView
import com.bumptech.glide.Glide

object ImageLoader {

    /**
     * Shows url in imageView, with placeholder while it loads and when it fails.
     */
    @JvmStatic
    fun load(imageView: ImageView, url: String, placeholder: Int) {
        Glide.with(imageView).load(url).placeholder(placeholder).error(placeholder).into(imageView)
    }
}
