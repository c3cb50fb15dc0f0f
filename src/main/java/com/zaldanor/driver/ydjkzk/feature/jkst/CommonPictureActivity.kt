/*
 * Shows one of two bundled pictures, chosen by the "title" intent extra, and saves that picture as
 * a PNG into the public Downloads folder when the save button is tapped. Each save first gets a
 * new random name, then takes one of two routes by API level. On Android 10 and above it inserts a
 * MediaStore Downloads entry and streams the PNG into it. Below Android 10 it asks for storage
 * permission and writes a File directly. Both routes read the shared fileName and imageResId, run
 * the write on the IO dispatcher, and wrap it in the loading dialog and result toasts.
 */
package com.zaldanor.driver.ydjkzk.feature.jkst

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.content.ContentValues
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.lifecycle.lifecycleScope
import com.zaldanor.driver.ydjkzk.R
import com.zaldanor.driver.ydjkzk.feature.base.BaseActivity
import com.zaldanor.driver.ydjkzk.feature.jkst.dialog.LoadingDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.UUID
import unnamed.ClickBinder
import unnamed.PermissionUtils
import unnamed.StatusBarHelper
import unnamed.ToastUtils

/**
 * <pre>
 *     desc   : 图片展示页面
 *
 * </pre>
 */
class CommonPictureActivity : BaseActivity() {

    /**
     * Overwritten at the start of every save, so each export gets a fresh name. The MediaStore
     * route uses it as the display name, and the file route appends ".png".
     */
    private var fileName: String = UUID.randomUUID().toString()
    private var loadingDialog: LoadingDialog? = null
    /**
     * Drawable resource that is both displayed and exported; initView replaces this default before
     * any save can happen.
     */
    private var imageResId = R.mipmap.bg_traffic_sign

