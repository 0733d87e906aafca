/*
 * Computes the vertical band that dynamic PK layers occupy and applies it to a layer's height and
 * top margin. It also renders line info into a stream layer and a PK seat layer. resetWidgetHeight
 * combines getLayerTop and getLayerBottom, so a change to either moves every layer sized through
 * it.
 */
package cn.brivarix.live.module.live.manage

import android.app.Activity
import android.util.Log
import android.view.View
import android.view.ViewGroup

import app.util.ScreenUtils

import cn.brivarix.live.bean.DynamicPkLineInfo
import cn.brivarix.live.module.live.widgets.DynamicLiveSeatStreamLayer
import cn.brivarix.live.module.live.widgets.DynamicPkLiveSeatLayer
import cn.brivarix.live.stream.ILiveMixStream
import cn.brivarix.live.util.DensityUtil
import cn.brivarix.live.util.ResUtils

import lib.evvovo.common.R.dimen

object DynamicPkManager {


    fun getLayerBottom(context: Activity): Int {
        val screenHeight = ScreenUtils.getScreenHeight()
        val dynamicHeight = (screenHeight * 0.21).toInt() +
                ResUtils.getDimenPixRes(dimen.brivarix_px_40_w750)
        val bottomMiniHeight = ResUtils.getDimenPixRes(dimen.brivarix_px_290_w750)
        // The bottom area is the larger of two values: 21% of screen height plus one dimension, or
        // a fixed minimum. For example, on a 2000 px screen the first value is 420 plus that
        // dimension.
        val bottomHeight = if (dynamicHeight > bottomMiniHeight) dynamicHeight else bottomMiniHeight
        val marginBottom = context.resources.getDimensionPixelOffset(dimen.brivarix_px_262_w750)
        return screenHeight - bottomHeight - marginBottom +
                ResUtils.getDimenPixRes(dimen.brivarix_px_72_w750) //回退一点点
    }

    fun getLayerTop(context: Activity): Int {
        val top = context.resources.getDimensionPixelOffset(dimen.brivarix_px_212_w750)

        return top + DensityUtil.getStatusBarHeight()
    }

    fun render(lineInfo: DynamicPkLineInfo,
               liveMixStream: ILiveMixStream, streamLayer: DynamicLiveSeatStreamLayer,
               pkLayer: DynamicPkLiveSeatLayer
    ) {
        streamLayer.render(lineInfo, liveMixStream)
        try {
            // Only a failure in the PK layer is caught and logged; a failure in the stream layer's
            // render above still propagates.
            pkLayer.render(lineInfo)
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("eeeeeeee", "render错误")
        }
    }

    fun resetWidgetHeight(context: Activity, layer: View) {
        val marginTop = getLayerTop(context)
        var bottom = getLayerBottom(context)
        var height = bottom - marginTop
        if (layer is DynamicLiveSeatStreamLayer) {
            //设置pk流高度
            height = height - ResUtils.getDimenPixRes(dimen.brivarix_px_158_w750)
        }
        layer.layoutParams.height = height
        if (layer.layoutParams is ViewGroup.MarginLayoutParams) {
            (layer.layoutParams as ViewGroup.MarginLayoutParams).topMargin = marginTop
        }
        layer.requestLayout()
    }

}
