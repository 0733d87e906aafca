/*
 * Provides a base for lazy fragments that wraps each subclass's content in a layout with a
 * status-bar image and a title-bar image. The page type comes from the TITLE_TYPE argument in
 * onCreate. That happens before onViewCreated, where the page type decides whether the status bar
 * is sized and whether theme data is pulled from MainActivity. Theme flow runs from
 * updateThemeData or an outside call to updateTheme. From there it splits into updateThemeTitleBar
 * for the status bar and updateThemeCustomView for the title bar. Both write to the two image
 * views, so they can only run after onViewCreated has assigned those views.
 */
package cn.brivarix.live.fragment.base

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import cn.brivarix.live.R
import cn.brivarix.live.bean.theme.AppThemeBean
import cn.brivarix.live.bean.theme.AppThemeStatusBarBean
import cn.brivarix.live.bean.theme.AppThemeTabBarBean
import cn.brivarix.live.main.MainActivity
import cn.brivarix.live.manager.SupperImageLoader
import cn.brivarix.live.util.DensityUtil
import cn.brivarix.live.util.StringUtils
import cn.brivarix.live.util.ViewUtils

import lib.evvovo.common.R.dimen

/**
 * 描述:带标题栏的懒加载基础Fragment
 */
abstract class BaseTitleBarLazyFragment : BaseLazyFragment() {
    /**
     * Assigned in onViewCreated; reading either one earlier throws because it is lateinit.
     */
    private lateinit var ivStatusBar: ImageView
    private lateinit var ivTitleBar: ImageView

    companion object {
        /**
         * Page types passed under the TITLE_TYPE key. Only HOME, MSG and DONGTAI receive theme
         * handling; the others get a plain white status bar.
         */
        val TITLE_MAIN_ONEBYONE = 0
        var TITLE_TYPE = "TITLE_TYPE"
        val TITLE_MAIN_NONE = -1
        val TITLE_MAIN_HOME = 1
        val TITLE_MAIN_MSG = 2
        val TITLE_MAIN_DONGTAI = 3
        val TITLE_MAIN_USER = 4
    }