    override val layoutId: Int
        get() = R.layout.activity_common_picture

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.setTopPadding(findViewById<RelativeLayout>(R.id.rl_top))
        val title = intent.getStringExtra("title")
        findViewById<TextView>(R.id.tv_clyj_title).text = title
        // Any title other than the two listed, including a missing extra (null), falls back to the
        // traffic-sign picture.
        imageResId = when (title) {
            "交通标志" -> {
                R.mipmap.bg_traffic_sign
            }

            "车辆图解" -> {
                R.mipmap.bg_car_picture
            }

            else -> {
                R.mipmap.bg_traffic_sign
            }
        }
        findViewById<ImageView>(R.id.iv_clyj_pic).setImageResource(imageResId)
        findViewById<ImageView>(R.id.iv_clyj_back).setOnClickListener { v: View? -> finish() }
        ClickBinder.bind(findViewById<TextView>(R.id.tv_clyj_save), object : ClickBinder.SelectionListener {
            override fun onSelected() {
                saveImageToGallery()
            }
        })
    }

    override fun initData() {
    }

    /**
     * Runs on the UI thread so it can be called from any context; the dialog is created lazily
     * once and reused on later calls.
     */
    private fun showLoading() {
        runOnUiThread {
            if (loadingDialog == null) {
                loadingDialog = LoadingDialog(this@CommonPictureActivity)
                loadingDialog?.show()
            } else {
                loadingDialog?.show()
            }
        }
    }

    /**
     * Does nothing if no dialog was ever created or it is already dismissed.
     */
    private fun hideLoading() {
        runOnUiThread {
            if (loadingDialog != null && loadingDialog!!.isShowing) {
                loadingDialog?.dismiss()
            }
        }
    }

    /**
     * 保存图片到下载目录
     */
    private fun saveImageToGallery() {
        // Renamed before either route runs, so two taps produce two separate entries rather than
        // one name reused.
        fileName = UUID.randomUUID().toString()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Android 10 (API 29) 及以上版本，使用MediaStore API保存图片
            lifecycleScope.launch {
                showLoading()
                try {
                    // The write runs on the IO dispatcher, and the result comes back to the
                    // lifecycleScope's main context, where the toast below is shown.
                    val success = withContext(Dispatchers.IO) {
                        saveViaMediaStoreSuspend()
                    }
                    // A false result shows no success toast here; some false paths inside the
                    // helper show their own failure toast.
                    if (success) {
                        ToastUtils.showShort("保存本地成功")
                    }
                } catch (e: Exception) {
                    ToastUtils.showShort("保存失败: ${e.message}")
                } finally {
                    // Runs on success, on a false result and on an exception, so the dialog is
                    // always closed.
                    hideLoading()
                }
            }
        } else {
            // Android 9 (API 28) 及以下版本，使用传统文件API保存图片
            // 首先检查并请求权限
            PermissionUtils.request(
                this,
                PermissionUtils.storagePermissions,
                STORAGE_PERMISSION_REQUEST_CODE
            ) {
                // Same load, write and toast sequence as the Android 10+ branch, but it writes
                // through the plain file API.
                lifecycleScope.launch {
                    showLoading()
                    try {
                        val success = withContext(Dispatchers.IO) {
                            saveViaFileApiSuspend()
                        }
                        if (success) {
                            ToastUtils.showShort("保存本地成功")
                        }
                    } catch (e: Exception) {
                        ToastUtils.showShort("保存失败: ${e.message}")
                    } finally {
                        hideLoading()
                    }
                }
            }
        }
    }

    /**
     * 使用MediaStore API保存图片（Android 10+）
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    private suspend fun saveViaMediaStoreSuspend(): Boolean {
        // Returns false without throwing when MediaStore insert yields no uri, when no output
        // stream opens, or when the bitmap cannot be built. It returns true only after compress
        // has written into the stream.
        try {
            val resolver = contentResolver
            val contentValues = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, fileName) // 文件名
                put(MediaStore.MediaColumns.MIME_TYPE, MIME_TYPE_PNG) // 文件类型
                put(
                    MediaStore.MediaColumns.RELATIVE_PATH,
                    Environment.DIRECTORY_DOWNLOADS
                ) // 相对路径
            }

            // 获取存储图片的uri
            val uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues)
                ?: return false

            // `use` closes the stream even when the lambda returns early, and the returns inside
            // it exit the whole function.
            resolver.openOutputStream(uri)?.use { outputStream ->
                val bitmap = getBitmapFromResource(imageResId) ?: return false
                bitmap.compress(
                    Bitmap.CompressFormat.PNG,
                    PNG_QUALITY,
                    outputStream
                )
                return true
            } ?: return false

        } catch (e: Exception) {
            // The function runs on the IO dispatcher, so the toast is switched to Main before
            // returning false.
            withContext(Dispatchers.Main) {
                ToastUtils.showShort("保存本地失败")
            }
            return false
        }
    }

    /**
     * 使用传统文件API保存图片（Android 9及以下）
     */
    private suspend fun saveViaFileApiSuspend(): Boolean {
        try {
            val picturesDir =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            // For example, the name "abc" becomes Downloads/abc.png.
            val file = File(picturesDir, "$fileName.png")

            val bitmap = getBitmapFromResource(imageResId) ?: return false
            FileOutputStream(file).use { outputStream ->
                bitmap.compress(
                    Bitmap.CompressFormat.PNG,
                    PNG_QUALITY,
                    outputStream
                )
            }
            return true
        } catch (e: IOException) {
            withContext(Dispatchers.Main) {
                ToastUtils.showShort("保存本地失败")
            }
            return false
        }
    }

    /**
     * 从资源ID获取Bitmap对象
     */
    private fun getBitmapFromResource(resId: Int): Bitmap? {
        // Rasterises the drawable into an ARGB_8888 bitmap at its intrinsic size. For example, an
        // 800x600 drawable gives an 800x600 bitmap, with bounds set to fill the canvas. A drawable
        // without an intrinsic size makes createBitmap throw; that is caught and null is returned.
        try {
            val drawable: Drawable? = getDrawable(resId)
            if (drawable != null) {
                val bitmap = Bitmap.createBitmap(
                    drawable.intrinsicWidth,
                    drawable.intrinsicHeight, Bitmap.Config.ARGB_8888
                )
                val canvas = Canvas(bitmap)
                drawable.setBounds(0, 0, canvas.width, canvas.height)
                drawable.draw(canvas)
                return bitmap
            }
        } catch (e: Exception) {
            ToastUtils.showShort("获取图片失败: ${e.message}")

        }
        return null
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Reacts only to this screen's storage request code, and checks just the first grant
        // result.
        if (requestCode == STORAGE_PERMISSION_REQUEST_CODE) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                lifecycleScope.launch {
                    showLoading()
                    try {
                        val success = withContext(Dispatchers.IO) {
                            saveViaFileApiSuspend()
                        }
                        if (success) {
                            ToastUtils.showShort("保存本地成功")
                        }
                    } catch (e: Exception) {
                        ToastUtils.showShort("保存失败: ${e.message}")
                    } finally {
                        hideLoading()
                    }
                }
            }
        }
    }


    companion object {
        // 常量
        const val STORAGE_PERMISSION_REQUEST_CODE = 19998
        /**
         * PNG is lossless, so this quality value does not change the output.
         */
        const val PNG_QUALITY = 100
        const val MIME_TYPE_PNG = "image/png"
    }
}
