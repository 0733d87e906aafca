/*
 * Shows a non-cancelable, full-width dialog of user avatars in a four-column grid and, on the
 * greet button, sends every listed user id to the server in one request. The list given to the
 * constructor is held until onCreate. onCreate builds the layout, then the grid and adapter, then
 * registers both buttons through setClickListener so their clicks reach onClick. Both orientations
 * use the same centered gravity and theme.
 */
package cn.brivarix.live.module.accompany;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.AccompanyHelloUsersResp;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.ui.dialog.base.BaseDialog;
import cn.brivarix.live.ui.widget.divider.GridItemDecoration;
import cn.brivarix.live.util.network.HttpHandler;

import com.alibaba.fastjson2.JSONArray;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;


public class AccompanyGreetDialog extends BaseDialog {
    private RecyclerView mRv;
    private AccompanyGreetDialogAdapter mAdapter;
    /**
     * Held from the constructor until initView hands it to the adapter, and onClick reads the
     * adapter's list rather than this field.
     */
    List<AccompanyHelloUsersResp.HelloUserBean> mData;

    private class AccompanyGreetDialogAdapter extends BaseQuickAdapter<AccompanyHelloUsersResp.HelloUserBean, BaseViewHolder> {

        public AccompanyGreetDialogAdapter(int layoutResId, @Nullable List<AccompanyHelloUsersResp.HelloUserBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, AccompanyHelloUsersResp.HelloUserBean item) {
            // Each cell only loads the user's head image, with the default avatar drawable passed
            // as the fallback resource.
            ImageView image = helper.getView(R.id.iv_item_dialog_accompany_head_portraits);
            ImageLoader.get().loadImageBackground(image,item.getHeadurl(), R.drawable.brivarix_icon_default_avatar);
        }
    }

    public AccompanyGreetDialog(Context context, List<AccompanyHelloUsersResp.HelloUserBean> data) {
        super(context);
        mData = data;

    }

    @Override
    protected Object getLandscapeGravity() {
        return Gravity.CENTER;
    }

    @Override
    public int getLandscapeTheme() {
        return R.style.brivarix_DialogStyleBottom;
    }

    @Override
    protected Object getPortraitGravity() {
        return Gravity.CENTER;
    }

    @Override
    public int getPortraitTheme() {
        return R.style.brivarix_DialogStyleBottom;
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.dialog_accompany_back){
            EventReport.onEvent(getContext(),"onlinesayhello_close_click");
            dismiss();
        }else if (v.getId()==R.id.dialog_accompany_greet){
            EventReport.onEvent(getContext(),"onlinesayhello_sayhello_click");
            // Uids are strings and are parsed to integers for the request, so uids "12" and "34"
            // become [12, 34]. A non-numeric uid throws NumberFormatException before dismiss is
            // reached.
            JSONArray array = new JSONArray();
            List<AccompanyHelloUsersResp.HelloUserBean> data = mAdapter.getData();
            for (int i = 0; i <data.size() ; i++) {
                array.add(Integer.parseInt(data.get(i).getUid()));
            }
            // The dialog closes before the request goes out, and the success handler is empty, so
            // nothing further is shown to the user.
            dismiss();
            NetWorkWarpper.sayHelloUsers(array, new HttpHandler<String>() {
                @Override
                public void onSuccess(ServerTip tip, String data) {

                }

            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brivarix_dialog_accompany_list);
        initSetting();
        initView();
        initData();
        initListener();
    }

    private void initSetting() {
        // Back-press and outside-touch dismissal are blocked, leaving the close button as the way
        // out.
        setCancelable(false);
    }

    private void initView() {
        mRv = findViewById(R.id.dialog_accompany_rv);
        // Four columns, so eight users fill two rows.
        mRv.setLayoutManager(new GridLayoutManager(getContext(),4));
        mRv.addItemDecoration(new GridItemDecoration(getContext(),R.drawable.divider_grid_size_w40_h24));
        mAdapter = new AccompanyGreetDialogAdapter(R.layout.brivarix_item_dialog_accompany,mData);
        mRv.setAdapter(mAdapter);
    }

    private void initData() {

    }

    private void initListener() {
        setClickListener(R.id.dialog_accompany_back,R.id.dialog_accompany_greet);

    }


    @Override
    public void show() {
        super.show();
    }

    @Override
    public int windowWidth() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }
}
