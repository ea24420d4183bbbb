/*
 * Starts the app either straight into LauncherActivity or through the privacy dialog.
 */
package com.zalratec.picpj.picture.activity

import com.zalratec.picpj.picture.R
import com.zalratec.picpj.picture.base.BaseActivity
import com.zalratec.picpj.picture.view.PrivacyDialog
import org.jetbrains.anko.startActivity

class StartActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_start

    override fun initViews() {
        // 检查是否显示隐私协议，如果不显示，跳转主页
        if (!PrivacyDialog.showPrivacy(this,
                object : PrivacyDialog.OnClickBottomListener {
                    override fun onNegtiveClick() {
                        finish()
                    }
                    override fun onPositiveClick() {
                        startActivity<LauncherActivity>()
                        finish()
                    }
                })) {
            startActivity<LauncherActivity>()
            finish()
        }
    }
}
