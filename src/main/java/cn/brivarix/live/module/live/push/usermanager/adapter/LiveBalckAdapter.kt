/*
 * Binds blacklisted users into rows of the shared item layout and formats date as a timestamp
 * string. For type 1 or 2 entries it shows a fixed name and a local icon instead of the user's
 * own.
 */
package cn.brivarix.live.module.live.push.usermanager.adapter

import android.widget.ImageView

import androidx.fragment.app.Fragment

import cn.brivarix.live.R
import cn.brivarix.live.manager.SupperImageLoader
import cn.brivarix.live.module.settings.black.bean.BlackUserBean
import cn.brivarix.live.util.TimeUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 类描述：直播间用户黑名单账号
 */
class LiveBalckAdapter(
        data: List<BlackUserBean>,
        private var fragment: Fragment) : BaseQuickAdapter<BlackUserBean, BaseViewHolder>(R.layout.brivarix_item_live_blackuser, data) {

    override fun convert(helper: BaseViewHolder, item: BlackUserBean) {
        var iv_head = helper.getView<ImageView>(R.id.iv_head)
        helper.setText(R.id.tv_time, TimeUtils.getDateTimeString(item.date, "yyyy-MM-dd  HH:mm:ss"))
        // Only types other than 1 and 2 show the user's nickname and load the remote head image,
        // so those two types never read item.head.
        when (item.type) {
            2 -> {
                helper.setText(R.id.tv_name, "神秘人")
                iv_head.setImageResource(R.drawable.brivarix_shenmiren_touxiang)
            }
            1 -> {
                helper.setText(R.id.tv_name, "神秘土豪")
                iv_head.setImageResource(R.drawable.vip_mystery_icon)
            }
            else -> {
                helper.setText(R.id.tv_name, item.nickname)
                SupperImageLoader.with(fragment)
                        .url(item.head)
                        .imageView(iv_head)
                        .loadAvastar()
            }
        }
        // Registered for every type, so rows with a fixed name still deliver button and row clicks
        // to the host.
        helper.addOnClickListener(R.id.bt_cancel, R.id.root_view)
    }
}
