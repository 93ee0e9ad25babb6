/*
 * A page URL and share text; both must be passed, but either may be null.
 */
package com.qianfanyun.base.entity.webview

class LocalShareEntity(var webviewUrl: String?, var shareWord: String?)
