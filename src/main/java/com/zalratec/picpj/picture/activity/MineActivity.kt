/*
 * Builds the settings screen as a list of four icon tiles. The tapped position opens feedback, the
 * privacy policy, about us, or the user agreement. PrivacyActivity is reached through its start
 * helper, and the type number passed there picks which local page it loads.
 */
package com.zalratec.picpj.picture.activity

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.zalratec.picpj.picture.R
import com.zalratec.picpj.picture.adapter.MineAdapter
import com.zalratec.picpj.picture.base.BaseActivity
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import org.jetbrains.anko.startActivity

class MineActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_mine
    }

    override fun initViews() {
        // 初始化顶部标题栏
        val topBarTitle = findViewById<QMUITopBarLayout>(R.id.top_bar)
        topBarTitle.setTitle("我的")

        // 设置顶部标题栏返回按钮点击事件
        val topBarBack = findViewById<QMUITopBarLayout>(R.id.top_bar)
        topBarBack.addLeftBackImageButton().setOnClickListener {
            finish() // 关闭当前页面
        }

        // 创建数据
        val list = arrayListOf<Int>()
        // The tile order must match the position branches below: index 0 is feedback and index 3
        // is the user agreement.
        list.add(R.mipmap.icon_set_feedback)
        list.add(R.mipmap.icon_set_privacy_policy)
        list.add(R.mipmap.icon_set_about_us)
        list.add(R.mipmap.icon_set_user_agreement)

        // 创建adapter
        val adapter = MineAdapter(list)

        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(baseAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                when (position) {
                    // 跳转到意见反馈界面
                    0 -> {
                        startActivity<FeedbackActivity>()
                    }

                    1 -> {
                        // Type 0 makes PrivacyActivity load privacy_policy.html.
                        PrivacyActivity.start(activity, 0)
                    }

                    // 跳转到关于我们界面
                    2 -> {
                        startActivity<AboutUsActivity>()
                    }
                    3 -> {
                        // Type 1 has no case of its own in PrivacyActivity, so it falls to the
                        // else branch, which loads user_agreement.html.
                        PrivacyActivity.start(activity, 1)

                    }
                }
            }
        })

        // The list uses the same MineAdapter as the home screen, here filled with settings icons.
        val setList = findViewById<RecyclerView>(R.id.recycler_mine)

        // 设置列表的布局管理器
        setList.layoutManager = LinearLayoutManager(activity)
        // 设置 RecyclerView 的适配器
        setList.adapter = adapter
    }
}
