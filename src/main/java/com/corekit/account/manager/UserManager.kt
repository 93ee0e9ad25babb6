/*
 * A singleton that forwards getUid to UserDataManager. That reads preferences on each call and
 * gives 0 when no uid is stored.
 */
package com.corekit.account.manager

import lib.common.user.manager.UserDataManager

class UserManager private constructor() {

    fun getUid() = UserDataManager.getInstance().getUid()

    companion object {
        private val instance = UserManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
