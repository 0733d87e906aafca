/*
 * Binds FansDetail rows for a fan member list: avatar, name, sex icon, noble badge, verification
 * badge, level, true-love value and intimacy progress. The local user's own row gets a tinted
 * background and, if one is stored, the locally saved avatar instead of the server's. Image loads
 * through SupperImageLoader are tied to the fragment given at construction. The overridden
 * listener setters keep their own copies of the listeners as well as passing them to the base
 * class.
 */
package cn.brivarix.live.module.fans.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.manager.SupperImageLoader;
import cn.brivarix.live.module.fans.entity.FansDetail;
import cn.brivarix.live.service.NobleManager;
import cn.brivarix.live.ui.widget.HeartProgressView;
import cn.brivarix.live.ui.widget.NewLevelViewControl;
import cn.brivarix.live.util.AvatarUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class FansListAdapter extends BaseQuickAdapter<FansDetail, BaseViewHolder> {

    public static final int STATE_FOLLOW = 0,
            STATE_FANS = 1,
    STATE_TOW=2;
    private boolean isFollow = false;
    private OnItemChildClickListener mOnItemChildClickListener;
    private OnItemClickListener mOnItemClickListener;
    private Fragment mFragment;

    public FansListAdapter(int layoutResId, List<FansDetail> data, Fragment fragment) {
        super(layoutResId, data);
        this.mFragment = fragment;
    }

    /**
     * Hides the badge for nid -1 or when no noble icon URL is found; otherwise it shows the badge
     * and picks the gif or plain loader by the URL suffix.
     */
    private void setVipImage(ImageView imageView, int nid) {
        if (nid == -1) {
            imageView.setVisibility(View.GONE);
            return;// no vip
        }
        String url = NobleManager.getManager().getNobleIcon(nid);
        if (TextUtils.isEmpty(url)) {
            imageView.setVisibility(View.GONE);
            return;// no icon
        }
        imageView.setVisibility(View.VISIBLE);
        if (url.endsWith(".gif")) {
            ImageLoader.get().loadGifImage(imageView, url);
        } else {
            ImageLoader.get().loadImage(imageView, url);
        }
    }

    @Override
    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        super.setOnItemChildClickListener(listener);
        this.mOnItemChildClickListener = listener;
    }

    @Override
    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        super.setOnItemClickListener(listener);
        this.mOnItemClickListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, FansDetail item) {
        String headUrl = item.headurl;
        User user = User.getLocalUser();
        // The local user's row is matched by uid; when there is no local user, every row is
        // treated as someone else's.
        if (null != user && user.uid == item.uid) {
            String avatarUrl = AvatarUtils.getLocalAvatar();
            if (!TextUtils.isEmpty(avatarUrl)) {
                headUrl = avatarUrl;
            }
            // Both branches set a background because rows are recycled; without the white branch,
            // the tint would stay on reused rows.
            helper.itemView.setBackgroundColor(Color.parseColor("#FBF7FF"));
        } else {
            helper.itemView.setBackgroundColor(Color.WHITE);
        }

        ImageView avatar = (ImageView) helper.getView(R.id.civ_logo);
        // The default avatar is set first so that a recycled row does not show the previous
        // person's picture while the new one loads.
        avatar.setImageResource(lib.evvovo.common.R.drawable.brivarix_icon_default_avatar);
        ImageLoader.get().loadImage(avatar, headUrl, lib.evvovo.common.R.drawable.brivarix_icon_default_avatar);
        TextView tvName = (TextView) helper.getView(R.id.tv_follow_fans_name);
        tvName.setText(item.nick);
        ((ImageView) helper.getView(R.id.iv_sex)).setImageLevel("男".equals(item.sex) ? 1 : 0);
        setVipImage(helper.getView(R.id.iv_vip), item.nid);
        // After setVipImage has set the badge's visibility, the badge is loaded again here through
        // SupperImageLoader with the same URL and nid.
        SupperImageLoader.with(mFragment).imageView((ImageView) helper.getView(R.id.iv_vip))
                .url(NobleManager.getManager().getNobleIcon(item.nid))
                .loadVip(item.nid);

        // Only an auth value of 1 shows the verification badge, loaded from tagUrl; any other
        // value hides it.
        if (item.auth == 1) {
            helper.getView(R.id.iv_follow_auth).setVisibility(View.VISIBLE);
            SupperImageLoader.with(mFragment).imageView(((ImageView) helper.getView(R.id.iv_follow_auth))).url(item.tagUrl).loadAuth();
        } else {
            helper.getView(R.id.iv_follow_auth).setVisibility(View.GONE);
        }

        NewLevelViewControl levelViewControl = (NewLevelViewControl) helper.getView(R.id.tv_level);//等级图片
        levelViewControl.setLevel(item.level);

        ((TextView) helper.getView(R.id.tv_time)).setText(item.realLoveValue+"");//真爱值
        HeartProgressView progressView=(HeartProgressView)helper.getView(R.id.progress_heart);
        // Current over max intimacy, e.g. 45 of 90 gives 0.5 when the fields are floating-point.
        progressView.setProgressF(item.currentIntimacy/item.maxIntimacy);//亲密度进度
        ((TextView) helper.getView(R.id.tv_heart)).setText(item.currentIntimacy + "\u2103");//亲密度值

    }
}
