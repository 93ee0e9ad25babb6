/*
 * Sets its background and white text in init, which runs after the AppCompatButton constructor has
 * applied XML attributes, so a background or textColor from a layout file is replaced.
 */
package com.melrodor.forum.wedgit.Button

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import com.melrodor.forum.R

/**
 * A button whose colour follows its state: blue, darker when pressed, grey when disabled.
 */
class VariableStateButton(context: Context, attrs: AttributeSet?) : AppCompatButton(context, attrs) {
    init {
        setBackgroundResource(R.drawable.bg_variable_state_button)
        setTextColor(Color.WHITE)
    }
}
