/*
 * Loads a url that may be null into an ImageView through ImageLoader, with the default avatar as
 * both placeholder and error image.
 */
package lib.base.core.util

import android.widget.ImageView
import com.appbase.common.util.ImageLoader
import com.melrodor.forum.R

object ImageLoadUtils {

    @JvmStatic
    fun loadImage(imageView: ImageView, url: String?) {
        ImageLoader.load(imageView, url ?: "", R.mipmap.icon_default_avatar)
    }
}
