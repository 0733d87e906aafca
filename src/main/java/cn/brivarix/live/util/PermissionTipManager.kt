/*
 * Requests runtime permissions while a tip dialog explains why. applyPermissions removes any
 * earlier tip and maps media permissions to storage permissions below API 33. It reports success
 * at once if nothing is missing. Otherwise it builds a Chinese label for the permissions and shows
 * the tip under the tag "PermissionTip". It then saves each permission in SPConfigUtil and passes
 * the request to PermissionHelper. That callback dismisses the tip before forwarding the result.
 * showDeniedDialog offers a yes/no dialog leading to permission settings.
 */
package cn.brivarix.live.util

import android.Manifest
import android.content.Context
import android.os.Build
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import cn.brivarix.live.constants.EventReport
import cn.brivarix.live.ui.dialog.ConfirmDialog
import cn.brivarix.live.ui.dialog.TransparentPermissionTipDialog
import permission.PermissionCallback
import permission.PermissionHelper

object PermissionTipManager {

    @JvmStatic
    fun applyPermissions(
        activity: FragmentActivity?,
        requestPermissions: Array<String>,
        code: Int,
        abilityName: String,
        callback: PermissionCallback
    ) {
        @Suppress("NAME_SHADOWING") var requestPermissions = requestPermissions
        // A null activity or empty array returns without calling the callback.
        if (activity == null) return
        if (requestPermissions.isEmpty()) return
        var needApply = false
        dismiss(activity.supportFragmentManager)
        // READ_MEDIA_* permissions only exist from API 33. If the removals shrank the list, the
        // storage pair is requested instead.
        if (Build.VERSION.SDK_INT < 33) {
            val list = mutableListOf<String>()
            list.addAll(requestPermissions)
            val size = list.size
            list.remove(Manifest.permission.READ_MEDIA_IMAGES)
            list.remove(Manifest.permission.READ_MEDIA_VIDEO)
            list.remove(Manifest.permission.READ_MEDIA_AUDIO)
            val afterSize = list.size
            if (size != afterSize) {
                list.add(Manifest.permission.READ_EXTERNAL_STORAGE)
                list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
            requestPermissions = list.toTypedArray()
        }

        for (permission in requestPermissions) {
            if (!PermissionHelper.checkSelfPermission(activity, permission)) {
                needApply = true
            }
        }
        // Nothing missing means no tip dialog and an immediate success with the caller's code.
        if (!needApply) {
            callback.onApplyPermissionSuccess(code)
            return
        }

        var permissionName = ""
        for (permission in requestPermissions) {
            val currentPermissionName = when (permission) {
                Manifest.permission.RECORD_AUDIO -> "录音"
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE -> "存储"
                Manifest.permission.CAMERA -> "相机"
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION -> "定位"
                Manifest.permission.READ_MEDIA_IMAGES -> "相册"
                Manifest.permission.READ_MEDIA_VIDEO -> "视频"
                else -> ""
            }
            // Only a label equal to the one just appended is skipped, so [CAMERA,
            // READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE] gives "相机、存储". Unlisted permissions
            // add nothing.
            if (currentPermissionName.isNotEmpty() && !permissionName.endsWith(currentPermissionName)) {
                permissionName += if (permissionName.isNotEmpty()) "、" else ""
                permissionName += currentPermissionName
            }
        }
        // The tip is shown before the request is sent and removed by dismiss on either result.
        TransparentPermissionTipDialog.newInstance(
            permissionName + "授权提示", "为了实现" + abilityName + "功能。需要访问您的" + permissionName +
                    "权限，您如果拒绝开启，将无法使用上述功能"
        ).show(activity.supportFragmentManager, "PermissionTip")
        // Every requested permission, including already granted ones, is saved as true under its
        // permission name.
        for (s in requestPermissions) {
            SPConfigUtil.save(s, true)
        }
        PermissionHelper.applyPermissions(requestPermissions, code, object : PermissionCallback {
            override fun onApplyPermissionFailed(requestCode: Int, vararg permissions: String?) {
                dismiss(activity.supportFragmentManager)
                callback.onApplyPermissionFailed(requestCode, *permissions)
            }

            override fun onApplyPermissionSuccess(requestCode: Int) {
                dismiss(activity.supportFragmentManager)
                callback.onApplyPermissionSuccess(requestCode)
            }
        })
    }

    /**
     * commitAllowingStateLoss lets the removal proceed even after the activity's state has been
     * saved.
     */
    private fun dismiss(fragmentManager: FragmentManager) {
        val fragment = fragmentManager.findFragmentByTag("PermissionTip")
        if (fragment != null) {
            fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
        }
    }

    /**
     * The positive button "是" opens permission management through AppUtils. The negative button
     * reports an event and then closes the dialog.
     */
    private fun showDeniedDialog(context: Context, content: String) {

        val rechargeConfirmDialog = ConfirmDialog(context, content, "否", "是")
        rechargeConfirmDialog.setDialogOperateListener(object : ConfirmDialog.DialogOperateListener {
            override fun onPositiveClick() {
                rechargeConfirmDialog.dismiss()
                AppUtils.gotoPermissionManager(context)
            }

            override fun onNegativeClick() {
                EventReport.onEvent(context, "homepage_playwithher_Insufficientfunds", "否")
                rechargeConfirmDialog.dismiss()
            }
        })
        rechargeConfirmDialog.show()
    }
}
