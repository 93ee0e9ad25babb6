package com.qianfanyun.base.entity.my

/**
 * An account's info: user_type 1 is an organisation, whose info rows are group.
 */
class OrganGrouEntity(var user_type: Int = 0, var auth_url: String? = null, var group: MutableList<GrouEntity>? = null)
