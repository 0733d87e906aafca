/*
 * Binds rows of a friend list from FriendResp. It fills the same avatar, name, badge, level,
 * verification and online fields as the follow list, plus an intimacy heart gauge and a degree
 * label. The name's maximum width shrinks by the measured width of the intimacy number, within a
 * budget computed once from the screen width. Listeners are stored in this class's own fields, and
 * clicks report the adapter position minus one.
 */
package cn.brivarix.live.module.friend.adpter;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.FriendResp;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.manager.SupperImageLoader;
import cn.brivarix.live.sdk.core.LiveCore;
import cn.brivarix.live.service.NobleManager;
import cn.brivarix.live.ui.widget.HeartProgressView;
import cn.brivarix.live.ui.widget.NewLevelViewControl;
import cn.brivarix.live.util.AvatarUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import app.util.ScreenUtils;

public class FriendAdapter extends BaseQuickAdapter<FriendResp, BaseViewHolder> {

    private OnItemChildClickListener mOnItemChildClickListener;
    private OnItemClickListener      mOnItemClickListener;
    private boolean                  showOp;
    /**
     * llWidth is computed once per adapter and reused for every row. For example, a 1080 px screen
     * minus a 600 px dimension gives 480.
     */
    private int                      llWidth  = 0;
    private Fragment                 fragment;

    public FriendAdapter(int layoutResId, List<FriendResp> data, boolean showOp, Fragment
            fragment) {
        super(layoutResId, data);
        llWidth = ScreenUtils.getScreenWidth() - LiveCore.getContext().getResources().getDimensionPixelSize(lib.evvovo.common.R.dimen.brivarix_px_428_w750);
        this.showOp = showOp;
        this.fragment = fragment;
    }

    /**
     * An nid of -1, or an empty icon, hides the badge. Visibility is always set explicitly because
     * rows are recycled.
     */
    private void setVipImage(ImageView iv, int nid) {

        if (nid == -1) {
            iv.setVisibility(View.GONE);
            return;
        }


        String icon = NobleManager.getManager().getNobleIcon(nid);

        if (TextUtils.isEmpty(icon)) {
            iv.setVisibility(View.GONE);
            return;
        } else {
            iv.setVisibility(View.VISIBLE);
        }


        SupperImageLoader.with(fragment).url(icon).imageView(iv).load();

    }

    /**
     * super is not called, so the listener is kept only here and is invoked only by the handlers
     * set in convert.
     */
    @Override
    public void setOnItemChildClickListener(OnItemChildClickListener onItemChildClickListener) {
        this.mOnItemChildClickListener = onItemChildClickListener;
    }

    @Override
    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, FriendResp item) {
        String head = item.head;
        User user = User.getLocalUser();
        // For the signed-in user's own row, a non-empty local avatar takes precedence over the
        // server URL.
        if (user != null && user.uid == item.uid) {
            String localHead = AvatarUtils.getLocalAvatar();
            if (!TextUtils.isEmpty(localHead)) {
                head = localHead;
            }
        }
        ImageView imageView = helper.getView(R.id.civ_logo);
        SupperImageLoader.with(fragment).url(head).imageView(imageView).
                size(lib.evvovo.common.R.dimen.brivarix_px_128_w750).loadAvastar();
        helper.<TextView>getView(R.id.tv_follow_fans_name).setText(item.nickname);
        helper.<ImageView>getView(R.id.iv_sex).setImageLevel(item.sex);
        setVipImage(helper.getView(R.id.iv_vip), item.nid);
        helper.<NewLevelViewControl>getView(R.id.tv_level).setLevel(item.level);
        // The gauge fill is currentIntimacy divided by maxIntimacy, as computed by Java arithmetic
        // on those field types.
        helper.<HeartProgressView>getView(R.id.progress_heart).setProgressF(item.currentIntimacy
                / item.maxIntimacy);
        // The label shows the raw current value with a degree sign appended.
        helper.<TextView>getView(R.id.tv_heart).setText(String.valueOf(item.currentIntimacy) + "℃");
        helper.<TextView>getView(R.id.tv_time).setText(item.onlineText);

        // An auth value other than 1 hides the tag, clearing any leftover from a recycled row.
        if (item.auth == 1) {
            helper.getView(R.id.iv_follow_auth).setVisibility(View.VISIBLE);
            SupperImageLoader.with(fragment).url(item.tagurl).imageView((ImageView) helper.getView
                    (R.id.iv_follow_auth)).loadAuth();
        } else {
            helper.getView(R.id.iv_follow_auth).setVisibility(View.GONE);
        }

        // The position is read when tapped. Adapter position 0 or a negative position gives a
        // negative index and is ignored, and position 4 reports 3.
        helper.getView(R.id.bt_op).setOnClickListener(view -> {
            if (mOnItemChildClickListener != null) {
                if (helper.getAdapterPosition() - 1 < 0) {
                    return;
                }
                mOnItemChildClickListener.onItemChildClick(FriendAdapter.this, view, helper.getAdapterPosition() - 1);
            }
        });
        helper.itemView.setOnClickListener(view -> {
            if (mOnItemClickListener != null) {
                if (helper.getAdapterPosition() - 1 < 0) {
                    return;
                }
                mOnItemClickListener.onItemClick(FriendAdapter.this, view, helper.getAdapterPosition() - 1);
            }

        });

        // Only the digits are measured, not the "℃" suffix, using tv_heart's paint so the font
        // matches. For example, an llWidth of 480 with digits measuring 40 px gives a name cap of
        // 440 px.
        TextView tv = helper.getView(R.id.tv_follow_fans_name);
        TextView tvHeart = helper.getView(R.id.tv_heart);
        Paint p = tvHeart.getPaint();
        int intimacyWidth = (int) p.measureText(String.valueOf(item.currentIntimacy));
        tv.setMaxWidth(llWidth - intimacyWidth);


        // showOp is fixed per adapter, so every row shows or hides the button the same way.
        if (showOp) {
            helper.getView(R.id.bt_op).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.bt_op).setVisibility(View.GONE);
        }
    }
}
