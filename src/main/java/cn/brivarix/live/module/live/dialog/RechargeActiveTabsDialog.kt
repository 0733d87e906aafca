/*
 * Shows a bottom-anchored dialog whose tabs each page to a web view loading one recharge
 * campaign's URL, and starts WeChat or Alipay payments when bus events arrive. Call setData before
 * the first show, because onCreate builds the pager adapter and window height from those values.
 * onCreate and initView wire the tabs to the pager through a TabLayoutMediator, and
 * pageChangeCallback restyles the tabs and the background whenever the page changes. dismiss tears
 * down the mediator and the callback, and show rebuilds them, so the dialog can be shown again.
 * The dialog is registered with RxBus only while it is showing.
 */
package cn.brivarix.live.module.live.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.get
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.util.ScreenUtils
import cn.brivarix.live.R
import cn.brivarix.live.api.LivePay
import cn.brivarix.live.api.PayResultListener
import cn.brivarix.live.bean.ShareInfo
import cn.brivarix.live.bean.event.DoPayDialogEvent
import cn.brivarix.live.bean.event.DoPayEvent
import cn.brivarix.live.bean.request.NetWorkWarpper
import cn.brivarix.live.bean.resp.AliPayResp
import cn.brivarix.live.bean.resp.QuerySuspensionWindow
import cn.brivarix.live.bean.resp.ServerTip
import cn.brivarix.live.bean.resp.WxPayResp
import cn.brivarix.live.task.AppHeartBeatTask
import cn.brivarix.live.ui.dialog.LoadingDialog
import cn.brivarix.live.ui.widget.ShapeLayout
import cn.brivarix.live.ui.widget.ShapeView
import cn.brivarix.live.ui.widget.UntouchableWebView
import cn.brivarix.live.util.DensityUtil
import cn.brivarix.live.util.LiveShare
import cn.brivarix.live.util.network.HttpHandler
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread
import lib.evvovo.common.R.dimen
import lib.evvovo.common.R.style

/**
 * Acts as the PayResultListener handed to LivePay once a prepay request succeeds, and receives
 * DoPayEvent, DoPayDialogEvent and share events between show and dismiss.
 */
class RechargeActiveTabsDialog(context: Context): Dialog(context, R.style.DialogTransparent), PayResultListener{

