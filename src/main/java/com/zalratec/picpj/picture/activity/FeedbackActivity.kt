/*
 * Shows a feedback form whose submit button only shows a long thank-you toast and closes the
 * screen; this code never reads or sends what was typed.
 */
package com.zalratec.picpj.picture.activity

import android.widget.TextView
import android.widget.Toast
import com.zalratec.picpj.picture.R
import com.zalratec.picpj.picture.base.BaseActivity
import com.qmuiteam.qmui.widget.QMUITopBarLayout

class FeedbackActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_feedback
    }

    override fun initViews() {
        // 初始化顶部标题栏
        val topBarTitle = findViewById<QMUITopBarLayout>(R.id.top_bar)
        topBarTitle.setTitle("给点意见")

        // 设置顶部标题栏返回按钮点击事件
        val topBarBack = findViewById<QMUITopBarLayout>(R.id.top_bar)
        topBarBack.addLeftBackImageButton().setOnClickListener{
            finish() // 关闭当前页面
        }

        // 获取反馈按钮，并设置点击事件监听器
        val feedbackButton = findViewById<TextView>(R.id.tv_submit)
        feedbackButton.setOnClickListener{
            // The toast stays on screen after finish() on the next line, because the system shows
            // toasts apart from the activity.
            Toast.makeText(this, "谢谢您的宝贵意见~", Toast.LENGTH_LONG).show() // 显示提示信息
            finish() // 关闭当前页面
        }
    }
}
