/*
 * Loads a gift animation's JSON config from disk, applies per-layer image and text replacements to
 * a PAG file, and plays it in a PAGView that reports start, end or failure to a listener. The
 * playPAG overload that takes a directory reads "<directory>/config.json" through loadPAGConfig
 * and, on success, passes the parsed entity to the overload that plays it. That overload creates a
 * new PAGView inside the container and removes it when the animation ends. playForPAGView instead
 * reuses a PAGView owned by the caller, with fixed scaling and one repeat. Both playback paths
 * report failure code -99 when the animation ends less than 300 ms after setup.
 */
package cn.brivarix.live.specialgift.pag

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout

import cn.brivarix.live.manager.ImageLoader
import cn.brivarix.live.specialgift.pag.bean.PAGConfigEntity
import cn.brivarix.live.specialgift.pag.bean.PAGPlayConfig
import cn.brivarix.live.specialgift.pag.bean.PAGReplaceEntity
import cn.brivarix.live.specialgift.pag.bean.ext.PAGImageExt
import cn.brivarix.live.specialgift.pag.enums.PAGScaleTypeEnum
import cn.brivarix.live.specialgift.pag.listener.PAGLoadConfigListener
import cn.brivarix.live.specialgift.pag.listener.PAGPlayListener
import cn.brivarix.live.specialgift.pag.listener.PAGPlaySimpleListener
import cn.brivarix.live.imageloader.ImageLoadCallback
import cn.brivarix.live.util.LogUtils
import cn.brivarix.live.xlog.XLogUtils

import com.google.gson.Gson

import java.io.File
import java.io.FileInputStream
import java.nio.charset.Charset

import org.libpag.PAGFile
import org.libpag.PAGImage
import org.libpag.PAGScaleMode
import org.libpag.PAGText
import org.libpag.PAGView

/**
 * Holds no state: every entry point is a companion function, and the only state is local values
 * captured by listener closures.
 */
class PAGGiftHelper {

