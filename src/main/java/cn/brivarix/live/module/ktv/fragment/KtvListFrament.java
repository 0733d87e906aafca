/*
 * Shows a paged, pull-to-refresh list of KTV rooms plus three entry buttons: quick-join a KTV
 * room, create a KTV room, and join a random live room. Rooms accumulate in listData page by page.
 * page_num and hasMore, updated from each reply, decide the next page requested and whether
 * load-more stays enabled. A tap on a row opens the player with the whole loaded list. Each entry
 * button asks the server for a room, then opens LivePlayActivity, and the join buttons also send
 * report events.
 */
package cn.brivarix.live.module.ktv.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.LivePlayExtras;
import cn.brivarix.live.bean.LiveRoom;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.fragment.base.BaseLazyFragment;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.module.ktv.bean.KtvListBean;
import cn.brivarix.live.module.ktv.bean.ktvRoomBean;
import cn.brivarix.live.module.live.play.LivePlayActivity;
import cn.brivarix.live.ui.widget.AutoRecyclerView;
import cn.brivarix.live.ui.widget.IPullRefershBase;
import cn.brivarix.live.util.HUtils;
import cn.brivarix.live.util.network.HttpHandler;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class KtvListFrament extends BaseLazyFragment {

    AutoRecyclerView rv_ktv;
    TextView tv_go_ktv, tv_create_ktv, tv_go_show;
    BaseQuickAdapter<LiveRoom, BaseViewHolder> adapter;
    /**
     * Index of the next page to request. It starts at 0, is reset to 0 on refresh, and increases
     * only when a reply reports more pages.
     */
    int page_num = 0;
    /**
     * Set from each successful reply; it gates onLoad and the load-more switch set in onFinish.
     */
    boolean hasMore = false;//是否还有数据

    /**
     * Holds every loaded page in order. The row click builds its room list from it, and it is the
     * same list given to the adapter.
     */
    List<LiveRoom> listData = new ArrayList<>();


    @Override
    protected int getContentResId() {
        return R.layout.frament_ktv_list;
    }

    @Override
    public void initView() {
        super.initView();
        tv_go_ktv = findViewById(R.id.tv_go_ktv);
        tv_create_ktv = findViewById(R.id.tv_create_ktv);
        tv_go_show = findViewById(R.id.tv_go_show);
        rv_ktv = findViewById(R.id.rv_ktv);
        rv_ktv.setLayoutManager(new LinearLayoutManager(mContext));
        //  设置适配器
        adapter = new BaseQuickAdapter<LiveRoom, BaseViewHolder>(R.layout.kvt_list_item) {
            @Override
            protected void convert(BaseViewHolder helper, LiveRoom item) {
                // Registers the row root as a child-click target, so taps reach the item child
                // click listener below.
                helper.addOnClickListener(R.id.ll_item_root);

                ImageLoader.get().loadImage((ImageView) helper.getView(R.id.iv_ktv_icon), item.head, lib.evvovo.common.R.drawable.brivarix_bg_default_avatar);
                helper.setText(R.id.tv_nickname, item.nickname);
                helper.setText(R.id.tv_topic, item.topic);
                helper.setText(R.id.tv_all_num, String.valueOf(item.online));
                helper.setText(R.id.tv_list_num, String.valueOf(item.mikeCount));
                // The now-playing icon shows only for a non-empty currentSong, and a null song
                // becomes an empty label.
                helper.setVisible(R.id.tv_current_icon, !TextUtils.isEmpty(item.currentSong));
                helper.setText(R.id.tv_current, item.currentSong == null ? "" : item.currentSong);
                helper.setVisible(R.id.iv_red_packet,item.hasRedPacket());
            }
        };
        rv_ktv.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.ll_item_root:
                        // Wraps every loaded room, not just the tapped one, each flagged as KTV,
                        // so the player receives the full list.
                        ArrayList<LivePlayExtras> livePlayExtrases = new ArrayList<>();
                        for (int i = 0; i < listData.size(); i++) {
                            LiveRoom room = listData.get(i);
                            LivePlayExtras extras = new LivePlayExtras(room);
                            extras.isKtv = true;
                            livePlayExtrases.add(extras);

                        }
                        EventReport.onEvent(mContext,"KTVlist_intoroom");
                        // The start index is the adapter position minus one; for example, position
                        // 3 opens the room at listData index 2.
                        LivePlayActivity.intentStart(mContext, livePlayExtrases, position - 1,true);
                        break;
                }

            }
        });
        rv_ktv.setOnRefreshListener(new IPullRefershBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears the list and resets page_num before fetching, so the reply rebuilds the
                // list from page 0 instead of appending to stale rows.
                listData.clear();
                adapter.notifyDataSetChanged();
                page_num = 0;
                getListData(true);
            }
        });
        rv_ktv.setOnLoadListener(new IPullRefershBase.OnLoadListener() {
            @Override
            public void onLoad() {
                // Without more pages the request is skipped; the last load's onFinish has already
                // disabled loading.
                if (hasMore) {
                    getListData(false);
                }

            }
        });

        // Quick join: the server picks a room, which is opened as KTV. A quick_jump_ktv_room
        // report carrying the uid, the rid and a millisecond timestamp follows.
        findViewById(R.id.iv_go_ktv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventReport.onEvent(mContext,"chargepage_contactcustomer_service");
                NetWorkWarpper.ktvFastJoinRoom(new HttpHandler<String>() {
                    @Override
                    public void onSuccess(ServerTip tip, String resp) {
                        JSONObject jsonObject = HUtils.paserJSON(resp);
                        LivePlayExtras livePlayExtras = new LivePlayExtras();
                        // optInt yields 0 when the reply has no rid.
                        livePlayExtras.mRoomId = jsonObject.optInt("rid");
                        livePlayExtras.isKtv = true;
                        LivePlayActivity.intentStart(mContext, livePlayExtras,true);
                        HashMap<String, String> joinShowParams = new HashMap<>();
                        joinShowParams.put("tag", "quick_jump_ktv_room");
                        joinShowParams.put("uid", "" + User.getLocalUid());
                        joinShowParams.put("rid", String.valueOf(jsonObject.optInt("rid")));
                        joinShowParams.put("ts",String.valueOf(System.currentTimeMillis()));
                        NetWorkWarpper.commonReport(joinShowParams);
                    }
                });
            }
        });
        findViewById(R.id.iv_create_ktv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventReport.onEvent(mContext,"KTVlist_createroom");
                // Create: the new room's id, head and stream id fill the extras, with the stream
                // id used as the push address.
                NetWorkWarpper.ktvRoomCreate(new HttpHandler<ktvRoomBean>() {
                    @Override
                    public void onSuccess(ServerTip tip, ktvRoomBean ktvRoomBean) {
                        //  创建房间 展示
                        ktvRoomBean.RoomBean room = ktvRoomBean.getRoom();
                        LivePlayExtras extras = new LivePlayExtras();
                        extras.isKtv = true;
                        extras.mRoomId = room.getRid();

                        extras.head = room.getHead();
                        extras.pushAddress = room.getStream_id();
                        LivePlayActivity.intentStart(mContext, extras,true);
                    }
                });
            }
        });
        findViewById(R.id.iv_go_show).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventReport.onEvent(mContext,"KTVlist_quicklyjoinliveroom");
                // Random live room: it is opened without the KTV flag through the overload taking
                // 2. Three reports are sent, one before opening and two after.
                NetWorkWarpper.ktvJoinRandomRoom(new HttpHandler<String>() {
                    @Override
                    public void onSuccess(ServerTip tip, String json) {
                        HashMap<String, String> joinShowParams = new HashMap<>();
                        joinShowParams.put("tag", "join_random_room");
                        NetWorkWarpper.commonReport(joinShowParams);
                        JSONObject jsonObject = HUtils.paserJSON(json);
                        LivePlayExtras livePlayExtras = new LivePlayExtras();
                        livePlayExtras.mRoomId = jsonObject.optInt("rid");
                        LivePlayActivity.intentStart(mContext, livePlayExtras,2);
                        HashMap<String, String> joinShowParams1 = new HashMap<>();
                        joinShowParams1.put("tag", "random_live_show");
                        joinShowParams1.put("uid", "" + User.getLocalUid());
                        joinShowParams1.put("rid", String.valueOf(jsonObject.optInt("rid")));
                        joinShowParams1.put("ts", String.valueOf(System.currentTimeMillis()));
                        NetWorkWarpper.commonReport(joinShowParams1);
                        HashMap<String, String> joinShowParams2 = new HashMap<>();
                        joinShowParams2.put("tag", "join_liveroom_type");
                        joinShowParams2.put("type", "直播任意门进入");
                        NetWorkWarpper.commonReport(joinShowParams2);

                    }
                });
            }
        });
        // The first page load and the header-text request start as soon as the views exist.
        getListData(true);
        getTopData();
    }

    @Override
    protected void initData() {

    }

    /**
     * Does nothing until initView has set rv_ktv; after that it triggers the list's animated
     * reload.
     */
    public void refreshData() {
        if (rv_ktv != null) {
            rv_ktv.onReloadWithAnim();
        }
    }

    /**
     * pull is true for the first load and for refreshes, false for load-more; it only decides
     * which completion call onFinish makes.
     */
    private void getListData(final boolean pull) {
        NetWorkWarpper.ktvList(page_num, new HttpHandler<KtvListBean>() {

            @Override
            public void onFinish() {
                super.onFinish();
                // Ends whichever indicator this request started, then enables load-more only while
                // hasMore is true.
                if (pull) {
                    rv_ktv.onRefreshComplete();
                } else {
                    rv_ktv.onLoadComplete(hasMore);
                }
                rv_ktv.setLoadEnable(hasMore);
            }

            @Override
            public void onSuccess(ServerTip tip, KtvListBean ktvListBean) {
                // A null body leaves page_num, hasMore and the list unchanged.
                if (ktvListBean == null) {
                    return;
                }
                // For example, page 0 with hasMore 1 moves page_num to 1, so the next load asks
                // for page 1. Any other value keeps page_num and stops further loading.
                if (ktvListBean.getHasMore() == 1) {
                    page_num++;
                    hasMore = true;
                } else {
                    hasMore = false;
                }
                //设置列表数据
                List<LiveRoom> list = ktvListBean.getList();
                // Appends this page to the loaded rows and hands the same list to the adapter.
                listData.addAll(list);
                adapter.setNewData(listData);
            }
        });
    }

    /**
     * Fetches the three header button labels. optString yields an empty string for a missing key,
     * so each label is replaced only when the server sends non-empty text.
     */
    private void getTopData() {
        NetWorkWarpper.ktvListTopTab(new HttpHandler<String>() {
            @Override
            public void onSuccess(ServerTip tip, String json) {
                JSONObject jsonObject = HUtils.paserJSON(json);
                String join_ktv_str = jsonObject.optString("join_ktv_str");
                if (!TextUtils.isEmpty(join_ktv_str)) {
                    tv_go_ktv.setText(join_ktv_str);
                }
                String create_ktv_str = jsonObject.optString("create_ktv_str");
                if (!TextUtils.isEmpty(create_ktv_str)) {
                    tv_create_ktv.setText(create_ktv_str);
                }
                String join_show_str = jsonObject.optString("join_show_str");
                if (!TextUtils.isEmpty(join_show_str)) {
                    tv_go_show.setText(join_show_str);
                }
            }
        });
    }
}
