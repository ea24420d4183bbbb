/*
 * Lets the user pick one image, shows a preview, and passes its path to ScanNext2Activity. Two
 * pairs of views share behaviour: the image and text select controls open the same single-image
 * picker, and the image and text next controls run the same check. imagePath links them; it stays
 * null until a pick succeeds, and each later pick replaces it. initContent reads the incoming
 * type, wires the clicks, then calls finishInit.
 */
package com.zalratec.picpj.picture.activity

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.zalratec.picpj.picture.R
import com.zalratec.picpj.picture.common.BaseTopBarActivity
import com.zalratec.picpj.picture.util.GlideImageLoader
import com.zalratec.picpj.picture.util.PathUtils
import com.zalratec.picpj.picture.util.ToastUtils
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import org.jetbrains.anko.startActivity

class ScanActivity : BaseTopBarActivity() {

    /**
     * The default 1 is replaced by the "type" extra in initContent; MainActivity passes 2.
     */
    private var type = 1
    /**
     * Holds the converted path of the last picked image, or null before any pick; both next
     * controls refuse to go on while it is null.
     */
    private var imagePath: String? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_scan
    }

    /**
     * Returns false to the base-class hook; the top-bar back button set in initContent still
     * closes the screen through finish().
     */
    override fun allowsBackGesture(): Boolean {
        return false
    }

    private fun setupClicks() {
        // 打开相册
        findViewById<ImageView>(R.id.iv_select).setOnClickListener {
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .theme(R.style.pictureSelectStyle)
                    .isGif(false)
                    .isCamera(false)
                    .imageEngine(GlideImageLoader.getInstance())
                    .selectionMode(PictureConfig.SINGLE)
                    .forResult(object : OnResultCallbackListener<LocalMedia> {
                        override fun onResult(result: List<LocalMedia>) {
                            // Only the first result is used, which fits SINGLE mode; the path is
                            // stored before Glide loads it, so the next controls send the image
                            // that is shown.
                            imagePath = PathUtils.getFinalPath(result[0])
                            Glide.with(activity) //传入Activity
                                    .load(imagePath)
                                    .into(findViewById<ImageView>(R.id.iv_image))
                        }
                        override fun onCancel() {
                        }
                    })
        }
        // 打开相册2
        findViewById<TextView>(R.id.tv_select).setOnClickListener {
            // Same picker setup as the image control above; keep both in step when changing
            // options.
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .theme(R.style.pictureSelectStyle)
                    .isGif(false)
                    .isCamera(false)
                    .imageEngine(GlideImageLoader.getInstance())
                    .selectionMode(PictureConfig.SINGLE)
                    .forResult(object : OnResultCallbackListener<LocalMedia> {
                        override fun onResult(result: List<LocalMedia>) {
                            imagePath = PathUtils.getFinalPath(result[0])
                            Glide.with(activity) //传入Activity
                                    .load(imagePath)
                                    .into(findViewById<ImageView>(R.id.iv_image))
                        }

                        override fun onCancel() {
                        }
                    })
        }
        // 进去
        findViewById<ImageView>(R.id.iv_next).setOnClickListener {
            // The null check keeps ScanNext2Activity from getting a missing "path"; without a pick
            // the user sees a short toast instead.
            if (imagePath != null) {
                startActivity<ScanNext2Activity>("path" to imagePath)
            } else {
                ToastUtils.showShort(this@ScanActivity, "请先选择图片")
            }
        }
        // 进去2
        findViewById<TextView>(R.id.tv_next).setOnClickListener {
            if (imagePath != null) {
                startActivity<ScanNext2Activity>("path" to imagePath)
            } else {
                ToastUtils.showShort(this@ScanActivity, "请先选择图片")
            }
        }

    }

    override fun initContent() {
        // 初始化顶部标题栏
        findViewById<QMUITopBarLayout>(R.id.top_bar).setTitle("提词")
        findViewById<QMUITopBarLayout>(R.id.top_bar).addLeftBackImageButton()
                .setOnClickListener {
                    finish()
                }
        // 从上级页面获取 type
        type = intent.getIntExtra("type", type);
        setupClicks()
        finishInit()
    }
}
