/*
 * Renders one participant's seat in a PK line. It shows a video cover, name, follow button, rank
 * and score badge, three top-guarder sofa slots and a PAG gift animation. bindData stores the
 * member and line in fields and fetches the follow status when the member changes. It then redraws
 * every widget from that data and re-attaches click listeners that read the stored or captured
 * values. The isFollow field is shared between bindData, network callbacks and updateFollowStatus.
 * dispose clears the stored member so the next bind treats its member as new.
 */
package cn.brivarix.live.module.live.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import cn.brivarix.live.R
import cn.brivarix.live.bean.DynamicPkLineInfo
import cn.brivarix.live.bean.DynamicPkLineMember
import cn.brivarix.live.bean.LivePlayFollows
import cn.brivarix.live.bean.request.NetWorkWarpper
import cn.brivarix.live.bean.resp.ServerTip
import cn.brivarix.live.bean.resp.base.FollowStatusResp
import cn.brivarix.live.manager.SupperImageLoader
import cn.brivarix.live.specialgift.pag.PAGGiftHelper
import cn.brivarix.live.specialgift.pag.listener.PAGPlaySimpleListener
import cn.brivarix.live.ui.widget.ShapeLayout
import cn.brivarix.live.ui.widget.ShapeView
import cn.brivarix.live.util.ToastUtils
import cn.brivarix.live.util.network.HttpHandler

import com.hwangjr.rxbus.RxBus

import org.libpag.PAGView

class SeatItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    val ivVideoCover: ImageView
    val ivClose: ImageView
    val splUser: ShapeLayout
    val ivAvatar: ImageView
    val tvName: TextView
    val tvFollow: TextView
    val splRankScore: ShapeLayout
    val spvRank: ShapeView
    val tvScore: TextView
    val ivScoreEmpty: ImageView
    val splSofa: ShapeLayout
    val ivSofa1: ImageView
    val ivSofa2: ImageView
    val ivSofa3: ImageView
    val pagView: PAGView

    var member = DynamicPkLineMember()

    var lineInfo = DynamicPkLineInfo()

    /**
     * Null means the follow status is not yet known; updateFollowStatus shows the follow button
     * for both null and false.
     */
    var isFollow: Boolean? = null

    init {
         id = View.generateViewId()

        LayoutInflater.from(context).inflate(R.layout.item_dynamic_live_seat_view, this, true)

        ivVideoCover = findViewById(R.id.iv_video_cover)

        ivClose = findViewById(R.id.iv_close)
        splUser = findViewById(R.id.spl_user)
        ivAvatar = findViewById(R.id.iv_avatar)

        tvName = findViewById(R.id.tv_name)
        tvFollow = findViewById(R.id.tv_follow)
        splRankScore = findViewById(R.id.spl_rank_score)
        spvRank = findViewById(R.id.spv_rank)
        tvScore = findViewById(R.id.tv_score)
        ivScoreEmpty = findViewById(R.id.iv_score_empty)

        splSofa = findViewById(R.id.spl_sofa)
        ivSofa1 = findViewById(R.id.iv_sofa_1)
        ivSofa2 = findViewById(R.id.iv_sofa_2)
        ivSofa3 = findViewById(R.id.iv_sofa_3)
        pagView = findViewById(R.id.pag_gift)

        // Reads lineInfo at click time, so it closes whichever line is bound at that moment; the
        // success reply is ignored. The button is only visible on the user's own seat.
        ivClose.setOnClickListener {
            NetWorkWarpper.closeDynamicPk(lineInfo.lineId, object : HttpHandler<String>() {
                override fun onSuccess(serverTip: ServerTip?, o: String) {
                }
            })
        }
    }

    fun bindData(lineInfo: DynamicPkLineInfo, member: DynamicPkLineMember) {

        // Compares against this.member before it is overwritten below, so this order matters.
        // Resetting isFollow to null keeps the follow button visible until the reply arrives.
        if (isFollow == null || this.member.uid != member.uid) {
            isFollow = null
            NetWorkWarpper.getFollowStatus(member.uid, object : HttpHandler<FollowStatusResp>() {
                override fun onSuccess(serverTip: ServerTip?, t: FollowStatusResp?) {
                    // Drops the reply if the view has since been rebound to a different uid, so a
                    // slow response cannot show another member's follow state.
                    if (this@SeatItemView.member.uid != member.uid) return
                    isFollow = t?.status
                    updateFollowStatus()
                }
            })
        }

        this.member = member
        this.lineInfo = lineInfo
        // indexOf relies on the member's equals; if the member is not in the list, pos is -1 and
        // the name block is right-aligned.
        val pos = lineInfo.members.indexOf(member)

        ivClose.visibility = if (member.isMySelf) {
            View.VISIBLE
        } else {
            View.GONE
        }

        tvName.text = member.nickname

        updateFollowStatus()

        SupperImageLoader.with(context)
                .imageView(ivVideoCover)
                .url(member.head)
                .loadAvastar()

        // The cover image stays visible until the member's first video frame has arrived.
        ivVideoCover.visibility = if (!member.isFirstFrame) VISIBLE else GONE

        // Guarder i fills slot i; missing guarders get the placeholder drawable. Each bind
        // replaces the slot's click listener, and an empty slot's click does nothing.
        for (selectPos in 0..2) {
            var topGuardersEntity = if (member.topGuarders.size > selectPos) {
                member.topGuarders[selectPos]
            } else {
                null
            }
            val view = when (selectPos) {
                0 -> ivSofa1
                1 -> ivSofa2
                2 -> ivSofa3
                else -> null
            }

            if (view != null) {
                if (topGuardersEntity != null) {
                    SupperImageLoader.with(context)
                            .imageView(view)
                            .url(topGuardersEntity.headurl)
                            .loadAvastar()
                } else {
                    view.setImageResource(R.drawable.brivarix_pk_sofa_other)
                }
            }

            view?.setOnClickListener {
                topGuardersEntity?.let {
                    RxBus.get().post("EVENT_JUMP_USER_ENTITY_DIALOG", topGuardersEntity)
                }
            }
        }

        // The listener captures this bind's member. On success it hides the button, records the
        // follow and broadcasts it. On failure it restores the button from the current isFollow.
        tvFollow.setOnClickListener {
            NetWorkWarpper.follow(member.uid, object : HttpHandler<Any>() {

                override fun onFailure(serverTip: ServerTip?) {
                    super.onFailure(serverTip)
                    updateFollowStatus()
                }

                override fun onSuccess(t: ServerTip?, data: Any?) {
                    ToastUtils.showShort("关注成功!")

                    tvFollow.visibility = View.GONE
                    isFollow = true

                    RxBus.get().post(LivePlayFollows(member.uid, true))
                }
            })
        }

        // Only seats from other rooms open the user dialog; a tap on a current-room seat is
        // ignored.
        setOnClickListener {
            if (!member.isCurrentRoom) {
                RxBus.get().post("EVENT_JUMP_USER_DILALOG", member.uid)
            }
        }

        splRankScore.setOnClickListener {
            if (!member.isCurrentRoom) {
                // Toggles the sofa panel open or closed; current-room seats never toggle it.
                splSofa.visibility = if (splSofa.visibility == View.VISIBLE) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            }
        }

        splUser.visibility = if (!member.isCurrentRoom) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // Position 0 is always left-aligned, and position 1 only when there are at least four
        // members. With four members, seats 0 and 1 align left and seats 2 and 3 align right; with
        // three members, seat 1 aligns right.
        if ((lineInfo.members.size >= 4 && pos == 1) || pos == 0) {
            setUserLeftAlign(true)
        } else {
            setUserLeftAlign(false)
        }

        SupperImageLoader.with(context)
                .imageView(ivAvatar)
                .url(member.head)
                .loadAvastar()

        // Rank 1 gets a gold badge; every other rank gets purple.
        spvRank.setSolidColor(if (member.rankNo == 1) {
            0xffffb933.toInt()
        } else {
            0xffbb85e7.toInt()
        })
        spvRank.setText("${member.rankNo}")

        // A score of zero or below hides the rank, shows the empty icon and uses a translucent
        // black gradient.
        if (member.score <= 0) {
            ivScoreEmpty.visibility = VISIBLE
            spvRank.visibility = GONE
            splRankScore.setColors(intArrayOf(0x4D000000, 0x4D000000)).show()
        } else {
            ivScoreEmpty.visibility = GONE
            spvRank.visibility = VISIBLE
            splRankScore.setColors(if (member.rankNo == 1) {
                intArrayOf(0xccff9100.toInt(), 0xcce0ac00.toInt())
            } else {
                intArrayOf(0x80000b89.toInt(), 0x807e007f.toInt())
            }).show()
        }

        // The score badge is only shown while the line is in a PK or punishment phase.
        splRankScore.visibility = if (lineInfo.isPKing || lineInfo.isPunishing) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // The sofa panel stays open only if it was already open and the badge is still visible.
        // Ending the phase collapses it, and a rebind never opens it.
        splSofa.visibility = if (splRankScore.visibility == View.VISIBLE && splSofa.visibility == View.VISIBLE) {
            View.VISIBLE
        } else {
            View.GONE
        }

        tvScore.text = member.score.toString()
    }

    fun dispose() {
        // Resets to blank objects so a later bindData refetches the follow status unless the new
        // uid matches the blank member's uid.
        member = DynamicPkLineMember()
        lineInfo = DynamicPkLineInfo()
    }

    fun playGift(playPath: String?, playListener: PAGPlaySimpleListener? = null) {
        // A null path is passed on as an empty string.
        PAGGiftHelper.playForPAGView(pagView, playPath ?: "", playListener)
    }

    fun setUserLeftAlign(isLeftAlign: Boolean) {
        // Only ConstraintLayout parameters are changed; with any other parent the call does
        // nothing. In these constraints, 0 is the parent id and -1 clears the constraint.
        val params = ((splUser.layoutParams as? ConstraintLayout.LayoutParams) ?: return)
        if (isLeftAlign) {
            params.startToStart = 0
            params.endToEnd = -1
        } else {
            params.endToEnd = 0
            params.startToStart = -1
        }
        splUser.layoutParams = params
    }

    fun updateFollowStatus() {
        // The button is hidden only for a confirmed follow; unknown and false both show it.
        tvFollow.visibility = if (isFollow == true) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }
}
