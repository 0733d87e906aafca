/*
 * Keeps one process-wide estimate of how far the local clock is from the server clock and turns it
 * into corrected timestamps. calibrate reuses the cached offset while it is younger than two
 * minutes. Otherwise it starts a new thread that runs syncWithServer, which makes a blocking GET
 * to system_info and stores the offset only when its size is within 24 hours. getCalibratedTime
 * reads whatever offset was last stored, with no expiry check, so it returns plain local time
 * until a sync succeeds. The offset and the sync time are volatile fields written without locking.
 */
package cn.brivarix.live.manager

import cn.brivarix.live.constants.HttpConfig
import cn.brivarix.live.util.network.HttpUtils
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import okhttp3.Request
import org.json.JSONObject

/**
 * 时间校准管理器
 * 
 * 通过 system_info 请求获取服务器时间，并在内存中缓存时间差值（有效期2分钟），
 * 后续时间计算都基于此校准后的时间。
 * 
 * 特点：
 * - 放在底层包，不受 fragment 生命周期影响
 * - 全局单例
 */
object TimeCalibrationManager {
    
    // 最大允许的时间偏差：24小时（毫秒）
    private const val MAX_DEVIATION_MS = 24 * 60 * 60 * 1000L
    
    // 缓存的时间差值（本地时间 - 服务器时间，毫秒）
    @Volatile
    private var cachedDeviation: Long? = null
    
    // 最后一次校准的时间
    @Volatile
    private var lastSyncTime: Long = 0L
    
    // 缓存有效期：2分钟（毫秒）
    private const val CACHE_VALID_DURATION = 2 * 60 * 1000L
    
    /**
     * 从服务器获取时间并计算时间差
     * @param onCalibrated 校准完成回调，参数为校准后的本地时间（毫秒）
     */
    private fun syncWithServer(onCalibrated: (Long) -> Unit) {
        // Each failure path (non-200, missing data, offset out of range, exception) still calls
        // onCalibrated, passing raw local time.
        try {
            val requestStartTime = System.currentTimeMillis()
            
            // 通过 GET 请求获取服务器时间
            val url = "${HttpConfig.getPostMsgUrl()}v1/common/system_info"

            // 构建请求
            val request = Request.Builder()
                .url(url)
                .get()
                .build()

            // 发送请求
            val response = FirebasePerfOkHttpClient.execute(HttpUtils.getClient().newCall(request))

            // Taken right after the blocking call returns, so that half the round trip can be
            // added as network delay.
            val responseTime = System.currentTimeMillis()

            // 检查响应状态
            if (response.code() != 200) {
                response.close()
                onCalibrated(System.currentTimeMillis())
                return
            }

            // 直接解析 serverTime 字段
            val responseBody = response.body()?.string()
            val jsonObject = responseBody?.let { JSONObject(it) }
            // optLong returns 0 when data exists but has no serverTime, and the 24-hour check then
            // rejects the offset, which is the size of the whole epoch.
            val serverTime = jsonObject?.optJSONObject("data")?.optLong("serverTime")
            
            // Example: request at 1000, response at 1200, so the delay is 100; serverTime 5000
            // gives an estimate of 5100; local 1210 gives a deviation of -3890.
            if (serverTime != null) {
                // 计算网络延迟（往返时间的一半）
                val networkDelay = (responseTime - requestStartTime) / 2
                
                // 服务器时间 + 网络延迟，即为服务器响应时的真实时间
                val estimatedCurrentServerTime = serverTime + networkDelay
                
                // 本地当前时间
                val localCurrentTime = System.currentTimeMillis()
                
                // 计算时间差：正值表示本地时间快，负值表示本地时间慢
                val deviation = localCurrentTime - estimatedCurrentServerTime
                
                // 验证时间差是否在合理范围内
                if (Math.abs(deviation) <= MAX_DEVIATION_MS) {
                    // 缓存时间差
                    cachedDeviation = deviation
                    // Stamps the cache age that isCacheValid compares against the two-minute
                    // window.
                    lastSyncTime = System.currentTimeMillis()
                    
                    // 使用校准后的时间作为回调参数
                    val calibratedTime = localCurrentTime - deviation
                    // Algebraically equals estimatedCurrentServerTime; with the numbers above,
                    // 1210 - (-3890) = 5100.
                    onCalibrated(calibratedTime)
                } else {
                    // 时间差异常，使用原始本地时间
                    onCalibrated(System.currentTimeMillis())
                }
            } else {
                // 解析失败，使用原始本地时间
                onCalibrated(System.currentTimeMillis())
            }
        } catch (e: Exception) {
            // Also catches JSONException from a body that is not valid JSON.
            e.printStackTrace()
            // 异常时使用原始本地时间
            onCalibrated(System.currentTimeMillis())
        }
    }
    
    /**
     * 检查缓存是否有效（在2分钟内）
     */
    private fun isCacheValid(): Boolean {
        // A null offset means no sync has succeeded yet, so the cache is treated as invalid
        // whatever lastSyncTime says.
        return cachedDeviation != null && 
               (System.currentTimeMillis() - lastSyncTime) < CACHE_VALID_DURATION
    }
    
    /**
     * 校准时间并返回校准后的时间（毫秒）
     * 如果缓存有效（2分钟内），直接返回缓存的时间；
     * 如果缓存无效或不存在，通过请求服务器获取校准时间
     * @param onCalibrated 校准完成回调，参数为校准后的时间戳
     */
    fun calibrate(onCalibrated: ((Long) -> Unit)) {
        // 先检查缓存是否有效
        if (isCacheValid()) {
            // 缓存有效，使用缓存的时间差，直接返回
            val deviation = cachedDeviation ?: return
            // A positive deviation means the local clock is ahead, so it is subtracted: deviation
            // 3000 and local 10000 give 7000. On this path the callback runs on the caller's
            // thread.
            val calibratedTime = System.currentTimeMillis() - deviation
            onCalibrated(calibratedTime)
            return
        }
        
        // 缓存无效或不存在，通过请求服务器获取校准时间
        Thread {
            // On this path the callback runs on the new background thread, so callers that touch
            // the UI must switch threads themselves; overlapping calls each start their own sync.
            syncWithServer { calibratedTime ->
                onCalibrated(calibratedTime)
            }
        }.start()
    }
    
    /**
     * 获取校准后的当前时间（毫秒）
     * 对外提供方法，如果有校准，使用校准后的时间，如果没有校准则使用本地时间
     * 
     * @return 校准后的当前时间戳（毫秒）
     */
    fun getCalibratedTime(): Long {
        // Uses the last good offset even after the two-minute window, and 0 when none exists.
        val deviation = cachedDeviation ?: 0L
        val localCurrentTime = System.currentTimeMillis()
        return localCurrentTime - deviation
    }
}
