/*
 * Reads the user's fields from preferences on every call instead of caching them, so a value
 * written elsewhere is seen at once.
 */
package lib.common.user.manager

import android.content.Context
import android.content.SharedPreferences
import com.melrodor.forum.MyApplication

/**
 * The signed-in user, as stored in the "user" preferences: uid, username, account and faceurl.
 */
class UserDataManager private constructor() {
    /**
     * A getter, not a stored field, so the eager singleton can exist before
     * MyApplication.onCreate; it only needs mContext when a value is read.
     */
    private val prefs: SharedPreferences
        get() = MyApplication.mContext.getSharedPreferences("user", Context.MODE_PRIVATE)

    fun getUid() = prefs.getInt("uid", 0)

    fun getUserName() = prefs.getString("username", "")

    fun getAccount() = prefs.getString("account", "")

    fun getFaceurl() = prefs.getString("faceurl", "")

    companion object {
        private val instance = UserDataManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
