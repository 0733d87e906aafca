/*
 * Shows the users who liked one post as a paged pull-to-refresh list, using the post id and
 * nickname passed in through the launch Intent. onCreate reads the extras, sets the title, builds
 * the adapter, wires the refresh, load-more and item-click listeners, and then requests page 1.
 * The field page is shared by every request: refresh resets it to 1 and load-more increments it
 * before calling initData. The response callbacks read page to decide whether to replace or append
 * the list and which completion call to make. They also roll page back when a later page fails.
 */
package cn.brivarix.live.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.base.BasePullActivity;
import cn.brivarix.live.activity.usercenter.UserPageActivity;
import cn.brivarix.live.adapter.LikeListAdapter;
import cn.brivarix.live.bean.DynamicDetailPostInfoListBean;
import cn.brivarix.live.bean.DynamicDetailPostLikeBean;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.ui.widget.IPullRefershBase;
import cn.brivarix.live.util.network.HttpHandler;

import java.util.ArrayList;
import java.util.List;

public class LikeListActivity extends BasePullActivity {

    /**
     * Rows currently shown. A page-1 response replaces it with the response's own list, and each
     * later page appends to it, so the adapter is always given the whole accumulated list.
     */
    private List<DynamicDetailPostLikeBean> mDatas;
    private String nickName;    // 用户昵称
    private long uid;           // 用户uid
    private int pid;            // 该贴pid

    /**
     * 1-based page number sent with each request. It is read again inside the async callbacks, so
     * it must not change between sending a request and handling its reply.
     */
    private int page;
    private LikeListAdapter likeListAdapter;

    /**
     * Builds the launch Intent under the same three extra keys that initExtra reads back.
     */
    public static Intent getInstance(Context context, String accountName, long uid, int pid) {
        Intent likeListIntent = new Intent(context, LikeListActivity.class);
        likeListIntent.putExtra("DYNAMIC_DETAIL_LIKE_LIST_NAME", accountName);
        likeListIntent.putExtra("DYNAMIC_DETAIL_LIKE_LIST_UID", uid);
        likeListIntent.putExtra("DYNAMIC_DETAIL_LIKE_LIST_PID", pid);
        return likeListIntent;
    }

    @Override
    protected boolean addDefaultItemDecoration() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initExtra();
        // An empty or null nickname gives the plain title; otherwise the nickname is put directly
        // in front of that same string.
        if (TextUtils.isEmpty(nickName)) {
            setMainTitle(getString(R.string.brivarix_dynamic_detail_title));
        } else {
            setMainTitle(nickName + getString(R.string.brivarix_dynamic_detail_title));
        }

        // initParam must run before initSetup, because initSetup registers the item-click listener
        // on the adapter that initParam creates. initData goes last, once the listeners are in
        // place.
        initParam();
        initSetup();
        initData();

        EventReport.onEvent(mContext, "discover_post_followpage");
    }

    private void initExtra() {
        Intent intent = getIntent();
        if (null != intent) {
            nickName = intent.getStringExtra("DYNAMIC_DETAIL_LIKE_LIST_NAME");
            // If the Intent lacks these extras, uid and pid fall back to -1, and that -1 pid is
            // still sent to the server by initData.
            uid = intent.getLongExtra("DYNAMIC_DETAIL_LIKE_LIST_UID", -1);
            pid = intent.getIntExtra("DYNAMIC_DETAIL_LIKE_LIST_PID", -1);
        }
    }

    private void initParam() {
        page = 1;
        mDatas = new ArrayList<>();
        likeListAdapter = new LikeListAdapter(mContext, this);
        mPullView.setAdapter(likeListAdapter);
    }

    private void initSetup() {
        mPullView.setOnRefreshListener(new IPullRefershBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                initData();
            }
        });
        mPullView.setOnLoadListener(new IPullRefershBase.OnLoadListener() {
            @Override
            public void onLoad() {
                page++;
                initData();
            }
        });
        likeListAdapter.setOnItemClickListener(new LikeListAdapter.OnItemClickListener() {
            @Override
            public void onItemOnClick(int position) {
                // Guards against a click arriving before any page has loaded. The position is used
                // directly as an index into mDatas, which matches the list last handed to the
                // adapter.
                if (mDatas != null && !mDatas.isEmpty()) {
                    UserPageActivity.intentStart(mContext, mDatas.get(position).uid);
                }
            }
        });
    }

    private void initData() {
        NetWorkWarpper.getPostsLikes(pid, page, new HttpHandler<DynamicDetailPostInfoListBean>() {
            @Override
            public void onFailure(ServerTip tip) {
                super.onFailure(tip);
                // A failure on the first page shows the empty state (code 9) and turns off
                // load-more, since there is nothing to page from.
                if (page == 1) {
                    showListNoData(9);
                    mPullView.setLoadEnable(false);
                }
                // Undoes the increment made in onLoad, so the next load-more asks for the same
                // page again. For example, if page 3 fails, page drops back to 2 and the next
                // onLoad requests 3 once more.
                if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Page 1 ends a pull-to-refresh and any other page ends a load-more, so each
                // gesture's spinner is the one that gets stopped.
                if (page == 1) {
                    mPullView.onRefreshComplete();
                } else {
                    mPullView.onLoadComplete();
                }
            }

            @Override
            public void onSuccess(ServerTip tip, DynamicDetailPostInfoListBean dynamicDetailPostInfoListBean) {
                // Only a non-null response with at least one liked user counts as data. Anything
                // else falls to the empty branch below.
                if (null != dynamicDetailPostInfoListBean && null != dynamicDetailPostInfoListBean.likedUsers && dynamicDetailPostInfoListBean.likedUsers.size() > 0) {
                    hideListNoData();
                    if (page == 1) {
                        mDatas = dynamicDetailPostInfoListBean.likedUsers;
                    } else {
                        mDatas.addAll(dynamicDetailPostInfoListBean.likedUsers);
                    }
                    likeListAdapter.setDataList(mDatas);

                    // Load-more stays on only while the server reports hasMore as exactly 1. Any
                    // other value ends paging.
                    if (dynamicDetailPostInfoListBean.hasMore == 1) {
                        mPullView.setLoadEnable(true);
                    } else {
                        mPullView.setLoadEnable(false);
                    }
                } else {
                    // An empty first page shows the no-data state (code 7). An empty later page
                    // just stops paging and keeps the rows already loaded.
                    if (page == 1) {
                        showListNoData(7);
                    }
                    mPullView.setLoadEnable(false);
                }
            }
        });
    }
}
