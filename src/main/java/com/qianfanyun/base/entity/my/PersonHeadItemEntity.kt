/*
 * Both classes are Serializable, because Java serialization of the head fails if its User field is
 * not.
 */
package com.qianfanyun.base.entity.my

import java.io.Serializable

/**
 * The head of a user's page: the user and the city of their IP ("IP归属地：…").
 */
class PersonHeadItemEntity(var user: User? = null, var ip_city: String? = null) : Serializable {

    class User(var user_id: Int = 0, var username: String? = null, var avatar: String? = null, var badges: ArrayList<String>? = null) : Serializable
}
