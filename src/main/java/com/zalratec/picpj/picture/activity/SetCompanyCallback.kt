/*
 * Result callback for PrivacyActivity's setCompany script; its one shared instance discards every
 * value.
 */
package com.zalratec.picpj.picture.activity

import android.webkit.ValueCallback

internal class SetCompanyCallback : ValueCallback<String?> {

    override fun onReceiveValue(value: String?) {

    }

    companion object {
        // 定义单例对象
        val instance = SetCompanyCallback()
    }
}
