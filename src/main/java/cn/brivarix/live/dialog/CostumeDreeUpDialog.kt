/*
 * Shows a full-screen dialog announcing a decoration item, fed from a deduplicated queue of at
 * most five entries kept in the companion. The companion registers itself with
 * DialogShowingManager as a DialogQueue. The manager calls canShow and then show, which builds a
 * dialog for the queue head and marks it as current. When the dialog is destroyed, onDestroy pops
 * the head and calls reDispatch so the next entry can be offered. pause and resume form a nesting
 * counter that blocks canShow; the resume that brings it to zero calls firstDispatch.
 */
package cn.brivarix.live.dialog

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import cn.brivarix.live.bean.DialogShowPriorityBean
import cn.brivarix.live.bean.config.ConfigFromServer
import cn.brivarix.live.bean.resp.ServerTip
import cn.brivarix.live.constants.HttpConfig
import cn.brivarix.live.manager.DialogShowingManager
import cn.brivarix.live.manager.JmpManager
import cn.brivarix.live.manager.SupperImageLoader
import cn.brivarix.live.ui.dialog.CostumeDreeUpBean
import cn.brivarix.live.ui.dialog.DialogQueue
import cn.brivarix.live.ui.dialog.DialogQueueHelper
import cn.brivarix.live.util.ToastUtils
import app.network.BizException
import app.network.HttpApi
import app.network.RequestParams2
import com.gyf.immersionbar.ImmersionBar
import com.hwangjr.rxbus.RxBus
import java.text.SimpleDateFormat
import java.util.Date
import io.reactivex.Observer
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import lib.evvovo.common.R

/**
 * 装扮弹窗，通过 DialogShowingManager 排队展示
 */
class CostumeDreeUpDialog(cData: CostumeDreeUpBean? = null): DialogFragment() {
    /**
     * Item being displayed; null when the constructor got none, and replaced from arguments in
     * onCreate.
     */
    private var cData: CostumeDreeUpBean? = cData

