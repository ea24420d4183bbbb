/*
 * Result callback for PrivacyActivity's textModify script; the shared instance ignores the
 * returned value, including null.
 */
package com.zalratec.picpj.picture.activity

import android.webkit.ValueCallback

internal class TextModifyCallback : ValueCallback<String?> {

    override fun onReceiveValue(value: String?) {
        // 处理 JavaScript 执行之后的回调
    }

    companion object {
        // 定义单例对象
        val instance = TextModifyCallback()
    }
}
