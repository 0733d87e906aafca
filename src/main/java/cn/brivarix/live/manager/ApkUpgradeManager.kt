/*
 * Fetches an upgrade config from the server and, when it flags an upgrade and has a non-empty URL,
 * shows an UpgradeDialog on a FragmentActivity. The response string is parsed with Gson into
 * UpgradeConfig, which is passed straight to the dialog. Parse errors are caught and printed, and
 * network failures do nothing.
 */
package cn.brivarix.live.manager

import android.content.Context
import androidx.fragment.app.FragmentActivity
import cn.brivarix.live.bean.request.NetWorkWarpper
import cn.brivarix.live.bean.resp.ServerTip
import cn.brivarix.live.ui.activity.BaseActivity
import cn.brivarix.live.ui.dialog.UpgradeDialog
import cn.brivarix.live.util.network.HttpHandler
import com.google.gson.Gson
import lib.evvovo.core.plugin.IProguard

object ApkUpgradeManager {

    fun checkUpdate(context: Context) {
        NetWorkWarpper.checkUpgrade(object : HttpHandler<String>() {
            override fun onSuccess(serverTip: ServerTip?, r: String?) {
                try {
                    val config = Gson().fromJson(r, UpgradeConfig::class.java)
                    if (config.needUpgrade && !config.url.isNullOrEmpty()) {
                        // If the given context is not a FragmentActivity, the current activity
                        // from BaseActivity is used instead; if that is not one either, no dialog
                        // appears.
                        val activity = if (context is FragmentActivity) context else BaseActivity.getCurrentActivity() as? FragmentActivity?
                        activity?.apply {
                            val upgradeDialog = UpgradeDialog(config)
                            upgradeDialog.showSelf(supportFragmentManager)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onFailure(serverTip: ServerTip?) {
            }

        })
    }

    data class UpgradeConfig(val needUpgrade: Boolean = false, var url: String? = "", var content: String? = "", var force: Boolean? = false) : IProguard, java.io.Serializable

    fun testCheckUpgrade(activity: FragmentActivity) {
        // Uses the all-default config: needUpgrade is false and the url is empty. It is shown
        // directly, without the checks in checkUpdate.
        val config = ApkUpgradeManager.UpgradeConfig()
        val upgradeDialog = UpgradeDialog(config)
        upgradeDialog.showSelf(activity.supportFragmentManager)
    }
}
