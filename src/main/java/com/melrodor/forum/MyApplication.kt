/*
 * Keeps the Application as the global context that ResourceUtils and UserDataManager read.
 * Touching mContext before onCreate throws, because it is lateinit.
 */
package com.melrodor.forum

import android.app.Application
import android.content.Context
import org.greenrobot.eventbus.EventBus

class MyApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        mContext = this
    }

    companion object {
        lateinit var mContext: Context

        @JvmStatic
        fun getBus(): EventBus = EventBus.getDefault()
    }
}
