/*
 * Shows a bottom-sheet confirmation dialog with the signed-in user's avatar, name and formatted
 * account, a privacy checkbox and an agreement link. Callers must call setContent before show,
 * because the stored name and description reach the views only in onStart. Callers also attach
 * their own listeners to the buttons returned by getOkButton and getCancelButton. The checkbox
 * state starts unchecked and is read with isPrivacyChecked.
 */
package com.melrodor.forum.wedgit.dialog

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.FrameLayout

import com.melrodor.forum.R
import com.melrodor.forum.databinding.DialogCcbWhiteConfirmBinding
import com.melrodor.forum.webviewlibrary.SystemWebviewActivity
import com.melrodor.forum.wedgit.Button.VariableStateButton
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

import lib.base.core.util.ImageLoadUtils
import lib.common.user.manager.UserDataManager
import lib.common.util.ScreenUtils
import lib.common.util.ResourceUtils
import lib.common.util.FormatUtils

class CcbWhiteConfirmDialog(context: Context) :
    BottomSheetDialog(context) {

    private val peekHeight = ScreenUtils.dp2px(context, 375.0f)
    /**
     * Throws ClassCastException unless the dialog is built with an Activity context;
     * onContentChanged needs it for the display width.
     */
    private val activity: Activity = context as Activity
    private var bottomSheetBehavior: BottomSheetBehavior<FrameLayout>? =
        null

    private var privacyChecked = false

    /**
     * The first access inflates the layout and installs it as content, so initView must touch the
     * binding before looking up design_bottom_sheet, or the cast to FrameLayout would fail.
     */
    private val binding by lazy {
        DialogCcbWhiteConfirmBinding.inflate(layoutInflater).apply {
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

        // Making the sheet container transparent leaves only the inflated layout's own background
        // visible.
        val parent = (delegate.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout).apply {
            setBackgroundColor(this@CcbWhiteConfirmDialog.context.resources.getColor(R.color.transparent))
        }
        bottomSheetBehavior = BottomSheetBehavior.from(parent)
        setCanceledOnTouchOutside(false)

        binding.imvPrivacySelect.setOnClickListener {
            onPrivacyClick(it)
        }
        binding.tvAgreement.setOnClickListener {
            onAgreementClick(it)
        }

    }

    /**
     * Picks the icon from the state before the flip, so tapping while unchecked shows the selected
     * icon, then inverts the flag.
     */
    private fun onPrivacyClick(v: View) {
        if (isPrivacyChecked()) {
            binding.imvPrivacySelect.setImageResource(R.mipmap.ic_privacy_noselected)
        } else {
            binding.imvPrivacySelect.setImageResource(R.mipmap.ic_privacy_selected)
        }
        setPrivacyChecked(!isPrivacyChecked())
    }

    private fun onAgreementClick(v: View) {
        SystemWebviewActivity.jump(context, "file:///android_asset/ccbagreement.html", "", false, false, true, 0, false, "")

    }

    fun getCancelButton(): VariableStateButton {
        return binding.btnCancel
    }

    fun getOkButton(): VariableStateButton {
        return binding.btnOk
    }

    fun isPrivacyChecked(): Boolean {
        return privacyChecked
    }

    /**
     * Changes only the flag; the icon is updated only by onPrivacyClick.
     */
    fun setPrivacyChecked(privacyChecked: Boolean) {
        this.privacyChecked = privacyChecked
    }

    fun setContent(h5Name: String, description: String) {
        this.h5Name = h5Name
        this.description = description
    }


    /**
     * Runs when setContentView installs the layout, stretching the window to the full display
     * width.
     */
    override fun onContentChanged() {
        super.onContentChanged()
        val dm = activity.windowManager.defaultDisplay
        window?.attributes?.also {
            it.width = dm.width
            window?.attributes = it
        }
    }

    override fun onStart() {
        super.onStart()
        bottomSheetBehavior?.peekHeight = peekHeight
        binding.tvH5Name.text = h5Name
        binding.tvDes.text = description
    }
}