    var mProgressDialog: LoadingDialog? = null
    var tabLayout: TabLayout? = null
    var viewPager: ViewPager2? = null
    var adapter: _RechargeActivePageAdapter? = null
    /**
     * Entries in pager order: each one supplies a tab title, a page URL, background colour strings
     * and the id matched against selectId.
     */
    var actives: ArrayList<QuerySuspensionWindow.BottomEntry.RechargeActiveEntity> = ArrayList()
    var tabSpvLayout: ShapeLayout? = null
    /**
     * Starts at 30% of the screen height, and setData replaces it; only the value current during
     * onCreate reaches the window.
     */
    var dialogHeight = 0.3 * ScreenUtils.getScreenHeight()
    /**
     * With this many entries or fewer, the tabs are fixed and split the screen width evenly; with
     * more, they scroll.
     */
    var tabFlexMaxCount = 4
    /**
     * Id of the entry to open first; initView looks for it after it builds the tabs.
     */
    var selectId: Int = 0
    /**
     * Non-null while the tabs are wired to the pager; dismiss sets it back to null, and show uses
     * that to decide whether to rebuild.
     */
    var mediator: TabLayoutMediator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.brivarix_dialog_recharge_active_tabs)
        setCancelable(true)
        setCanceledOnTouchOutside(true)

        tabLayout = findViewById(R.id.tablayout)
        viewPager = findViewById(R.id.viewpager)
        adapter = _RechargeActivePageAdapter(context, actives)
        try {
            // Quadruple the touch slop of ViewPager2's inner RecyclerView
            val recyclerViewField = ViewPager2::class.java.getDeclaredField("j")
            recyclerViewField.isAccessible = true
            val recyclerView = recyclerViewField[viewPager] as RecyclerView
            val touchSlopField = RecyclerView::class.java.getDeclaredField("mTouchSlop")
            touchSlopField.isAccessible = true
            val touchSlop = touchSlopField[recyclerView] as Int
            // Takes a default slop of 8 px to 32 px, so a drag inside a page must travel farther
            // before the pager treats it as a swipe.
            touchSlopField[recyclerView] = touchSlop * 4

        } catch (e: Exception) {
        }
        viewPager!!.adapter = adapter
        // Registered once here; show registers it again only after dismiss has removed it.
        viewPager!!.registerOnPageChangeCallback(pageChangeCallback)
        tabLayout!!.setTabMode(TabLayout.MODE_SCROLLABLE)
        tabLayout!!.setSelectedTabIndicatorHeight(0)
        tabSpvLayout = findViewById(R.id.spv_layout)
        initView()
        // The window is bottom-gravity and its height is dialogHeight, truncated to whole pixels.
        val attributes = window?.attributes
        attributes?.gravity = Gravity.BOTTOM
        attributes?.height = dialogHeight.toInt()

        window?.attributes = attributes
    }

    /**
     * Runs on every page change: it fills the background layout from the entry's colours and shows
     * the indicator and bold title only on the tab whose index matches the page.
     */
    val pageChangeCallback = object : ViewPager2.OnPageChangeCallback(){
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            val colors = ArrayList<Int>()
            actives[position].colors.forEach {
                colors.add(Color.parseColor(it))
            }
            // Ensures setColors always receives at least two entries: with no colours it uses two
            // of the same translucent black, and with one colour it repeats that colour.
            if (colors.size == 0){
                colors.add(0x20000000)
                colors.add(0x20000000)
            }else if (colors.size == 1){
                colors.add(colors[0])
            }

            tabSpvLayout?.setColors(colors.toIntArray())
            tabSpvLayout?.show()
            // getTabAt returns null once the index passes the last tab, and the break ends the
            // loop there.
            for (index in 0..tabLayout!!.tabCount){
                val tabAt = tabLayout!!.getTabAt(index) ?: break
                val tabView = tabAt.customView as LinearLayout
                val title = tabView[0] as TextView
                val indicator = tabView[1] as ShapeView
                if (position == index){
                    indicator.visibility = View.VISIBLE
                    title.typeface = Typeface.create(title.typeface, Typeface.BOLD)
                }else{
                    title.typeface = Typeface.create(title.typeface, Typeface.NORMAL)
                    indicator.visibility = View.INVISIBLE
                }
            }
        }
    }

    /**
     * Gives the adapter the current list, picks the tab mode, replaces any earlier mediator with a
     * new one, then jumps to the selected entry.
     */
    private fun initView(){
        adapter?.setNewData(actives)
        // Overrides the scrollable mode set in onCreate whenever the entries fit, for example 3
        // entries against a limit of 4.
        if (actives.size <= tabFlexMaxCount){
            tabLayout!!.setTabMode(TabLayout.MODE_FIXED)
        }else{
            tabLayout!!.setTabMode(TabLayout.MODE_SCROLLABLE)
        }

        if (tabLayout != null && context != null){
            // Detaches the old mediator so that two mediators never drive the same TabLayout and
            // pager.
            if (mediator != null){
                mediator!!.detach()
            }
            mediator = TabLayoutMediator(tabLayout!!, viewPager!!){ tab, position->
                val context = context ?: return@TabLayoutMediator
                val tabView = LinearLayout(context)
                if (actives.size <= tabFlexMaxCount){
                    // Each fixed tab takes an equal share of the width; on a 1080 px wide screen,
                    // 3 entries give 360 px each.
                    tabView.layoutParams = ViewGroup.LayoutParams(ScreenUtils.getScreenWidth()/actives.size, ViewGroup.LayoutParams.MATCH_PARENT)
                }
                tabView.orientation = LinearLayout.VERTICAL
                tabView.gravity = Gravity.CENTER
                val entity = actives[position]

                val title = TextView(this.context)
                title.text = entity.title
                title.gravity = Gravity.CENTER
                title.setTextColor(Color.WHITE)
                title.setPadding(0, 0, 0, DensityUtil.getSize(dimen.brivarix_px_4_w750))
                tabView.addView(title)

                val indicator = ShapeView(this.context)
                indicator.layoutParams = LinearLayout.LayoutParams((DensityUtil.getSize(dimen.brivarix_px_32_w750)), (DensityUtil.getSize(dimen.brivarix_px_6_w750)))
                indicator.setRadius(DensityUtil.getSize(dimen.brivarix_px_3_w750))
                indicator.setSolidColor(Color.WHITE)
                indicator.show()
                tabView.addView(indicator)

                tab.customView = tabView
            }
            // Attach creates one tab per adapter item, running the lambda above for each position.
            if (!mediator!!.isAttached){
                mediator?.attach()
            }
        }
        // Only the first entry whose id matches is selected, with no scroll animation; if none
        // matches, the pager stays on its current page.
        for ((index, active) in actives.withIndex()){
            if (active.id == selectId){
                viewPager?.setCurrentItem(index, false)
                break
            }
        }
    }

    fun showProgressDialog(){
        showProgressDialog("", true)
    }

    /**
     * Returns without doing anything while a loading dialog is already showing, so repeated calls
     * never stack loaders.
     */
    fun showProgressDialog(message:String?, canCancelale:Boolean){
        if(mProgressDialog != null && mProgressDialog!!.isShowing){
            return
        }
        mProgressDialog = LoadingDialog.Builder(context, style.brivarix_loading_pb_big)
                .setMessage(message)
                .setCancelable(canCancelale)
                .build()
        mProgressDialog?.show()
    }

    /**
     * Clears the reference after dismissing, so the next showProgressDialog builds a new loader.
     */
    fun dismissProgressDialog(){
        if(mProgressDialog != null){
            if(mProgressDialog!!.isShowing){
                mProgressDialog?.dismiss()
            }
            mProgressDialog = null
        }
    }

    /**
     * The height argument is a percentage of screen height: 60 on a 2000 px screen gives 1200 px.
     */
    fun setData(actives: ArrayList<QuerySuspensionWindow.BottomEntry.RechargeActiveEntity>, id: Int, height: Double){
        this.actives = actives
        this.selectId = id
        this.dialogHeight = ScreenUtils.getScreenHeight() * height / 100
    }

    /**
     * Each page is a light grey FrameLayout filled by one web view; bound views are reused and
     * load the URL of their new position.
     */
    class _RechargeActivePageAdapter(var context: Context, var itemList: ArrayList<QuerySuspensionWindow.BottomEntry.RechargeActiveEntity>): RecyclerView.Adapter<_RechargeActivePageAdapter._MyViewHolder>(){

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): _MyViewHolder {
            val parentLayout = FrameLayout(context)
            parentLayout.setBackgroundColor(Color.LTGRAY)
            parentLayout.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            val web = UntouchableWebView(context)
            web.setDetachedGone(false)
            web.enableTouch(true)
            parentLayout.addView(web, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))

            return _MyViewHolder(parentLayout, web)
        }

        /**
         * Swaps in the new list and refreshes every page, because it cannot tell which items
         * changed.
         */
        fun setNewData(itemList: ArrayList<QuerySuspensionWindow.BottomEntry.RechargeActiveEntity>){
            this.itemList = itemList
            notifyDataSetChanged()
        }

        override fun onBindViewHolder(holder: _MyViewHolder, position: Int) {
            val item = itemList[position]
            holder.web.loadUrl(item.url)
        }

        override fun getItemCount(): Int {
            return itemList.size
        }

        inner class _MyViewHolder(itemView: View, var web: UntouchableWebView): RecyclerView.ViewHolder(itemView)
    }

    /**
     * Type 0 goes to WeChat Pay and any other value to Alipay; the event's item and price become
     * the prepay type and amount.
     */
    @Subscribe(thread = EventThread.MAIN_THREAD)
    fun pay(event: DoPayEvent){
        if(event.type == 0){
            doWXPay(event.item, event.price)
        }else{
            doAlipay(event.item, event.price)
        }
    }

    /**
     * 微信支付
     */
    private fun doWXPay(type: Int, num: Int) {
        // On failure or success the loader is dismissed; on success the server's prepay response
        // is passed to LivePay to open the payment app.
        NetWorkWarpper.getPrePay(num, type, 5, AppHeartBeatTask
                .getRid().toInt(), object : HttpHandler<WxPayResp>() {

            override fun onFailure(errInfo: ServerTip) {
                super.onFailure(errInfo)
                dismissProgressDialog()
            }

            override fun onSuccess(servertip: ServerTip, response: WxPayResp?) {
                dismissProgressDialog()
                LivePay.wxPay(context, response, 0, null)
                // Set after the payment is launched, so this dialog receives that payment's result
                // through LivePay.
                LivePay.setPayResultListener(this@RechargeActiveTabsDialog)
            }
        })
    }

    /**
     * 支付宝支付
     */
    private fun doAlipay(type: Int, num: Int) {
        NetWorkWarpper.getAliPrePay(num, type, 5, AppHeartBeatTask
                .getRid().toInt(), object : HttpHandler<AliPayResp>() {

            override fun onFailure(errInfo: ServerTip) {
                super.onFailure(errInfo)
                dismissProgressDialog()
            }

            override fun onSuccess(servertip: ServerTip, response: AliPayResp?) {
                dismissProgressDialog()
                // Alipay is started with ownerActivity, not the dialog context, and is given only
                // the param field of the response.
                LivePay.aliPay(ownerActivity, response?.param, 0, null)
                LivePay.setPayResultListener(this@RechargeActiveTabsDialog)
            }
        })
    }

    /**
     * 充值失败
     */
    override  fun onPayFailed() {

    }

    /**
     * 充值成功
     */
    override  fun onPaySuccess() {

    }

    /**
     * On the first show, super.show runs onCreate, which already builds the mediator, so the block
     * below only runs when the dialog is shown again after a dismiss.
     */
    override  fun show() {
        super.show()
        // Page and tab wiring torn down by dismiss is restored when shown again.
        if (mediator == null && viewPager != null){
            viewPager!!.registerOnPageChangeCallback(pageChangeCallback)
            initView()
        }
        RxBus.get().register(this)
    }

    /**
     * Undoes everything show sets up: bus registration, the page callback and the mediator, so the
     * next show rebuilds them.
     */
    override fun dismiss() {
        super.dismiss()
        RxBus.get().unregister(this)

        viewPager?.unregisterOnPageChangeCallback(pageChangeCallback)
        mediator?.detach()
        mediator = null
    }

    /**
     * Events posted under this tag are forwarded to LiveShare, together with the share type
     * carried in the info.
     */
    @Subscribe(tags = [Tag("EVENT_SHARE_INF5")], thread = EventThread.MAIN_THREAD)
    fun shareInH5(info: ShareInfo) {
        LiveShare(ownerActivity).share(info.type, info, 0)
    }

    /**
     * Routes payments exactly like the DoPayEvent handler, so either event type triggers the same
     * flow.
     */
    @Subscribe(thread = EventThread.MAIN_THREAD)
    fun pay(event: DoPayDialogEvent){
        if(event.type == 0){
            doWXPay(event.item, event.price)
        }else{
            doAlipay(event.item, event.price)
        }
    }
}
