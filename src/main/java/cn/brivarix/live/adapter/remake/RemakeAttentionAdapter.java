/*
 * Builds the follow feed list on top of LiveRoomAdapter and adds three block types with negative
 * view-type ids: a recommended-rooms block and two horizontal rows, one for followed accompany
 * anchors and one for followed KTV rooms. getItemViewType reads each row's holderType, and
 * bindHolder dispatches on it, casting the row's data to the matching bean. While the recommended
 * block binds, it gathers the uids of rooms the user does not follow into a shared list. The
 * block's "follow all" button later sends that list through doAttention, which then broadcasts
 * EVENT_ATTENTION_ALL over RxBus.
 */
package cn.brivarix.live.adapter.remake;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.R;
import cn.brivarix.live.adapter.base.BaseRecyclerAdapter;
import cn.brivarix.live.adapter.base.LiveRoomAdapter;
import cn.brivarix.live.bean.BaseType;
import cn.brivarix.live.bean.LivePlayExtras;
import cn.brivarix.live.bean.LiveRoom;
import cn.brivarix.live.bean.UnAttention;
import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.AccompanyItem;
import cn.brivarix.live.bean.resp.AccompanyListResp;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.module.accompany.activity.AccompanyAttentionListActivity;
import cn.brivarix.live.module.ktv.KtvAttentionListAct;
import cn.brivarix.live.module.ktv.bean.KtvListBean;
import cn.brivarix.live.module.live.play.LivePlayActivity;
import cn.brivarix.live.module.user.UserInfoAct;
import cn.brivarix.live.rx.ErrorHandlerObserver;
import cn.brivarix.live.ui.widget.divider.NewGridItemDecoration;
import cn.brivarix.live.ui.widgets.layoutmanager.NpaGridLayoutManager;
import cn.brivarix.live.util.ResUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hwangjr.rxbus.RxBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class RemakeAttentionAdapter extends LiveRoomAdapter {
    /**
     * View-type id compared against the holderType values that getItemViewType returns, like
     * ACCOMPANY_LIST and KTV_LIST below.
     */
    public static final int UNATTENTION = -1;
    /**
     * Substring searched for in UnAttention.tips to pick which banner image is shown.
     */
    private final String TAGTYPE = "没有关注任何主播";
    /**
     * Uids gathered at the latest recommended-block bind, read when "follow all" is clicked.
     */
    private ArrayList<Long> unAtteionUids;
    /**
     * Reassigned each time a recommend list gets its first layout manager, so it points only at
     * the most recent one.
     */
    private NpaGridLayoutManager gridLayoutManager;
    public static final int ACCOMPANY_LIST = -2;
    public static final int KTV_LIST = -3;

    public RemakeAttentionAdapter(Fragment fragment) {
        super(fragment, -101, ConfigFromServer.get().attentionColumn + 100, "关注");
        unAtteionUids = new ArrayList<>();
    }

    @Override
    protected void initNoDataViewHolder(BaseRecyclerAdapter.NoDataViewHolder noDataViewHolder) {
        super.initNoDataViewHolder(noDataViewHolder);
        noDataViewHolder.tvNodata.setText(R.string.brivarix_latest_nodata);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // The accompany and KTV rows share one layout and holder class; their icon, title and
        // contents differ only at bind time.
        switch (viewType) {
            case UNATTENTION:
                // Inflated with no parent, so the root's XML layout params are not generated
                // against the RecyclerView.
                View view = mLayoutInflater.inflate(R.layout.brivarix_item_unattention, null);
                return new AttentionViewHolder(view);
            case ACCOMPANY_LIST:
            case KTV_LIST:
                View ktvView = mLayoutInflater.inflate(R.layout.brivarix_item_ktv_list, null);
                return new KtvListHolder(ktvView);
        }
        return null;
    }

    /**
     * 绑定数据
     *
     * @param holder holder
     * @param type   bean
     * @param pos    pos
     */
    @Override
    public void bindHolder(RecyclerView.ViewHolder holder, BaseType type, int pos) {
        // The type is worked out again from the position, and each branch casts the data to the
        // bean for that type, so a row whose holderType does not match its data class throws
        // ClassCastException.
        int viewType = getItemViewType(pos);
        switch (viewType) {
            case UNATTENTION:
                UnAttention unAttention = (UnAttention) type;
                List<LiveRoom> unAtteList = unAttention.rooms;
                // The list is replaced only when rooms is non-empty; null or empty rooms leave the
                // uids from an earlier bind. With rooms for uid 11 (followed), 12 and 13 (both not
                // followed), the list becomes [12, 13].
                if (unAtteList != null && unAtteList.size() > 0) {
                    unAtteionUids = new ArrayList<>();
                    for (int i = 0; i < unAttention.rooms.size(); i++) {
                        LiveRoom mRoom = unAttention.rooms.get(i);
                        if (mRoom != null && !mRoom.hasFollowed()) {
                            unAtteionUids.add(mRoom.uid);
                        }
                    }
                }
                onBindRecommendRooms((AttentionViewHolder) holder, unAttention);
                break;
            case ACCOMPANY_LIST:
                AccompanyListResp listResp = (AccompanyListResp) type;
                onBindAccompanyList((KtvListHolder) holder, listResp);
                break;
            case KTV_LIST:
                KtvListBean ktvListBean = (KtvListBean) type;
                onBindKtvList((KtvListHolder) holder, ktvListBean);
                break;
        }
    }


    private void onBindAccompanyList(KtvListHolder holder, AccompanyListResp bean) {
        holder.getIcon().setImageResource(R.drawable.icon_follow_accompany_anchor);
        holder.getTitle().setText("关注的陪伴主播");
        holder.getMore().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContext.startActivity(new Intent(mContext, AccompanyAttentionListActivity.class));
            }
        });
        // A new layout manager and inner adapter are created on every bind, replacing those from
        // the holder's earlier use.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.getKtvList().setLayoutManager(layoutManager);
        BaseQuickAdapter<AccompanyItem, BaseViewHolder> adapter = new BaseQuickAdapter<AccompanyItem, BaseViewHolder>(R.layout.item_attent_ktv_list) {
            @Override
            protected void convert(BaseViewHolder helper, AccompanyItem item) {
                helper.setText(R.id.tv_name, item.cnickName);
                ImageLoader.get().loadImage((ImageView) helper.getView(R.id.iv_head), item.cover, lib.evvovo.common.R.drawable.brivarix_icon_default_avatar);
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                EventReport.onEvent(mContext, "follow_accompanyhost_click");
                // The position indexes bean.list, the same list passed to setNewData below, so
                // clicks line up with the items shown.
                AccompanyItem item = bean.list.get(position);
                UserInfoAct.intentStart(mContext, item.uid);
            }
        });
        holder.getKtvList().setAdapter(adapter);
        adapter.setNewData(bean.list);
    }

    private void onBindKtvList(KtvListHolder holder, KtvListBean ktvListBean) {
        holder.getIcon().setImageResource(R.drawable.dialog_home_ktv);
        holder.getTitle().setText("关注的K歌房");
        holder.getMore().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContext.startActivity(new Intent(mContext, KtvAttentionListAct.class));
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.getKtvList().setLayoutManager(layoutManager);
        BaseQuickAdapter<LiveRoom, BaseViewHolder> adapter = new BaseQuickAdapter<LiveRoom, BaseViewHolder>(R.layout.item_attent_ktv_list) {
            @Override
            protected void convert(BaseViewHolder helper, LiveRoom item) {
                helper.setText(R.id.tv_name, item.topic);
                ImageLoader.get().loadImage((ImageView) helper.getView(R.id.iv_head), item.head, lib.evvovo.common.R.drawable.brivarix_icon_default_avatar);
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the same list given to setNewData, so the clicked position maps to the
                // room shown there; the room opens in the player flagged as KTV.
                LiveRoom liveRoom = ktvListBean.getList().get(position);
                LivePlayExtras extras = new LivePlayExtras(liveRoom);
                extras.isKtv = true;
                LivePlayActivity.intentStart(mContext, extras, true);
            }
        });
        holder.getKtvList().setAdapter(adapter);
        adapter.setNewData(ktvListBean.getList());
    }

    @Override
    public int getItemViewType(int position) {
        // Only holderType 1 is remapped through getItemType with the configured attention column
        // count; every other value, including the negative block ids, is returned as stored.
        int type = mDatas.get(position).holderType;
        if (type == 1) {
            type = getItemType(ConfigFromServer.get().attentionColumn);
        }
        return type;
    }

    private void onBindRecommendRooms(AttentionViewHolder holder, UnAttention data) {
        // The banner is hidden when the data reports a KTV entry and shown otherwise.
        getBanner(holder).setVisibility(data.hasKtv ? View.GONE : View.VISIBLE);
        // When tips is empty the image is not set here, so a reused holder keeps the image from
        // its previous bind.
        if (!TextUtils.isEmpty(data.tips)) {
            if (data.tips.contains(TAGTYPE)) {
                getBanner(holder).setImageResource(R.drawable.blank_pic_follow_m);
            } else {
                getBanner(holder).setImageResource(R.drawable.blank_pic_open_m);
            }
        }
        getBanner(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicking the banner posts EVENT_HOME_MESSAGE with value 1 and logs a report
                // event.
                RxBus.get().post("EVENT_HOME_MESSAGE", 1);
                EventReport.onEvent(mContext, "fragment_attention_click", "go_hot_page");
            }
        });
        // Created and attached only on the first bind for each holder. Later binds keep whatever
        // layout manager the list already has.
        if (getRecommendList(holder).getLayoutManager() == null) {
            gridLayoutManager = new NpaGridLayoutManager(mContext, 2);
            getRecommendList(holder).setLayoutManager(gridLayoutManager);
        }

        // A fresh adapter is attached on every bind. Rooms are added one at a time, then one
        // notifyDataSetChanged refreshes the list.
        LiveRoomAdapter adapter = new LiveRoomAdapter(mFragment, -104, 102, "RECOMMEND");
        getRecommendList(holder).setAdapter(adapter);

        List<LiveRoom> list = data.rooms;
        if (list != null && list.size() > 0) {
            for (int i = 0; i < data.rooms.size(); i++) {
                adapter.addData(data.rooms.get(i));
            }
            adapter.notifyDataSetChanged();
        }

        getAttentionAll(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // doAttention reads the shared uid list when the click happens, so it sends the
                // uids from the most recent recommended-block bind.
                doAttention();
            }
        });
    }

    private void doAttention() {
        // When no unfollowed uids were collected, the event is posted at once and no follow
        // request is made.
        if (unAtteionUids == null || unAtteionUids.size() == 0) {
            RxBus.get().post("EVENT_ATTENTION_ALL", 1);
            return;
        }
        NetWorkWarpper.batchFollow(unAtteionUids.toArray());
        // Once batchFollow returns, a 200 ms timer emits on the main thread and posts
        // EVENT_ATTENTION_ALL, so listeners are notified after that delay rather than immediately.
        Observable
                .timer(200, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlerObserver<Long>() {
                    @Override
                    public void onNext(Long value) {
                        RxBus.get().post("EVENT_ATTENTION_ALL", 1);
                    }
                });
    }

    /**
     * Holds the views of a horizontal row block: the "more" link, header icon and title, and the
     * inner list the row adapters fill.
     */
    private class KtvListHolder extends RecyclerView.ViewHolder {
        private LinearLayout llMore;
        private final ImageView ivIcon;
        private final TextView tvTitle;
        private RecyclerView rvList;

        public KtvListHolder(View itemView) {
            super(itemView);
            llMore = itemView.findViewById(R.id.ll_more);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvTitle = itemView.findViewById(R.id.tv_title);
            rvList = itemView.findViewById(R.id.rv_ktv_list);
        }

        public LinearLayout getMore() {
            return llMore;
        }

        public ImageView getIcon() {
            return ivIcon;
        }

        public TextView getTitle() {
            return tvTitle;
        }

        public RecyclerView getKtvList() {
            return rvList;
        }
    }


    private class AttentionViewHolder extends RecyclerView.ViewHolder {

        private ImageView mIvBanner;
        private RecyclerView recommendList;
        private TextView attentionAll;

        public AttentionViewHolder(View itemView) {
            super(itemView);
            recommendList = (RecyclerView) itemView.findViewById(R.id.recommend_list);
            mIvBanner = (ImageView) itemView.findViewById(R.id.iv_attention_banner);
            attentionAll = (TextView) itemView.findViewById(R.id.attention_all);
            // The recommend list is made non-focusable in touch mode before it requests focus.
            recommendList.setFocusableInTouchMode(false);
            recommendList.requestFocus();
            // The decoration is added once per holder here, because adding it on every bind would
            // stack spacing on reused holders.
            recommendList.addItemDecoration(new NewGridItemDecoration(2, ResUtils.getDimenPixRes(R.dimen.brivarix_room_list_item_decoration), ResUtils.getDimenPixRes(R.dimen.brivarix_room_list_item_decoration), true));
        }

    }

    /**
     * Static accessors that let the bind helpers reach the holder's private views.
     */
    private static ImageView getBanner(AttentionViewHolder holder) {
        return holder.mIvBanner;
    }

    private static RecyclerView getRecommendList(AttentionViewHolder holder) {
        return holder.recommendList;
    }

    private static TextView getAttentionAll(AttentionViewHolder holder) {
        return holder.attentionAll;
    }

}
