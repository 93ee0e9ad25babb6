/*
 * Turns Retrofit's two-way Callback into four hooks, sorted by the ret field of BaseEntity.
 */
package com.appbase.common.callback

import com.qianfanyun.base.entity.BaseEntity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Routes a forum API answer: ret 0 to onSuc, another ret to onOtherRet, a call that failed or got
 * no answer to onFail (with the HTTP status, or -1 when there was none); then always onAfter.
 */
abstract class ApiCallback<T : BaseEntity<*>?> : Callback<T> {

    abstract fun onSuc(response: T)

    abstract fun onOtherRet(response: T, ret: Int)

    abstract fun onFail(call: Call<T>?, e: Throwable?, code: Int)

    abstract fun onAfter()

    override fun onResponse(call: Call<T>, response: Response<T>) {
        val body = response.body()
        when {
            // Retrofit gives no body for a non-2xx status, so an answer like 404 reaches onFail
            // with that code and a null Throwable.
            body == null -> onFail(call, null, response.code())
            body.ret == 0 -> onSuc(body)
            else -> onOtherRet(body, body.ret)
        }
        // Runs after every branch, so cleanup put in onAfter happens once per answer, whether the
        // call worked or not.
        onAfter()
    }

    override fun onFailure(call: Call<T>, t: Throwable) {
        onFail(call, t, -1)
        onAfter()
    }
}
