/*
 * Shows a bottom sheet of feedback reasons fetched from the server and submits the one the user
 * taps. The constructor stores the sid and builds the view right away, so the list request starts
 * when the dialog is constructed, not when it is shown. The adapter first gets an empty list. The
 * reply then replaces both the list field and the adapter data with the parsed strings. A tap
 * sends the sid and the chosen string, and only a successful reply toasts and closes the dialog.
 */
package cn.brivarix.live.module.ktv.dialog;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.ui.dialog.base.BottomDialog;
import cn.brivarix.live.ui.widget.divider.DividerItemDecoration;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.DividerUtils;
import cn.brivarix.live.util.HUtils;
import cn.brivarix.live.util.JsonUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.network.HttpHandler;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class KtvFeedbackDialog extends BottomDialog {

    /**
     * Holds the reasons being shown. The item click reads this field, so it has to stay the same
     * object that was last handed to the adapter, or positions would index the wrong data.
     */
    private List<String> list;
    private int sid;

    public KtvFeedbackDialog(final Context context, int sid) {
        super(context);
        this.sid=sid;
        initView();
    }

    @Override
    public int windowWidth() {
        return DensityUtil.width();
    }

    @Override
    public int landWindowWidth() {
        return DensityUtil.height();
    }

    private void initView(){
        setContentView(R.layout.dialog_ktv_feedback);
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        RecyclerView rv_feedback = (RecyclerView)findViewById(R.id.rv_feedback);
        rv_feedback.addItemDecoration(new DividerItemDecoration(DividerUtils.getHorizontalLine()));
        BaseQuickAdapter<String, BaseViewHolder> adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.dialog_feedback_item) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                helper.setText(R.id.tv_feedback, item);
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the field list, which after the fetch is the same list the
                // adapter renders. Only onSuccess is overridden here, so a failed submit leaves
                // the dialog open.
                NetWorkWarpper.ktvFeedbackProblem(sid, list.get(position), new HttpHandler<String>() {
                    @Override
                    public void onSuccess(ServerTip tip, String response) {
                        ToastUtils.showShort("已收到您的反馈");
                        KtvFeedbackDialog.this.dismiss();
                    }
                });
            }
        });
        // Created before setNewData so the adapter starts from an empty, non-null list while the
        // request is pending.
        list = new ArrayList<>();

        rv_feedback.setLayoutManager(new LinearLayoutManager(mContext));
        rv_feedback.setAdapter(adapter);
        adapter.setNewData(list);

        NetWorkWarpper.ktvFeedbackList(new HttpHandler<String>() {
            @Override
            public void onSuccess(ServerTip tip, String response) {
                JSONObject obj = HUtils.paserJSON(response);
                // The reply carries the reasons as a JSON array under "list". It is read as text
                // and handed to JsonUtils to turn into strings.
                String arr = obj.optString("list");
                list = JsonUtils.parseArray(arr, String.class);
                adapter.setNewData(list);
            }
        });
    }
}
