/*
 * Shows one page of the highlight video list: a blurred background image plus a child
 * HighLightVideoPlayFragment placed in R.id.fl_video. create stores the index and the bean in
 * arguments, and onCreate reads them back. onResume attaches the player, reusing one found by tag
 * when it exists. onPause removes it when the list activity's fragmentPosition differs from this
 * page's index, and onDetach removes it too. So a page paused while another position is current
 * drops its player.
 */
package cn.brivarix.live.module.highlight

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.Fragment

import cn.brivarix.live.R
import cn.brivarix.live.manager.ImageLoader
import cn.brivarix.live.module.highlight.bean.HighLightListBean

import java.util.Random

import lib.evvovo.common.R.dimen

class HighLightVideoBgFragment : Fragment() {

    private lateinit var ivBg: ImageView
    /**
     * Holds the child player this page attached; it is set back to null after each removal so
     * onResume can attach a new one.
     */
    private var fragment: HighLightVideoPlayFragment? = null
    private var index = 0
    private var data: HighLightListBean.HighLightBean? = null

    companion object {

        fun create(index: Int, data: HighLightListBean.HighLightBean): HighLightVideoBgFragment {
            val fg = HighLightVideoBgFragment()
            val bundle = Bundle()
            bundle.putInt("index", index)
            bundle.putParcelable("data", data)
            fg.arguments = bundle
            return fg
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, index stays 0 and data stays null, so onResume adds no player and the
        // background loads an empty URL.
        arguments?.apply {
            index = getInt("index")
            data = getParcelable("data")
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_highlight_video_bg, container, false)
    }


    /**
     * commitAllowingStateLoss lets the removal go through even after the host state has been
     * saved.
     */
    override fun onDetach() {
        super.onDetach()
        if (null != fragment && fragment!!.isAdded) {
            val fm = childFragmentManager
            val ft = fm.beginTransaction()
            ft.remove(fragment!!)
            ft.commitAllowingStateLoss()
            fragment = null
        }
    }

    override fun onPause() {
        super.onPause()
        val activity = activity
        // Under any other host activity the player is kept across pauses.
        if (activity is HighLightVideoListActivity) {
            val position = activity.fragmentPosition
            if (null != fragment) {
                // When the paused page is still the current position, the player is kept so
                // playback can continue on resume.
                if (index != position) {
                    if (fragment!!.isAdded) {
                        val fm = childFragmentManager
                        val ft = fm.beginTransaction()
                        ft.remove(fragment!!)
                        ft.commitAllowingStateLoss()
                        fragment = null
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Repeated resumes must not add a second player.
        if (null != fragment && fragment!!.isAdded) {
            return
        }
        if (null == data) return
        val fragmentManager = childFragmentManager
        val ft = fragmentManager.beginTransaction()
        // After recreation the child manager may already hold a player under TAG; reusing it
        // avoids two players in the same container.
        val f = fragmentManager.findFragmentByTag(HighLightVideoPlayFragment.TAG)
        if (f is HighLightVideoPlayFragment) {
            fragment = f as HighLightVideoPlayFragment?
        } else {
            fragment = HighLightVideoPlayFragment.create(data!!)
        }
        // A player found by tag is already added, so the method returns, but the field now refers
        // to it so pause and detach can still remove it.
        if (fragment != null && fragment!!.isAdded) return
        ft.add(R.id.fl_video, fragment!!, HighLightVideoPlayFragment.TAG)
        ft.commitAllowingStateLoss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val random = Random()
        ivBg = view.findViewById(R.id.iv_bg)
        // Loads a blurred version of headUrl, or an empty string when data is null; the two dimen
        // ids are passed as the size arguments.
        ImageLoader.get().loadBlurImage(
            ivBg,
            data?.headUrl ?: "",
            dimen.brivarix_px_110_w750,
            dimen.brivarix_px_110_w750
        )
    }

}
