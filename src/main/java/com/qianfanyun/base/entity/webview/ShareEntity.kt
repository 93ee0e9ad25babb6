/*
 * What the share row sends: shareWord and webviewUrl, joined by a space, with null parts skipped.
 */
package com.qianfanyun.base.entity.webview

class ShareEntity(var webviewUrl: String? = null, var shareWord: String? = null)
