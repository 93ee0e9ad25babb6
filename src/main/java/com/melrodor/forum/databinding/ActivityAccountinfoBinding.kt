/*
 * Hand-written view binding for the account-info screen. inflate builds activity_accountinfo, and
 * the constructor looks up every view once, so callers use fields instead of repeated
 * findViewById.
 */
package com.melrodor.forum.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melrodor.forum.R
import com.melrodor.forum.wedgit.AvatarView

class ActivityAccountinfoBinding private constructor(val root: View) {
    val ivBack: View = root.findViewById(R.id.iv_back)
    val avatarAccountinfo: AvatarView = root.findViewById(R.id.avatar_accountinfo)
    val tvUsername: TextView = root.findViewById(R.id.tv_username)
    val tvUserPage: View = root.findViewById(R.id.tv_user_page)
    val llAuth: View = root.findViewById(R.id.ll_auth)
    val tvAuth: View = root.findViewById(R.id.tv_auth)
    val llPersonInfo: View = root.findViewById(R.id.ll_person_info)
    val llPhone: View = root.findViewById(R.id.ll_phone)
    val linePhone: View = root.findViewById(R.id.line_phone)
    val tvPhone: TextView = root.findViewById(R.id.tv_phone)
    val tvIpCity: TextView = root.findViewById(R.id.tv_ip_city)
    val tvAccountType: TextView = root.findViewById(R.id.tv_account_type)
    val rvAccountinfo: RecyclerView = root.findViewById(R.id.rv_accountinfo)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = ActivityAccountinfoBinding(inflater.inflate(R.layout.activity_accountinfo, null, false))
    }
}
