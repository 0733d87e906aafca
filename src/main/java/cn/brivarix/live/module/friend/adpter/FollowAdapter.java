/*
 * Binds rows of a follow or fans list. Each FollowFansMebResp fills an avatar, name, sex icon,
 * noble badge, level, online text and verification tag. It also sets a follow button whose label
 * and style come from the mutual-follow flag and from whether the list shows followings or fans.
 * The click listeners are kept in this class's own fields. The handlers set in convert report the
 * adapter position minus one, so adapter position 1 maps to index 0 and position 0 is never
 * reported.
 */
package cn.brivarix.live.module.friend.adpter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.resp.FollowFansMebResp;
import cn.brivarix.live.main.MainApplication;
import cn.brivarix.live.manager.SupperImageLoader;
import cn.brivarix.live.service.NobleManager;
import cn.brivarix.live.ui.widget.NewLevelViewControl;
import cn.brivarix.live.util.AvatarUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class FollowAdapter extends BaseQuickAdapter<FollowFansMebResp, BaseViewHolder> {

    /**
     * These are the values setFollowState accepts. Any value other than 0 or 1 takes the
     * mutual-follow default branch, which is where STATE_TOW lands.
     */
    public static final int STATE_FOLLOW = 0;
    public static final int STATE_FANS   = 1;
    public static final int STATE_TOW    = 2;

    private OnItemChildClickListener mOnItemChildClickListener;
    private OnItemClickListener      mOnItemClickListener;
    /**
     * isFollow picks STATE_FOLLOW or STATE_FANS for rows that are not mutual. showOp decides
     * whether the button is visible, and fragment scopes every image load.
     */
    private boolean                  isFollow;
    private boolean                  showOp;
    private Fragment                 fragment;

    public FollowAdapter(int layoutResId, List<FollowFansMebResp> data, boolean isFollow, boolean
            showOp, Fragment fragment) {
        super(layoutResId, data);
        this.isFollow = isFollow;
        this.showOp = showOp;
        this.fragment = fragment;
    }

    /**
     * Sets label, text colour, icon visibility and background together, because recycled rows keep
     * earlier styling. Labels read "followed", "follow back" and "mutual". Only the fans state
     * shows iv and uses the pink outline, while the other two share grey styling.
     */
    private void setFollowState(TextView tv, ImageView iv, View bg, int state) {
        switch (state) {
            case STATE_FOLLOW:
                tv.setText("已关注");
                tv.setTextColor(ContextCompat.getColor(MainApplication.get(), lib.evvovo.common.R.color.color_999999));
                iv.setVisibility(View.GONE);
                bg.setBackgroundResource(R.drawable.bg_d8d8d8_stroke_radus_26);
                break;
            case STATE_FANS:
                tv.setText("回关");
                tv.setTextColor(ContextCompat.getColor(MainApplication.get(), lib.evvovo.common.R.color.color_FF3366));
                iv.setVisibility(View.VISIBLE);
                bg.setBackgroundResource(R.drawable.bg_ff3366_stroke_radus_26);
                break;
            default:
                tv.setText("互相关注");
                tv.setTextColor(ContextCompat.getColor(MainApplication.get(), lib.evvovo.common.R.color.color_999999));
                iv.setVisibility(View.GONE);
                bg.setBackgroundResource(R.drawable.bg_d8d8d8_stroke_radus_26);
                break;
        }
    }

    /**
     * An nid of -1, or an empty icon from NobleManager, hides the badge. Every path sets
     * visibility explicitly so a recycled row never keeps a stale badge.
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
     * These overrides do not call super, so the listener is stored only here and fires only
     * through the handlers that convert installs.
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
    protected void convert(BaseViewHolder helper, FollowFansMebResp item) {
        // On the signed-in user's own row, a non-empty locally stored avatar replaces the server's
        // head URL.
        User user = User.getLocalUser();
        String head = item.head;
        if (user != null && user.uid == item.uid) {
            final String localHead = AvatarUtils.getLocalAvatar();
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
        helper.<TextView>getView(R.id.tv_time).setText(item.onlineText);

        // followEachOther == 1 overrides isFollow. For example, in a fans list (isFollow false) a
        // value of 1 shows "mutual", while 0 shows "follow back" with the icon.
        if (item.followEachOther == 1) {
            setFollowState(helper.<TextView>getView(R.id.tv_op), helper.<ImageView>getView(R.id
                    .iv_op), helper.getView(R.id.bt_op), STATE_TOW);
        } else {
            setFollowState(helper.<TextView>getView(R.id.tv_op), helper.<ImageView>getView(R.id
                    .iv_op), helper.getView(R.id.bt_op), isFollow ? STATE_FOLLOW : STATE_FANS);
        }

        // The else branch hides the tag so a recycled row that was verified does not keep showing
        // it.
        if (item.auth == 1) {
            helper.getView(R.id.iv_follow_auth).setVisibility(View.VISIBLE);
            SupperImageLoader.with(fragment).url(item.tagurl).imageView((ImageView) helper.getView
                    (R.id.iv_follow_auth)).loadAuth();
        } else {
            helper.getView(R.id.iv_follow_auth).setVisibility(View.GONE);
        }

        // The position is read at click time rather than bind time, so it stays correct after rows
        // shift. For example, adapter position 3 reports index 2, while position 0 or a negative
        // position yields a negative index and the click is dropped.
        helper.getView(R.id.bt_op).setOnClickListener(view -> {
            if (mOnItemChildClickListener != null) {
                if (helper.getAdapterPosition() - 1 < 0) {
                    return;
                }
                mOnItemChildClickListener.onItemChildClick(FollowAdapter.this, view, helper.getAdapterPosition() - 1);
            }
        });
        helper.itemView.setOnClickListener(view -> {
            if (mOnItemClickListener != null) {
                if (helper.getAdapterPosition() - 1 < 0) {
                    return;
                }
                mOnItemClickListener.onItemClick(FollowAdapter.this, view, helper.getAdapterPosition() - 1);
            }

        });


        // This runs after the listener is attached. A hidden button keeps its handler but cannot
        // be tapped.
        if (showOp) {
            helper.getView(R.id.bt_op).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.bt_op).setVisibility(View.GONE);
        }
    }
}