    companion object {

        /**
         * Reports errors through the listener: 0 for an empty path, 1 when the file is missing or
         * reading or parsing throws, 2 when parsing yields null. onSuccess always receives a non-null entity. The
         * file is decoded with the platform default charset.
         */
        fun loadPAGConfig(configPath: String?, listener: PAGLoadConfigListener) {
            if (TextUtils.isEmpty(configPath)) {
                listener.onFail(0, "configPath isNull")
                return
            }
            // The try covers opening, reading and Gson parsing, so a malformed JSON exception also
            // ends as code 1.
            try {
                // The !! cannot throw here, because TextUtils.isEmpty has already rejected both
                // null and "".
                val f = File(configPath!!)
                if (f.exists()) {
                    val defaultCharset = Charset.defaultCharset()
                    // use closes the stream even when readBytes throws.
                    val configBytes = FileInputStream(f).use { it.readBytes() }
                    val configJson = String(configBytes, defaultCharset)
                    val pagConfigEntity: PAGConfigEntity? = Gson().fromJson(configJson, PAGConfigEntity::class.java)
                    if (pagConfigEntity != null) {
                        listener.onSuccess(pagConfigEntity)
                    } else {
                        listener.onFail(2, "config parseObject isNull")
                    }
                } else {
                    listener.onFail(1, "config file not exists")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                listener.onFail(1, "loadFile catch")
            }
        }

        /**
         * Does the same read and parse as loadPAGConfig but on the calling thread, returning the
         * entity directly. It returns null when the file is missing, when reading or parsing
         * throws, or when the path is null, since the NPE from !! is caught below.
         */
        fun loadPAGConfigAsync(configPath: String?): PAGConfigEntity? {
            var pagConfigEntity: PAGConfigEntity? = null
            try {
                val f = File(configPath!!)
                if (f.exists()) {
                    val defaultCharset = Charset.defaultCharset()
                    val configBytes = FileInputStream(f).use { it.readBytes() }
                    val configJson = String(configBytes, defaultCharset)
                    pagConfigEntity = Gson().fromJson(configJson, PAGConfigEntity::class.java)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return pagConfigEntity
        }

        /**
         * An empty path reports onPlayEnd with code 0 and never touches the view. Any other path
         * replaces the view's composition and shows the view.
         */
        fun playForPAGView(pagView: PAGView, pagPath: String, playListener: PAGPlaySimpleListener?) {
            if (pagPath.length == 0) {
                playListener?.onPlayEnd(0, "\u64ad\u653e\u8def\u5f84\u4e3a\u7a7a")
            } else {
                // The timestamp is taken before the file is loaded and composed, so load time
                // counts toward the 300 ms window. For example, an end callback at 250 ms reports
                // -99.
                val startTime = System.currentTimeMillis()
                pagView.addListener(object : PAGView.PAGViewListener {
                    override fun onAnimationCancel(view: PAGView) {
                        LogUtils.e("PLAY_GIFT", "PAGGiftHelper onAnimationCancel\uff1a")
                        XLogUtils.e("PLAY_GIFT", "PAGGiftHelper onAnimationCancel\uff1a")
                    }

                    override fun onAnimationEnd(view: PAGView) {
                        LogUtils.e("PLAY_GIFT", "PAGGiftHelper onAnimationEnd\uff1a")
                        XLogUtils.e("PLAY_GIFT", "PAGGiftHelper onAnimationEnd\uff1a")
                        // Hiding the view and removing this listener stops listeners from piling
                        // up on a reused view, since each call adds a new one.
                        view.visibility = View.GONE
                        view.removeListener(this)
                        // Ending this quickly is treated as a failed play; log the system animator scale
                        if (System.currentTimeMillis() - startTime < 300) {
                            // The setting is read only for logging and defaults to 1f when it is
                            // absent.
                            val animationScale = Settings.Global.getFloat(pagView.context.contentResolver,
                                    Settings.Global.ANIMATOR_DURATION_SCALE, 1f)
                            LogUtils.e("PLAY_GIFT", "PAGGiftHelper animationScale\uff1a$animationScale")
                            XLogUtils.e("PLAY_GIFT", "PAGGiftHelper animationScale\uff1a$animationScale")
                            playListener?.onPlayEnd(-99, "pagFile duration too short")
                            // This return means the short-play branch never also sends the success
                            // callback.
                            return
                        } else {
                            playListener?.onPlayEnd(0, "play success")
                        }
                    }

                    override fun onAnimationRepeat(view: PAGView) {
                        LogUtils.e("PLAY_GIFT", "PAGGiftHelper onAnimationRepeat\uff1a")
                        XLogUtils.e("PLAY_GIFT", "PAGGiftHelper onAnimationRepeat\uff1a")
                    }

                    override fun onAnimationStart(view: PAGView) {
                        LogUtils.e("PLAY_GIFT", "PAGGiftHelper onAnimationStart\uff1a")
                        XLogUtils.e("PLAY_GIFT", "PAGGiftHelper onAnimationStart\uff1a")
                    }

                    override fun onAnimationUpdate(view: PAGView?) {

                    }
                })
                // The scale mode is fixed here, whereas playPAG takes it from the config entity.
                pagView.setScaleMode(PAGScaleMode.Zoom)
                val pagFile = PAGFile.Load(pagPath)
                pagView.setComposition(pagFile)
                // A repeat count of 1 plays the composition once before onAnimationEnd.
                pagView.setRepeatCount(1)
                pagView.visibility = View.VISIBLE
                pagView.play()
                // onPlayStart fires right after play() is called, not from onAnimationStart.
                playListener?.onPlayStart()
            }
        }

        /**
         * Every loadPAGConfig error code (0, 1 or 2) becomes the single code -1 here.
         * loadPAGConfig calls its listener before returning, so playback setup happens on this
         * thread.
         */
        fun playPAG(container: FrameLayout?, directory: String, playConfig: PAGPlayConfig, playListener: PAGPlayListener) {
            loadPAGConfig("$directory/config.json", object : PAGLoadConfigListener {
                override fun onFail(errorCode: Int, errorMsg: String?) {
                    playListener.onPlayFail(-1, "pag config read Fail")
                }

                override fun onSuccess(pagConfigEntity: PAGConfigEntity) {
                    playPAG(container, directory, pagConfigEntity, playConfig, playListener)
                }
            })
        }

        /**
         * Returns a new bitmap with rounded corners and leaves the input unchanged. radiusP is a
         * fraction of the shorter side: a 200x100 bitmap with 0.5 gives a 50 px radius, so both
         * short ends become semicircles. Returns null for a null input, or when both bitmap
         * allocations run out of memory.
         */
        fun roundBitmap(bitmap: Bitmap?, radiusP: Double): Bitmap? {
            if (bitmap == null) {
                return null
            }
            var roundCornerImage: Bitmap? = null
            try {
                roundCornerImage = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
            } catch (oom: OutOfMemoryError) {
                try {
                    // RGB_565 takes 2 bytes per pixel instead of 4 and stores no alpha.
                    roundCornerImage = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.RGB_565)
                } catch (oomError: OutOfMemoryError) {
                    return roundCornerImage
                }
            }
            val canvas = Canvas(roundCornerImage!!)
            val paint = Paint()
            paint.isAntiAlias = true
            val width = bitmap.width
            val height = bitmap.height
            val rect = Rect(0, 0, width, height)
            val rectf = RectF(rect)
            val roundPx = (Math.min(bitmap.width, bitmap.height) * radiusP).toFloat()
            // The rounded rectangle is drawn first as a mask. SRC_IN then keeps source pixels only
            // where the mask has coverage, so the two draws must stay in this order.
            canvas.drawRoundRect(rectf, roundPx, roundPx, paint)
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
            canvas.drawBitmap(bitmap, rect, rect, paint)
            return roundCornerImage
        }

        /**
         * Checks run in order: a null container reports onPlayFail(0); the skip flag or a PAG file
         * that fails to load reports onPlayEnd without playing. Only after these are the
         * replacements applied and the view created.
         */
        fun playPAG(container: FrameLayout?, directory: String, pagConfigEntity: PAGConfigEntity, playConfig: PAGPlayConfig, playListener: PAGPlayListener) {

            if (container == null) {
                playListener.onPlayFail(0, "container is null")
                return
            }

            if (pagConfigEntity.isSkipBigGift()) {
                playListener.onPlayEnd()
                return
            }

            val pagFile: PAGFile? = PAGFile.Load(directory + "/" + pagConfigEntity.pagName)
            if (pagFile == null) {
                playListener.onPlayEnd()
                return
            }

            // The listener supplies a value for each replacement key. A null value, a non-String
            // value or an empty string leaves that layer as it is in the file.
            if (pagConfigEntity.needReplace()) {
                val replaceMap: Map<String, PAGReplaceEntity> = pagConfigEntity.getReplaceMap()
                for (entry in replaceMap.entries) {
                    val obj: Any? = playListener.onPAGReplace(entry.key, entry.value)
                    if (obj != null) {
                        if (entry.value.isImage()) {
                            if (obj is String) {
                                if (obj.length > 0) {
                                    // Images are loaded through a callback, and replaceImage runs
                                    // whenever onSuccess is called, separately from the view setup
                                    // below. A failed or null load keeps the file's original
                                    // image.
                                    ImageLoader.get().loadImage(obj, object : ImageLoadCallback {
                                        override fun onSuccess(bitmap: Bitmap?) {
                                            if (bitmap != null) {
                                                var putImage: Bitmap? = bitmap
                                                val imageExt: PAGImageExt? = entry.value.getImageExt()
                                                if (imageExt != null) {
                                                    // Rounding applies only to the Corner scale type
                                                    // with a positive radius. The radius is the fraction
                                                    // of the shorter side that roundBitmap expects.
                                                    if (imageExt.getScaleType() == PAGScaleTypeEnum.Corner) {
                                                        val cornerExt: PAGImageExt.PAGCornerExt? = imageExt.getCornerExt()
                                                        if (cornerExt != null) {
                                                            val radius = cornerExt.radius
                                                            if (radius > 0) {
                                                                putImage = roundBitmap(bitmap, radius)
                                                            }
                                                        }
                                                    }
                                                }
                                                pagFile.replaceImage(entry.value.index, PAGImage.FromBitmap(putImage))
                                            }
                                        }

                                        override fun onFailure() {

                                        }
                                    })
                                }
                            }
                        } else if (entry.value.isText()) {
                            if (obj is String) {
                                if (obj.length > 0) {
                                    // The existing text data is edited in place and written back,
                                    // so only its text changes and its other properties stay as
                                    // the file defines them. A layer with no text data is skipped.
                                    val sourceText: PAGText? = pagFile.getTextData(entry.value.index)
                                    if (sourceText != null) {
                                        sourceText.text = obj
                                        pagFile.replaceText(entry.value.index, sourceText)
                                        continue
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Each call creates its own PAGView and adds it to the container, which is made
            // visible for playback.
            val pagView = PAGView(container.context)
            container.visibility = View.VISIBLE
            container.addView(pagView)
            val startTime = System.currentTimeMillis()
            pagView.addListener(object : PAGView.PAGViewListener {
                override fun onAnimationCancel(view: PAGView) {
                    LogUtils.e("PLAY_GIFT", "PAGGiftHelper onAnimationCancel\uff1a")
                    XLogUtils.e("PLAY_GIFT", "PAGGiftHelper onAnimationCancel\uff1a")
                }

                override fun onAnimationEnd(view: PAGView) {
                    LogUtils.e("PLAY_GIFT", "PAGGiftHelper onAnimationEnd\uff1a")
                    XLogUtils.e("PLAY_GIFT", "PAGGiftHelper onAnimationEnd\uff1a")
                    // Cleanup removes every child of the container, not only this PAGView, and
                    // then hides the container.
                    view.removeListener(this)
                    container.removeAllViews()
                    container.visibility = View.GONE
                    // Ending this quickly is treated as a failed play; log the system animator scale
                    if (System.currentTimeMillis() - startTime < 300) {
                        val animationScale = Settings.Global.getFloat(container.context.contentResolver,
                                Settings.Global.ANIMATOR_DURATION_SCALE, 1f)
                        LogUtils.e("PLAY_GIFT", "PAGGiftHelper animationScale\uff1a$animationScale")
                        XLogUtils.e("PLAY_GIFT", "PAGGiftHelper animationScale\uff1a$animationScale")
                        playListener.onPlayFail(-99, "pagFile duration too short")
                    } else {
                        playListener.onPlayEnd()
                    }
                }

                override fun onAnimationRepeat(view: PAGView) {
                    LogUtils.e("PLAY_GIFT", "PAGGiftHelper onAnimationRepeat\uff1a")
                    XLogUtils.e("PLAY_GIFT", "PAGGiftHelper onAnimationRepeat\uff1a")
                }

                override fun onAnimationStart(view: PAGView) {
                    LogUtils.e("PLAY_GIFT", "PAGGiftHelper onAnimationStart\uff1a")
                    XLogUtils.e("PLAY_GIFT", "PAGGiftHelper onAnimationStart\uff1a")
                }

                override fun onAnimationUpdate(view: PAGView?) {

                }
            })
            // The scale mode comes from the config entity, and the repeat count comes from
            // playConfig.
            pagView.setScaleMode(pagConfigEntity.getScaleMode())
            pagView.setComposition(pagFile)
            pagView.setRepeatCount(playConfig.repeatCount)
            pagView.play()
            // As in playForPAGView, onPlayStart is sent immediately after play() is called.
            playListener.onPlayStart()
        }
    }
}