    /**
     * Stays NONE only when there are no arguments. A bundle lacking the key yields 0 from getInt,
     * which is ONEBYONE.
     */
    private var titlePage = TITLE_MAIN_NONE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            titlePage = it.getInt(TITLE_TYPE)
        }
    }

    /**
     * Remembers the last title-bar image URL, so the same image is not reloaded on every theme
     * update.
     */
    private var lastBgImage: String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The subclass content from super is placed inside fl_body. The wrapper is returned, so
        // onViewCreated receives the wrapper and finds both bars in it.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        val decorView = inflater.inflate(R.layout.brivarix_fragment_base_titlebar, container, false) as ViewGroup
        decorView.findViewById<FrameLayout>(R.id.fl_body).addView(view)
        return decorView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ivStatusBar = view.findViewById(R.id.iv_statusbar)
        ivTitleBar = view.findViewById(R.id.iv_titlebar)
        if (titlePage != TITLE_MAIN_NONE) {
            ViewUtils.statusBarHeight(ivStatusBar)
        }
        when (titlePage) {
            TITLE_MAIN_HOME, TITLE_MAIN_MSG, TITLE_MAIN_DONGTAI -> {
                updateThemeData()
            }
            else -> {
                // -0x1 is the ARGB int 0xFFFFFFFF, opaque white.
                ivStatusBar.setBackgroundColor(-0x1)

            }
        }
    }

    /**
     * Does nothing unless the host is MainActivity and it returns a non-null theme.
     */
    private fun updateThemeData() {
        val activity = activity
        if (activity is MainActivity) {
            activity.getAppThemeBean()?.also {
                updateTheme(it)
            }
        }
    }

    /**
     * The status-bar and tab-bar parts are applied independently, each only when its own
     * isThemeStart is set. The activity and isAdded check skips fragments that are detached.
     */
    fun updateTheme(appThemeBean: AppThemeBean) {
        if (activity != null && isAdded) {
            appThemeBean.statusBar?.run {
                if (isThemeStart) updateThemeTitleBar(this)
            }
            appThemeBean.tabBar?.run {
                if (isThemeStart) updateThemeCustomView(this)
            }
        }
    }

    /**
     * A background image takes precedence over the color. White is the fallback value handed to
     * parseColor.
     */
    private fun updateThemeTitleBar(statusBar: AppThemeStatusBarBean) {
        when (titlePage) {
            TITLE_MAIN_MSG, TITLE_MAIN_HOME, TITLE_MAIN_DONGTAI -> {
                if (!TextUtils.isEmpty(statusBar.bgImage)) {
                    SupperImageLoader
                            .with(this)
                            .imageView(ivStatusBar)
                            .url(statusBar.bgImage)
                            .load()
                } else {
                    ivStatusBar.setBackgroundColor(StringUtils.parseColor(statusBar.bgColor, -0x1))
                }
            }
            else -> {
            }
        }

    }


    /**
     * With fullStatus, the status bar turns fully transparent (0) and the title bar grows upward
     * under it. For example, with a 60px status bar and a 120px dimension, fullStatus gives margin
     * 0 and height 180. Otherwise the title bar sits at margin 60 with height 120.
     */
    open fun updateThemeCustomView(tabBar: AppThemeTabBarBean) {
        if (tabBar.fullStatus) {
            ivStatusBar.setBackgroundColor(0)
        }
        val layoutParams = ivTitleBar.layoutParams
        val marginLayoutParams: ViewGroup.MarginLayoutParams = layoutParams as ViewGroup.MarginLayoutParams

        //设置顶部边距
        val topMargin = if (tabBar.fullStatus) 0 else DensityUtil.getStatusBarHeight()
        //设置顶部高度
        val height = resources.getDimensionPixelOffset(dimen.brivarix_px_89_w750) + if (tabBar.fullStatus) DensityUtil.getStatusBarHeight() else 0
        marginLayoutParams.topMargin = topMargin
        marginLayoutParams.height = height
        // Reassigning the params makes the view take the new margin and height on its next layout.
        ivTitleBar.layoutParams = layoutParams

        //设置背景色
        val bgColor = tabBar.bgColor
        // An empty color leaves the current title-bar background unchanged.
        if (!TextUtils.isEmpty(bgColor)) {
            val color = StringUtils.parseColor(bgColor, -0x1)
            ivTitleBar.setBackgroundColor(color)
        }

        //如果背景一样，则不刷新
        if (TextUtils.isEmpty(lastBgImage) || !lastBgImage.equals(tabBar.bgImage)) {
            lastBgImage = tabBar.bgImage
            //设置背景
            if (!TextUtils.isEmpty(tabBar.bgImage)) {
                SupperImageLoader
                        .with(this)
                        .imageView(ivTitleBar)
                        .url(tabBar.bgImage + "?" + System.currentTimeMillis())
                        .drawableCallback(object : SupperImageLoader.DrawableCallback {
                            override fun success(drawable: Drawable?) {
                                // Before layout the view height is 0. That would divide by zero
                                // below, so the drawable is ignored in that case.
                                if (null != drawable && ivTitleBar.height != 0) {
                                    ivTitleBar.setImageDrawable(drawable)
                                    val minimumWidth = drawable.minimumWidth
                                    // This scales the drawable height to the view's aspect ratio.
                                    // For a 1500x100 drawable in a 1080x180 view, 100*1080/180 =
                                    // 600, and 1500 > 600 selects CENTER_CROP. A 750x200 drawable
                                    // gives 1200, so it selects FIT_CENTER.
                                    val minimumHeight2ScreenWidth = drawable.minimumHeight * ivTitleBar.width
                                    val realHeight: Int = minimumHeight2ScreenWidth / ivTitleBar.height
                                    if (minimumWidth > realHeight) {
                                        //如果图片品宽大于view品宽
                                        ivTitleBar.scaleType = ImageView.ScaleType.CENTER_CROP
                                    } else {
                                        ivTitleBar.scaleType = ImageView.ScaleType.FIT_CENTER
                                    }
                                }
                            }

                            override fun fail() {

                            }
                        })
                        .load()
            }
        }

    }

}
