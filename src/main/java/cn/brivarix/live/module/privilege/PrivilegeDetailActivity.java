/*
 * Shows the sub-functions of one privilege, received as a Parcelable extra, plus an optional
 * closing description row. Each check box change in the adapter reports the full key→0/1 map of
 * the list. This screen posts that map at once to the same setting endpoint the list screen uses,
 * so nothing waits for pause.
 */
package cn.brivarix.live.module.privilege;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.network.BizErrorObserver;
import app.network.HttpApi;
import app.network.RequestParams2;
import cn.brivarix.live.R;
import cn.brivarix.live.activity.base.BaseTitleActivity;
import cn.brivarix.live.constants.HttpConfig;
import cn.brivarix.live.module.privilege.bean.FuncBean;
import cn.brivarix.live.module.privilege.bean.PrivilegeBean;
import cn.brivarix.live.util.AppUtils;
import cn.brivarix.live.util.SPConfigUtil;

import java.util.ArrayList;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class PrivilegeDetailActivity extends BaseTitleActivity implements PrivilegeDetailAdapter.OnItemChangeListener {

    /**
     * Extra key that intentStart writes and loadDetailParams reads.
     */
    private static final String EXTRA_BEAN = "EXTRA_BEAN";

    public static void intentStart(Context context,PrivilegeBean bean){
        Intent intent = new Intent(context,PrivilegeDetailActivity.class);
        intent.putExtra(EXTRA_BEAN,bean);
        AppUtils.launchApp(context,intent);
    }

    private PrivilegeDetailAdapter mDetailAdapter;

    private RecyclerView mRecycleDetail;

    private void initView(){
        mRecycleDetail = findViewById(R.id.privilege_detail_recycle_view);
        mRecycleDetail.setLayoutManager(new LinearLayoutManager(mContext));
    }

    private void loadDetailParams(){
        Intent intent = getIntent();
        PrivilegeBean bean = intent.getParcelableExtra(EXTRA_BEAN);
        // With no extra, or a bean without func entries, the screen sets no title and no adapter,
        // so the list stays empty.
        if(bean!=null&&bean.hasFuncBeans()){
            setMainTitle(bean.title);
            // The description row is appended to a copy of the bean's func list as its last item.
            // last=true selects the description layout. It is added only when detail is non-empty.
            ArrayList<FuncBean> list = new ArrayList<>(bean.func);
            FuncBean desc = new FuncBean();
            desc.description = bean.detail;
            desc.last = true;
            if(!TextUtils.isEmpty(desc.description)) {
                list.add(desc);
            }
            mDetailAdapter = new PrivilegeDetailAdapter(mContext);
            mDetailAdapter.setItems(list);
            mDetailAdapter.setOnItemChangeListener(this);
            mRecycleDetail.setAdapter(mDetailAdapter);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMainContent(R.layout.brivarix_activity_setting_privilege_detail);
        initView();
        loadDetailParams();
    }

    @Override
    public void onItemChange(Map<String, Integer> params) {
        commitPrivileges(params);
    }

    /**
     * Runs once per toggle, so each change sends the whole current map, not only the changed key.
     * An empty map, meaning no keyed items, sends nothing.
     */
    private void commitPrivileges(Map<String,Integer> maps){
        if(!maps.isEmpty()){
            String url =HttpConfig.getPrivilegeApi()+"v1/privilege/setting";
            RequestParams2 params = new RequestParams2();
            params.setEntity(maps);
            HttpApi.doPost(url,params, String.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new BizErrorObserver<String>() {

                    });
            // Only the presence of the "set_gift_mystery" key matters, not its 0 or 1 value. When
            // the key is present, the stored "SP_SEND_GFIT_MYSTERY_TIP" entry is cleared right
            // after the request is issued, without waiting for its reply.
            if(maps.get("set_gift_mystery")!=null) {
                SPConfigUtil.clear("SP_SEND_GFIT_MYSTERY_TIP");
            }
        }
    }
}
