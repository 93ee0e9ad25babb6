/*
 * Draws a solid-colour line between list rows by giving DividerItemDecoration a GradientDrawable
 * that is sized only in height.
 */
package com.corekit.utils

import android.graphics.drawable.GradientDrawable
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

object RecyclerViewUtils {

    /**
     * Draws a line of color, height px high, between the rows of a vertical list.
     */
    @JvmStatic
    fun addDivider(recyclerView: RecyclerView, color: Int, height: Int) {
        val divider = GradientDrawable()
        divider.setColor(color)
        // Width 0 does no harm: the decoration stretches the line across the row and uses only the
        // intrinsic height as the gap.
        divider.setSize(0, height)
        recyclerView.addItemDecoration(DividerItemDecoration(recyclerView.context, DividerItemDecoration.VERTICAL).apply { setDrawable(divider) })
    }
}
