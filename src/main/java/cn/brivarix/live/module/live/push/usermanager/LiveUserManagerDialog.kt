/*
 * Shows a bottom sheet with three pages of users managed in a live room: muted users, users the
 * current user blocked, and admins the current user set. Each page fragment reports two numbers
 * through its count callback. The dialog stores them in counts and shows the current page's pair
 * in tvCount. Tapping a tab label or swiping changes vp's page, and onPageSelected then recolors
 * the labels, moves the indicator and refreshes the count text. The ids passed to show are read
 * back in onCreate, so rid is set before onViewCreated hands it to the fragments.
 */
package cn.brivarix.live.module.live.push.usermanager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import cn.brivarix.live.R
import cn.brivarix.live.module.live.push.usermanager.fragment.BaseLiveManagerListFragment
import cn.brivarix.live.module.live.push.usermanager.fragment.LiveAdminFragment
import cn.brivarix.live.module.live.push.usermanager.fragment.LiveBanFragment
import cn.brivarix.live.module.live.push.usermanager.fragment.LiveBlackFragment
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import lib.evvovo.common.R.dimen
import lib.evvovo.common.R.style

/**
 * 直播间的用户管理弹窗
 **/
class LiveUserManagerDialog : BottomSheetDialogFragment(), View.OnClickListener {

    private var uid: Long = 0L
    private var rid: Long = 0L
    /**
     * Holds one pair per page, in page order (ban, black, admin). Each pair is the two values last
     * passed to that page's onCountCallBack, shown as first/second. Both values stay 0 until the
     * fragment reports.
     */
    private val counts = arrayOf(intArrayOf(0, 0), intArrayOf(0, 0), intArrayOf(0, 0))

    private lateinit var tvBan: TextView
    private lateinit var tvBlack: TextView
    private lateinit var tvAdmin: TextView
    private lateinit var cvIndicator: View
    private lateinit var flIndicator: View

    private lateinit var vp: ViewPager2
    private lateinit var tvCount : TextView

    companion object {
        // uid为用户的uid，rid为房间号
        @JvmStatic
        fun show(uid:Long, rid:Long, manager: FragmentManager){
            // The ids travel in the fragment arguments, which are kept when the dialog is
            // recreated, and onCreate reads them back.
            LiveUserManagerDialog().apply {
                arguments = Bundle().apply {
                    putLong("uid", uid)
                    putLong("rid", rid)
                }
            }.show(manager,"LiveUserManagerDialog")
        }
    }

    private fun updateCount(){
        val pos = vp.currentItem
        if(!isAdded)return
        // The text follows vp's current page, and any position outside 0 to 2 leaves the text
        // unchanged.
        if(pos == 0){
            counts[0].let {
                tvCount.text = "已禁言用户（${it[0]}/${it[1]}）"
            }
        }else if(pos == 1){
            counts[1].let {
                tvCount.text = "我拉黑的用户（${it[0]}/${it[1]}）"
            }
        }else if(pos == 2){
            counts[2].let {
                tvCount.text = "我设置的管理员（${it[0]}/${it[1]}）"
            }
        }
    }

    override fun onClick(v: View) {
        // The tab labels map to page indices 0, 1 and 2. Changing currentItem triggers
        // onPageSelected, which does all the styling.
        when(v.id){
            R.id.tv_ban -> vp.currentItem = 0
            R.id.tv_black -> vp.currentItem = 1
            R.id.tv_admin -> vp.currentItem = 2
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL , style.TransparentBottomSheetDialogTheme)
        // Without arguments both ids stay 0, and getLong also returns 0 for an absent key.
        arguments?.let {
            uid = it.getLong("uid")
            rid = it.getLong("rid")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.brivarix_dialog_live_user_manager, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reuses any matching fragment already held by childFragmentManager, such as one restored
        // after recreation, so rid and the count callback are set on the instance the pager shows.
        // Otherwise a new fragment is created. The array order must match the counts rows and the
        // tab indices.
        val fragments = arrayOf<BaseLiveManagerListFragment>(
            (childFragmentManager.fragments.filterIsInstance<LiveBanFragment>().firstOrNull() ?: LiveBanFragment()).apply {
            }.also {
                it.rid = rid
                // Example: the ban page reports (3, 20), so counts[0] becomes [3, 20], and if page
                // 0 is current the text reads 已禁言用户（3/20）.
                it.onCountCallBack = {a,b ->
                    counts[0][0] = a
                    counts[0][1] = b
                    updateCount()
                }
            },
            (childFragmentManager.fragments.filterIsInstance<LiveBlackFragment>().firstOrNull() ?: LiveBlackFragment()).apply {
            }.also {
                it.onCountCallBack = {a,b ->
                    counts[1][0] = a
                    counts[1][1] = b
                    updateCount()
                }
            },
            (childFragmentManager.fragments.filterIsInstance<LiveAdminFragment>().firstOrNull() ?: LiveAdminFragment()).apply {
            }.also {
                it.rid = rid
                it.onCountCallBack = {a,b ->
                    counts[2][0] = a
                    counts[2][1] = b
                    updateCount()
                }
            }
        )

        tvBan = view.findViewById(R.id.tv_ban)
        tvBlack = view.findViewById(R.id.tv_black)
        tvAdmin = view.findViewById(R.id.tv_admin)
        cvIndicator = view.findViewById(R.id.cv_indicator)
        flIndicator = view.findViewById(R.id.fl_indicator)
        tvCount = view.findViewById(R.id.tv_count)

        // All three labels share onClick, which tells them apart by view id.
        arrayOf(tvBan,tvBlack,tvAdmin).forEach {
            it.setOnClickListener(this@LiveUserManagerDialog)
        }
        vp = view.findViewById(R.id.vp)
        vp.apply {
            // A limit of 3 lets all three pages exist at once, so each page can report its counts
            // before it is visited.
            offscreenPageLimit = 3
            adapter = object : FragmentStateAdapter(childFragmentManager, viewLifecycleOwner.lifecycle){
                // Returns the prebuilt instances by position instead of creating new ones, so the
                // callbacks set above stay attached.
                override fun createFragment(position: Int): Fragment {
                    return fragments[position]
                }

                override fun getItemCount(): Int {
                    return fragments.size
                }
            }
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback(){
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                    super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                }

                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // These three dimensions are the indicator's x offsets for pages 0, 1 and 2,
                    // and any other position falls back to the first one.
                    val dpWidth = resources.getDimensionPixelSize(dimen.brivarix_px_16_w750)
                    val dpWidth2 = resources.getDimensionPixelSize(dimen.brivarix_px_176_w750)
                    val dpWidth3 = resources.getDimensionPixelSize(dimen.brivarix_px_336_w750)

                    // The selected label gets the first color and the other two labels get the
                    // second.
                    tvBan.setTextColor(if(position == 0) 0xFF_FF_33_66.toInt() else 0xFF_99_99_99.toInt())
                    tvBlack.setTextColor(if(position == 1) 0xFF_FF_33_66.toInt() else 0xFF_99_99_99.toInt())
                    tvAdmin.setTextColor(if(position == 2) 0xFF_FF_33_66.toInt() else 0xFF_99_99_99.toInt())
                    flIndicator.setTranslationX(
                        when(position){
                            0 -> dpWidth.toFloat()
                            1 -> dpWidth2.toFloat()
                            2 -> dpWidth3.toFloat()
                            else -> dpWidth.toFloat()
                        }
                    )
                    // The count line shows the pair for the selected page, so it must be refreshed
                    // on every page change.
                    updateCount()
                }
            })
        }
    }
}
