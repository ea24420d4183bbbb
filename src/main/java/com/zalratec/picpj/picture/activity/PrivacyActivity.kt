/*
 * Shows a local HTML page from the app's assets in a WebView, chosen by the integer "type" extra
 * that start puts on the intent. When a page finishes loading, three JavaScript calls hand the
 * company name, the app name and a contact value to functions named setCompany, textModify and
 * setQQ. Each call uses a shared callback that ignores the result.
 */
package com.zalratec.picpj.picture.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.zalratec.picpj.picture.R
import com.zalratec.picpj.picture.base.BaseActivity
import com.qmuiteam.qmui.widget.QMUITopBarLayout

class PrivacyActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_privacy
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun initViews() {
        // 初始化顶部标题栏
        findViewById<QMUITopBarLayout>(R.id.top_bar).addLeftBackImageButton()
                .setOnClickListener {
                    finish() // 回调函数，关闭当前页面
                }

        // 获取type参数
        val type = intent.getIntExtra("type", 0)

        // 设置WebView的设置项
        val webSettings: WebSettings = findViewById<WebView>(R.id.webView).settings
        webSettings.javaScriptEnabled = true // 设置是否支持JavaScript
        // The client is set before loadUrl below, so onPageFinished fires for the asset page; the
        // three scripts run again after every finished load.
        findViewById<WebView>(R.id.webView).webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // The resource text is placed between single quotes in the script, so the page
                // function receives it as a JavaScript string literal.
                findViewById<WebView>(R.id.webView).evaluateJavascript("setCompany('" + getString(R.string.companyname) + "')", SetCompanyCallback.instance)
                findViewById<WebView>(R.id.webView).evaluateJavascript("textModify('" + getString(R.string.app_name) + "')", TextModifyCallback.instance)
                findViewById<WebView>(R.id.webView).evaluateJavascript("setQQ('service@mail.example')", SetQqCallback.instance)
            }
        }

        // Types 0 and 2 have their own pages; any other value, including 1 from MineActivity,
        // shows the user agreement.
        when (type) {
            0 -> {
                findViewById<QMUITopBarLayout>(R.id.top_bar).setTitle("隐私政策")
                findViewById<WebView>(R.id.webView).loadUrl("file:///android_asset/privacy_policy.html")
            }
            2 -> {
                findViewById<QMUITopBarLayout>(R.id.top_bar).setTitle("购买须知")
                findViewById<WebView>(R.id.webView).loadUrl("file:///android_asset/vip.html")
            }
            else -> {
                findViewById<QMUITopBarLayout>(R.id.top_bar).setTitle("用户协议")
                findViewById<WebView>(R.id.webView).loadUrl("file:///android_asset/user_agreement.html")
            }
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context?, type: Int) {
            // A null context returns quietly, and no activity is started.
            if (context == null) {
                return
            }
            val intent = Intent(context, PrivacyActivity::class.java).apply {
                putExtra("type", type)
            }
            context.startActivity(intent)
        }
    }
}
