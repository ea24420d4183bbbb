/*
 * Shows a fixed about screen. initViews titles the top bar, wires its back button, loads the
 * launcher icon with 15 px rounded corners into the logo view, and sets a fixed version label.
 */
package com.zalratec.picpj.picture.activity

import android.annotation.SuppressLint
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.zalratec.picpj.picture.R
import com.zalratec.picpj.picture.base.BaseActivity
import com.qmuiteam.qmui.widget.QMUITopBarLayout

class AboutUsActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_about_us // 返回当前 Activity 的布局文件 ID
    }

    @SuppressLint("SetTextI18n")
    override fun initViews() {
        // 设置顶部栏标题
        val toptitle: QMUITopBarLayout= findViewById(R.id.top_bar)
        toptitle.setTitle("关于我们")
        // 设置顶部栏返回按钮的点击事件
        val topback: QMUITopBarLayout= findViewById(R.id.top_bar)
        // The back arrow calls onBackPressed, so it closes the screen the same way the system back
        // key does.
        topback.addLeftBackImageButton().setOnClickListener { onBackPressed() }

        // 使用 Glide 加载图片
        Glide.with(this)
                .load(R.mipmap.ic_launcher) // 设置加载的图片资源
                .apply(RequestOptions.bitmapTransform(RoundedCorners(15))) // 设置图片圆角
                .into(findViewById<ImageView>(R.id.iv_logo)) // 设置加载图片的 ImageView

        // 设置版本号
        val version: TextView = findViewById(R.id.tv_app_version)
        // The version text is a literal, not read from package info, so it changes only when this
        // line is edited.
        version.text = "V1.1" // 设置版本号文本
    }
}
