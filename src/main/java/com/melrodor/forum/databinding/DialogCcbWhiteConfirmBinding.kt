/*
 * Binding for the dialog_ccb_white_confirm layout. It has the same views as
 * DialogWhiteConfirmBinding plus a privacy check and an agreement view, and it is built only
 * through inflate.
 */
package com.melrodor.forum.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.melrodor.forum.R
import com.melrodor.forum.wedgit.Button.VariableStateButton

class DialogCcbWhiteConfirmBinding private constructor(val root: View) {
    val imvAvatar: ImageView = root.findViewById(R.id.imv_avatar)
    val tvUserName: TextView = root.findViewById(R.id.tv_user_name)
    val tvAccount: TextView = root.findViewById(R.id.tv_account)
    val tvInfoTitle: TextView = root.findViewById(R.id.tv_info_title)
    val tvH5Name: TextView = root.findViewById(R.id.tv_h5_name)
    val tvDes: TextView = root.findViewById(R.id.tv_des)
    val btnOk: VariableStateButton = root.findViewById(R.id.btn_ok)
    val btnCancel: VariableStateButton = root.findViewById(R.id.btn_cancel)
    /**
     * The binding keeps no selected flag; any checked state lives with whoever sets this image.
     */
    val imvPrivacySelect: ImageView = root.findViewById(R.id.imv_privacy_select)
    /**
     * Typed as View, so through this field it takes listeners but not text.
     */
    val tvAgreement: View = root.findViewById(R.id.tv_agreement)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = DialogCcbWhiteConfirmBinding(inflater.inflate(R.layout.dialog_ccb_white_confirm, null, false))
    }
}