    init {
        // Kept in the arguments, so a dialog the framework brings back (no-argument constructor)
        // reads it again in onCreate.
        if (cData != null) arguments = Bundle().apply { putSerializable("cData", cData) }
    }
    /**
     * Rotation animator on ivBg created by startAnim; kept so endAnim can cancel it from close and
     * from onDestroy.
     */
    private var bgAnimtor: ObjectAnimator? = null
    /**
     * Companion state is process-wide and shared by every instance: one queue, one key set, one
     * showing flag and one pause counter for all dialogs of this class.
     */
    companion object:DialogQueue{
        /**
         * Set in showDialog before the fragment is shown and cleared in onDestroy, or in showSelf
         * when the manager's state is already saved; while true, canShow refuses.
         */
        private var isShowing = false
        /**
         * Nesting counter: each pause needs a matching resume, and canShow refuses while the count
         * is above zero.
         */
        private var pause = 0;
        init {
            // Runs once, when the class is first initialized, so the queue is known to the manager
            // only from then on.
            DialogShowingManager.addDialogQueue(this)
        }

        /**
         * Item whose dialog is currently requested or shown; canData compares the queue head
         * against it by equality.
         */
        private var currentShow:CostumeDreeUpBean?=null

        fun pause(){
            pause++
        }

        /**
         * Decrements and clamps at zero, so an unmatched resume cannot drive the count negative.
         * Example: pause, pause, resume leaves 1 and no dispatch; a second resume reaches 0 and
         * calls firstDispatch.
         */
        fun resume(){
            pause--
            if (pause<0) pause=0
            if (pause==0){
                DialogShowingManager.firstDispatch()
            }
        }

        /**
         * Drops all outstanding pauses at once without asking the manager to dispatch.
         */
        fun resetPause(){
            pause=0
        }

        /**
         * FIFO of pending items; the head is the one shown, and onDestroy removes it.
         */
        private var datas:ArrayList<CostumeDreeUpBean> = ArrayList()
        /**
         * Keys of every item ever accepted; nothing in this class removes from it, so a key
         * accepted once is refused for the rest of the process, even after its item was shown.
         */
        private var keys:HashSet<String> = HashSet()


        /**
         * Rejects a repeated key and rejects any item while five are already queued. A rejected
         * item's key is not recorded, so the same key can be added later once the queue has room.
         */
        fun addMsg(data:CostumeDreeUpBean){
            if (keys.contains(data.key)){
                return
            }
            if (datas.size>=5){
                return
            }
            keys.add(data.key)
            datas.add(data)
        }

        /**
         * Decides whether the head may be shown: false when the queue is empty or the head is
         * already showing. An expired head (etime above 0 and not after now) is dropped and the
         * check recurses onto the next item. etime of 0 or less never expires. Example: head
         * expired a second ago and the next item has etime 0, so the head is removed and true is
         * returned.
         */
        private fun canData():Boolean{
            datas.firstOrNull()?.also {
                if (currentShow==it){//正在显示中;
                    return false
                }
                if (it.etime>0&&it.etime<=System.currentTimeMillis()){
                    datas.removeFirstOrNull()
                    return canData()
                }
                return true
            }
            return false
        }

        /**
         * Flags the showing state before the fragment is added, so a canShow arriving meanwhile
         * refuses; showSelf may undo both fields.
         */
        private fun showDialog(activity: FragmentActivity, data:CostumeDreeUpBean){
            isShowing=true
            currentShow = data
            CostumeDreeUpDialog(data).showSelf(activity.supportFragmentManager, "CostumeDreeUpDialog")
        }

        /**
         * Refuses while paused, while showing, or for a null host or one that is not a
         * FragmentActivity. For a host whose simple class name is LivePlayActivity, it calls
         * getCurrentRoomType by reflection and refuses when the result is 2. That call throws if
         * the method is absent or does not return an Int.
         */
        override fun canShow(activity: Activity?, type: String): Boolean {
            if (pause>0)return false
            if (!isShowing&&activity!=null&&activity is FragmentActivity){
                when(activity::class.java.simpleName){
                        "LivePlayActivity"->{
                            if(activity.javaClass.getMethod("getCurrentRoomType").invoke(activity) as Int == 2){
                                Log.e("CostumeDreeUpDialog", "当前在语聊房，拦截")
                                return false
                            }

                        }
                }
                return canData()
            }else{
                return false
            }
        }

        override fun isShowing(): Boolean {
            return isShowing
        }

        /**
         * Does not re-check anything and casts to FragmentActivity, so it relies on canShow having
         * passed for this activity.
         */
        override fun show(activity: Activity, type: String) {
            datas.firstOrNull()?.also {
                showDialog(activity as FragmentActivity,it)
            }
        }

        override fun getActivitySimpleName(activity: Activity?): String {
            return DialogQueueHelper.getSimpleActivityName(this, activity)
        }

        /**
         * Offers the queue on three host screens, named by simple class name, all at priority 0.
         */
        override fun prioritys(): List<DialogShowPriorityBean> {
            return ArrayList<DialogShowPriorityBean>().apply {
                add(DialogShowPriorityBean("MainActivity", 0, this@Companion))
                add(DialogShowPriorityBean("LivePushActivity", 0, this@Companion))
                add(DialogShowPriorityBean("LivePlayActivity", 0, this@Companion))
            }
        }

    }


    /**
     * setStyle must run here, before the dialog is created, for the transparent theme to take
     * effect.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { cData = it.getSerializable("cData") as CostumeDreeUpBean? }
        setStyle(DialogFragment.STYLE_NORMAL, R.style.TransparentBottomSheetDialogTheme)
    }

    private lateinit var ivBg:ImageView
    private lateinit var cvProp:CardView
    private lateinit var ivClose:ImageView
    private lateinit var tvProp:TextView
    private lateinit var tvType:TextView
    private lateinit var tvTime:TextView
    private lateinit var ivProp:ImageView
    private lateinit var tvPrettyUid: TextView
    private lateinit var vPrettyUid: View
    private lateinit var btClose: View
    private lateinit var btConfirm: TextView




    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.brivarix_dialog_costume_dree_up,container)
    }

    /**
     * Ends the cycle for the queue: cancels the spin, clears the showing state, pops the current
     * head and asks the manager to dispatch the next dialog.
     */
    override fun onDestroy() {
        super.onDestroy()
        endAnim()
        isShowing = false
        currentShow = null
        datas.removeFirstOrNull()
        DialogShowingManager.reDispatch()
    }

