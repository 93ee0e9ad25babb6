/*
 * One name-and-value row that OrganGroupAdapter shows; either part may be null.
 */
package com.qianfanyun.base.entity.my

class GrouEntity(var name: String? = null, var value: String? = null)
