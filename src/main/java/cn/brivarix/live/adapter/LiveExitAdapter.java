/*
 * Shows recommended live rooms as avatar tiles when a broadcast has ended, and turns a tap into
 * entry to the player. A tap on an avatar first notifies the optional OnLiveExitRecommendListener.
 * It then copies every LiveRoom in mDatas into LivePlayExtras, so the player receives the whole
 * list plus the tapped room's index. Finally it starts LivePlayActivity and sends an analytics
 * event and a common report recording how the room was entered.
 */
package cn.brivarix.live.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.brivarix.live.R;
import cn.brivarix.live.adapter.base.BaseRecyclerAdapter;
import cn.brivarix.live.adapter.base.BaseViewHolder;
import cn.brivarix.live.bean.LivePlayExtras;
import cn.brivarix.live.bean.LiveRoom;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.module.live.play.LivePlayActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @title 直播推荐adapter
 */

public class LiveExitAdapter extends BaseRecyclerAdapter<LiveRoom, LiveExitAdapter.LiveExitViewHolder> {
    private OnLiveExitRecommendListener onLiveExitRecommendListener;

    public LiveExitAdapter(Context context) {
        super(context);
    }

    public void setOnLiveExitRecommendListener(OnLiveExitRecommendListener onLiveExitRecommendListener) {
        this.onLiveExitRecommendListener = onLiveExitRecommendListener;
    }

    @Override
    protected void bindItemData(final LiveExitViewHolder viewHolder, final LiveRoom bean, int position) {
        ImageLoader.get().loadImage(viewHolder.ivHead, bean.head);
        viewHolder.ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onLiveExitRecommendListener != null) {
                    // The listener gets getPosition(), while the analytics event below uses
                    // getAdapterPosition(). Both are read at tap time, not at bind time.
                    onLiveExitRecommendListener.OnRecommendItemClick(viewHolder.getPosition(),v);
                }
                ArrayList<LivePlayExtras> carouselListBeanArrayList = new ArrayList<>();
                // pos defaults to 0 and ends as the last index whose rid matches the tapped room.
                // For example, rooms with rid 5, 8, 5 and a tapped rid of 5 give pos 2.
                int pos = 0;
                for(int i = 0; i < mDatas.size(); i++) {
                    LiveRoom carouselListBean = mDatas.get(i);
                    carouselListBeanArrayList.add(new LivePlayExtras(carouselListBean));
                    if(bean.rid == carouselListBean.rid) {
                        pos = carouselListBeanArrayList.size() - 1;
                    }
                }
                LivePlayActivity.intentStart(mContext, carouselListBeanArrayList, pos, 3,null);
                EventReport.onEvent(mContext,"broadcastingend_room_click","position:"+viewHolder.getAdapterPosition());
                HashMap<String,String> map = new HashMap<>();
                map.put("tag","join_liveroom_type");
                // A fixed label naming this list as the entry source, reported under the tag
                // join_liveroom_type.
                map.put("type","直播结束后的列表");
                NetWorkWarpper.commonReport(map);
            }
        });


    }

    @Override
    public LiveExitViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the item root's layout_ attributes from the XML are ignored.
        View view = mLayoutInflater.inflate(R.layout.brivarix_item_play_exit_recommend, null, false);
        return new LiveExitViewHolder(view);
    }

    public interface OnLiveExitRecommendListener {
        void OnRecommendItemClick(int position, View view);
    }

    public class LiveExitViewHolder extends BaseViewHolder {
        ImageView ivHead;

        public LiveExitViewHolder(View view) {
            super(view);
            ivHead = (ImageView) findViewById(R.id.iv_item_recommend_head);

        }
    }
}
