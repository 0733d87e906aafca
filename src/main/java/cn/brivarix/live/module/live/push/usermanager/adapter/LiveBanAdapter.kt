/*
 * Binds muted users into rows of the shared item layout the same way the admin list does. It reads
 * cnickName for the name and labels the button with a release text.
 */
package cn.brivarix.live.module.live.push.usermanager.adapter

import android.widget.ImageView

import androidx.fragment.app.Fragment

import cn.brivarix.live.R
import cn.brivarix.live.manager.SupperImageLoader
import cn.brivarix.live.module.live.push.usermanager.bean.LiveBanUserResp

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 类描述：直播间禁言列表
 */
class LiveBanAdapter(data: List<LiveBanUserResp.LiveBanUser>,
                     private var fragment: Fragment) : BaseQuickAdapter<LiveBanUserResp.LiveBanUser, BaseViewHolder>(R.layout.brivarix_item_live_blackuser, data) {

    override fun convert(helper: BaseViewHolder, item: LiveBanUserResp.LiveBanUser) {
        var iv_head = helper.getView<ImageView>(R.id.iv_head)
        SupperImageLoader.with(fragment)
                .url(item.head)
                .imageView(iv_head)
                .loadAvastar()
        // The button and the row both report through the adapter's item-child click listener, so a
        // host must switch on view id to tell them apart.
        helper
                .setText(R.id.tv_name, item.cnickName)
                .setText(R.id.tv_time, item.ctime)
                .setText(R.id.bt_cancel, "解除")
                .addOnClickListener(R.id.bt_cancel, R.id.root_view)
    }


}
