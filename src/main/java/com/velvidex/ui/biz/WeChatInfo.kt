package com.velvidex.ui.biz

/**
 * The app's identity on the WeChat Open Platform: the app id the WeChat SDK registers with, and
 * the secret sent with the sign-in code to get the access token.
 */
object WeChatInfo {
    /**
     * const val is inlined at each use, so any change needs callers rebuilt.
     */
    const val WECHATAPPID = "wx0000000000000000"
    const val WECHATAPPSECRET = "00000000000000000000000000000000"
}
