/*
 * Supplies the overlay drawn over a mojito image viewer: a top bar with back and more buttons and
 * a position counter, plus a bottom bar. The viewer must call attach first, because it inflates
 * the layout and binds the views every other callback uses. move spreads the bars apart while
 * dragging, fingerRelease hides them on a drag to minimize or slides them back, and pageChange
 * keeps index and the counter current. The more button opens a one-item dialog whose save entry
 * asks for READ_MEDIA_IMAGES, loads datas[index] as a bitmap and writes it to the gallery.
 */
package cn.brivarix.live.module.bigimg

import android.Manifest
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import cn.brivarix.live.R
import cn.brivarix.live.dialog.FloatItemDialog
import cn.brivarix.live.manager.SupperImageLoader
import cn.brivarix.live.util.PermissionTipManager
import cn.brivarix.live.util.ViewUtils
import cn.brivarix.live.util.img.BitmapUtils
import net.mikaelzero.mojito.interfaces.IMojitoActivity
import net.mikaelzero.mojito.interfaces.ActivityCoverLoader
import permission.PermissionCallback

/**
 * datas is read as image URLs when saving, and index selects the one on screen.
 */
class DynamicActivityCoverLoader(
    var tuid: Long,
    var index: Int,
    var datas: List<String>,
) : ActivityCoverLoader {

    /**
     * Stays null until attach runs, so getFragmentActivity returns null before then.
     */
    var context: IMojitoActivity? = null
    /**
     * These lateinit views throw UninitializedPropertyAccessException if any callback runs before
     * attach.
     */
    lateinit var view: View

    lateinit var viewInfoTop: View
    lateinit var viewInfoBottom: View

    lateinit var tvSize:TextView

    override fun attach(context: IMojitoActivity) {
        this.context = context
        view = LayoutInflater.from(context.getContext())
            .inflate(R.layout.brivarix_layout_image_cover_dynamic, null)
        ViewUtils.statusBarHeight(view.findViewById(R.id.view_statebar))
        viewInfoTop = view.findViewById(R.id.ll_top)
        viewInfoBottom = view.findViewById(R.id.ll_bottom)
        tvSize = view.findViewById(R.id.tv_size)

        viewInfoTop = view.findViewById(R.id.ll_top)
        viewInfoBottom = view.findViewById(R.id.ll_bottom)

        view.findViewById<View>(R.id.iv_back).setOnClickListener {
            context.getCurrentFragment()?.backToMin()
        }
        view.findViewById<View>(R.id.iv_more).setOnClickListener {
            val fragmentActivity: FragmentActivity? = context.getCurrentFragment()?.providerContext()?.activity
            showMoreDialog(fragmentActivity)
        }
        // The counter is one-based: index 0 of 5 images shows 1/5.
        tvSize.text = "${index + 1}/${datas.size}"
    }



    override fun move(moveX: Float, moveY: Float) {
        // After a release toward minimize the bars are GONE, so later drags leave them where they
        // are.
        if (viewInfoTop.visibility == View.GONE) return
        // The bars move in opposite directions at a sixth of the drag: moveY 60 lifts the top bar
        // by 10 and lowers the bottom bar by 10.
        viewInfoTop.translationY = -moveY / 6f
        viewInfoBottom.translationY = moveY / 6f
    }

    /**
     * Updating index makes a later save use the page now on screen.
     */
    override fun pageChange(totalSize: Int, position: Int) {
        this.index = position
        tvSize.text = "${position + 1}/${totalSize}"
    }

    override fun providerView(): View {
        return view
    }

    /**
     * isToMin wins if both flags are set; if neither is set, the bars stay where they are.
     */
    override fun fingerRelease(isToMax: Boolean, isToMin: Boolean) {
        if (isToMin) {
            viewInfoTop.visibility = View.GONE
            viewInfoBottom.visibility = View.GONE
            return
        }
        if (isToMax) {
            // Only animates the translation back to 0 and does not change visibility.
            showView()
        }
    }


    /**
     * Slides each bar off screen by its own height, up for the top bar and down for the bottom
     * bar.
     */
    private fun hideView() {
        viewInfoTop.animate().translationY(-viewInfoTop.height.toFloat())
        viewInfoBottom.animate().translationY(viewInfoBottom.height.toFloat())
    }

    private fun showView() {
        viewInfoTop.animate().translationY(0f)
        viewInfoBottom.animate().translationY(0f)
    }


    fun getFragmentActivity(): FragmentActivity? {
        context?.getCurrentFragment()?.let {
            return it.providerContext()?.activity
        }
        return null
    }
    fun showMoreDialog(fragmentActivity: FragmentActivity?) {
        if (fragmentActivity == null) {
            return
        }
        // data1 is zero-filled, so the when below always takes branch 0 and the dialog shows only
        // the save entry.
        val data1 = IntArray(1)
        val data: Array<String?> = arrayOfNulls(1)
        val data2 = IntArray(1)
        when (data1[0]) {
            0 -> {
                data[0] = "保存到相册"
                data2[0] = 0
            }

            1 -> {
                data[0] = "分享"
                data2[0] = 0
            }

            2 -> {
                data[0] = "删除"
                data2[0] = 1
            }
        }
        val floatItemDialog = FloatItemDialog(data, data2)
        floatItemDialog.setItemClickListener { dialog, which ->
            dialog.dismiss()
            // which indexes data1, and only value 0 (save) is handled.
            when (data1[which]) {
                0 -> {
                    saveToLocal(fragmentActivity)
                }
            }
        }
        floatItemDialog.show(fragmentActivity.supportFragmentManager, "FloatItemDialog")
    }

    private fun saveToLocal(fragmentActivity: FragmentActivity) {
        PermissionTipManager.applyPermissions(
            fragmentActivity,
            arrayOf(Manifest.permission.READ_MEDIA_IMAGES),
            1234,
            "保存图片",
            object : PermissionCallback {
                override fun onApplyPermissionSuccess(permission: Int) {
                    // index is read when permission is granted, so the image saved is the one
                    // showing at that moment.
                    val imgUrl = datas[index]
                    SupperImageLoader.with(fragmentActivity)
                        .url(imgUrl)
                        .bitmapCallback(object : SupperImageLoader.BitmapCallback {
                            override fun success(bitmap: Bitmap) {
                                BitmapUtils.saveImageToGallery(fragmentActivity, imgUrl, bitmap)
                            }

                            override fun fail() {

                            }
                        }).load()
                }

                override fun onApplyPermissionFailed(permission: Int, permissions: Array<out String>) {

                }
            })
    }

}
