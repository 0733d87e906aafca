/*
 * Keeps a map of skin configurations by id, stores it in SPConfigUtil under "SP_SKIN_CONFIG",
 * refreshes it from the server and downloads each skin archive into a folder named after its md5.
 * init restores the saved list first, then fetches from the server with isInitReLoad set, so ids
 * the server no longer lists are pruned on that first successful refresh. Each refresh marks
 * entries NONE, checkStatus moves them to SUCCESS or PREPARE from what is on disk, and
 * checkDownload hands every non-SUCCESS entry to addDownload. getSkin turns a SUCCESS entry into
 * message and danmu configs with corner icons and keeps them in a ten-entry LRU cache. Failed
 * fetches are retried after 1, then 2, then 3 minutes.
 */
package cn.brivarix.live.service

import android.graphics.BitmapFactory
import android.util.Log
import android.util.LruCache

import cn.brivarix.live.bean.request.NetWorkWarpper
import cn.brivarix.live.bean.resp.ServerTip
import cn.brivarix.live.main.MainApplication
import cn.brivarix.live.service.bean.SkinConfigEntity
import cn.brivarix.live.service.bean.SkinResultEntity
import cn.brivarix.live.service.bean.SkinStatus
import cn.brivarix.live.util.DensityUtil
import cn.brivarix.live.util.JsonUtils
import cn.brivarix.live.util.LogUtils
import cn.brivarix.live.util.ResUtils
import cn.brivarix.live.util.SPConfigUtil
import cn.brivarix.live.util.network.HttpHandler
import cn.brivarix.live.xlog.XLogUtils

import com.drew.imaging.ImageMetadataReader
import com.drew.metadata.webp.WebpDirectory
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hwangjr.rxbus.RxBus
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloader

import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import java.util.concurrent.TimeUnit

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

object SkinManager {
    private val TAG: String = SkinManager::class.java.simpleName
    /**
     * Root folder: every skin lives in a subfolder named by its skinFileMd5, so a changed md5
     * means a new folder and the old one can be deleted on its own.
     */
    private val skinFolder = FileCache.SKIN_FILE_PATH
    private val messageConfigFileName = "messageConfig.json"
    private val danmuConfigFileName = "danmuConfig.json"
    /**
     * Keyed by config id, and holds at most one entry per id; refreshSkinConfig mutates the
     * existing entry in place rather than replacing it, so a download already running keeps
     * writing to the object the map holds.
     */
    private val configMap = mutableMapOf<Int, SkinConfigEntity>()

    /**
     * Set while a server request is in flight so that reloadSkinConfig calls from getSkin, retry
     * and init do not overlap; cleared only in onFinish.
     */
    private var networking = false

    /**
     * Retry delay in minutes; it grows 1, 2, 3 and then stays at 3, even after a later successful
     * reload.
     */
    private var retryRangeTime: Long = 1
    private var retryDisposable: Disposable? = null

    /**
     * True only between init and the next refreshSkinConfig call that follows it, which is the
     * only refresh allowed to drop ids the server no longer returns.
     */
    private var isInitReLoad = false

    /**
     * Icon size factor for PNG images: with a density of 3.0 the scale is 1.5, so a 100-pixel wide
     * PNG is reported as 150.
     */
    private var scale = ResUtils.resources.displayMetrics.density/2

    init {
        LogUtils.e(TAG, "图片缩放比例=> $scale" )
    }

