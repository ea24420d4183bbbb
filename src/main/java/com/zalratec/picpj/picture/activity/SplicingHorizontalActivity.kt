/*
 * Builds a scrollable preview of the picked images, either side by side or stacked, and saves the
 * shown strip as one image. isHorizontal picks which LinearLayout updateLayoutMode rebuilds and
 * reveals, and which one the save button captures. picPaths starts from the paths extra and grows
 * with each gallery pick. Every mode change or pick rebuilds the chosen preview from the whole
 * list on a worker thread, and the views are added back on the main thread.
 */
package com.zalratec.picpj.picture.activity

import android.graphics.Bitmap
import android.graphics.Matrix
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.Toast
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.zalratec.picpj.picture.R
import com.zalratec.picpj.picture.common.BaseTopBarActivity
import com.zalratec.picpj.picture.util.BitmapUtils
import com.zalratec.picpj.picture.util.GlideImageLoader
import com.zalratec.picpj.picture.util.ImageFileUtils
import com.zalratec.picpj.picture.util.PathUtils
import com.zalratec.picpj.picture.util.ScreenUtils
import com.qmuiteam.qmui.widget.QMUITopBarLayout

class SplicingHorizontalActivity : BaseTopBarActivity() {
    /**
     * Starts true, so the first preview is the side-by-side one; it also decides which layout gets
     * saved.
     */
    private var isHorizontal = true
    /**
     * Picks are appended and nothing is removed, so choosing an image already in the list shows it
     * twice.
     */
    private lateinit var picPaths: ArrayList<String>

    override fun getLayoutId() = R.layout.activity_splicing_horizontal

    override fun initViews() {
        findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton()
            .setOnClickListener { finish() }
        // A missing or empty list closes the screen before picPaths is set and before any listener
        // that reads it is added.
        val paths = intent.getStringArrayListExtra("paths")
        if (paths.isNullOrEmpty()) {
            finish()
            return
        }
        this.picPaths = paths
        findViewById<QMUITopBarLayout>(R.id.topBar).addRightTextButton(R.string.save, R.id.top_bar_right_image)
            .setOnClickListener {
                showLoading("")
                Thread {
                    // Only the layout for the current mode is captured.
                    val bitmap = ImageFileUtils.getViewBitmap(
                        findViewById<LinearLayout>(if (isHorizontal) R.id.ll_hsplicing else R.id.ll_ssplicing)
                    );
                    ImageFileUtils.saveBitmap(this, bitmap)
                    runOnUiThread {
                        this.hideLoading()
                        Toast.makeText(this, "保存成功~", Toast.LENGTH_SHORT).show()
                        finish()
                    }
                }.start()

            }
        // Any other checked id leaves the mode and the preview unchanged.
        findViewById<RadioGroup>(R.id.radio_group)
            .setOnCheckedChangeListener { group, checkedId ->
                when (checkedId) {
                    R.id.rb_h -> {
                        isHorizontal = true
                        updateLayoutMode()
                    }
                    R.id.rb_s -> {
                        isHorizontal = false
                        updateLayoutMode()
                    }
                }
            }
        findViewById<RelativeLayout>(R.id.btn_pick).setOnClickListener {
            // The limits apply to each pick, not to the total: three paths from the extra plus
            // nine picked gives twelve images.
            val pictureSelector = PictureSelector.create(activity)
                .openGallery(
                    PictureMimeType.ofImage()
                )
            pictureSelector.isGif(false)
            pictureSelector.theme(R.style.pictureSelectStyle)
            pictureSelector.imageEngine(GlideImageLoader.getInstance())
            pictureSelector.selectionMode(PictureConfig.MULTIPLE)
            pictureSelector.minSelectNum(2)
            pictureSelector.maxSelectNum(9)
            pictureSelector.forResult(object : OnResultCallbackListener<LocalMedia> {
                // Cancelling leaves picPaths and the preview as they were.
                override fun onCancel() {
                }

                override fun onResult(result: MutableList<LocalMedia>) {
                    val chooselist = PathUtils.getFinalPaths(result);
                    picPaths.addAll(chooselist)
                    // The whole preview is rebuilt from the full list, not just from the new
                    // images.
                    updateLayoutMode()
                }
            })
        }
        updateLayoutMode()
        this.initData()
    }