    override fun onStart() {
        super.onStart()
        // Window attributes are applied in onStart, when the dialog's window exists; the window
        // fills the screen and dims what is behind it at 0.8.
        dialog!!.window?.let {
            val attrs = it.attributes
            attrs.dimAmount = 0.8f
            attrs.height = ViewGroup.LayoutParams.MATCH_PARENT
            attrs.width = ViewGroup.LayoutParams.MATCH_PARENT
            attrs.gravity = Gravity.TOP // 放在顶部，不默认居中
            it.attributes = attrs
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Makes the dialog full screen with light status-bar icons before the views are bound.
        ImmersionBar.with(this)
            .run {
                fullScreen(true)
                statusBarDarkFont(false)
            }.init()
        initView(view)
    }

    /**
     * Shows only when the manager's state is not saved and this instance is not yet added. When
     * the state is saved, it resets the companion's showing fields, so the head stays queued and
     * can be offered again. When the instance is already added, nothing changes.
     */
    fun showSelf(manager:FragmentManager,tag:String?):Unit{
        if (!manager.isStateSaved&&!isAdded){
            show(manager,tag)
        } else if (manager.isStateSaved) {
            isShowing = false
            currentShow = null
        }
    }

    /**
     * Cancels the spin before dismissing; onDestroy later cancels again and advances the queue.
     */
    private fun close(){
        endAnim()
        dismiss()
    }

    private fun initView(view: View) {
        view.findViewById<View>(R.id.iv_close).setOnClickListener {
            close()
        }
        ivBg = view.findViewById(R.id.iv_bg)
        cvProp = view.findViewById(R.id.cv_prop)
        ivClose = view.findViewById(R.id.iv_close)
        tvProp = view.findViewById(R.id.tv_prop)
        tvType = view.findViewById(R.id.tv_type)
        tvTime = view.findViewById(R.id.tv_time)
        ivProp = view.findViewById(R.id.iv_prop)
        tvPrettyUid = view.findViewById(R.id.tv_pretty_uid)
        vPrettyUid = view.findViewById(R.id.fl_pretty_uid)
        btClose = view.findViewById(R.id.bt_close)
        btConfirm = view.findViewById(R.id.bt_confirm)
        btClose.setOnClickListener {
            close()
        }

        // Pattern puts 年 after the year, which the expiry check below splits on to read the year
        // back.
        val sf = SimpleDateFormat("yyyy年MM月dd日")
        cData?.also {
            // Adjusts ivProp scale type and margins, and cvProp width or height, per item type.
            // Types not listed keep the values from the layout.
            when(it.type){
                1, 5->{
                    ivProp.scaleType = ImageView.ScaleType.CENTER_CROP
                    ivProp.layoutParams=(ivProp.layoutParams as ViewGroup.MarginLayoutParams).apply {
                        val dp =resources.getDimensionPixelOffset(R.dimen.brivarix_px_24_w750)
                        setMargins(dp,dp,dp,dp)
                    }
                    cvProp.layoutParams = (cvProp.layoutParams as ViewGroup.MarginLayoutParams).apply {
                        width = resources.getDimensionPixelOffset(R.dimen.brivarix_px_160_w750)
                    }
                }
                3->{
                    ivProp.scaleType = ImageView.ScaleType.CENTER_CROP
                    ivProp.layoutParams=(ivProp.layoutParams as ViewGroup.MarginLayoutParams).apply {
                        setMargins( resources.getDimensionPixelOffset(R.dimen.brivarix_px_18_w750),resources.getDimensionPixelOffset(R.dimen.brivarix_px_8_w750),resources.getDimensionPixelOffset(R.dimen.brivarix_px_18_w750),resources.getDimensionPixelOffset(R.dimen.brivarix_px_8_w750))
                    }
                    cvProp.layoutParams = (cvProp.layoutParams as ViewGroup.MarginLayoutParams).apply {
                        width = resources.getDimensionPixelOffset(R.dimen.brivarix_px_160_w750)
                    }
                }

                2->{
                    ivProp.scaleType = ImageView.ScaleType.CENTER_CROP
                }
                4->{
                    ivProp.scaleType = ImageView.ScaleType.FIT_START
                    ivProp.layoutParams=(ivProp.layoutParams as ViewGroup.MarginLayoutParams).apply {
                        topMargin = resources.getDimensionPixelOffset(R.dimen.brivarix_px_16_w750)
                        width = resources.getDimensionPixelOffset(R.dimen.brivarix_px_600_w750)
                    }

                }
                7->{
                    ivProp.scaleType = ImageView.ScaleType.FIT_CENTER
                    ivProp.layoutParams=(ivProp.layoutParams as ViewGroup.MarginLayoutParams).apply {
                        setMargins(0,0,0,0)
                    }

                }
                8->{
                    ivProp.scaleType = ImageView.ScaleType.FIT_CENTER
                    ivProp.layoutParams=(ivProp.layoutParams as ViewGroup.MarginLayoutParams).apply {
                        val dp =resources.getDimensionPixelOffset(R.dimen.brivarix_px_12_w750)
                        setMargins(dp,dp,dp,dp)
                    }
                    cvProp.layoutParams = (cvProp.layoutParams as ViewGroup.MarginLayoutParams).apply {
                        width = resources.getDimensionPixelOffset(R.dimen.brivarix_px_160_w750)
                    }

                }
                9->{
                    ivProp.scaleType = ImageView.ScaleType.FIT_CENTER
                    ivProp.layoutParams=(ivProp.layoutParams as ViewGroup.MarginLayoutParams).apply {
                        val dp =resources.getDimensionPixelOffset(R.dimen.brivarix_px_12_w750)
                        setMargins(dp,dp,dp,dp)
                    }
                    cvProp.layoutParams = (cvProp.layoutParams as ViewGroup.MarginLayoutParams).apply {
                        width = resources.getDimensionPixelOffset(R.dimen.brivarix_px_264_w750)
                        height =  resources.getDimensionPixelOffset(R.dimen.brivarix_px_160_w750)
                    }
                }

                12->{
                    ivProp.scaleType = ImageView.ScaleType.FIT_XY
                    ivProp.layoutParams=(ivProp.layoutParams as ViewGroup.MarginLayoutParams).apply {
                        setMargins( resources.getDimensionPixelOffset(R.dimen.brivarix_px_24_w750),resources.getDimensionPixelOffset(R.dimen.brivarix_px_30_w750),resources.getDimensionPixelOffset(R.dimen.brivarix_px_24_w750),resources.getDimensionPixelOffset(R.dimen.brivarix_px_30_w750))
                    }
                    cvProp.layoutParams = (cvProp.layoutParams as ViewGroup.MarginLayoutParams).apply {
                        height =  resources.getDimensionPixelOffset(R.dimen.brivarix_px_330_w750)
                    }
                }
                else->{}
            }
            // Example: an etime falling in 2099 gives year 2099, which is at least 2090, so 永久 is
            // shown instead of the date. If the split or toInt fails, the formatted date is kept.
            var times = sf.format(Date(it.etime))
            try {
                if (times.split("年")[0].toInt()>=2090){
                    times = "永久"
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            tvProp.text = it.name
            tvTime.text = "有效期至：$times"
            // INVISIBLE rather than GONE, so the row keeps its space when etime is 0 or less.
            tvTime.visibility = if(it.etime > 0) View.VISIBLE else View.INVISIBLE
            tvType.text = it.typeName
            if (!TextUtils.isEmpty(it.img)){
                SupperImageLoader.with(this).url(it.img).imageView(ivProp).load()
            }
            // The row is only made visible here and never hidden, so a prettyUid of 0 or less
            // leaves the layout's own visibility.
            if (it.prettyUid > 0){
                vPrettyUid.visibility = View.VISIBLE
                tvPrettyUid.text = it.prettyUid.toString()
            }
             // dressUpStyle 0 hides the button, 2 opens the decoration page, and any other value
             // wears the item directly. The listeners capture the item, so the type and id come
             // from the data bound at this point.
             when(it.dressUpStyle){
                0 -> {
                    btConfirm.visibility = View.GONE
                }
                2 -> {
                    btConfirm.text = "去佩戴"
                    btConfirm.setOnClickListener { _ ->
                        gotoPage(it.type, it.id)
                    }
                }
                else ->{
                    btConfirm.text = "立即使用"
                    btConfirm.setOnClickListener { _ ->
                        use(it.type, it.id)
                    }
                }
            }
        }
        // Started after the views are bound, since it animates ivBg.
        startAnim()
    }

    /**
     * 使用装扮
     */
    private fun use(type: Int, id:Int){
        // Sends type and id to the wear endpoint; the request runs on the io scheduler and the
        // result is delivered on the main thread.
        val params = RequestParams2()
        params.add("type", type)
        params.add("id", id)
        HttpApi.doPost(
            HttpConfig.getPostMsgUrl() + "/v1/decoration/wear_decoration",
            params,
            ServerTip::class.java
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : Observer<ServerTip> {
                override fun onSubscribe(d: Disposable) {

                }

                // errno 0 means success: the item is flagged as used, posted on RxBus under
                // EVENT_DREEUP_REFRESH, and a toast shows the server's desc or 使用成功 when desc is
                // empty, then the dialog closes. Any other errno only toasts desc and leaves the
                // dialog open.
                override fun onNext(t: ServerTip) {
                    if (t.errno == 0) {
                        cData!!.isUse = true
                        RxBus.get().post("EVENT_DREEUP_REFRESH", cData)
                        ToastUtils.showShort(if (TextUtils.isEmpty(t.desc)) "使用成功" else t.desc)
                        close()
                    } else {
                        ToastUtils.showShort(t.desc)
                    }
                }

                // Only BizException shows a toast; every other error is dropped without feedback.
                override fun onError(e: Throwable) {
                    if(e is BizException){
                        ToastUtils.showShort(e.error)
                    }
                }

                override fun onComplete() {

                }
            })
    }

    /**
     * 跳转页面
     */
    private fun gotoPage(type:Int, id: Int){
        // Does nothing while detached. The non-null assertion throws if dressUpModuleUrl is null.
        // tabId is joined with & when the URL already has a query, otherwise with ?. Example:
        // "x?a=1" with type 4 gives "x?a=1&tabId=4", and "x" gives "x?tabId=4".
        if (activity!=null){
            val value = ConfigFromServer.get().dressUpModuleUrl!!
            val toUrl = if (value.contains("?")) { // 已有参数
                "${value}&tabId=$type"
            } else {
                "${value}?tabId=$type"
            }
            JmpManager.tryDispatchEvent(context, toUrl)
            close()
        }
    }

    /**
     * One full turn every 24 seconds at constant speed, restarting forever, so the background
     * spins continuously until cancelled.
     */
    private fun startAnim(){
        val bgAnim = ObjectAnimator.ofFloat(
            ivBg,
            View.ROTATION,
            0f,
            360f
        )
        bgAnim.duration = 24 * 1000L
        bgAnim.repeatMode = ValueAnimator.RESTART
        bgAnim.repeatCount = ValueAnimator.INFINITE
        bgAnim.interpolator = LinearInterpolator()
        bgAnim.start()
        bgAnimtor = bgAnim
    }

    private fun endAnim(){
        bgAnimtor?.cancel()
    }

}