    /**
     * Starts one download per entry: the status checks make repeated calls from getSkin and
     * checkDownload harmless while a download is running or has finished. An entry with an empty
     * skinFile is never downloaded and keeps its status.
     */
    private fun addDownload(config: SkinConfigEntity) {
        LogUtils.d(TAG, "addDownload>>" + config.status)
        XLogUtils.d(TAG, "addDownload>>" + config.status)
        if (config.status == SkinStatus.SUCCESS || config.status == SkinStatus.DOWNLOADING || config.skinFile.isEmpty()) return
        // Set before anything else so a second call arriving before the downloader reports back is
        // turned away by the guard above.
        config.status = SkinStatus.DOWNLOADING

        FileDownloader.setup(MainApplication.get())

        try {
            val url = config.skinFile
            // Takes the text after the last slash, so ".../skins/a.zip" gives "a.zip"; with no
            // slash lastIndexOf is -1, and the whole url becomes the file name.
            val fileName = url.substring(url.lastIndexOf("/") + 1, url.length)
            val extractFolder = File(skinFolder, config.skinFileMd5)
            if (!extractFolder.exists()) {
                extractFolder.mkdirs()
            } else {
                // An existing folder for this md5 is emptied first so leftovers from a failed
                // attempt cannot mix with the new archive and its extracted files.
                extractFolder.listFiles()?.forEach { it.delete() }
            }
            val downLoadFile = File(skinFolder, config.skinFileMd5 + File.separator + fileName)

            // The archive is saved inside the same md5 folder it will be extracted into, and
            // setForceReDownload makes it fetch again even if a file is already at that path.
            FileDownloader.getImpl()
                    .create(url)
                    .setPath(downLoadFile.absolutePath)
                    .setForceReDownload(true)
                    .setListener(object : FileDownloadListener() {
                        override fun warn(task: BaseDownloadTask) {
                            LogUtils.d(TAG, "warn>>" + task.url + ">>在下载队列中(正在等待/正在下载)已经存在相同下载连接与相同存储路径的任务")
                            XLogUtils.w(TAG, "warn>>" + task.url + ">>在下载队列中(正在等待/正在下载)已经存在相同下载连接与相同存储路径的任务")
                        }

                        override fun started(task: BaseDownloadTask) {
                            LogUtils.d(TAG, "started>>" + task.url)
                            XLogUtils.i(TAG, "started>>" + task.url)

                        }

                        override fun retry(task: BaseDownloadTask, ex: Throwable, retryingTimes: Int, soFarBytes: Int) {
                            LogUtils.d(TAG, "retry>>" + task.url + ">>重试>>")
                            XLogUtils.i(TAG, "retry>>" + task.url + ">>重试>>")
                        }

                        override fun completed(task: BaseDownloadTask) {
                            LogUtils.d(TAG, "completed>>" + task.url)
                            XLogUtils.i(TAG, "completed>>" + task.url)
                            // oldSkinFileMd5 is only set when a SUCCESS skin got a new md5. Only
                            // after the replacement has downloaded is the old folder removed, and
                            // the id is posted on the bus once it is unzipped. A first download
                            // posts nothing.
                            val isUpdate = config.oldSkinFileMd5 != null
                            // isUpdate was captured above because this block nulls oldSkinFileMd5
                            // before the extraction callback runs; reading the field there would
                            // always report a first download.
                            config.oldSkinFileMd5?.let { oldSkinFileMd5 ->
                                File(skinFolder, oldSkinFileMd5).let {
                                    it.delete()
                                    LogUtils.e(TAG, "删除旧数据  下载完成删除旧配置=> id:" + config.id + "   md5:" + config.oldSkinFileMd5)
                                    XLogUtils.e(TAG, "删除旧数据  下载完成删除旧配置=> id:" + config.id + "   md5:" + config.oldSkinFileMd5)
                                    if (it.exists()) {
                                        it.listFiles()?.forEach { it.delete() }
                                        it.delete()
                                    }
                                    config.oldSkinFileMd5 = null
                                }
                            }


                            // Extraction goes into the folder that holds the archive, which is
                            // where checkStatus and getSkin look for the json and icon files.
                            FileCache.extractFilesFromFile(downLoadFile, File(skinFolder, config.skinFileMd5), object : IUnZipCallBack {
                                override fun onUnzipSuccess(filename: String) {
                                    // Status only moves from DOWNLOADING; if a refresh has reset
                                    // the entry to NONE for a newer md5 in the meantime, this
                                    // finished download does not mark it SUCCESS.
                                    if (config.status == SkinStatus.DOWNLOADING) {
                                        config.status = SkinStatus.SUCCESS
                                        if (isUpdate) RxBus.get().post("EVENT_SKIN_DOWNLOADED_FOR_ID", config.id)
                                    }
                                    LogUtils.d(TAG, "onUnzipSuccess>>" + task.url)
                                    XLogUtils.d(TAG, "onUnzipSuccess>>" + task.url)
                                }

                                override fun onUnzipFailed(filename: String) {
                                    if (config.status == SkinStatus.DOWNLOADING) {
                                        config.status = SkinStatus.ERROR
                                    }
                                    LogUtils.d(TAG, "onUnzipFailed>>" + task.url)
                                    XLogUtils.d(TAG, "onUnzipFailed>>" + task.url)
                                }
                            })
                        }

                        override fun paused(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
                            LogUtils.d(TAG, "paused>>" + task.url + ">>" + soFarBytes + "：" + totalBytes)
                            XLogUtils.d(TAG, "paused>>" + task.url + ">>" + soFarBytes + "：" + totalBytes)
                        }

                        override fun progress(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
                        }

                        override fun error(task: BaseDownloadTask, e: Throwable) {
                            // Unlike the unzip callbacks this sets ERROR whatever the current
                            // status is; the next checkDownload or getSkin call starts a new
                            // attempt.
                            config.status = SkinStatus.ERROR
                            LogUtils.d(TAG, "error>>" + task.url + ">>" + e.message)
                            XLogUtils.e(TAG, "error>>" + task.url + ">>" + e.message)
                        }

                        override fun pending(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
                            LogUtils.d(TAG, "pending>>" + task.url)
                        }
                    }).start()
        } catch (e: Exception) {
            Log.e(TAG, e.message.toString())
            e.printStackTrace()
            // Covers failures while preparing folders or creating the task, so the entry is not
            // left in DOWNLOADING with no download behind it.
            config.status = SkinStatus.ERROR
        }
    }

