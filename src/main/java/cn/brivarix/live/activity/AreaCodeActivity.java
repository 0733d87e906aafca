/*
 * Shows a list of area codes loaded from the server and returns the one the user taps to the
 * activity that launched it. onCreate builds the title, content, list and adapter with an empty
 * list, wires the click handler, then starts the request in getCodeData. The response replaces
 * both the list field and the adapter data, so taps index the rows on screen. A tap sets RESULT_OK
 * with the chosen bean on the launching intent and finishes, and onDestroy disposes the pending
 * request.
 */
package cn.brivarix.live.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.network.HttpApi;
import app.network.RequestParams2;
import cn.brivarix.live.R;
import cn.brivarix.live.activity.base.BaseTitleActivity;
import cn.brivarix.live.bean.AreaCodeBean;
import cn.brivarix.live.bean.AreaDataBean;
import cn.brivarix.live.constants.HttpConfig;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.reactivex.observers.DisposableObserver;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class AreaCodeActivity extends BaseTitleActivity {
    public static final String KEY_RESULT = "area_code";
    RecyclerView rvCode;

    BaseQuickAdapter<AreaCodeBean, BaseViewHolder> adapter;
    List<AreaCodeBean> list;
    /**
     * Kept so onDestroy can dispose the request; it stays null until getCodeData runs at the end
     * of onCreate.
     */
    private DisposableObserver observer;

    private void getCodeData() {
        RequestParams2 params = new RequestParams2();
        String url = HttpConfig.getPostMsgUrl() + "/v1/osm/list_area";
        // The request runs on the io scheduler and results arrive on the main thread, so onNext
        // may touch the adapter directly.
        observer = HttpApi.doGet(url,
                params, AreaDataBean.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<AreaDataBean>() {
                    @Override
                    public void onNext(AreaDataBean datas) {
                        if (datas != null) {
                            // Reassigning the field keeps list.get(position) in the click handler
                            // pointing at the list the adapter shows; a null response or null
                            // lists leaves the earlier empty list in place.
                            list = datas.lists;
                            if (list != null)
                                adapter.setNewData(list);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMainTitle(R.string.area_code);
        setMainContent(R.layout.brivarix_activity_area_code);
        rvCode = (RecyclerView) findViewById(R.id.rv_code);

        rvCode.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseQuickAdapter<AreaCodeBean, BaseViewHolder>(R.layout.item_area_code) {
            @Override
            protected void convert(BaseViewHolder helper, AreaCodeBean item) {
                helper.setText(R.id.tv_country, item.getName_zh())
                .setText(R.id.tv_code, item.getArea_code());
            }
        };
        rvCode.setAdapter(adapter);

        // Starting with an empty list gives the adapter and the click handler a non-null list
        // before any response arrives.
        list = new ArrayList<>();
        adapter.setNewData(list);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter1, View view, int position) {
                // The chosen bean goes back under KEY_RESULT inside the intent that started this
                // activity, together with RESULT_OK.
                setResult(Activity.RESULT_OK, getIntent().putExtra(KEY_RESULT, list.get(position)));
                finish();
            }
        });
        getCodeData();
    }

    @Override
    protected void onDestroy() {
        // Disposing stops a late response from reaching the adapter after the activity is gone.
        if (observer != null) {
            observer.dispose();
        }
        super.onDestroy();
    }
}
