/*
 * Binds RemoteMessage items into message rows that show an avatar, an optional VIP frame, a name,
 * an optional picture, the message text, a formatted time and an authentication tag. Avatar and
 * delete taps pass the row position to the registered OnOperationListener. Taps on the content
 * area or the picture open the video player when the message's flag is 1, and otherwise go to
 * otherCliclk. When no listener is registered, every tap is ignored, including video opening. The
 * fragment passed to the constructor is kept for SupperImageLoader, and its context goes to the
 * base adapter.
 */
package cn.brivarix.live.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.R;
import cn.brivarix.live.adapter.base.BaseRecyclerAdapter;
import cn.brivarix.live.bean.RemoteMessage;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.resp.VideoListBean;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.manager.SupperImageLoader;
import cn.brivarix.live.route.RouteUtils;
import cn.brivarix.live.sdk.core.LiveCore;
import cn.brivarix.live.util.TimeUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class PubMessageAdapter extends BaseRecyclerAdapter<RemoteMessage, PubMessageAdapter.ViewHolder> {

  static class ViewHolder extends RecyclerView.ViewHolder {

    private CircleImageView avatar;
    private ImageView pic;
    private TextView name;
    private TextView tips;
    private TextView time;
    private RelativeLayout relativeLayout;
    private Button btnDel;
    private ImageView tag;
    private ImageView ivVipKuang;//VIP

    public ViewHolder(View view) {
      super(view);

      avatar = (CircleImageView) view.findViewById(R.id.avatar);
      pic = (ImageView) view.findViewById(R.id.pic);
      name = (TextView) view.findViewById(R.id.name);
      time = (TextView) view.findViewById(R.id.time);
      tips = (TextView) view.findViewById(R.id.tips);

      relativeLayout = (RelativeLayout) view.findViewById(R.id.content);

      btnDel = (Button) view.findViewById(R.id.btn_del);

      tag = (ImageView) view.findViewById(R.id.tag);

      ivVipKuang = (ImageView) view.findViewById(R.id.iv_vip_kuang);

    }

    public CircleImageView getAvatar() {
      return avatar;
    }

    public Button getBtnDel() {
      return btnDel;
    }

    public ImageView getIvVipKuang() {
      return ivVipKuang;
    }

    public TextView getName() {
      return name;
    }

    public ImageView getPic() {
      return pic;
    }

    public RelativeLayout getRelativeLayout() {
      return relativeLayout;
    }

    public ImageView getTag() {
      return tag;
    }

    public TextView getTime() {
      return time;
    }

    public TextView getTips() {
      return tips;
    }
  }

  private OnOperationListener onOperationListener;
  private Fragment mFragment;

  public PubMessageAdapter(Fragment fragment) {
    // Fragment.getContext() returns null while the fragment is detached, so LiveCore's context is
    // used as the fallback for the base adapter.
    super(fragment.getContext()==null?LiveCore.getContext():fragment.getContext());
    this.mFragment = fragment;
  }

  @Override protected void bindItemData(ViewHolder holder, final RemoteMessage data,
      final int position) {

    ImageLoader.get()
        .loadImage(holder.getAvatar(), data.headUrl, lib.evvovo.common.R.dimen.brivarix_px_79_w750,
            lib.evvovo.common.R.dimen.brivarix_px_79_w750, R.drawable.brivarix_icon_customer_profile);
    // Both branches set visibility because a recycled holder still carries the previous row's
    // state; setting only one branch would leak a frame or picture into other rows.
    if(TextUtils.isEmpty(data.head_icon)){
      holder.getIvVipKuang().setVisibility(View.GONE);
    }else{
      holder.getIvVipKuang().setVisibility(View.VISIBLE);
      SupperImageLoader.with(mFragment).imageView(holder.getIvVipKuang()).url(data.head_icon).size(lib.evvovo.common.R.dimen.brivarix_px_96_w750,lib.evvovo.common.R.dimen.brivarix_px_112_w750).load();
    }
    // A null or empty nickname is shown as a single space.
    holder.getName().setText(TextUtils.isEmpty(data.cnickName)?" ":data.cnickName);

    if (TextUtils.isEmpty(data.firstImageUrl)) {
      holder.getPic().setVisibility(View.GONE);
    } else {
      holder.getPic().setVisibility(View.VISIBLE);
      ImageLoader.get()
          .loadImage(holder.getPic(), data.firstImageUrl, lib.evvovo.common.R.dimen.brivarix_px_94_w750,
              lib.evvovo.common.R.dimen.brivarix_px_94_w750);
    }

    holder.getTips().setText(data.msg);
    holder.getTime().setText(TimeUtils.getTimeShowString(data.ctime, true));
    // Each listener captures the position and data given to this bind, so a tap reports the values
    // from the row's most recent bind.
    holder.getAvatar().setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (onOperationListener != null) {
          onOperationListener.avatatCliclk(position);
        }
      }
    });

    holder.getRelativeLayout().setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (onOperationListener != null) {
          // A flag of 1 opens the video directly and skips otherCliclk, but only when a listener
          // is registered.
          if(data.flag==1){
            gotoVideoPlay(data);
          }else{
            onOperationListener.otherCliclk(position);
          }
        }
      }
    });

    // The picture routes taps exactly like the content area, so tapping the thumbnail behaves the
    // same as tapping the row.
    holder.getPic().setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (onOperationListener != null) {
          if(data.flag==1){
            gotoVideoPlay(data);
          }else{
            onOperationListener.otherCliclk(position);
          }
        }
      }
    });

    holder.getBtnDel().setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (onOperationListener != null) {
          onOperationListener.onDeleteClick(position);
        }
      }
    });

    // Unauthenticated rows use INVISIBLE rather than GONE, so the tag's space stays reserved and
    // the layout does not shift between rows.
    if (data.authentication == 1) {
      SupperImageLoader.with(mFragment).imageView(holder.getTag()).url(data.tagurl).loadAuth();

      holder.getTag().setVisibility(View.VISIBLE);
    } else {

      holder.getTag().setVisibility(View.INVISIBLE);
    }
  }

  /**
   * 跳转视频播放器
   * */
  private void gotoVideoPlay(RemoteMessage data){
    // Builds a VideoListBean from the message: uid is the local user, id comes from pid, vid is
    // copied, and the cover is the first image URL, which may be empty.
    VideoListBean bean=new VideoListBean();
    bean.setUid(User.getLocalUid());
    bean.setId(data.pid);
    bean.setVid(data.vid);
    bean.setCoverUrl(data.firstImageUrl);
    RouteUtils.toVideoPlay(mContext,bean,true);
  }
  @Override
  public void setDataList(List<RemoteMessage> data) {
    // The full notifyDataSetChanged after replacing the list makes every visible row rebind with
    // the new items.
    super.setDataList(data);
    super.notifyDataSetChanged();
  }

  @Override public ViewHolder onCreateContentViewHolder(ViewGroup viewGroup, int i) {
    // Inflating with a null parent means the item root's layout_ attributes are not applied,
    // unlike the recharge adapters, which pass the parent with attachToRoot false.
    View item = mLayoutInflater.inflate(R.layout.brivarix_item_pub_msg, null);
    return new ViewHolder(item);
  }

  /**
   * Every callback receives the adapter position from the row's last bind, not the message itself.
   */
  public interface OnOperationListener {
    void avatatCliclk(int position);

    void onDeleteClick(int position);

    void otherCliclk(int position);
  }

  public void setOnOperationListener(OnOperationListener onOperationListener) {
    this.onOperationListener = onOperationListener;
  }
}
