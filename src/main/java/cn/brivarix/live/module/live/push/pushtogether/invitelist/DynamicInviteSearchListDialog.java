/*
 * Bottom sheet dialog that searches anchors by text, pages the results into a list and lets the
 * user send a line invitation to one of them. The keyboard's search action, or an Enter key-down,
 * starts a fresh page-1 query through a lazily created presenter. The presenter posts the search
 * text and page number and calls back getDataSuccess or getDataFailure on this dialog. pageNum is
 * the state the steps share: initData sets or advances it before each request, and loadComplete
 * rolls it back when a later page brings nothing. Page 1 replaces the list and decides whether the
 * empty picture shows.
 */
package cn.brivarix.live.module.live.push.pushtogether.invitelist;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.DynamicPkCreateResult;
import cn.brivarix.live.bean.DynamicPkLineInfo;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.module.base.IBaseSuccessFailurePresenter;
import cn.brivarix.live.module.base.IBaseSuccessFailureView;
import cn.brivarix.live.module.base.ILifeCycle;
import cn.brivarix.live.ui.dialog.base.BottomWithLandScreenDialog;
import cn.brivarix.live.ui.refresh.PullToRefreshBase;
import cn.brivarix.live.ui.refresh.recyclerview.IRecyclerViewLayout;
import cn.brivarix.live.ui.widgets.layoutmanager.NpaLinearLayoutManager;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.SoftInputUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.network.HttpHandler;

import app.network.RequestParams2;

import cn.brivarix.live.module.shortvideo.net.NetConfig;

public class DynamicInviteSearchListDialog extends BottomWithLandScreenDialog implements View.OnClickListener, ILifeCycle, IBaseSuccessFailureView<InviteListBean>, TextView.OnEditorActionListener {

    /**
     * Page to request next. It starts at 1, is raised before a pull-up request and is lowered
     * again by loadComplete when that page brings nothing.
     */
    private int pageNum;
    private EditText searchText;
    private IRecyclerViewLayout recyclerViewLayout;
    private ImageView searchClear;
    private InviteSearchListAdapter inviteSearchListAdapter;
    private IBaseSuccessFailurePresenter<InviteListBean> inviteListPresenter;
    /**
     * The line id taken from this object is sent with every invite.
     */
    private DynamicPkLineInfo lineInfo;

