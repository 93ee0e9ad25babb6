/*
 * Opens a user's page by starting PersonHomeActivity with the uid as an Int extra named uid, which
 * that activity reads back.
 */
package com.appbase.common.util

import android.content.Context
import android.content.Intent
import com.melrodor.forum.activity.My.PersonHomeActivity

object UserJumpUtils {

    @JvmStatic
    fun jumpToUser(context: Context, uid: Int) {
        context.startActivity(Intent(context, PersonHomeActivity::class.java).putExtra("uid", uid))
    }
}
