/*
 * Pages through a list of highlight videos in a ViewPager2 that behaves as endless. The adapter
 * reports Int.MAX_VALUE pages, and itemIndex maps each page position onto a list entry by modulo,
 * shifted by offset. The starting list and index come from the intent that startActivity builds.
 * When the selected page is near the end of the list, fetchData appends newer entries. A separate
 * request fills rooms, which getLiveRoom turns into LivePlayExtras.
 */
package cn.brivarix.live.module.highlight

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import cn.brivarix.live.R
import cn.brivarix.live.activity.base.AbsShareActivity
import cn.brivarix.live.bean.LivePlayExtras
import cn.brivarix.live.bean.LiveRoom
import cn.brivarix.live.bean.enumerate.LiveShowType
import cn.brivarix.live.bean.request.NetWorkWarpper
import cn.brivarix.live.bean.resp.LiveRoomsResp
import cn.brivarix.live.bean.resp.ServerTip
import cn.brivarix.live.module.highlight.bean.HighLightListBean
import cn.brivarix.live.module.highlight.bean.HighLightListBean.HighLightBean
import cn.brivarix.live.util.network.HttpHandler
import com.alibaba.fastjson2.JSONArray

class HighLightVideoListActivity : AbsShareActivity() {
    lateinit var vp : ViewPager2 // 视频列表
    private var hasMore = true
    private var index = 0
    private lateinit var list : ArrayList<HighLightBean>
    var fragmentPosition = 0
    private var isFetchData : Boolean = false
    /**
     * Shift used by itemIndex so that the page being shown stays on the same entry after the list
     * grows. It is recomputed on each append.
     */
    private var offset = 0

    /**
     * Subtracts offset and wraps modulo the list size. Kotlin's % keeps the sign, so a negative
     * remainder is moved up. For example, with size 5, offset 2 and position 1: (1-2)%5 = -1,
     * which becomes 4. The list must be non-empty.
     */
    private fun itemIndex(position: Int): Int {
        val i = (position - offset) % list.size
        return if (i < 0) i + list.size else i
    }


    companion object {
        fun startActivity(context : Context,list: ArrayList<HighLightBean>, index : Int) {
            val intent = Intent(context, HighLightVideoListActivity::class.java)
            intent.putParcelableArrayListExtra("list", list)
            intent.putExtra("index",index)
            context.startActivity(intent)
        }
    }

    private fun fetchData() {
        if(isFetchData) {
            return
        }
        if(!hasMore) {
            return
        }
        // Asks for entries after the last entry's seq. Entries whose id is already in the list are
        // dropped, and a failure leaves hasMore unchanged.
        NetWorkWarpper.getHighLightList(list.last().seq, object : HttpHandler<HighLightListBean>() {

            override fun onFailure(serverTip: ServerTip?) {}

            override fun onSuccess(serverTip: ServerTip?, t: HighLightListBean) {
                val appendList = ArrayList<HighLightBean>()
                t.list.forEach(){
                    val oldb = list.find { it2 ->
                        it2.id == it.id
                    }
                    //追加不重复的
                    if(null == oldb){
                        appendList.add(it)
                    }
                }

                val current = itemIndex(vp.currentItem)
                list.addAll(appendList)
                // Re-anchors the mapping. For example, with currentItem 5003 and size 5, current
                // is 3. If the size grows to 8, offset becomes 5000, and (5003-5000)%8 is still 3.
                offset = vp.currentItem - current

                val adapter = vp.adapter
                // Makes the adapter rebind its pages under the new list and offset.
                adapter?.notifyDataSetChanged()

                hasMore = t.hasMore == 1
            }
        })
    }

    private val rooms = ArrayList<LiveRoom>()

    private fun fetchLiveRoomData() {
        NetWorkWarpper.getNewLiveRooms(0L, LiveShowType.hot.ordinal, JSONArray(),
            object : HttpHandler<LiveRoomsResp>() {
                override fun onSuccess(serverTip: ServerTip, bean: LiveRoomsResp) {
                    rooms.clear()
                    rooms.addAll(bean.rooms)
                }

                override fun onFailure(serverTip: ServerTip) {}

            })

    }


    private fun initVp() {
        vp = findViewById(R.id.vp)
        vp.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                fragmentPosition = position
                // Fetches when three or fewer entries remain from the selected one. For example,
                // with size 10 and index 7, 10-7=3 triggers a fetch.
                if (list.size - itemIndex(position)  <= 3) {
                    fetchData()
                }
            }
        })
        vp.offscreenPageLimit = 1
        vp.adapter = VideoAdapter(this)
        // Starts 1000 laps into the range so the user can also scroll backwards. With offset 0,
        // this position maps back to index whenever index is below the list size.
        vp.setCurrentItem(index + 1000 * list.size,false)
    }

    inner class VideoAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {

        override fun getItemCount(): Int {
            return Int.MAX_VALUE
        }

        override fun createFragment(position: Int): Fragment {
            return HighLightVideoBgFragment.create(position, list[itemIndex(position)])
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_highlight_video_list)
        WindowCompat.setDecorFitsSystemWindows(window, false)

        // Throws if the extra is missing.
        list = intent.getParcelableArrayListExtra("list")!!
        index = intent.getIntExtra("index",index)

        initVp()

        fetchLiveRoomData()
    }

    /**
     * Returns an empty list until the live room request succeeds.
     */
    fun getLiveRoom() : ArrayList<LivePlayExtras> {
        val ret = ArrayList<LivePlayExtras>()
        for(room in rooms) {
            ret.add(LivePlayExtras(room))
        }
        return ret
    }


}
