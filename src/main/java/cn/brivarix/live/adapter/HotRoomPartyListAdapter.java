/*
 * Binds live room entries into list cards and opens a matching screen when one is tapped. The
 * constructor flag isKtv fixes one of two looks for the whole adapter. KTV mode overwrites the
 * name and count text, shows a panel with mic count and online count, and shows the red-packet
 * icon when the room has one; the other mode hides both. Each tap first reports an analytics
 * event. It then starts LivePlayActivity, or opens the owner's user page for a non-KTV room that
 * is not live. Only the first card gets a left inset.
 */
package cn.brivarix.live.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.usercenter.UserPageActivity;
import cn.brivarix.live.adapter.base.BaseRecyclerAdapter;
import cn.brivarix.live.bean.LivePlayExtras;
import cn.brivarix.live.bean.LiveRoom;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.manager.SupperImageLoader;
import cn.brivarix.live.module.live.play.LivePlayActivity;

import java.util.HashMap;

public class HotRoomPartyListAdapter extends BaseRecyclerAdapter<LiveRoom, HotRoomPartyListAdapter.ViewHolder> {


    /**
     * Image loads for each card go through SupperImageLoader.with on this fragment.
     */
    private Fragment mFragment;
    /**
     * The constructor reads this from a dimen resource, and bind applies it only at position 0.
     */
    private int firstPadding = 0;
    private boolean isKtv;

    @Override
    protected void bindItemData(ViewHolder holder, final LiveRoom data, final int position) {
        SupperImageLoader.with(mFragment).imageView(holder.pic).url(data.head).size(lib.evvovo.common.R.dimen.brivarix_px_248_w750).loadRoom(position);

        // Padding is set in both branches because holders are recycled; otherwise a holder last
        // used at position 0 would keep its inset elsewhere.
        if (position == 0) {
            holder.itemView.setPadding(firstPadding, 0, 0, 0);
        } else {
            holder.itemView.setPadding(0, 0, 0, 0);
        }

        // Party rooms show their title and other rooms show the host nickname; KTV mode replaces
        // both below.
        if(data.isPartyRoom())
            holder.name.setText(data.title);
        else
            holder.name.setText(data.nickname);

        // Math.abs makes a negative online value show as positive before the unit text is
        // appended.
        holder.count.setText(Math.abs(data.online) +"人");

        // Overwrites the texts set above: the topic replaces the name and the nickname takes the
        // count field.
        if (isKtv) {
            holder.name.setText(data.topic);
            holder.count.setText(data.nickname);
            holder.tv_list_num.setText(String.valueOf(data.mikeCount));
            holder.tv_all_num.setText(String.valueOf(data.online));
            holder.ll_ktv.setVisibility(View.VISIBLE);
            holder.iv_red_packet.setVisibility(data.hasRedPacket() ? View.VISIBLE : View.GONE);

        } else {
            holder.ll_ktv.setVisibility(View.GONE);
            holder.iv_red_packet.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The position was fixed at bind time, so the event reports where the card sat
                // when it was bound.
                EventReport.onEvent(mContext, "hotroom_list_party_to_liveroom", "position:" + position);

                if (isKtv) {
                    LivePlayExtras extras = new LivePlayExtras(data.head, data.rid);
                    extras.isKtv = true;
                    LivePlayActivity.intentStart(mContext, extras, true);

                    EventReport.onEvent(mContext, "home_intoKTVroom");

                } else {
                    // A room with isliving 0 opens the user page; jumpUserPage ignores a uid of 0
                    // or less, so that tap only logs the event.
                    if (data.isliving == 0) {
                        jumpUserPage(data.uid);
                    } else {
                        LivePlayExtras extras = new LivePlayExtras(data.head, data.rid);

                        // Non-KTV live rooms use the int overload and also send a commonReport
                        // carrying a tag and a type.
                        LivePlayActivity.intentStart(mContext, extras, 4);
                        HashMap<String, String> map = new HashMap<>();
                        map.put("tag", "join_liveroom_type");
                        map.put("type", "热门页活动的列表");
                        NetWorkWarpper.commonReport(map);
                    }
                }
            }
        });
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView pic;
        TextView name;
        TextView count;
        TextView tv_all_num;
        TextView tv_list_num;
        LinearLayout ll_ktv;
        ImageView iv_red_packet;

        public ViewHolder(View itemView) {
            super(itemView);
            pic = itemView.findViewById(R.id.iv_live_pic);
            name = itemView.findViewById(R.id.tv_nickname);
            count = itemView.findViewById(R.id.tv_count);
            tv_all_num = itemView.findViewById(R.id.tv_all_num);
            tv_list_num = itemView.findViewById(R.id.tv_list_num);
            ll_ktv = itemView.findViewById(R.id.ll_ktv);
            iv_red_packet = itemView.findViewById(R.id.iv_red_packet);
        }
    }

    /**
     * The fragment must be attached, because Fragment.getResources throws otherwise.
     */
    public HotRoomPartyListAdapter(Fragment mFragment, boolean isktv) {
        super(mFragment.getContext());
        this.mFragment = mFragment;
        this.isKtv = isktv;
        firstPadding = mFragment.getResources().getDimensionPixelOffset(lib.evvovo.common.R.dimen.brivarix_px_24_w750);
    }

    /**
     * Does nothing for a uid of 0 or less.
     */
    private void jumpUserPage(long uid) {
        if (uid > 0) {
            UserPageActivity.intentStart(mContext, uid);
        }
    }

    @Override
    public ViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
        // The parent supplies the XML root's layout params; RecyclerView attaches the view itself.
        return new ViewHolder(mLayoutInflater.inflate(R.layout.brivarix_hot_party_item, parent, false));
    }
}
