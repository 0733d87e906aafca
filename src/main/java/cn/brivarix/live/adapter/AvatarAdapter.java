/*
 * Renders a strip of user avatars, each with an optional crown or frame overlay and an auth or
 * level badge. setDataList replaces the list and refreshes only when the new list's hash differs
 * from the current one. bindItemData then decides for each user which avatar source, overlay and
 * badge to show, loading remote images through SupperImageLoader with the fragment given to the
 * constructor.
 */
package cn.brivarix.live.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.R;
import cn.brivarix.live.adapter.base.BaseRecyclerAdapter;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.manager.SupperImageLoader;
import cn.brivarix.live.util.AvatarUtils;
import cn.brivarix.live.util.LiveRoomUtils;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.StringUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class AvatarAdapter extends BaseRecyclerAdapter<User, AvatarAdapter.UserAvatarViewHolder> {

  private final static String TAG = "AvatarAdapter";

  private Fragment mFragment;

  /**
   * The fragment's context is preferred, and the given context is used only when the fragment
   * returns none, as happens before it is attached.
   */
  public AvatarAdapter(Fragment fragment, Context context) {
    super(fragment.getContext() != null ? fragment.getContext() : context);
    mFragment = fragment;
  }

  @Override
  public void setDataList(List<User> list) {
    // A list whose hashCode matches the current data is skipped, with no log and no refresh.
    if (list.hashCode() != mDatas.hashCode()) {
      LogUtils.i(TAG, "setDataList....:" + list);
      super.setDataList(list);
      super.notifyDataSetChanged();
    }
  }

  @Override
  protected void bindItemData(UserAvatarViewHolder holder, User item, int position) {
    if (item != null) {
      //默认头像
      int defaultRes = lib.evvovo.common.R.drawable.brivarix_icon_default_avatar;
      String localAvatar = AvatarUtils.getLocalAvatar();
      // The stored local avatar is kept only when the item is the local user, a local avatar
      // exists and the item is not a mystery gift; in every other case item.head is used. For
      // example, a local user flagged as a mystery gift shows item.head.
      if (!(item.isLocal() && !TextUtils.isEmpty(localAvatar) && !item.isMysteryGift()))
        localAvatar = item.head;

      // Clears the recycled image first so an old avatar is not shown while the new one loads.
      holder.ivAvatar.setImageBitmap(null);

      //用户等级皇冠显示
      switch (item.rank) {
        case 1:
          holder.ivVipKuang.setVisibility(View.VISIBLE);
          holder.ivVipKuang.setImageResource(R.drawable.brivarix_livetop1_crown_gold);
          break;
        case 2:
          holder.ivVipKuang.setVisibility(View.VISIBLE);
          holder.ivVipKuang.setImageResource(R.drawable.brivarix_livetop2_crown_silver);
          break;
        case 3:
          holder.ivVipKuang.setVisibility(View.VISIBLE);
          holder.ivVipKuang.setImageResource(R.drawable.brivarix_livetop3_crown_copper);
          break;
        default:
          //用户vip头像框
          if (!TextUtils.isEmpty(item.head_icon)) {
            holder.ivVipKuang.setVisibility(View.VISIBLE);
            SupperImageLoader.with(mFragment)
                    .imageView(holder.ivVipKuang)
                    .url(item.head_icon)
                    .size(lib.evvovo.common.R.dimen.brivarix_px_84_w750)
                    .load();
          } else {
            holder.ivVipKuang.setVisibility(View.GONE);
          }
          break;
      }

      // An empty source from either branch above falls back to the default avatar drawable.
      if (StringUtils.isEmpty(localAvatar)) {
        holder.ivAvatar.setImageResource(defaultRes);
      } else {
        SupperImageLoader.with(mFragment)
                .imageView(holder.ivAvatar)
                .url(localAvatar)
                .size(lib.evvovo.common.R.dimen.brivarix_px_60_w750)
                .loadAvastar();
      }

      //用户是否认证
      if (item.auth == 1) {
        holder.ivAuth.setVisibility(View.VISIBLE);
        if (!StringUtils.isEmpty(item.tagurl)) {
          SupperImageLoader.with(mFragment)
                  .imageView(holder.ivAuth)
                  .url(item.tagurl)
                  .size(lib.evvovo.common.R.dimen.brivarix_px_34_w750, lib.evvovo.common.R.dimen.brivarix_px_34_w750)
                  .loadAuth();
        } else {
          holder.ivAuth.setImageResource(R.drawable.brivarix_icon_level);
        }
      } else {
        LiveRoomUtils.loadLevelIcon(mContext, holder.ivAuth, item.level);
      }
    }
  }

  @Override
  public UserAvatarViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
    // Inflating with no parent drops the root's layout params, so they are set here: wrap-content
    // width and a fixed height from the px_84 dimension.
    ViewGroup view = (ViewGroup) mLayoutInflater.inflate(R.layout.brivarix_item_ximageview, null);
    view.setLayoutParams(
        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, mContext.getResources().getDimensionPixelSize(lib.evvovo.common.R.dimen.brivarix_px_84_w750)));
    return new UserAvatarViewHolder(view);
  }

  static class UserAvatarViewHolder extends RecyclerView.ViewHolder {

    CircleImageView ivAvatar;
    SimpleDraweeView ivAuth;
    ImageView ivVipKuang;

    public UserAvatarViewHolder(View itemView) {
      super(itemView);
      ivAvatar = (CircleImageView) itemView.findViewById(R.id.iv_avatar);
      ivAuth = (SimpleDraweeView) itemView.findViewById(R.id.iv_mark);
      ivVipKuang = (ImageView) itemView.findViewById(R.id.iv_vip_kuang);
    }
  }

}
