/*
 * Builds an ad banner by hand inside a container: a grey, centre-cropped image loaded through
 * Glide with rounded corners, and an optional label in the bottom-right corner.
 */
package app.common.core.util

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.appkit.common.util.WebJumpUtils
import com.qianfanyun.base.entity.QfAdEntity
import lib.common.util.ScreenUtils

object AdViewUtils {

    /**
     * Puts ad into container: its image with radius dp corners, marked 广告 when showAdTag; a tap
     * opens its link. type names the ad slot ("3" is the share dialog's).
     */
    @JvmStatic
    fun setNativeAds(context: Context, container: FrameLayout, type: String, ad: QfAdEntity, showAdTag: Boolean, radius: Float) {
        // Clears earlier children, so a second call replaces the banner instead of stacking
        // another image on it.
        container.removeAllViews()
        val image = ImageView(context)
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        image.setBackgroundColor(Color.LTGRAY)
        // The height is fixed at 80 dp whatever the radius or image size; at density 2.0 that is
        // 80 × 2 + 0.5, truncated to 160 px. The grey shows until Glide fills the image.
        container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(context, 80f))
        Glide.with(context).load(ad.image).transform(RoundedCorners(ScreenUtils.dp2px(context, radius))).into(image)
        image.setOnClickListener { WebJumpUtils.openUrl(context, ad.url, false) }
        if (showAdTag) {
            val tag = TextView(context)
            tag.text = "广告"
            tag.setTextColor(Color.WHITE)
            tag.setBackgroundColor(Color.argb(128, 0, 0, 0))
            // Added after the image, so the label draws on top of it; END or BOTTOM pins it to the
            // corner.
            container.addView(tag, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END or Gravity.BOTTOM))
        }
    }
}
