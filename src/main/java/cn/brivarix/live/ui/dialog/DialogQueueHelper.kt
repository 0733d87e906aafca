package cn.brivarix.live.ui.dialog

import android.app.Activity

/**
 * Empty for a null activity, and for anonymous classes, whose simple name is empty.
 */
fun DialogQueue.activityName(activity: Activity?): String = activity?.javaClass?.simpleName.orEmpty()