    /**
     * 设置显示模式
     */
    private fun updateLayoutMode() {
        if (isHorizontal) {
            buildHorizontalPreview()
            findViewById<ScrollView>(R.id.sv_ssplicing).visibility = View.GONE
            findViewById<HorizontalScrollView>(R.id.hsv_hsplicing).visibility = View.VISIBLE
            // Posting to the top bar runs the sizing after layout, when the bar's height is known;
            // the strip is kept at least as wide as the screen even when there are few images.
            findViewById<QMUITopBarLayout>(R.id.topBar).post {
                findViewById<RelativeLayout>(R.id.rl_hsplicing).minimumWidth = ScreenUtils.getScreenWidth(this)
            }
        } else {
            buildVerticalPreview()
            findViewById<HorizontalScrollView>(R.id.hsv_hsplicing).visibility = View.GONE
            findViewById<ScrollView>(R.id.sv_ssplicing).visibility = View.VISIBLE
            findViewById<QMUITopBarLayout>(R.id.topBar).post {
                // Worked example: with a 2000 px screen, a 150 px bar and dpToPx returning 180 for
                // 60, the minimum height is 1670 px.
                findViewById<RelativeLayout>(R.id.rl_ssplicing).minimumHeight =
                    ScreenUtils.getScreenHeight(this) - findViewById<QMUITopBarLayout>(R.id.topBar).height -
                            ScreenUtils.dpToPx(
                                this,
                                30 * 2f
                            )
            }
        }
    }

    /**
     * 构建水平预览列表
     */
    private fun buildHorizontalPreview() {
        // Clears the row, then decodes and scales each image on a worker thread, posting each
        // finished view back to the main thread so the views are added in list order.
        val llHSplicing = findViewById<LinearLayout>(R.id.ll_hsplicing)
        llHSplicing.run {
            removeAllViews()
            showLoading("")
            Thread {
                // Every image gets the same height, one third of the screen height.
                val imageHeight: Float = ScreenUtils.getScreenHeight(this@SplicingHorizontalActivity) / 3f
                picPaths.forEach { file ->
                    val bitmapSource =
                        BitmapUtils.decodeBitmap(file)
                    val image = ImageView(this@SplicingHorizontalActivity).apply {
                        val layoutParams =
                            LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, imageHeight.toInt())
                        this.layoutParams = layoutParams
                        scaleType = ImageView.ScaleType.FIT_XY
                    }
                    // Scaling by height alone keeps the aspect ratio: on an 1800 px screen the
                    // height is 600, so a 1200 by 900 source scales by 0.667 to 800 by 600.
                    val scale = imageHeight / bitmapSource.height
                    //创建Matrix对象
                    val matrix = Matrix()
                    //指定缩放比例,注意这个比例他是基于原始图片的比例
                    matrix.postScale(scale, scale)
                    // The matrix applies to the whole source, and true turns on filtering while
                    // scaling.
                    val finalBitmap = Bitmap.createBitmap(
                        bitmapSource, 0, 0,
                        bitmapSource.width, bitmapSource.height, matrix,
                        true
                    )
                    image.setImageBitmap(finalBitmap)
                    runOnUiThread {
                        this.addView(image)
                    }
                }
                runOnUiThread {
                    this@SplicingHorizontalActivity.hideLoading()
                }
            }.start()
        }
    }

    /**
     * 构建垂直预览
     */
    private fun buildVerticalPreview() {
        // Same steps as the horizontal build, but each image fills half the screen width and its
        // height follows from that.
        val llVSplicing = findViewById<LinearLayout>(R.id.ll_ssplicing)
        llVSplicing.run {
            removeAllViews()
            showLoading("")
            Thread {
                val imageWidth: Float = ScreenUtils.getScreenWidth(this@SplicingHorizontalActivity) / 2f
                picPaths.forEach { file ->
                    val bitmapSource =
                        BitmapUtils.decodeBitmap(file)
                    val image = ImageView(this@SplicingHorizontalActivity).apply {
                        val layoutParams =
                            LinearLayout.LayoutParams(imageWidth.toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
                        this.layoutParams = layoutParams
                        scaleType = ImageView.ScaleType.FIT_XY
                    }
                    // On a 1080 px wide screen the width is 540, so a 1000 by 1500 source scales
                    // by 0.54 to 540 by 810.
                    val scale = imageWidth / bitmapSource.width
                    //创建Matrix对象
                    val matrix = Matrix()
                    //指定缩放比例,注意这个比例他是基于原始图片的比例
                    matrix.postScale(scale, scale)
                    val finalBitmap = Bitmap.createBitmap(
                        bitmapSource, 0, 0,
                        bitmapSource.width, bitmapSource.height, matrix,
                        true
                    )
                    image.setImageBitmap(finalBitmap)
                    runOnUiThread {
                        this.addView(image)
                    }
                }
                // Posted last, so the loading ends only after every image view has been added.
                runOnUiThread {
                    this@SplicingHorizontalActivity.hideLoading()
                }
            }.start()
        }
    }

}