    /**
     * Stops a pending retry timer; the disposable is kept, and a later retry call replaces it.
     */
    internal fun cancelRetryTimer() {
        if (retryDisposable != null && !retryDisposable!!.isDisposed) {
            retryDisposable!!.dispose()
        }
    }

    /**
     * Status must be settled from disk before downloads are queued, or entries whose files are
     * already present would be downloaded again.
     */
    private fun checkAll() {
        checkStatus()
        checkDownload()
    }

    /**
     * Every non-SUCCESS entry is passed on; addDownload itself skips those already DOWNLOADING.
     */
    private fun checkDownload() {
        configMap.forEach {
            when (it.value.status) {
                SkinStatus.SUCCESS -> {}
                else -> {
                    addDownload(it.value)
                }
            }
        }
    }

    private fun checkStatus() {
        configMap.forEach { (_, t) ->
            when (t.status) {
                // Only NONE entries are checked: a folder holding either json file counts as
                // complete, anything else becomes PREPARE and is downloaded by checkDownload.
                SkinStatus.NONE -> {
                    File(skinFolder, t.skinFileMd5).let {
                        val messageFile = File(it, messageConfigFileName)
                        val danmuFile = File(it, danmuConfigFileName)
                        if (it.exists() && (messageFile.exists() || danmuFile.exists())) {
                            t.status = SkinStatus.SUCCESS
                            LogUtils.e(TAG, "数据完整=> id:" + t.id + "   md5:" + t.skinFileMd5)
                            XLogUtils.e(TAG, "数据完整=> id:" + t.id + "   md5:" + t.skinFileMd5)
                        } else {
                            t.status = SkinStatus.PREPARE
                            LogUtils.e(TAG, "需要下载=> id:" + t.id + "   md5:" + t.skinFileMd5)
                            XLogUtils.e(TAG, "需要下载=> id:" + t.id + "   md5:" + t.skinFileMd5)
                        }
                    }
                }
                SkinStatus.PREPARE -> {}
                SkinStatus.DOWNLOADING -> {}
                SkinStatus.ERROR -> {}
                SkinStatus.SUCCESS -> {}
            }
        }
    }

    /**
     * Width and height are filled only for names ending in png or webp; other files keep whatever
     * the IconEntity constructor sets.
     */
    private fun getIconEntity(file: File): SkinResultEntity.IconEntity {
        SkinResultEntity.IconEntity(file.absolutePath).let { iconEntity ->
            if (file.name.endsWith("png")) {
                getPngWH(file).let {
                    iconEntity.w = it[0]
                    iconEntity.h = it[1]
                }
            } else if (file.name.endsWith("webp")) {
                getWebpWH(file).let {
                    iconEntity.w = it[0]
                    iconEntity.h = it[1]
                }
            }
            return iconEntity
        }

    }

    private fun getPngWH(file: File): IntArray {
        val wh = IntArray(2)
        val options = android.graphics.BitmapFactory.Options()
        options.inJustDecodeBounds = true
        // With inJustDecodeBounds only the size is read into options; no bitmap is built, so large
        // icons cost no pixel memory here.
        FileInputStream(file).use { BitmapFactory.decodeStream(it, null, options) }
        wh[0] = (options.outWidth*scale).toInt()
        wh[1] = (options.outHeight*scale).toInt()
        return wh
    }

