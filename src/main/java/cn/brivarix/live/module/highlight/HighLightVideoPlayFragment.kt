/*
 * Plays one highlight clip and replays the clip's recorded room chat and gifts in step with
 * playback. The highlight bean arrives in the arguments. onViewCreated wires the views, sound
 * pool, gift animation player and chat list, then collects detail and message-list states from the
 * view model: a detail result sets the video source and the live state, and a message-list result
 * fills msgList. The player is created on the first onResume, and its position callback drives
 * playMsg, which feeds due messages through msgParser into addGift and addMsg. Watch time
 * accumulates between onResume and onPause and is uploaded in onDestroyView.
 */
package cn.brivarix.live.module.highlight

import android.Manifest
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.graphics.Color
import android.media.AudioAttributes
import android.media.SoundPool
import android.os.Bundle
import android.text.TextUtils
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.animation.LinearInterpolator
import android.widget.AbsListView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import app.util.ScreenUtils

import cn.brivarix.live.R
import cn.brivarix.live.adapter.LivingMsgAdapter
import cn.brivarix.live.bean.LivePlayExtras
import cn.brivarix.live.bean.LivePlayFollows
import cn.brivarix.live.bean.MagicTextMessage
import cn.brivarix.live.bean.Message
import cn.brivarix.live.bean.ShareInfo
import cn.brivarix.live.bean.SimpleRoomInfo
import cn.brivarix.live.bean.User
import cn.brivarix.live.bean.nim.NimMsgGift
import cn.brivarix.live.bean.request.NetWorkWarpper
import cn.brivarix.live.bean.resp.ServerTip
import cn.brivarix.live.manager.SupperImageLoader
import cn.brivarix.live.module.highlight.bean.HighLightDetailBean
import cn.brivarix.live.module.highlight.bean.HighLightListBean
import cn.brivarix.live.module.highlight.bean.HighLightMsgBean
import cn.brivarix.live.module.highlight.model.HighLightDetailViewModel
import cn.brivarix.live.module.highlight.model.HighLightDetailViewModelFactory
import cn.brivarix.live.module.live.bean.GiftSoundPoolBean
import cn.brivarix.live.module.live.play.LivePlayActivity
import cn.brivarix.live.module.shortvideo.callback.VideoPlayCallback
import cn.brivarix.live.module.shortvideo.interfaces.IVideoPlay
import cn.brivarix.live.module.user.UserInfoAct
import cn.brivarix.live.sdk.core.LivePluginProxy
import cn.brivarix.live.service.DownManager
import cn.brivarix.live.specialgift.AnimationPlayUtils
import cn.brivarix.live.specialgift.pag.bean.PAGReplaceEntity
import cn.brivarix.live.ui.dialog.ShareDialog
import cn.brivarix.live.ui.dialog.ShareNewDialog
import cn.brivarix.live.ui.widget.DrawableTextView
import cn.brivarix.live.ui.widget.GiftLayout
import cn.brivarix.live.ui.widget.LiveMsgView
import cn.brivarix.live.util.AppUtils
import cn.brivarix.live.util.HexStringUtils
import cn.brivarix.live.util.LiveShare
import cn.brivarix.live.util.PermissionTipManager
import cn.brivarix.live.util.ResUtils
import cn.brivarix.live.util.SPConfigUtil
import cn.brivarix.live.util.StringUtils
import cn.brivarix.live.util.ToastUtils
import cn.brivarix.live.util.ViewUtils
import cn.brivarix.live.util.anim.GiftAnimItem
import cn.brivarix.live.util.anim.GiftAnimType
import cn.brivarix.live.util.network.HttpHandler

import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe

import de.hdodenhof.circleimageview.CircleImageView

import lib.evvovo.common.R as CommonR

import permission.PermissionCallback

/**
 * 高能集锦视频播放Fragment
 */
