package com.qianfanyun.base.entity

/**
 * A forum API answer: ret 0 with data, or another ret with the text saying why.
 */
class BaseEntity<T>(var ret: Int = 0, var text: String? = null, var data: T? = null)