    /**
     * Returns 0 for both sizes when the file has no WebP directory; the values are used as read,
     * without the scale factor applied to PNGs.
     */
    private fun getWebpWH(file: File): IntArray {
        val wh = IntArray(2)
        ImageMetadataReader.readMetadata(file).apply {
            directories.forEach {
                if (it is WebpDirectory) {
                    // width and height tags of the WebP directory
                    wh[0] = it.getInt(2)
                    wh[1] = it.getInt(1)
                }
            }
        }
        return wh
    }

    /**
     * Returns null for a null or missing file and for any exception while reading or parsing,
     * including a cornerRadius with fewer than four entries in scaleConfig.
     */
    private fun loadSkinConfig(id: Int, file: File?): SkinResultEntity? {
        return try {
            if (file != null && file.exists()) {
                val inputStream = FileInputStream(file)
                val builder = StringBuilder()
                val reader = BufferedReader(InputStreamReader(inputStream))
                reader.use {
                    do {
                        val line: String? = reader.readLine()
                        // Lines are joined without separators, which keeps JSON valid because line
                        // breaks are only whitespace there.
                        line?.let { builder.append(line) }
                    } while (line != null)
                }
                val config = Gson().fromJson(builder.toString(), SkinResultEntity::class.java)
                config.skinId = id
                // Sizes are converted once per load; objects handed out from memoryCache are
                // already in pixels and must not be passed through here again.
                scaleConfig(config)
                LogUtils.d(TAG, "config file load success")
                XLogUtils.d(TAG, "config file load success")
                config
            } else {
                LogUtils.d(TAG, "config file load null")
                XLogUtils.d(TAG, "config file load null")
                null
            }
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtils.d(TAG, "config file load exception")
            XLogUtils.d(TAG, "config file load exception")
            null
        }
    }

    private fun parseSize2px(old: Float): Float {
        return DensityUtil.dp2px(old).toFloat()
    }

    /**
     * Every incoming item is reset to NONE, but only items with new ids are stored; for a known id
     * the stored entry keeps its status unless the md5 changed.
     */
    internal fun refreshSkinConfig(configs: List<SkinConfigEntity>?) {
        configs?.forEach {
            it.status = SkinStatus.NONE
        }
        configs?.forEach { newItem ->
            val oldItem = configMap[newItem.id]
            if (oldItem == null) {
                configMap[newItem.id] = newItem
            } else {
                if (newItem.skinFileMd5 != oldItem.skinFileMd5) {
                    // The cached configs for this id describe the old files, so they are dropped
                    // and the next getSkin reloads them from the new folder.
                    memoryCache.remove(newItem.id)
                    if (oldItem.status == SkinStatus.SUCCESS) {
                        // Recorded only for a finished skin, so addDownload's completed callback
                        // deletes the old folder and posts the update event; an unfinished one has
                        // nothing worth keeping.
                        oldItem.oldSkinFileMd5 = oldItem.skinFileMd5
                    }
                    oldItem.status = SkinStatus.NONE
                    oldItem.skinFileMd5 = newItem.skinFileMd5
                    oldItem.skinFile = newItem.skinFile
                }
            }
        }
        if (isInitReLoad) {
            with(configMap.entries.iterator()) {
                while (hasNext()) {
                    val next = next()
                    var isRemove = false
                    // An entry survives only if some incoming item has the same id; a null list
                    // therefore removes every entry and its folder.
                    configs?.forEach { if (it.id == next.key) isRemove = true }
                    if (!isRemove) {
                        LogUtils.e(TAG, "删除旧数据  服务器已没有此配置 => id:" + next.value.id + "   md5:" + next.value.skinFileMd5)
                        XLogUtils.e(TAG, "删除旧数据  服务器已没有此配置 => id:" + next.value.id + "   md5:" + next.value.skinFileMd5)
                        remove()
                        File(skinFolder, next.value.skinFileMd5).let {
                            if (it.exists()) {
                                it.listFiles()?.forEach { it.delete() }
                                it.delete()
                            }
                        }
                    }
                }
            }
            isInitReLoad = false
        }

        // The whole map, including entries that kept their old state, is saved under the same key
        // init reads back.
        mutableListOf<SkinConfigEntity>().let { tempList ->
            configMap.forEach { (_, u) ->
                tempList.add(u)
            }
            val jsonString = JsonUtils.toJSONString(tempList)
            Log.e(TAG, "保存皮肤配置:$jsonString")
            XLogUtils.e(TAG, "保存皮肤配置:$jsonString")
            SPConfigUtil.save("SP_SKIN_CONFIG", jsonString)
        }
        // Runs after saving, so downloads start from the state just written.
        checkAll()
    }