class HighLightVideoPlayFragment : Fragment() {
    companion object {
        var TAG = "HighLightVideoPlayFragment"
        /**
         * Stores the bean under the "data" key, which onCreate reads back, so both sides must use
         * the same key.
         */
        fun create(data: HighLightListBean.HighLightBean): HighLightVideoPlayFragment {
            val fragment = HighLightVideoPlayFragment()
            val bundle = Bundle()
            bundle.putParcelable("data", data)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Set in initView. It is hidden after a successful follow, when the detail reports follow ==
     * 1, or when a follow event for this uid says the user is followed.
     */
    lateinit var ivfollow: ImageView

    /**
     * 详情
     */
    private val detailViewModel: HighLightDetailViewModel by lazy {
        ViewModelProvider(this, HighLightDetailViewModelFactory(data?.id ?: 0)).get(
            HighLightDetailViewModel::class.java
        )
    }

    /**
     * Invoked once the player reports its first rendered frame.
     */
    var loadSuccessCallBack: (() -> Unit)? = null

    /**
     * Index of the next msgList entry not yet dispatched. playMsg advances it, while replayMsg and
     * initData reset it to 0.
     */
    private var msgIndex = 0

    /**
     * The sound pool load listener marks the entry whose id equals a loaded sample id as loaded.
     */
    private val soundPoolMap =
        SparseArray<GiftSoundPoolBean>()
    /**
     * Holds the recorded messages and is replaced wholesale by updataMsgList. playMsg releases
     * entries strictly in list order, so an entry waits until every earlier entry has been
     * released.
     */
    private val msgList = ArrayList<HighLightMsgBean>()


    private var mSoundPool: SoundPool? = null
    /**
     * Stream id of the last sample played, or -1 when play returned nothing. A positive value is
     * stopped before the next sample starts.
     */
    private var soundPlayId = -1

    /**
     * Null until the first onResume fetches it from LivePluginProxy. onDestroyView destroys it and
     * sets it back to null, so a later onResume builds a fresh player and surface.
     */
    private var mVideoPlay: IVideoPlay? = null

    /**礼物动画layout*/
    private var mFlGiftContainer: FrameLayout? = null

    /**
     * card礼物 gif
     */
    private var giftGif: View? = null
    /**
     * The love view is looked up directly by loadBigGiftView. The ship and plane views are
     * inflated once from ViewStubs.
     */
    private var giftLove: View? = null
    private var giftShip: View? = null
    private var giftPlaneNew: View? = null

    /**
     * Surface returned by the player. It is inserted at index 0 of fl_video so that other children
     * draw over it, and it is removed in onDestroyView.
     */
    private var mVideoView: SurfaceView? = null
    private var data: HighLightListBean.HighLightBean? = null
    private var mRecvMsg: LiveMsgView? = null
    private var mMsgAdapter: LivingMsgAdapter? = null
    /**
     * True while the user is scrolled away from the bottom. New messages then raise the unread
     * counter instead of scrolling the list.
     */
    private var fixScroll = false
    private var mDtvNewMsg: DrawableTextView? = null
    /**
     * Messages added while fixScroll was set. It is reset when the list reaches the bottom and the
     * banner is hidden.
     */
    private var mUnreadCount = 0

    private var mAnimationPlayer: AnimationPlayUtils? = null

    /**
     * Created in initData, which runs only when a bean was passed in.
     */
    private lateinit var msgParser: HighLightRoomMessageParser
    /**
     * Last successful detail. Its liveing and rid fields decide the share and jump paths.
     */
    var detailData: HighLightDetailBean? = null

    private lateinit var tvName: TextView
    private lateinit var ivHead: CircleImageView
    private lateinit var ivShare: ImageView
    private lateinit var llGotoLive: View
    private lateinit var cvGotoLive: View
    private lateinit var ivGotoLive: View
    private lateinit var vHeadLiveBg: View
    private lateinit var vHeadLiveAnim1: View
    private lateinit var vHeadLiveAnim2: View
    private lateinit var vHeadLiveTag: View
    private var mGiftLayout: GiftLayout? = null

    /**
     * Pulse animation around the avatar, built by showLiving. It is paused in onPause and started
     * again in onResume.
     */
    private var headBgAnim: AnimatorSet? = null
    /**
     * Built and started in initView and cancelled in onDestroyView, so initView must have run
     * before the view is destroyed.
     */
    private lateinit var vBgAnimator: ValueAnimator
    private lateinit var vBg1: View
    private lateinit var vBg2: View
    private lateinit var vBg3: View

    private var gotoAnimator: ValueAnimator? = null


    private var mShareUserDialog: ShareDialog? = null
    private var mShareLiveDialog: ShareNewDialog? = null
    private lateinit var shareUtils: LiveShare

    /**
     * Milliseconds summed over resume/pause spans. For example, resuming at 1000 and pausing at
     * 4000 adds 3000, and a second span of 2000 makes 5000 for the upload.
     */
    private var watchTime: Long = 0
    private var startTime: Long = 0

    /**
     * Maps the share platform index to a report key: 0 gives the QQ key, 1 WeChat, 2 Weibo, 3
     * Qzone and 4 friends. Any other index yields an empty string, which is still saved by the
     * caller.
     */
    private fun getLiveRoomReportEventKey(shareType: Int): String {
        return when (shareType) {
            0 -> "share_liveroom_qq_success"
            1 -> "share_liveroom_wechat_success"
            2 -> "share_liveroom_weibo_success"
            3 -> "share_qzone_success"
            4 -> "share_liveroom_friends_success"
            else -> ""
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // Reads the bean stored by create. It stays null when no arguments were set.
            data = requireArguments().getParcelable("data")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_highlight_video_play, container, false)
    }

    /**
     * Uploads the watch time first; onPause has already run by now, so the last span is counted.
     * Then it unregisters from the bus, frees sound, destroys the player, detaches its surface and
     * cancels every animator.
     */
    override fun onDestroyView() {
        uploadWatchTime()
        RxBus.get().unregister(this)
        releaseSoundPool()
        if (mVideoPlay != null) {
            mVideoPlay?.onDestroy()
            mVideoPlay = null
        }
        ViewUtils.removeView(mVideoView)
        gotoAnimator?.cancel()
        if (headBgAnim != null) {
            headBgAnim!!.cancel()
        }
        vBgAnimator.cancel()
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        if (mVideoPlay != null) {
            mVideoPlay?.onPause()
        }
        if (headBgAnim != null) {
            headBgAnim!!.pause()
        }
        gotoAnimator?.pause()
        // Adds the time since the matching onResume.
        watchTime += System.currentTimeMillis() - startTime
    }

    /**
     * On the first resume it creates and binds the player and surface; on later resumes it only
     * resumes the existing player. It also restarts paused animators.
     */
    override fun onResume() {
        super.onResume()
        startTime = System.currentTimeMillis()
        if (mVideoPlay == null) {
            // The proxy may return no service, in which case no player callbacks are set and no
            // surface is bound.
            mVideoPlay = LivePluginProxy.getDynamicService(IVideoPlay::class.java)
            if (mVideoPlay != null) {
                mVideoPlay?.initPlayer(activity)
            }
            if (mVideoPlay != null) {
                mVideoPlay?.setVideoPlayCallback(object : VideoPlayCallback {
                    override fun onLoadEnd() {
                    }

                    override fun onFirstFrameStart() {
                        loadSuccessCallBack?.invoke()
                    }

                    override fun onVideoPlayError(error: Int, message: String) {}
                    // Playback progress is the clock that releases recorded chat and gift
                    // messages.
                    override fun onVideoPlayPosition(currentPosition: Long, maxPosition: Long) {
                        playMsg(currentPosition)
                    }

                    override fun onVideoPlayComplete() {
                        // Clears the shown chat and rewinds msgIndex, so the messages appear again
                        // when the clip plays from the start.
                        replayMsg()
                    }
                })
            }
            val parent = view?.findViewById<FrameLayout>(R.id.fl_video)
            mVideoView = if (mVideoPlay != null) mVideoPlay?.bindVideoView() else null
            if (parent != null) {
                parent.addView(mVideoView, 0)
            }
        } else {
            mVideoPlay?.onResume()
        }
        // Uses start() on the paused animators, which runs them again.
        if (headBgAnim != null && headBgAnim!!.isPaused) {
            headBgAnim!!.start()
        }
        if (gotoAnimator != null && gotoAnimator!!.isPaused) {
            gotoAnimator!!.start()
        }
    }

    /**
     * initView must run first, because initMsgList dereferences mRecvMsg with !! and
     * initAnimPlayer needs mFlGiftContainer.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        RxBus.get().register(this)
        initSoundPool()
        initAnimPlayer()
        initMsgList()
        if (data != null)
            initData(data!!)

        shareUtils = LiveShare(activity)

        // launchWhenStarted suspends collection while the fragment is below STARTED, so UI updates
        // only happen when the fragment is visible.
        lifecycleScope.launchWhenStarted {
            detailViewModel.uiDetailState.collect {
                when (it) {
                    is HighLightDetailViewModel.LatestNewsUiState.Success<*> -> {
                        // detailData is stored before updataDetail so that share and jumpToUser
                        // see the live state.
                        detailData = it.data as HighLightDetailBean
                        updataDetail(it.data as HighLightDetailBean)
                    }
                    is HighLightDetailViewModel.LatestNewsUiState.Error -> {

                    }
                }
            }
        }

        lifecycleScope.launchWhenStarted {
            detailViewModel.uiMsgListState.collect {
                when (it) {
                    is HighLightDetailViewModel.LatestNewsUiState.Success<*> -> {
                        updataMsgList(it.data as List<HighLightMsgBean>)
                    }
                    is HighLightDetailViewModel.LatestNewsUiState.Error -> {

                    }
                }
            }
        }
    }


    private fun initAnimPlayer() {
        // Takes the largest of the view, decor and screen heights. For example, with a view height
        // of 0 before layout, a decor height of 2300 and a screen height of 2400, the player gets
        // 2400.
        var h = Math.max(view?.height ?: 0, ScreenUtils.getDecorviewHeight(activity))
        h = Math.max(h, ScreenUtils.getScreenHeight(activity))
        mAnimationPlayer = AnimationPlayUtils(mFlGiftContainer, null, h)
        // Gifts added by egg animations go through the same addGift path as received gifts.
        mAnimationPlayer?.setOnEggsAddLisenter { data ->
            addGift(data)
        }
        mAnimationPlayer?.setOnGiftPlayLisenter(object : AnimationPlayUtils.OnGiftPlayLisenter {
            override fun play(gid: Long) {
            }

            // Returns null, so no PAG content is replaced.
            override fun onPAGReplace(key: String?, conf: PAGReplaceEntity?): Any? {
                return null
            }
        })
    }

    private fun initData(data: HighLightListBean.HighLightBean) {
        // Parser callbacks send gifts to addGift and plain messages to addMsg. Magic text messages
        // are dropped.
        msgParser = HighLightRoomMessageParser(object :
            HighLightRoomMessageParser.RoomMessageCallbackHandler {
            override fun onMessageReceiveGift(data: NimMsgGift) {
                addGift(data)
            }

            override fun addMsgtoView(data: Message) {
                addMsg(data)
            }

            override fun addMsgtoView(txtMsg: MagicTextMessage) {
            }
        })

        msgIndex = 0

        tvName.text = data.nickName
        SupperImageLoader.with(this).imageView(ivHead).url(data.headUrl)
            .loadAvastar()
    }


    /**播放礼物动画*/
    private fun addGift(data: NimMsgGift) {
        // The fallback views must exist before they are handed to GiftAnimItem as animation
        // targets.
        loadBigGiftView()
        // Copies only the display fields into a fresh gift, forcing isTrigger to false and
        // triggerText to empty. The original is still used for the layout fallback and the chat
        // text.
        val minMsg = NimMsgGift().also {
            it.gid = data.gid
            it.uid = data.uid
            it.img = data.img
            it.track_type = data.track_type
            it.repeat_type = data.repeat_type
            it.medal_icon = data.medal_icon
            it.gname = data.gname
            it.nickname = data.nickname
            it.toAll = data.toAll
            it.isTrigger = false
            it.priority = data.priority
            it.sequent = data.sequent
            it.triggerText = ""
        }

        /**动画item*/
        var item: GiftAnimItem? = null

        // A downloaded gift config wins. Otherwise track_type picks a built-in animation: for
        // example, 4 uses the ship view, 7 and 8 both use the love view, and any type outside 1–8
        // gets the null item.
        val gconf = DownManager.getInstance().loadGift(data.gid)
        if (gconf != null) {
            item = GiftAnimItem.getConfigAnimItem(gconf, minMsg)
        } else {
            //无下载，设置默认动画
            when (minMsg.track_type) {
                1 -> item =
                    GiftAnimItem.getLocalAnimItem(giftGif, GiftAnimType.carold, minMsg)
                2 -> item =
                    GiftAnimItem.getLocalAnimItem(giftGif, GiftAnimType.planeold, minMsg)
                3 -> item =
                    GiftAnimItem.getLocalAnimItem(giftGif, GiftAnimType.rocketold, minMsg)
                4 -> item =
                    GiftAnimItem.getLocalAnimItem(giftShip, GiftAnimType.animShip, minMsg)
                5 -> item =
                    GiftAnimItem.getLocalAnimItem(giftPlaneNew, GiftAnimType.animPlane, minMsg)
                6 -> item =
                    GiftAnimItem.getLocalAnimItem(giftGif, GiftAnimType.anim520, minMsg)
                7 -> item =
                    GiftAnimItem.getLocalAnimItem(giftLove, GiftAnimType.animLove, minMsg)
                8 -> item =
                    GiftAnimItem.getLocalAnimItem(giftLove, GiftAnimType.animCastal, minMsg)
                else -> item = GiftAnimItem.getNullAnimItem()
            }
        }
        if (item == null) item = GiftAnimItem.getNullAnimItem()
        item.setGiftInfo(minMsg.uid, minMsg.gid, minMsg.uid)

        // A null item falls back to the plain gift bar with the original gift. Otherwise the item
        // is queued as a special animation.
        if (item.isNull) {
            mGiftLayout?.addGift(data)
        } else {
            // When the sender is the local user, the config's face is set to "0".
            if (item.mConfig != null && data.uid == User.getLocalUid()) {
                item.mConfig.face = "0"
            }
            mAnimationPlayer?.addSpeicalGift(item)
        }

        // A chat line is added only for gifts that are not triggers.
        if (!data.isTrigger()) addGiftMsgText(data)
    }

    /**消息添加到列表*/
    private fun addMsg(message: Message) {
        // Appends the message, refreshes the list, then lets scrollMsgListToBottom choose between
        // auto-scroll and the unread banner.
        mMsgAdapter?.addData(message)
        mMsgAdapter?.notifyDataSetChanged()
        scrollMsgListToBottom()
    }

    private fun initMsgList() {
        mMsgAdapter = LivingMsgAdapter(context)
        mMsgAdapter?.setOnMsgClikListener { }
        mMsgAdapter?.setOnMsgItemClickListener {

        }
        mRecvMsg?.setAdapter(mMsgAdapter)
        mRecvMsg?.setVerticalScrollBarEnabled(false)
        mRecvMsg?.setCacheColorHint(0)

        // Touch scrolling pins the list. Reaching idle on the last item unpins it and clears the
        // banner; idling anywhere else keeps it pinned.
        mRecvMsg!!.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
                if (mRecvMsg == null)
                    return
                when (scrollState) {
                    AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL -> fixScroll = true
                    AbsListView.OnScrollListener.SCROLL_STATE_IDLE -> {
                        // For example, with 20 items, a last visible position of 19 counts as the
                        // bottom.
                        if (mRecvMsg!!.lastVisiblePosition == mRecvMsg!!.adapter.count - 1) {
                            fixScroll = false
                            if (mDtvNewMsg!!.visibility == View.VISIBLE) {
                                mDtvNewMsg!!.visibility = View.GONE
                                mUnreadCount = 0
                            }
                        } else
                            fixScroll = true
                    } // 是否滚动到底部
                }
            }

            override fun onScroll(
                view: AbsListView,
                firstVisibleItem: Int,
                visibleItemCount: Int,
                totalItemCount: Int
            ) {

            }
        })
        // Applies the computed chat height from msgListHeight.
        val params = mRecvMsg?.layoutParams
        params?.height = msgListHeight
        mRecvMsg?.layoutParams = params
    }

    private fun initSoundPool() {
        val au =
            AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).setContentType(
                AudioAttributes.CONTENT_TYPE_MUSIC
            ).build()
        // Allows up to 16 simultaneous streams with media usage and music content attributes.
        mSoundPool =
            SoundPool.Builder().setMaxStreams(16)
                .setAudioAttributes(au)
                .build()
        // Marks the matching entry as loaded only when status is 0. It then stops the previous
        // stream and plays the newly loaded sample once at full volume.
        mSoundPool?.setOnLoadCompleteListener { soundPool, sampleId, status ->
            if (status == 0) {
                // 记录音频加载状态
                val count = soundPoolMap.size()
                for (i in 0 until count) {
                    val gift = soundPoolMap.valueAt(i)
                    if (gift.id == sampleId) {
                        gift.success = true
                        break
                    }
                }
            }
            // Guards against a load callback arriving after releaseSoundPool has cleared the pool.
            if (mSoundPool == null) {
                return@setOnLoadCompleteListener
            }
            if (soundPlayId > 0) {
                mSoundPool?.stop(soundPlayId)
            }
            soundPlayId =
                mSoundPool?.play(sampleId, 1f, 1f, 1, 0, 1f) ?: -1
        }
    }

    private fun initView(view: View) {
        val topView: View = view.findViewById(R.id.sp_top)
        ViewUtils.statusBarHeight(topView)
        mGiftLayout = view.findViewById(R.id.layout_gift)
        mRecvMsg = view.findViewById(R.id.lv_live_msg)
        mDtvNewMsg = view.findViewById(R.id.dtv_more)
        mFlGiftContainer = view.findViewById(R.id.fl_anim_container)
        llGotoLive = view.findViewById(R.id.ll_goto_live)
        ivGotoLive = view.findViewById(R.id.iv_goto_light)
        cvGotoLive = view.findViewById(R.id.cv_goto_live)
        ivHead = view.findViewById(R.id.iv_head)
        tvName = view.findViewById(R.id.tv_name)
        ivShare = view.findViewById(R.id.iv_share)
        vHeadLiveBg = view.findViewById(R.id.v_head_live_bg)
        vHeadLiveAnim1 = view.findViewById(R.id.v_head_live_anim1)
        vHeadLiveAnim2 = view.findViewById(R.id.v_head_live_anim2)
        vHeadLiveTag = view.findViewById(R.id.iv_head_live_tag)
        ivfollow = view.findViewById(R.id.iv_follow)
        vBg1 = view.findViewById(R.id.v_bg1)
        vBg2 = view.findViewById(R.id.v_bg2)
        vBg3 = view.findViewById(R.id.v_bg3)
        //点击后滚动到消息列表底部
        mDtvNewMsg?.setOnClickListener {
            fixScroll = false
            scrollMsgListToBottom()
        }
        ivShare.setOnClickListener { share() }
        view.findViewById<View>(R.id.iv_back).setOnClickListener { activity?.finish() }
        view.findViewById<View>(R.id.cv_goto_live).setOnClickListener { jumpToUser() }
        view.findViewById<View>(R.id.fl_click).setOnClickListener { jumpToUser() }
        ivHead.setOnClickListener { jumpToUser() }
        ivfollow.setOnClickListener {
            NetWorkWarpper.follow(data?.uid ?: 0,
                object : HttpHandler<Any>() {
                    override fun onSuccess(`object`: ServerTip?, serverTip: Any?) {
                        //关注成功设置关注状态 隐藏关注按钮
                        ivfollow.visibility = View.GONE
                        ToastUtils.showShort("关注成功!")
                    }
                })
        }
        // Fades the three background views from 0 to 1 alpha over 1500 ms.
        vBgAnimator = ValueAnimator.ofFloat(0f, 1f)
        vBgAnimator.addUpdateListener {
            vBg1.alpha = it.animatedValue as Float
            vBg2.alpha = it.animatedValue as Float
            vBg3.alpha = it.animatedValue as Float
        }
        vBgAnimator.duration = 1500
        vBgAnimator.start()
    }

    /**
     * Acts only when hosted by HighLightVideoListActivity; otherwise nothing happens and nothing
     * is reported. A live anchor with a room id opens the live room, a non-live anchor opens the
     * profile, and a live anchor with rid 0 returns early.
     */
    private fun jumpToUser() {

        if (activity is HighLightVideoListActivity) {
            //跳转条件：直播中 && rId != 0
            if (detailData?.liveing == 1) {
                if (detailData!!.rid == 0L) {
                    return
                }
                // The activity's room list is modified in place.
                val liveRoom = (activity as HighLightVideoListActivity).getLiveRoom()

                var index = -1
                //已经拼接过一次了
                for (i in liveRoom.indices) {
                    if (liveRoom[i].mRoomId == detailData!!.rid) {
                        index = i
                    }
                }
                // When the room is not in the list, a new entry built from the bean is prepended
                // and opened at index 0.
                if (index == -1) {
                    val bean: LivePlayExtras = LivePlayExtras(data!!.headUrl, detailData!!.rid).apply {
                        nickname = data!!.nickName
                    }
                    liveRoom.add(0, bean)
                    index = 0
                }
                LivePlayActivity.intentStart(
                    context,
                    liveRoom,
                    index,
                    14,
                    "热门"
                )
            } else {
                UserInfoAct.intentStart(context, data!!.uid)
            }
            // The click report is sent after either branch, but not after the rid == 0 early
            // return.
            val hashMap = HashMap<String, String>()
            hashMap["tag"] = "showtime_full_click"
            hashMap["uid"] = "" + User.getLocalUid()
            hashMap["id"] = "" + (data?.id ?: 0)
            NetWorkWarpper.commonReport(hashMap)
        }
    }

    private fun loadBigGiftView() {
        // A ViewStub leaves the hierarchy once inflated, so each stub is inflated only while its
        // field is still null.
        if (giftGif == null) {
            val ll = view?.findViewById<View>(R.id.stub_ll_gif_id)
            giftGif = (ll as ViewStub).inflate()
        }
        if (giftShip == null) {
            val ll = view?.findViewById<View>(R.id.stub_gift_ship_id)
            giftShip = (ll as ViewStub).inflate()
        }
        if (giftPlaneNew == null) {
            val ll = view?.findViewById<View>(R.id.stub_plane_lauout_id)
            giftPlaneNew = (ll as ViewStub).inflate()
        }
        if (giftLove == null) {
            giftLove = view?.findViewById<View>(R.id.fl_love)
        }
    }

    /**
     * Dispatches every pending message sent before the current position. For example, with
     * msgIndex 2, sendtimes [100, 200, 300, 400] and a time of 350, only index 2 is sent and
     * msgIndex becomes 3. A message whose time equals the position waits for the next callback.
     */
    private fun playMsg(time: Long) {
        if (msgList.isEmpty()) return
        var i = msgIndex
        while (i < msgList.size && msgList[i].sendtime < time) {
            val ext = msgList[i].ext
            msgParser.dispatchMessage(
                ext, msgList[i].content
            )
            msgIndex = ++i
        }
    }

    private fun playVideo(url: String) {
        // Skips the call when the fragment is not attached or is being removed.
        if (!isAdded() || isRemoving() || isDetached()) {
            return
        }
        // Resets the player before setting the new source.
        mVideoPlay?.reset()
        mVideoPlay?.setRemoteSource(url)
    }

    private fun releaseSoundPool() {
        // The load listener is cleared and the field set to null, so a late callback returns
        // early.
        mSoundPool?.autoPause()
        mSoundPool?.release()
        mSoundPool?.setOnLoadCompleteListener(null)
        mSoundPool = null
    }

    private fun replayMsg() {
        // Only the displayed chat is cleared; msgList is kept for the replay.
        msgIndex = 0
        mMsgAdapter?.clear()
        mMsgAdapter?.notifyDataSetChanged()
        fixScroll = false
    }

    private fun share() {
        // A live anchor gets the live-room share; anyone else gets the user share.
        if (detailData != null && detailData!!.liveing == 1) {
            shareLiveDialog()
        } else {
            shareUserDialog()
        }
    }

    private fun showLiving() {
        llGotoLive.visibility = View.VISIBLE
        // Runs 0 to 2 over 2000 ms and repeats. The value is clamped at 1, so the shine sweeps
        // from -w to the card width during the first half and then rests. For example, with w =
        // 100 and a card width of 300, the value 0.5 gives a translation of -100 + 0.5 × 400 =
        // 100.
        gotoAnimator = ValueAnimator.ofFloat(0f, 1f, 2f)
        gotoAnimator!!.duration = 2000
        gotoAnimator!!.repeatCount = ValueAnimator.INFINITE
        gotoAnimator!!.interpolator = LinearInterpolator()
        val w = resources.getDimensionPixelOffset(CommonR.dimen.brivarix_px_180_w750)
        gotoAnimator!!.addUpdateListener {
            val fraction = it.animatedValue as Float
            ivGotoLive.translationX =
                -w + (if (fraction <= 1f) fraction else 1f) * (w + cvGotoLive.width)
        }
        gotoAnimator!!.start()

        ivHead.borderColor = Color.TRANSPARENT
        vHeadLiveBg.visibility = View.VISIBLE
        vHeadLiveTag.visibility = View.VISIBLE
        vHeadLiveAnim1.visibility = View.VISIBLE
        vHeadLiveAnim2.visibility = View.VISIBLE
        val startW = context?.resources?.getDimensionPixelOffset(CommonR.dimen.brivarix_px_112_w750) ?: 0
        val endW = context?.resources?.getDimensionPixelOffset(CommonR.dimen.brivarix_px_160_w750) ?: 0
        // Each ring grows from startW to endW while fading from alpha 1 to 0. For example, with
        // startW = 100 and endW = 150, the value 0.5 gives 125 px at alpha 0.5. The second ring
        // starts 750 ms later, half of the 1500 ms cycle, so the two rings alternate.
        val anim1 = ValueAnimator.ofFloat(0f, 1f)
        anim1.duration = 1500
        anim1.repeatCount = ValueAnimator.INFINITE
        anim1.addUpdateListener {
            val layoutParams =
                vHeadLiveAnim1.layoutParams as ViewGroup.MarginLayoutParams
            val width = (startW + (endW - startW) * (it.animatedValue as Float)).toInt()
            layoutParams.height = width
            layoutParams.width = width
            vHeadLiveAnim1.layoutParams = layoutParams
            vHeadLiveAnim1.alpha = 1 - (it.animatedValue as Float)
        }
        val anim2 = ValueAnimator.ofFloat(0f, 1f)
        anim2.duration = 1500
        anim2.startDelay = 750
        anim2.repeatCount = ValueAnimator.INFINITE
        anim2.addUpdateListener {
            val layoutParams =
                vHeadLiveAnim2.layoutParams as ViewGroup.MarginLayoutParams
            val width = (startW + (endW - startW) * (it.animatedValue as Float)).toInt()
            layoutParams.height = width
            layoutParams.width = width
            vHeadLiveAnim2.layoutParams = layoutParams
            vHeadLiveAnim2.alpha = 1 - (it.animatedValue as Float)
        }
        headBgAnim = AnimatorSet()
        headBgAnim!!.playTogether(anim1, anim2)
        headBgAnim!!.start()
    }

    /**
     * Runs on every successful detail emission. It starts the live effects when liveing is 1,
     * loads the video and sets the follow button.
     */
    internal fun updataDetail(data: HighLightDetailBean) {
        if (data.liveing == 1) {
            showLiving()
        }
        // Both branches pass a non-null string; a null URL becomes empty.
        if (TextUtils.isEmpty(data.url)) {
            playVideo(data.url ?: "")
        } else {
            playVideo(data.url)
        }


        ivfollow.visibility = if (data.follow == 1) View.GONE else View.VISIBLE

    }

    /**
     * Replaces the recorded messages. msgIndex is left unchanged.
     */
    internal fun updataMsgList(data: List<HighLightMsgBean>) {
        msgList.clear()
        msgList.addAll(data)
    }

    private fun uploadWatchTime() {
        // Sends the accumulated milliseconds for this highlight id; the result is ignored in both
        // callbacks.
        if (data != null) {
            NetWorkWarpper.uploadHightLightWatchTime(data!!.id, watchTime, object : HttpHandler<Any>() {
                override fun onSuccess(`object`: ServerTip?, serverTip: Any?) {
                }

                override fun onFailure(error: ServerTip?) {

                }
            })
        }
    }

    protected fun addGiftMsgText(data: NimMsgGift) {

        val name: String = this.data?.nickName ?: ""
        var content: String = data.msg

        // Egg gifts use eggMsg. Otherwise, when the anchor's name is known, the text is built from
        // a fixed prefix, the name, incr, a counter word and the gift name; with no name, data.msg
        // is kept.
        if (data.isEggs) {
            content = data.eggMsg
        } else if (!TextUtils.isEmpty(name)) {
            content =
                ("\u9001\u7ed9" + name + data.incr + "个" + data
                    .gname)
        }
        addMsg(buildGiftMessage(data, content))
    }

    protected fun buildGiftMessage(data: NimMsgGift, content: String?): Message {
        // Builds a type-2 chat entry carrying the sender's profile, the text and the gift image.
        // The nickname first goes through HexStringUtils.repleaceUnicode.
        val chatMsg = Message()
        chatMsg.messageType = 2
        chatMsg.name = HexStringUtils.repleaceUnicode(
            data.nickname
        )
        chatMsg.uid = data.uid
        chatMsg.level = data.level
        chatMsg.noble = data.nid
        chatMsg.noble_url = data.medal_icon
        chatMsg.group_name = data.group_name
        chatMsg.group_level = data.group_level
        chatMsg.pretty_uid = data.pretty_uid
        chatMsg.content = content
        chatMsg.giftImg = data.img
        chatMsg.mystery_gift = data.isMysteryGift
        chatMsg.nameplate = data.nameplate
        return chatMsg
    }

    @Subscribe
    fun updateFollowBus(livePlayFollows: LivePlayFollows) {
        // Reacts only to follow events for this highlight's anchor.
        if (data != null && data?.uid == livePlayFollows.uid) {
            ivfollow.visibility = if (livePlayFollows.hasFollow) View.GONE else View.VISIBLE
        }
    }


    /**
     * Uses 27% of the screen height plus a fixed dimen, but never less than another dimen. For
     * example, on a 2000 px screen the base part is 540 plus the extra.
     */
    protected val msgListHeight: Int
        get() {
            val height =
                (ScreenUtils.getScreenHeight() * 0.27).toInt() + ResUtils.getDimenPixRes(
                    CommonR.dimen.brivarix_px_40_w750
                )
            val minHeight = ResUtils.getDimenPixRes(CommonR.dimen.brivarix_px_290_w750)
            return if (height > minHeight) height else minHeight
        }

    /**
     * When pinned, it counts the message and shows the unread banner with the count. Otherwise it
     * hides the banner, resets the count and scrolls.
     */
    protected fun scrollMsgListToBottom() {
        if (mRecvMsg == null) return
        if (fixScroll) {
            mUnreadCount++
            if (mDtvNewMsg != null) {
                mDtvNewMsg?.text = String.format(
                    ResUtils.getStringRes(R.string.brivarix_live_unread_chat),
                    mUnreadCount
                )
            }
            mDtvNewMsg?.visibility = View.VISIBLE
        } else {
            if (mDtvNewMsg != null && mDtvNewMsg?.visibility == View.VISIBLE) {
                mUnreadCount = 0
                mDtvNewMsg?.visibility = View.GONE
            }
            // Scrolls to count, one past the last index, which brings the newest item into view.
            mRecvMsg?.smoothScrollToPosition(mMsgAdapter!!.count)
        }
    }

    fun shareLiveDialog() {
        val mRoomBean = SimpleRoomInfo.createShareInfo(
            data?.nickName ?: "",
            data?.headUrl ?: "",
            data?.uid ?: 0,
            detailData?.rid ?: 0
        )
        // Requests READ_MEDIA_IMAGES with request code 1002. Only on success is a fresh
        // ShareNewDialog built and shown; on failure a toast is shown.
        PermissionTipManager.applyPermissions(
            activity,
            arrayOf(
                Manifest.permission.READ_MEDIA_IMAGES
            ),
            1002,
            "分享",
            object : PermissionCallback {
            override fun onApplyPermissionFailed(requestCode: Int, filepath: Array<String>?) {
                ToastUtils.showShort("请开启SD卡权限!")
            }

            override fun onApplyPermissionSuccess(requestCode: Int) {
                mShareLiveDialog = ShareNewDialog(
                    mRoomBean,
                    context,
                    0
                ) share@{ isScreenShot, platform, bigShot, smallShot ->
                    //直播间分享到三方
                    if (mRoomBean!!.anchor != null) {
                        if (mRoomBean.anchor.uid == 0L) {
                            return@share
                        }
                        // 三方事件上报
                        SPConfigUtil.save(
                            "SP_SHARE_FROM_EVENT",
                            getLiveRoomReportEventKey(platform)
                        )
                        // Platform 1 under one fixed package name shares a room card with content
                        // type 3 through the host activity. Every other case shares a screenshot.
                        if (platform == 1 && TextUtils.equals(
                                AppUtils.getPackageName(),
                                "com.evvovo.brivarix"
                            )
                        ) {
                            val s = ShareInfo()
                            s.contentType = 3
                            s.cover = mRoomBean.anchor.head
                            s.rid = mRoomBean.rid
                            s.title = String.format("快来进入%s的直播间吧", mRoomBean.anchor.nickname)
                            s.imId = mRoomBean.rid
                            s.imRoomUid = mRoomBean.anchorUid
                            s.imType = 1
                            if (activity is HighLightVideoListActivity) {
                                (activity as HighLightVideoListActivity).share(
                                    platform,
                                    s,
                                    data?.uid ?: 0
                                )
                            }
                        } else {
                            shareScreenShot(
                                isScreenShot,
                                platform,
                                bigShot,
                                smallShot,
                                mRoomBean.anchor.uid
                            )
                        }
                    }
                }
                if (!mShareLiveDialog!!.isShowing) mShareLiveDialog!!.show()
            }
        })
    }

    protected fun shareScreenShot(
        isScreenShot: Boolean,
        platform: Int,
        bigShotPath: String?,
        webShotPath: String?,
        tUid: Long
    ) {
        shareUtils.setShareFrom("screen")
        val s = ShareInfo()
        s.imId = detailData?.rid ?: 0
        s.imRoomUid = tUid
        s.imType = 1
        // Content type 2 with the GIF path is used only for a screenshot on platform 0 or 1 with a
        // big shot. Every other case uses type 1 with the web shot as cover.
        if (isScreenShot && (platform == 0 || platform == 1)) {
            if (StringUtils.isNotEmpty(bigShotPath)) {
                s.contentType = 2
                s.gifPath = bigShotPath
                s.cover = webShotPath
            } else {
                s.contentType = 1
                s.cover = webShotPath
            }
        } else {
            s.contentType = 1
            s.cover = webShotPath
        }
        // The share is sent only when the host is HighLightVideoListActivity.
        if (activity is HighLightVideoListActivity) {
            (activity as HighLightVideoListActivity).share(platform, s, tUid)
        }
    }

    fun shareUserDialog() {
        // The dialog is reused across calls, but its listener is reattached each time and passes
        // the type 3 and the anchor uid.
        if (mShareUserDialog == null) mShareUserDialog = ShareDialog(context)
        mShareUserDialog!!.setShowIm(true)
        mShareUserDialog!!.setOnShareListener { shareType ->
            if (activity is HighLightVideoListActivity) {
                (activity as HighLightVideoListActivity).share(
                    shareType,
                    3,
                    data?.uid ?: 0
                )
            }
        }
        if (!mShareUserDialog!!.isShowing) mShareUserDialog!!.show()
    }
}
