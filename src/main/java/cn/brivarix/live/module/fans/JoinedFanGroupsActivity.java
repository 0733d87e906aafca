/*
 * Screen listing the fan groups the local user has joined. onCreate registers on RxBus, builds the
 * RecyclerView over mFanGroupList, and asks the lazily created presenter to load. The presenter
 * reports back through the IView methods, and updateJoinedGroups swaps the shared list's contents.
 * A FANS_CHARGE_SUCCESS bus event runs the same load again. Tapping a row opens that group through
 * ConfigFromServerHandler, and tapping its avatar opens the owner's profile.
 */
package cn.brivarix.live.module.fans;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.base.BaseTitleActivity;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.module.fans.entity.FansGroupDetailInfo;
import cn.brivarix.live.module.user.UserInfoAct;
import cn.brivarix.live.ui.widget.divider.DividerLinearDecoration;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.config.ConfigFromServerHandler;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;

import java.util.ArrayList;
import java.util.List;

/**
 * 我加入的粉丝团
 */
public class JoinedFanGroupsActivity extends BaseTitleActivity implements JoinedFanGroupsContract.IView {

    private RecyclerView mRvList = null;
    private View mEmptyView = null;
    private MyJoinedFanGoupsAdapter mMyJoinedFanGoupsAdapter = null;
    private JoinedFanGroupsPresenter mPresenter = null;


    /**
     * Handed to the adapter as its data; updates clear and refill this same list rather than
     * replacing it, and both click handlers index into it by adapter position.
     */
    private List<FansGroupDetailInfo> mFanGroupList = new ArrayList<>();

    public static Intent getStartActIntent(Context context) {
        return new Intent(context, JoinedFanGroupsActivity.class);
    }

    /**
     * Created, attached and given to registerLifeCycle on first use only, so onCreate and the bus
     * handler share one presenter.
     */
    private JoinedFanGroupsPresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new JoinedFanGroupsPresenter();
            mPresenter.attachView(this);
            registerLifeCycle(mPresenter);
        }
        return mPresenter;
    }

    /**
     * Fired on the bus after a fans-group charge; reloads the whole list so new expiry or level
     * data shows up.
     */
    @Subscribe(tags = @Tag("FANS_CHARGE_SUCCESS"))
    public void onChargeSuccess(Object tag) {
        getPresenter().getJoinedFansGroupDetailInfo(User.getLocalUid());
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RxBus.get().register(this);

        setMainTitle(R.string.my_join_fan_group_title);
        setMainContent(R.layout.brivarix_fans_my_join_list_layout);
        initView();
        initListener();
        getPresenter().getJoinedFansGroupDetailInfo(User.getLocalUid());
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate, so bus events stop reaching this screen once
        // it is destroyed.
        super.onDestroy();
        RxBus.get().unregister(this);
    }

    private void initView(){
        mRvList = (RecyclerView)findViewById(R.id.rv_my_joined_fan_groups);
        mRvList.addItemDecoration(new DividerLinearDecoration(ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_12_w750)));
        mEmptyView = findViewById(R.id.empty_view);

        mRvList.setLayoutManager(new LinearLayoutManager(this));
        mMyJoinedFanGoupsAdapter = new MyJoinedFanGoupsAdapter(R.layout.brivarix_fans_my_join_itemt,mFanGroupList);
        mRvList.setAdapter(mMyJoinedFanGoupsAdapter);
    }

    private void initListener(){
        mMyJoinedFanGoupsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                FansGroupDetailInfo fansGroupDetailInfo = mFanGroupList.get(position);
                ConfigFromServerHandler.showFansGroup(mContext,fansGroupDetailInfo.tuid);
            }
        });

        mMyJoinedFanGoupsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the avatar is handled here, since it is the one child view the adapter
                // registers for clicks.
                int id = view.getId();
                if(id == R.id.iv_avatar){
                    FansGroupDetailInfo fansGroupDetailInfo = mFanGroupList.get(position);
                    UserInfoAct.intentStart(mContext,fansGroupDetailInfo.tuid);
                }
            }
        });
    }

    @Override
    public void updateJoinedGroups(List<FansGroupDetailInfo> list) {
        // On null or empty input the previous items stay in mFanGroupList but the list is hidden
        // behind the empty view. For example, a reload that returns three groups after an empty
        // one shows the list again with exactly those three.
        if(list == null || list.isEmpty()){
            mEmptyView.setVisibility(View.VISIBLE);
            mRvList.setVisibility(View.GONE);
            return;
        }
        mEmptyView.setVisibility(View.GONE);
        mRvList.setVisibility(View.VISIBLE);
        mFanGroupList.clear();
        mFanGroupList.addAll(list);
        mMyJoinedFanGoupsAdapter.notifyDataSetChanged();
    }

    @Override
    public void showErrorMsg(String errMsg) {
        ToastUtils.showShort(errMsg);
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }

}
