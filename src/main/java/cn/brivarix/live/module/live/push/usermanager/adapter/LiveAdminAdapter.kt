/*
 * Binds each admin entry into a row of the shared black-user item layout. The row shows an avatar
 * loaded through SupperImageLoader tied to the given fragment, the nickname, the ctime text as
 * given, and a fixed cancel label.
 */
package cn.brivarix.live.module.live.push.usermanager.adapter

import android.widget.ImageView

import androidx.fragment.app.Fragment

import cn.brivarix.live.R
import cn.brivarix.live.manager.SupperImageLoader
import cn.brivarix.live.module.live.push.usermanager.bean.LiveAdminUserResp

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 类描述：直播间管理员
 */
class LiveAdminAdapter(data: List<LiveAdminUserResp.LiveAdminUser>,
                       private var fragment: Fragment) : BaseQuickAdapter<LiveAdminUserResp.LiveAdminUser, BaseViewHolder>(R.layout.brivarix_item_live_blackuser, data) {

    override fun convert(helper: BaseViewHolder, item: LiveAdminUserResp.LiveAdminUser) {
        var iv_head = helper.getView<ImageView>(R.id.iv_head)
        SupperImageLoader.with(fragment)
                .url(item.head)
                .imageView(iv_head)
                .loadAvastar()
        // Both the button and the whole row are registered as child clicks, so the host's
        // item-child listener tells them apart by view id.
        helper
                .setText(R.id.tv_name, item.nickname)
                .setText(R.id.tv_time, item.ctime)
                .setText(R.id.bt_cancel, "取消")
                .addOnClickListener(R.id.bt_cancel, R.id.root_view)
    }
}
