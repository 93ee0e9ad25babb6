/*
 * Builds the one shared Retrofit, with Gson turning JSON answers into entities.
 */
package com.corekit.http

import android.os.Handler
import android.os.Looper
import com.melrodor.forum.R
import lib.common.util.ResourceUtils
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The forum API's Retrofit, at the base URL of the forum_api_base_url setting; callbacks run on the
 * main thread.
 */
object RetrofitClient {
    /**
     * lazy builds this on the first getInstance, after MyApplication.onCreate has set the context
     * that ResourceUtils needs. The base URL must end in / or the build throws.
     */
    private val retrofit: Retrofit by lazy {
        val mainHandler = Handler(Looper.getMainLooper())
        Retrofit.Builder()
                .baseUrl(ResourceUtils.getString(R.string.forum_api_base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor { mainHandler.post(it) }
                .build()
    }

    @JvmStatic
    fun getInstance() = retrofit
}
