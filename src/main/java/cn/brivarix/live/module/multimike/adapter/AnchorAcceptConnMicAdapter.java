/*
 * Binds each waiting mic-link applicant to a row showing their avatar, nickname and mic icon. Its
 * close and accept buttons are passed on as child clicks for the owning dialog to handle.
 */
package cn.brivarix.live.module.multimike.adapter;

import androidx.annotation.Nullable;

import cn.brivarix.live.R;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.module.multimike.bean.MultiConnMicUser;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 主播 接受连麦申请列表
 */
public class AnchorAcceptConnMicAdapter extends BaseQuickAdapter<MultiConnMicUser, BaseViewHolder> {
    public AnchorAcceptConnMicAdapter(@Nullable List<MultiConnMicUser> data) {
        super(R.layout.brivarix_item_anchor_accept_conn_invitition, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiConnMicUser item) {
        // The avatar is requested at the same dimension for width and height, so it loads square.
        ImageLoader.get().loadAvatar(helper.getView(R.id.iv_avatar),item.head, lib.evvovo.common.R.dimen.brivarix_px_112_w750,lib.evvovo.common.R.dimen.brivarix_px_112_w750);
        // The mic icon's visibility follows whether micType is 1. The addOnClickListener calls
        // route the two buttons to the adapter's OnItemChildClickListener along with the row
        // position.
        helper.setText(R.id.tv_name,item.nickname)
                .setGone(R.id.iv_mic,item.micType == 1)
                .addOnClickListener(R.id.iv_close)
                .addOnClickListener(R.id.btn_accept);
    }
}
