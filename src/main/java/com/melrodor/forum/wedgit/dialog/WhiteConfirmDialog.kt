/*
 * Shows the same kind of bottom-sheet confirmation with the signed-in user's avatar, name and
 * formatted account, but without a checkbox or agreement link. Callers must call setContent before
 * show, since the stored name and description are copied into the views only in onStart. Callers
 * also attach their own listeners to the buttons returned by the two getters.
 */
package com.melrodor.forum.wedgit.dialog

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.FrameLayout

import com.melrodor.forum.R
import com.melrodor.forum.databinding.DialogWhiteConfirmBinding
import com.melrodor.forum.wedgit.Button.VariableStateButton
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

import lib.base.core.util.ImageLoadUtils
import lib.common.user.manager.UserDataManager
import lib.common.util.ScreenUtils
import lib.common.util.ResourceUtils
import lib.common.util.FormatUtils

class WhiteConfirmDialog(context: Context) :
    BottomSheetDialog(context) {

    private val peekHeight = ScreenUtils.dp2px(context, 375.0f)
    /**
     * Throws ClassCastException unless built with an Activity context; onContentChanged needs it
     * for the display width.
     */
    private val activity: Activity = context as Activity
    private var bottomSheetBehavior: BottomSheetBehavior<FrameLayout>? =
        null

    /**
     * The first access inflates and installs the layout as content, which must happen before the
     * design_bottom_sheet lookup so the cast finds the container.
     */
    private val binding by lazy {
        DialogWhiteConfirmBinding.inflate(layoutInflater).apply {
            setContentView(root)
        }
    }

    private var h5Name = ""
    private var description = ""

    init {
        initView()
    }

    private fun initView() {
        ImageLoadUtils.loadImage(binding.imvAvatar, UserDataManager.getInstance().getFaceurl())
        binding.tvUserName.text = UserDataManager.getInstance().getUserName()
        binding.tvAccount.text = FormatUtils.format(UserDataManager.getInstance().getAccount())
        binding.tvInfoTitle.text = ResourceUtils.getString(R.string.app_name) + "用户信息"

        val parent = (delegate.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout).apply {
            setBackgroundColor(this@WhiteConfirmDialog.context.resources.getColor(R.color.transparent))
        }
        bottomSheetBehavior = BottomSheetBehavior.from(parent)
        setCanceledOnTouchOutside(false)

    }

    fun getCancelButton(): VariableStateButton {
        return binding.btnCancel
    }

    fun getOkButton(): VariableStateButton {
        return binding.btnOk
    }

    fun setContent(h5Name: String, description: String) {
        this.h5Name = h5Name
        this.description = description
    }


    /**
     * Stretches the window to the full display width once the layout is set.
     */
    override fun onContentChanged() {
        super.onContentChanged()
        val dm = activity.windowManager.defaultDisplay
        window?.attributes?.also {
            it.width = dm.width
            window?.attributes = it
        }
    }

    /**
     * Runs on every show, so the 375 dp peek height and the latest setContent values are reapplied
     * each time.
     */
    override fun onStart() {
        super.onStart()
        bottomSheetBehavior?.peekHeight = peekHeight
        binding.tvH5Name.text = h5Name
        binding.tvDes.text = description
    }
}
