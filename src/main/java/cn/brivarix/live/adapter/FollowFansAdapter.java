/*
 * Shows follow or fan entries in a RecyclerView, each with an avatar, a name and an auth badge.
 * Tapping an entry either posts it on the RxBus event EVENT_ATTENTION_LIST_IN_LIVEROOM or opens
 * that user's page. The choice depends on withDialog, which stays off until setWithDialog turns it
 * on.
 */
package cn.brivarix.live.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.usercenter.UserPageActivity;
import cn.brivarix.live.adapter.base.BaseRecyclerAdapter;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.resp.FollowFansMebResp;
import cn.brivarix.live.manager.SupperImageLoader;
import cn.brivarix.live.util.AvatarUtils;

import com.hwangjr.rxbus.RxBus;

import de.hdodenhof.circleimageview.CircleImageView;

public class FollowFansAdapter extends BaseRecyclerAdapter<FollowFansMebResp, FollowFansAdapter.FollowFansHolder> {

    public static class FollowFansHolder extends RecyclerView.ViewHolder {
        private View mItemView;
        private CircleImageView mCivLogo;
        private TextView mTvName;

        private ImageView mIvFollowAuth;

        public FollowFansHolder(View itemView) {
            super(itemView);
            mItemView = itemView;
            mCivLogo = (CircleImageView) itemView.findViewById(R.id.civ_logo);
            mTvName = (TextView) itemView.findViewById(R.id.tv_follow_fans_name);
            mIvFollowAuth = (ImageView) itemView.findViewById(R.id.iv_follow_auth);
        }
    }

    /**
     * Row height in pixels from the dimension resource, applied to every inflated row.
     */
    private final int PX_120;

    //是否开启dialog
    private boolean withDialog;

    /**
     * Passed to SupperImageLoader.with so auth badge loads are tied to this fragment.
     */
    private Fragment mFragment;

    public FollowFansAdapter(Context context, Fragment fragment) {
        super(context);
        PX_120 = context.getResources().getDimensionPixelOffset(lib.evvovo.common.R.dimen.brivarix_px_120_w750);
        withDialog = false;
        mFragment = fragment;
    }

    public void setWithDialog(boolean withDialog) {
        this.withDialog = withDialog;
    }

    @Override
    protected void bindItemData(FollowFansHolder holder, final FollowFansMebResp data, int position) {
        User user = User.getLocalUser();
        String url = data.head;

        // On the signed-in user's own row, a non-empty locally stored avatar replaces the server
        // head URL.
        if (user != null && user.uid == data.uid) {
            String localUrl = AvatarUtils.getLocalAvatar();
            if (!TextUtils.isEmpty(localUrl))
                url = localUrl;
        }

        getImageLoader().loadAvatar(holder.mCivLogo, url, lib.evvovo.common.R.dimen.brivarix_px_76_w750, lib.evvovo.common.R.dimen.brivarix_px_76_w750);
        holder.mTvName.setText(data.nickname);

        // The branch below overrides this, so rows without auth end up INVISIBLE rather than GONE.
        holder.mIvFollowAuth.setVisibility(data.auth == 1 ? View.VISIBLE : View.GONE);

        if (data.auth == 1){
            SupperImageLoader.with(mFragment).imageView(holder.mIvFollowAuth).url(data.tagurl).loadAuth();
            holder.mIvFollowAuth.setVisibility(View.VISIBLE);
        }else {
            holder.mIvFollowAuth.setVisibility(View.INVISIBLE);
        }

        holder.mItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // withDialog is read at tap time, so changing it also affects rows that are
                // already bound.
                if (withDialog) {
                    RxBus.get().post("EVENT_ATTENTION_LIST_IN_LIVEROOM", data);
                } else {
                    UserPageActivity.intentStart(mContext, data.uid);
                }
            }
        });
    }

    @Override
    public FollowFansHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching it; the height is then forced to PX_120.
        View itemView = mLayoutInflater.inflate(R.layout.brivarix_item_follow_fans, parent, false);
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PX_120));
        return new FollowFansHolder(itemView);
    }

}
