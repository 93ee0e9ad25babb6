package com.qianfanyun.base.entity

/**
 * An ad of the app's config: its image and the link that a tap opens.
 */
class QfAdEntity(val image: String?, val url: String?)
