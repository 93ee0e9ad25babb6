/*
 * Retrofit declaration of the account-info GET, with user_id as a query parameter. The path has no
 * leading slash, so it resolves under the base URL's path.
 */
package com.appbase.common.api

import com.qianfanyun.base.entity.BaseEntity
import com.qianfanyun.base.entity.my.OrganGrouEntity
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface UserApi {

    @GET("user/account-info")
    fun getAccountInfo(@Query("user_id") userId: Int): Call<BaseEntity<OrganGrouEntity?>?>?
}
