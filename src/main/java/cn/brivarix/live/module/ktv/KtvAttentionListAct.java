/*
 * Shows the local user's followed KTV rooms in a two-column grid, loaded page by page from the
 * follow-list request. Pull-to-refresh empties the list, resets the page counter and reloads from
 * page 0. Reaching the bottom loads another page only while the last response reported more.
 * Tapping a room's icon turns every room loaded so far into a playback entry marked as KTV and
 * opens the player, so listData is shared between the loader and the click handler.
 */
package cn.brivarix.live.module.ktv;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.base.BaseTitleActivity;
import cn.brivarix.live.bean.LivePlayExtras;
import cn.brivarix.live.bean.LiveRoom;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.module.ktv.bean.KtvListBean;
import cn.brivarix.live.module.live.play.LivePlayActivity;
import cn.brivarix.live.ui.widget.AutoRecyclerView;
import cn.brivarix.live.ui.widget.IPullRefershBase;
import cn.brivarix.live.util.network.HttpHandler;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class KtvAttentionListAct extends BaseTitleActivity {

    AutoRecyclerView rv_ktv;

    BaseQuickAdapter<LiveRoom, BaseViewHolder> adapter;
    /**
     * Zero-based page index sent with the next request; onSuccess advances it only when the server
     * reports another page, so after pages 0 and 1 both say hasMore=1, the next load asks for page
     * 2.
     */
    int page_num = 0;
    /**
     * Written by each successful response; it gates onLoad and decides whether load-more stays
     * enabled in onFinish.
     */
    boolean hasMore = false;

    /**
     * Accumulates every page loaded since the last refresh; this same list instance is handed to
     * the adapter through setNewData.
     */
    List<LiveRoom> listData = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMainTitle("我关注的K歌房");
        setMainContent(R.layout.act_ktv_atten_list);

        rv_ktv = (AutoRecyclerView) findViewById(R.id.rv_ktv);
        rv_ktv.setLayoutManager(new GridLayoutManager(this, 2));

        adapter = new BaseQuickAdapter<LiveRoom, BaseViewHolder>(R.layout.kvt_atten_list_item) {
            @Override
            protected void convert(BaseViewHolder helper, LiveRoom item) {
                // Registers the icon as a child click target, which is what makes onItemChildClick
                // fire for it.
                helper.addOnClickListener(R.id.iv_ktv_icon);
                ImageView iv_ktv_icon = helper.getView(R.id.iv_ktv_icon);
                ImageLoader.get().loadImage(iv_ktv_icon, item.head, R.drawable.brivarix_bg_default_avatar);
                helper.setText(R.id.tv_nickname, item.nickname);
                helper.setText(R.id.tv_topic, item.topic);
                helper.setText(R.id.tv_all_num, String.valueOf(item.online));
                helper.setText(R.id.tv_list_num, String.valueOf(item.mikeCount));
            }

        };
        rv_ktv.setAdapter(adapter);


        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                switch (view.getId()) {
                    case R.id.iv_ktv_icon:

                        ArrayList<LivePlayExtras> mListForPlay = new ArrayList<LivePlayExtras>();

                        // The whole loaded list is converted, not just the tapped room, so the
                        // player receives every room together with a starting index.
                        for (int i = 0; i < listData.size(); i++) {
                            LiveRoom item = listData.get(i);
                            LivePlayExtras temp =
                                    new LivePlayExtras(item);
                            temp.isKtv = true;
                            mListForPlay.add(temp);
                        }
                        // Opens the player with the full list and a start index derived from the
                        // tapped adapter position.
                        LivePlayActivity.intentStart(mContext, mListForPlay, position - 1, true);
                        break;
                }
            }
        });

        rv_ktv.setOnRefreshListener(new IPullRefershBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Rows are cleared before the request so the page 0 reply is not appended after
                // stale rows; page_num goes back to 0 to match.
                listData.clear();
                adapter.notifyDataSetChanged();
                page_num = 0;
                getHttpData(true);
            }
        });

        rv_ktv.setOnLoadListener(new IPullRefershBase.OnLoadListener() {
            @Override
            public void onLoad() {
                // Without this guard a bottom scroll would re-request a page the server already
                // said does not exist.
                if (hasMore) {
                    getHttpData(false);
                }
            }
        });

        // The first load counts as a pull, so onFinish closes the refresh indicator rather than
        // the load-more footer.
        getHttpData(true);
    }

    private void getHttpData(final boolean pull) {
        NetWorkWarpper.ktvFollowList(User.getLocalUid(), page_num, new HttpHandler<KtvListBean>() {

            @Override
            public void onFinish() {
                super.onFinish();
                // pull chooses which indicator to close; load-more is then switched on or off from
                // hasMore as it stands when onFinish runs.
                if (pull) {
                    rv_ktv.onRefreshComplete();
                } else {
                    rv_ktv.onLoadComplete(hasMore);
                }
                rv_ktv.setLoadEnable(hasMore);
            }

            @Override
            public void onSuccess(ServerTip tip, KtvListBean data) {
                // A null payload leaves hasMore, page_num and the rows unchanged.
                if (null == data)
                    return;

                // Only the value 1 means another page; any other value stops paging.
                if (data.getHasMore() == 1) {
                    hasMore = true;
                    page_num++;
                } else {
                    hasMore = false;
                }

                List<LiveRoom> all = data.getList();
                listData.addAll(all);

                adapter.setNewData(listData);
            }


        });
    }
}
