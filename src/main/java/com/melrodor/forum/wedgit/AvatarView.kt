/*
 * An ImageView for avatars that loads through ImageLoader. A null avatar is replaced so that
 * ImageLoader always gets a non-null String, and the default avatar covers both the load and any
 * failure.
 */
package com.melrodor.forum.wedgit

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.appbase.common.util.ImageLoader
import com.melrodor.forum.R

class AvatarView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

    /**
     * Shows the avatar, or the default one while it loads or when it fails; badges are not drawn.
     */
    fun loadAvatar(avatar: String?, badges: List<String>?) {
        ImageLoader.load(this, avatar ?: "", R.mipmap.icon_default_avatar)
    }
}
