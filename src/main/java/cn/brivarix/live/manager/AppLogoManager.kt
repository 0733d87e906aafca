/*
 * Switches the launcher icon by enabling one component named from a fixed prefix plus a logo name,
 * and disabling the others through PackageManager. applyLogo looks for the first config entry that
 * is theme-started and whose name is in the logos list. When it finds one, it enables that entry
 * before disabling the default and the other listed names. Every other outcome goes through
 * resetLogo, which enables the default and disables every listed name. Each state change uses
 * DONT_KILL_APP, so the running process is not stopped.
 */
package cn.brivarix.live.manager

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import cn.brivarix.live.bean.theme.AppThemeLogo
import cn.brivarix.live.util.LogUtils

class AppLogoManager {
    companion object {
        private val DEAFULT_LOGO = "LogoMain"
        /**
         * Only isComponentDisable uses this name. It has the same value as DEAFULT_LOGO.
         */
        private val DEAFULT_VERSION_LOGO = "LogoMain"
        /**
         * These are the only names applyLogo can switch to; a config entry whose name is not
         * listed is ignored.
         */
        private val logos = arrayListOf("NewYearLogo")

        private fun disableLogo(context: Context, name: String) {
            val pm = context.packageManager
            try {
                // The class name uses the fixed "com.evvovo.brivarix." prefix, not the context's
                // package name.
                val componentName = ComponentName(context, "com.evvovo.brivarix.$name")
                // A component that is already treated as disabled is skipped, so no redundant
                // setComponentEnabledSetting call is made and nothing is logged.
                if (isComponentDisable(context, componentName)) {
                    return
                }
                LogUtils.e("AppLogoManager", "disableLogo=$name")
                pm.setComponentEnabledSetting(
                    componentName,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP
                )
            } catch (e: Exception) {
                LogUtils.e("AppLogoManager", "disableLogo error: $name", e)
            }
        }

        private fun enableLogo(context: Context, name: String):Boolean {
            val pm = context.packageManager
            try {
                val componentName = ComponentName(context, "com.evvovo.brivarix.$name")
                if (isComponentDisable(context, componentName)) {
                    LogUtils.e("AppLogoManager", "enableLogo=$name")
                    pm.setComponentEnabledSetting(
                        componentName,
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                        PackageManager.DONT_KILL_APP
                    )
                }
                // Returns true both when the component was switched on and when it was already
                // treated as enabled. Only an exception gives false.
                return true
            } catch (e: Exception) {
                LogUtils.e("AppLogoManager", "enableLogo error: $name", e)
                return false
            }
        }

        private fun isComponentDisable(context: Context, componentName: ComponentName): Boolean {
            val pm = context.packageManager
            // For the default logo, COMPONENT_ENABLED_STATE_DEFAULT counts as enabled. For any
            // other name, every state except explicit ENABLED counts as disabled. For example,
            // "NewYearLogo" in the DEFAULT state is reported as disabled, so enableLogo sets it to
            // ENABLED.
            return if ("com.evvovo.brivarix.$DEAFULT_VERSION_LOGO".equals(componentName.className) && pm.getComponentEnabledSetting(componentName) == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT) {
                false
            } else {
                pm.getComponentEnabledSetting(componentName) != PackageManager.COMPONENT_ENABLED_STATE_ENABLED
            }
        }

        /**
         * @param context Context
         * @param androidLogo logo configs; null restores the default logo
         */
        fun applyLogo(context: Context, androidLogo: List<AppThemeLogo>? = null) {
            // 若配置为空，直接恢复默认
            if (androidLogo == null) {
                resetLogo(context)
                return
            }
            // 遍历配置列表， 找到第一个 logo.isThemeStart = true && logos.contains(logo.name) 的logo 作为设置图标的条件
            // 未找到的话则恢复默认
            for (logo in androidLogo) {
                if (logo.isThemeStart() && logos.contains(logo.name)) {
                    if (!enableLogo(context, logo.name)) {
                        // 启用失败时重置到默认，避免默认图标也被禁用
                        LogUtils.e("AppLogoManager", "❌ 启用失败，重置到默认")
                        resetLogo(context)
                        return
                    }
                    // The default is disabled only after the chosen logo has been enabled, so at
                    // least one icon component stays enabled at every point.
                    disableLogo(context, DEAFULT_LOGO)
                    logos.forEach {
                        // With the current list of one name, this loop disables nothing when
                        // "NewYearLogo" is the match.
                        if (it.equals(logo.name).not()) { // 除了匹配到的，其余的图标都可以禁用
                            disableLogo(context, it)
                        }
                    }
                    return
                }
            }

            // 未找到的话则恢复默认
            resetLogo(context)
        }

        fun resetLogo(context: Context) {
            // The result of enableLogo is ignored here, so the listed logos are disabled even if
            // enabling the default failed.
            enableLogo(context, DEAFULT_LOGO)
            logos.forEach {
                disableLogo(context, it)
            }
        }

    }
}
