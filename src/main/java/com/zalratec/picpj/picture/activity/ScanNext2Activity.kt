/*
 * Shows the picked image, sends it off for text recognition and puts the returned lines into an
 * editable field that can be copied or saved as an image. initViews stores the path in imgPath and
 * calls startRecognition, which signs the request and encodes the image on a worker thread, then
 * hands off to requestOcr. The main-thread callbacks of requestOcr swap the image for the text and
 * re-enable the buttons that setButtonsEnabled switched off.
 */
package com.zalratec.picpj.picture.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.zalratec.picpj.picture.R
import com.zalratec.picpj.picture.common.BaseTopBarActivity
import com.zalratec.picpj.picture.entity.ScanTextModel
import com.zalratec.picpj.picture.util.ImageFileUtils
import com.zalratec.picpj.picture.util.ScreenUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.rxjava.rxlife.RxLife
import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.functions.Consumer
import rxhttp.wrapper.param.RxHttp

class ScanNext2Activity : BaseTopBarActivity() {
    /**
     * Fetched from the system service on the first copy and reused after that.
     */
    private var clipboardManager: ClipboardManager? = null
    /**
     * Set in initViews before startRecognition runs, because the worker thread there reads it.
     */
    private lateinit var imgPath: String


    /**
     * Copy and export are toggled together: off when recognition starts, and back on at each end
     * of it.
     */
    private fun setButtonsEnabled(clickable: Boolean) {
        findViewById<QMUIAlphaImageButton>(R.id.ib_copy).isEnabled = clickable
        findViewById<QMUIAlphaImageButton>(R.id.ib_export).isEnabled = clickable
    }

    override fun getLayoutId() = R.layout.activity_scan_next2

    override fun initViews() {
        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("提词")
        findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton()
            .setOnClickListener { finish() }
        findViewById<QMUITopBarLayout>(R.id.topBar).addRightTextButton(R.string.save, R.id.top_bar_right_text)
            .setOnClickListener {
                // Saving renders the result field itself to a bitmap, so it is refused while that
                // field is not visible.
                if (findViewById<EditText>(R.id.et_scan_result).visibility != View.VISIBLE) {
                    Toast.makeText(this, "未识别完成，不可导出！", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                showLoading("")
                // The view is rendered and the file written off the main thread, and the screen
                // closes only after the save call returns.
                Thread {
                    val bitmap = ImageFileUtils.getViewBitmap(findViewById<EditText>(R.id.et_scan_result));
                    ImageFileUtils.saveBitmap(this, bitmap)
                    runOnUiThread {
                        hideLoading()
                        finish()
                    }
                }.start()
            }
        // A missing or empty path closes the screen before imgPath is assigned, so recognition
        // never starts without an image.
        val path = intent.getStringExtra("path")
        if (path.isNullOrEmpty()) {
            finish()
            return
        }
        imgPath = path
        Glide.with(this).load(imgPath)
            .apply(RequestOptions.centerCropTransform())
            .into(findViewById<ImageView>(R.id.iv_scan))
        this.startRecognition()
        this.initData()
    }

    /**
     * 图片按钮单击事件
     */
    fun onImgBtnClick(view: View) {
        when (view) {
            findViewById(R.id.ib_copy) as QMUIAlphaImageButton -> {
                // The scan image is hidden only when recognition succeeds, so while it is still
                // shown there is no text to copy.
                if (findViewById<ImageView>(R.id.iv_scan).visibility == View.VISIBLE) {
                    Toast.makeText(this, "未识别完成，无法复制！", Toast.LENGTH_SHORT).show()
                    return
                }
                // 获取剪贴板管理器：
                if (clipboardManager == null) {
                    clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                }
                // 创建普通字符型ClipData
                if (clipboardManager != null) {
                    val mClipData = ClipData.newPlainText(null, findViewById<EditText>(R.id.et_scan_result).text)
                    // 将ClipData内容放到系统剪贴板里。
                    clipboardManager!!.setPrimaryClip(mClipData)
                }
                Toast.makeText(this, "复制成功！", Toast.LENGTH_SHORT).show()
            }
            findViewById(R.id.ib_export) as QMUIAlphaImageButton -> {
                // The export button empties the result field.
                findViewById<EditText>(R.id.et_scan_result).setText("")
            }
        }
    }


    /**
     * 开始识别提词
     *
     */
    private fun startRecognition() {
        setButtonsEnabled(false) // 按钮禁用
        showLoading("正在识别...")
        Thread {
            // One timestamp string goes into both the signed input and the query parameter, so the
            // two always agree; the sign is whatever ScreenUtils.encryptSign returns for the
            // secret joined with it.
            val timestamp = System.currentTimeMillis().toString()
            val org = "YOUR_APP_SECRET" + timestamp
            val appKey = "YOUR_APP_KEY"
            val url = "https://aiapi.jd.com/jdai/general_ocr?appkey=$appKey&timestamp=" + timestamp + "&sign=" + ScreenUtils.encryptSign(org)
            val encodeFileToBase64 = ImageFileUtils.encodeFileToBase64(imgPath, false)
            // An empty encoding means the request is never sent: the failure toast shows and the
            // loading ends.
            if (TextUtils.isEmpty(encodeFileToBase64)) {
                runOnUiThread {
                    Toast.makeText(this, "图片转换失败！", Toast.LENGTH_LONG).show()
                    this.hideLoading()
                    setButtonsEnabled(true)
                }
            } else {
                requestOcr(url, encodeFileToBase64)
            }
        }.start()
    }

    /**
     * 识别文字内容
     */
    private fun requestOcr(url: String, encodeFileToBase64: String) {
        val request = RxHttp.postJson(url)
        request.addHeader("Content-Type", "application/json")
        request.add("imageBase64Str", encodeFileToBase64)
        request.asClass(ScanTextModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe(Consumer<ScanTextModel> {
                // Success needs an outer code of 10000 and a nested result with code 0; any other
                // reply shows the failure toast, and completion still ends the loading.
                if (it.code == 10000) {
                    if (it.result == null || it.result.code != 0) {
                        Toast.makeText(this, "识别失败！", Toast.LENGTH_SHORT).show()
                    } else {
                        // Hiding the image is what later lets the copy button through.
                        findViewById<ImageView>(R.id.iv_scan).visibility = View.GONE
                        val stringBuffer = StringBuffer()
                        // Each recognized entry becomes one line: entries with texts ab and cd
                        // fill the field with ab, newline, cd, newline.
                        it.result.resultData.forEach {
                            stringBuffer.append(it.text).append("\n")
                        }
                        findViewById<EditText>(R.id.et_scan_result).setText(stringBuffer)
                    }
                } else {
                    Toast.makeText(this, "识别失败！", Toast.LENGTH_SHORT).show()
                }
            }, Consumer<Throwable> {
                // An error ends the stream without completion, so the loading and the buttons must
                // be restored here as well.
                Toast.makeText(this, "识别失败！", Toast.LENGTH_SHORT).show()
                this.hideLoading()
                setButtonsEnabled(true)
            }, Action {
                // Buttons are re-enabled here or on an error, after the request callbacks, so
                // copy and export stay off for the whole request.
                this.hideLoading()
                setButtonsEnabled(true) // 识别完毕开启按钮
            })
    }
}
