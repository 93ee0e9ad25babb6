package com.qianfanyun.base.entity

/**
 * An entry of the share dialog's manage row: its type (what a tap does) and its title.
 */
class CusShareEntity(val type: String, val title: String, val icon: String?, val url: String?)
