/*
 * Builds the home screen as a vertical list of four image tiles, and the tapped position picks a
 * tool. The tools are single-image crop, splicing of two to nine images, the scan screen, and
 * XcActivity. The first two branches ask for storage permission first, then open PictureSelector
 * with Glide as the image engine. They pass the chosen paths, converted by PathUtils, as the
 * "paths" extra. initContent sets the fade transition, builds the list, attaches AdManager to this
 * activity before each ad load, and calls finishInit last.
 */
package com.zalratec.picpj.picture.activity

import android.Manifest
import android.app.Activity
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.zalratec.picpj.picture.R
import com.zalratec.picpj.picture.adapter.MineAdapter
import com.zalratec.picpj.picture.common.AdManager
import com.zalratec.picpj.picture.common.BaseTopBarActivity
import com.zalratec.picpj.picture.util.GlideImageLoader
import com.zalratec.picpj.picture.util.PathUtils
import com.zalratec.picpj.picture.view.GridSpaceItemDecoration
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import org.jetbrains.anko.startActivity
import permission.runtime.api.PermissionCallback
import permission.runtime.api.PermissionRequest

class MainActivity : BaseTopBarActivity() {

    override fun getLayoutId() = R.layout.activity_main

    /**
     * Sets up the top bar and the RecyclerView; the order of tiles in list is what the position
     * numbers in the click handler rely on.
     */
    private fun setupHomeList() {
        // 设置标题栏
        findViewById<QMUITopBarLayout>(R.id.top_bar)
                .setTitle("首页")
                .setTextColor(this.resources.getColor(R.color.black))

        // 设置右上角图标点击事件
        findViewById<QMUITopBarLayout>(R.id.top_bar)
                .addRightImageButton(R.mipmap.mine_ico, R.id.top_bar_right_image)
                .setOnClickListener {
                    // 进入我的界面
                    startActivity<MineActivity>()
                }

        // 设置标题栏背景颜色
        findViewById<QMUITopBarLayout>(R.id.top_bar)
                .setBackgroundColor(this.resources.getColor(R.color.white))

        // A tile's index in this list is the position checked below, e.g. tapping the third tile
        // (home_tq) gives position 2 and opens ScanActivity, so reordering these adds changes
        // which action each picture triggers.
        val list = arrayListOf<Int>()
        list.add(R.mipmap.home_jt)
        list.add(R.mipmap.home_pt)
        list.add(R.mipmap.home_tq)
        list.add(R.mipmap.home_wd)

        // 创建Adapter
        val adapter = MineAdapter(list)

        // 设置item点击事件
        adapter.setOnItemClickListener { _, _, position ->
            when (position) {
                0 -> {
                    // The permission request is asynchronous: the picker opens only from
                    // onGranted, and onDenied ends the tap with nothing shown.
                    val permission = PermissionRequest.with(activity)
                    permission.permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    permission.request(object : PermissionCallback {
                        // In SINGLE mode the picked image is result[0]; its path from
                        // PathUtils.getFinalPath goes to CropActivity as one String under the
                        // "paths" key.
                        override fun onGranted(permissions: List<String>, isAllGranted: Boolean) {
                            // 打开图片选择器
                            openGallery(activity, PictureConfig.SINGLE) { result ->
                                // 去截图
                                startActivity<CropActivity>("paths" to PathUtils.getFinalPath(result[0]))
                            }
                        }

                        override fun onDenied(permissions: List<String>, never: Boolean) {
                        }
                    })
                }
                1 -> {
                    val permission = PermissionRequest.with(activity)
                    permission.permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    permission.request(object : PermissionCallback {
                        // This picker limits the selection to between 2 and 9 images through
                        // minSelectNum and maxSelectNum.
                        override fun onGranted(permissions: List<String>, isAllGranted: Boolean) {
                            // 打开图片选择器
                            PictureSelector.create(activity)
                                    .openGallery(PictureMimeType.ofImage())
                                    .isGif(false)
                                    .isCamera(false)
                                    .theme(R.style.pictureSelectStyle)
                                    .imageEngine(GlideImageLoader.getInstance())
                                    .selectionMode(PictureConfig.MULTIPLE)
                                    .minSelectNum(2)
                                    .maxSelectNum(9)
                                    .forResult(object : OnResultCallbackListener<LocalMedia> {
                                        // getFinalPaths converts the whole selection at once, and
                                        // the result goes under "paths", the key branch 0 also
                                        // uses.
                                        override fun onResult(result: List<LocalMedia>) {
                                            // 拼接
                                            startActivity<SplicingHorizontalActivity>("paths" to PathUtils.getFinalPaths(result))
                                        }

                                        // Cancelling the picker leaves the home screen unchanged.
                                        override fun onCancel() {

                                        }
                                    })
                        }

                        override fun onDenied(permissions: List<String>, never: Boolean) {
                        }
                    })
                }
                2 -> {
                    val permission = PermissionRequest.with(this@MainActivity)
                    permission.permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    permission.request(object : PermissionCallback {
                        override fun onGranted(permissions: List<String>, isAllGranted: Boolean) {
                            // ScanActivity starts only when every requested permission was
                            // granted; ScanActivity reads the value 2 into its type field.
                            if (isAllGranted) {
                                startActivity<ScanActivity>("type" to 2)
                            }
                        }
                        override fun onDenied(permissions: List<String>, never: Boolean) {
                            // 处理拒绝权限
                        }
                    })
                }
                3 -> {
                    // The last tile opens XcActivity directly, with no permission request.
                    startActivity<XcActivity>()

                }
            }
        }

        // 设置RecyclerView的布局管理器和分隔线
        findViewById<RecyclerView>(R.id.rv).addItemDecoration(GridSpaceItemDecoration(1, QMUIDisplayHelper.dp2px(activity, 14), QMUIDisplayHelper.dp2px(activity, 14)))
        // A vertical LinearLayoutManager shows one tile per row; the decoration added just above
        // converts 14dp to pixels for both spacing arguments, e.g. 42 px on a density 3.0 screen.
        findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(this)

        // 设置适配器
        findViewById<RecyclerView>(R.id.rv).adapter = adapter
    }

    /**
     * This helper wraps the picker used by branch 0, and mode is passed straight to selectionMode. On cancel,
     * onResultCallback is never called.
     */
    private fun openGallery(activity: Activity, mode: Int, onResultCallback: (List<LocalMedia>) -> Unit) {
        // The caller chooses the selection mode. GIFs and the picker's own camera are turned off,
        // and pictureSelectStyle is applied, as in the other pickers on this screen.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.pictureSelectStyle)
                .isGif(false)
                .isCamera(false)
                .imageEngine(GlideImageLoader.getInstance())
                .selectionMode(mode)
                .forResult(object : OnResultCallbackListener<LocalMedia> {
                    override fun onResult(result: List<LocalMedia>) {
                        // The list is passed on unchanged, so the caller decides which entry to
                        // use.
                        onResultCallback(result)
                    }

                    override fun onCancel() {

                    }
                })
    }

    /**
     * Steps run in this order: transition, list setup, the two ad blocks, then finishInit.
     */
    override fun initContent() {
        // 设置页面过渡动画
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)

        setupHomeList()

        // 加载广告
        AdManager.getInstance().apply {
            // The shared AdManager is attached to this activity before loadAd, and attached again
            // before loadBanner in the next block.
            attach(this@MainActivity)
            loadAd()
        }

        // 加载banner
        AdManager.getInstance().apply {
            attach(this@MainActivity)
            loadBanner(findViewById<FrameLayout>(R.id.banner_container))
        }

        finishInit()
    }

}
