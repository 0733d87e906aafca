/*
 * Shows a list of privilege entries fetched from the server and lets the user switch entries that
 * carry a key on or off. Each onResume asks the presenter to load the list. The presenter answers
 * through onLoadPrivilegesSuccess or onLoadPrivilegesFailed, which switch the retry view between
 * its success and retry states and hand the beans to the adapter. Each onPause reads the adapter's
 * key-to-0/1 map and posts it. The adapter's beans are therefore the one piece of state shared
 * between loading and committing.
 */
package cn.brivarix.live.module.privilege;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.network.BizErrorObserver;
import app.network.HttpApi;
import app.network.RequestParams2;
import cn.brivarix.live.R;
import cn.brivarix.live.activity.base.BaseTitleActivity;
import cn.brivarix.live.constants.HttpConfig;
import cn.brivarix.live.module.privilege.bean.PrivilegeBean;
import cn.brivarix.live.module.privilege.bean.PrivilegeResp;
import cn.brivarix.live.ui.widget.RetryTextView;
import cn.brivarix.live.ui.widget.divider.DividerItemDecoration;
import cn.brivarix.live.util.AppUtils;
import cn.brivarix.live.util.DividerUtils;

import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Settings screen listing privileges. Toggles made here are kept only in the adapter's beans and
 * are sent to the server each time the screen is paused.
 */
public class PrivilegeActivity extends BaseTitleActivity implements PrivilegeContract.IView ,RetryTextView.OnRetryClickListener{

    private PrivilegePresenter mPrivilegePresenter;
    private RetryTextView mRetryView;
    private RecyclerView mPrivilegeRecycle;
    private PrivilegeAdapter contentAdapter;

    /**
     * Created on first use, attached to this view and registered with the activity lifecycle only
     * once; every later load reuses the same presenter.
     */
    private PrivilegePresenter getPrivilegePresenter() {
        if(mPrivilegePresenter==null) {
            mPrivilegePresenter =new PrivilegePresenter(new PrivilegeDataRepository());
            mPrivilegePresenter.attachView(this);
            registerLifeCycle(mPrivilegePresenter);
        }
        return mPrivilegePresenter;
    }

    private void initView(){
        mRetryView = findViewById(R.id.privilege_retry_view);
        mRetryView.setOnRetryClickListener(this);
        mPrivilegeRecycle = findViewById(R.id.privilege_recycle_view);
        mPrivilegeRecycle.setLayoutManager(new LinearLayoutManager(mContext));
        mPrivilegeRecycle.addItemDecoration(new DividerItemDecoration(DividerUtils.getHorizontalLine()));
    }

    /**
     * Builds an explicit intent for this screen and passes it to AppUtils.launchApp with the
     * caller's context.
     */
    public static void intentStart(Context context){
        Intent intent = new Intent(context,PrivilegeActivity.class);
        AppUtils.launchApp(context,intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMainContent(R.layout.brivarix_activity_setting_privilege);
        setMainTitle(R.string.brivarix_vip_title);
        initView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Toggles are sent on every pause, closing included, so the reload on resume does not
        // discard them.
        commitPrivileges();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadPrivileges();
    }

    @Override
    public void onLoadPrivilegesSuccess(PrivilegeResp data) {
        // A null response is handled like a network failure, so the retry view is left in its
        // retry state.
        if(data!=null){
            mRetryView.setSuccess();
            notifyPrivileges(data.privilege);
        }else {
            onLoadPrivilegesFailed();
        }
    }

    @Override
    public void onLoadPrivilegesFailed() {
        mRetryView.setRetry();
    }

    private void loadPrivileges(){
        getPrivilegePresenter().loadPrivileges();
    }

    /**
     * The first successful load creates the adapter and attaches it to the list. Later loads keep
     * the same adapter, replace its items with the server's list and refresh every row.
     */
    private void notifyPrivileges(List<PrivilegeBean> list){
        if(contentAdapter==null){
            contentAdapter = new PrivilegeAdapter(mContext);
            contentAdapter.setItems(list);
            mPrivilegeRecycle.setAdapter(contentAdapter);
        }else {
            contentAdapter.setItems(list);
            contentAdapter.notifyDataSetChanged();
        }
    }

    private void commitPrivileges(){
        // Nothing is sent before the first successful load, because the adapter only exists from
        // then on. An empty map, meaning no keyed entries, also skips the request.
        if(contentAdapter!=null){
            Map<String,Integer> maps = contentAdapter.getParams();
            if(!maps.isEmpty()){
                String url =HttpConfig.getPrivilegeApi()+"v1/privilege/setting";
                RequestParams2 params = new RequestParams2();
                params.setEntity(maps);
                // The reply is observed on the main thread by a BizErrorObserver with no
                // overrides; the result is not written back into the list.
                HttpApi.doPost(url,params, String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new BizErrorObserver<String>() {

                });
            }
        }
    }

    /**
     * Retry uses the same load path as onResume.
     */
    @Override
    public void onRetryClick() {
        this.loadPrivileges();
    }

}
