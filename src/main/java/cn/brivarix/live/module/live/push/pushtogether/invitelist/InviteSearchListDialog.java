/*
 * A bottom dialog for searching anchors to invite. Pressing search or Enter resets to page 1 and
 * posts the query and page number to the anchor list endpoint through a presenter that is created
 * on first use. Replies arrive in getDataSuccess or getDataFailure. These append to the adapter,
 * clear it first on page 1, and turn pull-up loading on or off from hasMore. The field pageNum is
 * shared state: pull-down resets it, pull-up increments it, and loadComplete rolls it back when a
 * later page returns nothing. Tapping invite on a row hands that item to a new
 * PushTogetherInviteControl.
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
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivarix.live.R;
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

import app.network.RequestParams2;

import cn.brivarix.live.module.shortvideo.net.NetConfig;

public class InviteSearchListDialog extends BottomWithLandScreenDialog implements View.OnClickListener,
        ILifeCycle, IBaseSuccessFailureView<InviteListBean>, TextView.OnEditorActionListener {

    private IRecyclerViewLayout recyclerViewLayout;
    private InviteSearchListAdapter inviteSearchListAdapter;
    /**
     * Page of the last request, counting from 1. Page 1 makes results replace the list and lets
     * the empty picture show.
     */
    private int pageNum;
    private IBaseSuccessFailurePresenter<InviteListBean> inviteListPresenter;
    private ImageView searchClear;
    private EditText searchText;
    /**
     * Replaced on every invite, so only the most recent control reaches destroyLiftCircle in
     * onDestroy.
     */
    private PushTogetherInviteControl inviteControl;

    public InviteSearchListDialog(Context context) {
        super(context);
    }

    @Override
    public int windowHeight() {
        return DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_800_w750);
    }

    @Override
    public int getPortraitTheme() {
        return lib.evvovo.share.R.style.brivarix_dialog_Right_white_lt_rt_cor25;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brivarix_dialog_invite_search);
        // Order matters: initParams uses recyclerViewLayout found here, and initSetUp needs both
        // the adapter from initParams and searchText from initView.
        initView();
        initParams();
        initSetUp();
    }


    @Override
    public void onDestroy() {
        // Also runs as the cancel button handler, not only as a lifecycle callback.
        dismiss();
        destroyLiftCircle(inviteListPresenter, inviteControl);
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
            public void invite(InviteListItemBean inviteListItemBean) {
                inviteHost(inviteListItemBean);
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
                // Keeps the clear button visible only while there is text; this also runs when the
                // clear button empties the field.
                if (s.length() > 0){
                    searchClear.setVisibility(View.VISIBLE);
                }else {
                    searchClear.setVisibility(View.GONE);
                }
            }
        });
        recyclerViewLayout.setOnEventListener(new PullToRefreshBase.OnEventListener() {
            @Override
            public void onEvent(int event) {
                // Any event from the refresh layout hides the keyboard; the event value is not
                // checked.
                if (searchText != null){
                    SoftInputUtils.hideSoftInput(mContext , searchText);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();

        if (vId == R.id.search_cancel){
            onDestroy();
        }else if (vId == R.id.search_clear){
            // Only empties the field; the current result list stays until the next search.
            searchText.setText("");
        }
    }

    /**
     * Example: after pages 1 and 2 have loaded, a pull-up sets pageNum to 3. If page 3 comes back
     * without anchors, loadComplete sets it back to 2, so the next pull-up asks for page 3 again.
     */
    private void initData(boolean isRefresh){
        if (isRefresh){
            pageNum = 1;
        }else {
            pageNum++;
        }
        getData();
    }

    private void getData(){
        RequestParams2 params = new RequestParams2();
        // The text is read when the request is built, so a pull-up after editing the query,
        // without pressing search, pages through the new query.
        params.add("search" , searchText.getText().toString());
        params.add("page_num" , pageNum);
        getInviteListPresenter().getDataWithPost(NetConfig.getVideoApi("v1/line/anchor_list"),params,InviteListBean.class);
    }

    private IBaseSuccessFailurePresenter<InviteListBean> getInviteListPresenter() {
        // Created on the first request and attached to this dialog. If no search ever ran,
        // onDestroy passes null for it.
        if(inviteListPresenter == null) {
            inviteListPresenter = new IBaseSuccessFailurePresenter<>();
            inviteListPresenter.attachView(this);
        }
        return inviteListPresenter;
    }

    @Override
    public void getDataSuccess(InviteListBean inviteListBean) {
        if (inviteListBean != null){
            // Pull-up loading follows hasMore even when this page has no anchors.
            recyclerViewLayout.setPullLoadEnabled(inviteListBean.hasMore());
            if (inviteListBean.hasAnchors()){
                // A fresh search or pull-down clears the old results before appending, so pages
                // only accumulate from page 2 on.
                if (pageNum == 1){
                    inviteSearchListAdapter.setDataList(null);
                }

                inviteSearchListAdapter.addDataList(inviteListBean.anchors);
                inviteSearchListAdapter.notifyDataSetChanged();
                loadComplete(true);
            }else {
                loadComplete(false);
            }
        }else {
            loadComplete(false);
        }
    }

    @Override
    public void getDataFailure(Throwable err) {
        // A failure is handled like an empty page: on page 1 the empty picture shows, and on a
        // later page pageNum rolls back.
        ToastUtils.showShort(err.getMessage());
        loadComplete(false);
    }

    private void loadComplete(boolean hasData){
        // Both refresh indicators are completed, whichever one started the load.
        recyclerViewLayout.onPullDownRefreshComplete();
        recyclerViewLayout.onPullUpRefreshComplete();
        // Example: a search for page 1 with no anchors calls noData(true). An empty page 2 leaves
        // the list visible and sets pageNum back to 1.
        if(pageNum == 1) {
            noData(!hasData);
        }else {
            if (!hasData) pageNum--;
        }
    }

    private void noData(boolean noData) {
        if(noData) {
            // Shows the empty picture in place of the list, or the reverse.
            recyclerViewLayout.emptyPic.setImageResource(lib.evvovo.common.R.drawable.blank_pic_search_m);
            recyclerViewLayout.emptyPic.setVisibility(View.VISIBLE);
            recyclerViewLayout.recyclerView.setVisibility(View.GONE);
        }else {
            recyclerViewLayout.emptyPic.setVisibility(View.GONE);
            recyclerViewLayout.recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Accepts the keyboard's search action, or an Enter key-down; event can be null for
        // keyboard actions, hence the null check.
        if ((actionId == EditorInfo.IME_ACTION_SEARCH) || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)){
            if (TextUtils.isEmpty(searchText.getText().toString())){
                // An empty query shows the empty picture without a request, and returns false so
                // the action is not reported as handled.
                noData(true);
                return false;
            }else {
                initData(true);
            }
            return true;
        }
        return false;
    }

    private void inviteHost(InviteListItemBean inviteListItemBean){
        // A new control is created per invite. The item is given to both the constructor, which
        // keeps it for the connecting dialog, and inviteHost, which uses its uid.
        inviteControl = new PushTogetherInviteControl(mContext , inviteListItemBean);
        inviteControl.inviteHost(inviteListItemBean);
    }
}
