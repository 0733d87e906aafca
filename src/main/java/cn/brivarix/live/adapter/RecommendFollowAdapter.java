/*
 * Lists recommended anchors, each with a follow checkbox, and tracks the checked anchors as a set
 * of uids. addDataList adds the uid of every appended anchor, so all rows start checked. Toggling
 * a box adds or removes the uid stored in its tag, and getFollowArray returns the current
 * selection. The set is created only in addDataList, so that call must come before any row binds
 * or any box changes.
 */
package cn.brivarix.live.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.R;
import cn.brivarix.live.adapter.base.BaseRecyclerAdapter;
import cn.brivarix.live.bean.resp.RecommendAnchor;
import cn.brivarix.live.ui.widget.NewLevelViewControl;

import java.util.HashSet;
import java.util.List;

/**
 * des : 关注列表
 */

public class RecommendFollowAdapter
    extends BaseRecyclerAdapter<RecommendAnchor, RecommendFollowAdapter.FollowFansHolder>
implements CompoundButton.OnCheckedChangeListener{

  private final int PX_120;
  /**
   * Prefix from the brivarix_fans string resource, placed before each anchor's fan count.
   */
  private String fansPre;
  /**
   * Holds uid values as stored in checkbox tags; membership uses equals, so repeated uids collapse
   * into one entry.
   */
  private HashSet mFollowSet;
  public RecommendFollowAdapter(Context context) {
    super(context);
    fansPre = context.getString(R.string.brivarix_fans);
    PX_120 = context.getResources().getDimensionPixelOffset(lib.evvovo.common.R.dimen.brivarix_px_120_w750);
  }

  @Override
  public void addDataList(List<RecommendAnchor> list){
    super.addDataList(list);

    if(mFollowSet==null){
      // Sized from the first list only; later lists grow the set as needed.
      mFollowSet=new HashSet(list.size());
    }

    for(RecommendAnchor recommendAnchor:list){
      mFollowSet.add(recommendAnchor.uid);
    }
  }

  /**
   * Returns null before the first addDataList; otherwise a snapshot of the selected uids in no
   * defined order.
   */
  public Object[] getFollowArray() {
    if(mFollowSet!=null){
      return mFollowSet.toArray();
    }else{
      return null;
    }
  }

  /**
   * Adding a uid already present or removing one that is absent does nothing, so repeated
   * callbacks for the same state are harmless.
   */
  @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    if(isChecked){
      mFollowSet.add(buttonView.getTag());
    }else{
      mFollowSet.remove(buttonView.getTag());
    }
  }

  @Override protected void bindItemData(FollowFansHolder holder, RecommendAnchor bean,
      int position) {
    getImageLoader()
        .loadAvatar(holder.getCivLogo(), bean.head, lib.evvovo.common.R.dimen.brivarix_px_76_w750, lib.evvovo.common.R.dimen.brivarix_px_76_w750);

    holder.getTvName().setText(bean.nickname);
    holder.getTvCount().setText(fansPre + String.valueOf(bean.fan_cnt));

    holder.getTvLevel().setLevel(bean.level);

    // The order matters: the tag is updated before setChecked, so if setChecked fires the listener
    // on a recycled box, the callback adds or removes this row's uid and not the previous row's.
    holder.getCbFollow().setTag(bean.uid);
    holder.getCbFollow().setOnCheckedChangeListener(this);
    // The checked state mirrors set membership, so scrolling a row back into view restores the
    // user's choice.
    holder.getCbFollow().setChecked(mFollowSet.contains(bean.uid));
  }

  @Override public FollowFansHolder onCreateContentViewHolder(ViewGroup viewGroup, int i) {
    View view = mLayoutInflater.inflate(R.layout.brivarix_item_recommend_follow, viewGroup, false);
    return new FollowFansHolder(view);
  }

  public static class FollowFansHolder extends RecyclerView.ViewHolder {

    private ImageView mCivLogo;
    private TextView mTvName;
    private NewLevelViewControl mTvLevel;
    private TextView mTvCount;
    private CheckBox mCbFollow;

    public FollowFansHolder(View itemView) {
      super(itemView);
      mCivLogo = (ImageView) itemView.findViewById(R.id.civ_logo);
      mTvName = (TextView) itemView.findViewById(R.id.tv_follow_fans_name);
      mTvLevel = (NewLevelViewControl) itemView.findViewById(R.id.tv_level);
      mTvCount = (TextView) itemView.findViewById(R.id.tv_follow_fans_count);
      mCbFollow = (CheckBox) itemView.findViewById(R.id.cb_follow);
    }

    public CheckBox getCbFollow() {
      return mCbFollow;
    }

    public ImageView getCivLogo() {
      return mCivLogo;
    }

    public TextView getTvCount() {
      return mTvCount;
    }

    public NewLevelViewControl getTvLevel() {
      return mTvLevel;
    }

    public TextView getTvName() {
      return mTvName;
    }
  }
}