    /**
     * Holds up to ten ids, each as a pair of message and danmu configs; sizeOf of 1 makes the
     * limit a count of entries, and create returning null makes a miss return null.
     */
    private val memoryCache = object : LruCache<Int, Pair<SkinResultEntity?, SkinResultEntity?>>(10) {
        override fun create(key: Int): Pair<SkinResultEntity?, SkinResultEntity?>? {
            return null
        }

        override fun entryRemoved(evicted: Boolean, key: Int, oldValue: Pair<SkinResultEntity?, SkinResultEntity?>, newValue: Pair<SkinResultEntity?, SkinResultEntity?>?) {

        }

        override fun sizeOf(key: Int, value: Pair<SkinResultEntity?, SkinResultEntity?>): Int {
            return 1
        }
    }

    /**
     * The timer emits once after retryRangeTime minutes on the main thread; the delay is raised
     * before the reload, so failures wait 1, 2, 3, 3 and so on minutes.
     */
    internal fun retry() {
        cancelRetryTimer()
        Observable.timer(retryRangeTime, TimeUnit.MINUTES)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Long> {
                    override fun onComplete() {}
                    override fun onSubscribe(d: Disposable) {
                        retryDisposable = d
                    }

                    override fun onNext(t: Long) {
                        if (retryRangeTime < 3)
                            retryRangeTime++
                        reloadSkinConfig()
                    }

                    override fun onError(e: Throwable) {}
                })
    }

    /**
     * Converts the border width, four corner radii and four corner offsets from dp to pixels in
     * place; icon sizes are handled separately in getIconEntity.
     */
    private fun scaleConfig(conf: SkinResultEntity) {
        conf.borderWidth = parseSize2px(conf.borderWidth)
        conf.cornerRadius[0] = parseSize2px(conf.cornerRadius[0])
        conf.cornerRadius[1] = parseSize2px(conf.cornerRadius[1])
        conf.cornerRadius[2] = parseSize2px(conf.cornerRadius[2])
        conf.cornerRadius[3] = parseSize2px(conf.cornerRadius[3])
        conf.imgCornerOffset.leftTop.x = parseSize2px(conf.imgCornerOffset.leftTop.x)
        conf.imgCornerOffset.leftTop.y = parseSize2px(conf.imgCornerOffset.leftTop.y)
        conf.imgCornerOffset.leftBottom.x = parseSize2px(conf.imgCornerOffset.leftBottom.x)
        conf.imgCornerOffset.leftBottom.y = parseSize2px(conf.imgCornerOffset.leftBottom.y)
        conf.imgCornerOffset.rightTop.x = parseSize2px(conf.imgCornerOffset.rightTop.x)
        conf.imgCornerOffset.rightTop.y = parseSize2px(conf.imgCornerOffset.rightTop.y)
        conf.imgCornerOffset.rightBottom.x = parseSize2px(conf.imgCornerOffset.rightBottom.x)
        conf.imgCornerOffset.rightBottom.y = parseSize2px(conf.imgCornerOffset.rightBottom.y)
    }

    /**
     * Calls block exactly once on every path, synchronously on the caller's thread; nulls mean
     * "not available yet", and a download or server reload may have been started.
     */
    fun getSkin(id: Int, block: ((SkinResultEntity?, SkinResultEntity?) -> Unit)? = null) {
        // The cache is checked before the id check, so any cached id is served without touching
        // configMap or disk.
        memoryCache.get(id)?.apply {
            block?.invoke(this.first, this.second)
            return
        }
        if (id <= 0) {
            block?.invoke(null, null)
            return
        }
        val entity = configMap[id]
        entity?.let {
            when (it.status) {
                SkinStatus.NONE, SkinStatus.PREPARE, SkinStatus.ERROR -> {
                    block?.invoke(null, null)
                    addDownload(it)
                }
                SkinStatus.DOWNLOADING -> {
                    block?.invoke(null, null)
                }
                SkinStatus.SUCCESS -> {
                    File(skinFolder, it.skinFileMd5).let {
                        val messageFile = File(it, messageConfigFileName)
                        val danmuFile = File(it, danmuConfigFileName)
                        val messageConfig = loadSkinConfig(id, messageFile)
                        val danmuConfig = loadSkinConfig(id, danmuFile)

                        // Both files unreadable means the folder is broken, so the entry is marked
                        // ERROR and downloaded again; the method still goes on and reports nulls.
                        if (messageConfig == null && danmuConfig == null) {
                            entity.status = SkinStatus.ERROR
                            addDownload(entity)
                        }

                        if (it.exists()) {
                            // The ".", or "_d." before the extension tells the two sets apart:
                            // "leftTop.png" goes only to the message config and "leftTop_d.png"
                            // only to the danmu config.
                            it.listFiles().forEach { file ->
                                messageConfig?.apply {
                                    when {
                                        file.name.startsWith("leftTop.") -> leftTopIcon = getIconEntity(file)
                                        file.name.startsWith("leftBottom.") -> leftBottomIcon = getIconEntity(file)
                                        file.name.startsWith("rightTop.") -> rightTopIcon = getIconEntity(file)
                                        file.name.startsWith("rightBottom.") -> rightBottomIcon = getIconEntity(file)
                                    }
                                }
                                danmuConfig?.apply {
                                    when {
                                        file.name.startsWith("leftTop_d.") -> leftTopIcon = getIconEntity(file)
                                        file.name.startsWith("leftBottom_d.") -> leftBottomIcon = getIconEntity(file)
                                        file.name.startsWith("rightTop_d.") -> rightTopIcon = getIconEntity(file)
                                        file.name.startsWith("rightBottom_d.") -> rightBottomIcon = getIconEntity(file)
                                    }
                                }
                            }
                        }
                        // Only results with at least one config are cached, so a broken folder is
                        // read again on the next call.
                        if (messageConfig != null || danmuConfig != null) memoryCache.put(entity.id, Pair(messageConfig, danmuConfig))
                        block?.invoke(messageConfig, danmuConfig)
                    }
                }
            }
        }
        if (entity == null) {
            // An unknown id may be newer than the stored list, so a server fetch is started; the
            // caller still gets nulls now.
            reloadSkinConfig()
            block?.invoke(null, null)
        }
    }

    fun init() {
        val savedConfig = SPConfigUtil.load("SP_SKIN_CONFIG")
        LogUtils.e(TAG, "初始化旧配置=> $savedConfig")
        XLogUtils.e(TAG, "初始化旧配置=> $savedConfig")
        // The restored list goes through refreshSkinConfig while isInitReLoad is still false, so
        // nothing is pruned yet, and skins on disk can be served before the server answers.
        if (savedConfig?.isNotEmpty() == true) {
            object : TypeToken<List<SkinConfigEntity>>() {}.type.let {
                val config = Gson().fromJson<List<SkinConfigEntity>>(savedConfig, it)
                refreshSkinConfig(config)
            }
        }
        isInitReLoad = true
        reloadSkinConfig()
    }

    fun reloadSkinConfig() {
        // A call made while a request is in flight is dropped, not queued.
        if (networking) return
        networking = true
        NetWorkWarpper.getSkinConfigs(object : HttpHandler<String>() {
            public override fun onSuccess(severTip: ServerTip, s: String) {
                // The response is expected as an object whose "list" array holds one
                // SkinConfigEntity per element.
                JsonUtils.parseObject(s).getJSONArray("list").let { jsonArray ->
                    mutableListOf<SkinConfigEntity>().let { configList ->
                        for (i in 0 until jsonArray.size) {
                            Gson().fromJson(jsonArray.getJSONObject(i).toJSONString(), SkinConfigEntity::class.java).apply {
                                configList.add(this)
                            }
                        }
                        refreshSkinConfig(configList)
                        // A success stops any pending retry; failures schedule one through retry.
                        cancelRetryTimer()
                    }
                }
            }

            override fun onFailure(severTip: ServerTip) {
                super.onFailure(severTip)
                retry()
            }

            override fun onFinish() {
                super.onFinish()
                networking = false
            }
        })
    }
}