    public DynamicInviteSearchListDialog(Context context, DynamicPkLineInfo lineInfo) {
        super(context);
        this.lineInfo = lineInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brivarix_dialog_invite_search);
        // ADJUST_NOTHING keeps the dialog from resizing when the keyboard opens, and STATE_HIDDEN
        // keeps the keyboard closed when the dialog first shows.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // This order must hold: initParams needs recyclerViewLayout from initView, and initSetUp
        // needs the adapter created in initParams.
        initView();
        initParams();
        initSetUp();
    }

    /**
     * The body carries the current search text and pageNum; the reply arrives later through
     * getDataSuccess or getDataFailure.
     */
    private void getData() {
        RequestParams2 requestParams = new RequestParams2();
        requestParams.add("search", searchText.getText().toString());
        requestParams.add("page_num", pageNum);
        getInviteListPresenter().getDataWithPost(NetConfig.getVideoApi("v1/line/anchor_list"), requestParams, InviteListBean.class);
    }

    /**
     * Created on first use and attached to this dialog as its view, so every later request reuses
     * one presenter.
     */
    private IBaseSuccessFailurePresenter<InviteListBean> getInviteListPresenter() {
        if (inviteListPresenter == null) {
            inviteListPresenter = new IBaseSuccessFailurePresenter<>();
            inviteListPresenter.attachView(this);
        }
        return inviteListPresenter;
    }

    /**
     * A refresh resets to page 1, while a load-more advances before the request (e.g. 2 to 3);
     * loadComplete undoes the step if page 3 comes back empty.
     */
    private void initData(boolean isRefresh) {
        if (isRefresh) {
            pageNum = 1;
        } else {
            pageNum++;
        }
        getData();
    }

    private void initParams() {
        pageNum = 1;
        recyclerViewLayout.recyclerView.setLayoutManager(new NpaLinearLayoutManager(mContext));
        inviteSearchListAdapter = new InviteSearchListAdapter(mContext);
        recyclerViewLayout.recyclerView.setAdapter(inviteSearchListAdapter);
    }

    private void initSetUp() {
        recyclerViewLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<FrameLayout>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<FrameLayout> refreshView) {
                initData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<FrameLayout> refreshView) {
                initData(false);
            }
        });
        inviteSearchListAdapter.setInviteListener(new InviteSearchListAdapter.InviteListener() {
            @Override
            public void invite(InviteListItemBean data) {
                // The keyboard closes first. The row is then marked as not lineable (could_line 0)
                // and redrawn before the request goes out, so it changes at once. The success
                // callback is empty, so the reply changes nothing further.
                searchText.clearFocus();
                SoftInputUtils.hideSoftInput(getOwnerActivity());
                int dataIndex = inviteSearchListAdapter.getDataList().indexOf(data);
                data.could_line = 0;
                inviteSearchListAdapter.notifyItemChanged(dataIndex);
                NetWorkWarpper.inviteDynamicPk(lineInfo.getLineId(), data.uid, new HttpHandler<DynamicPkCreateResult>() {
                    @Override
                    public void onSuccess(ServerTip serverTip, DynamicPkCreateResult dynamicPkCreateResult) {
                    }
                });
            }
        });
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows only while the box holds text.
                searchClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        // Every event type from the list, whatever its value, drops focus and hides the keyboard.
        recyclerViewLayout.setOnEventListener(new PullToRefreshBase.OnEventListener() {
            @Override
            public void onEvent(int type) {
                if (searchText != null) {
                    searchText.clearFocus();
                    SoftInputUtils.hideSoftInput(mContext, searchText);
                }
            }
        });
    }

    private void initView() {
        recyclerViewLayout = (IRecyclerViewLayout) findViewById(R.id.i_recyclerview);
        recyclerViewLayout.changeEmptyPicGravity(Gravity.CENTER);
        findViewById(R.id.search_cancel).setOnClickListener(this);
        searchClear = (ImageView) findViewById(R.id.search_clear);
        searchClear.setOnClickListener(this);
        searchText = (EditText) findViewById(R.id.search_edittext);
        searchText.setOnEditorActionListener(this);
    }

    @Override
    public int getPortraitTheme() {
        return lib.evvovo.share.R.style.brivarix_dialog_Right_white_lt_rt_cor25;
    }

    @Override
    public int windowHeight() {
        // Fixed 700dp height, converted to pixels for the current screen.
        return DensityUtil.dp2px(700.0F);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.search_cancel) {
            // Cancel closes the dialog through onDestroy, which only dismisses it.
            onDestroy();
            return;
        }
        if (id == R.id.search_clear) {
            searchText.setText("");
        }
    }


    @Override
    public void onDestroy() {
        dismiss();
    }

    @Override
    public void getDataSuccess(InviteListBean inviteListBean) {
        if (inviteListBean != null) {
            recyclerViewLayout.setPullLoadEnabled(inviteListBean.hasMore());
            if (inviteListBean.hasAnchors()) {
                if (pageNum == 1) {
                    inviteSearchListAdapter.setDataList(null);
                }
                inviteSearchListAdapter.addDataList(inviteListBean.anchors);
                inviteSearchListAdapter.notifyDataSetChanged();
                loadComplete(true);
            } else {
                loadComplete(false);
            }
        } else {
            loadComplete(false);
        }
    }

    @Override
    public void getDataFailure(Throwable ex) {
        // The exception's message is shown as a toast, and the page is then treated as empty.
        ToastUtils.showShort(ex.getMessage());
        loadComplete(false);
    }

    /**
     * Ends both refresh indicators. On page 1 a false flag shows the empty picture. On a later
     * page it steps pageNum back, e.g. an empty page 3 sets it to 2, so the next pull-up asks for
     * page 3 again.
     */
    private void loadComplete(boolean flag) {
        recyclerViewLayout.onPullDownRefreshComplete();
        recyclerViewLayout.onPullUpRefreshComplete();
        if (pageNum == 1) {
            noData(!flag);
        } else if (!flag) {
            pageNum--;
        }
    }

    private void noData(boolean show) {
        if (show) {
            recyclerViewLayout.emptyPic.setImageResource(lib.evvovo.common.R.drawable.blank_pic_search_m);
            recyclerViewLayout.emptyPic.setVisibility(View.VISIBLE);
            recyclerViewLayout.recyclerView.setVisibility(View.GONE);
        } else {
            recyclerViewLayout.emptyPic.setVisibility(View.GONE);
            recyclerViewLayout.recyclerView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Fires on the IME search action, or on a hardware Enter key-down. Key-ups and other keys
        // fall through and return false.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
            // An empty query skips the network and shows the empty picture. It returns false so
            // default handling still runs.
            if (TextUtils.isEmpty(searchText.getText().toString())) {
                noData(true);
                return false;
            }
            initData(true);
            // True consumes the action.
            return true;
        }
        return false;
    }
}
