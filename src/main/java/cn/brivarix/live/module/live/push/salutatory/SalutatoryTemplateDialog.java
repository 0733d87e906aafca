/*
 * Lists greeting templates and lets the user pick one. Each show clears the list, fetches the
 * templates and the current greeting, marks the template with the matching id as selected, and
 * then displays the list. Tapping a row reports an event with that row's text and sends the
 * template id to the server. On success the dialog dismisses itself and shows a toast. The custom
 * button swaps to a newly built SalutatoryCustomDialog, so the two dialogs can open each other.
 */
package cn.brivarix.live.module.live.push.salutatory;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.module.live.push.salutatory.bean.SalutatoryAllResp;
import cn.brivarix.live.module.live.push.salutatory.bean.SalutatoryTemplateSelectionReq;
import cn.brivarix.live.ui.dialog.base.BaseDialog;
import cn.brivarix.live.ui.widget.divider.DividerLinearDecoration;
import cn.brivarix.live.util.ListUtils;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.network.HttpHandler;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class SalutatoryTemplateDialog extends BaseDialog {

    private RecyclerView mRv;
    private SalutatoryTemplateAdapter mAdapter;
    private SalutatoryCustomDialog mSalutatoryCustomDialog;

    public SalutatoryTemplateDialog(Context context) {
        super(context);
    }

    public SalutatoryTemplateDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public int windowWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_salutatory_template_layer);
        initView();
        initListener();
        loadData();
    }

    private void initView() {
        mRv = findViewById(R.id.rv_dialog_salutatory_template);
        mRv.setLayoutManager(new LinearLayoutManager(mContext));
        // The spacing between rows comes from a shared dimension resource.
        mRv.addItemDecoration(new DividerLinearDecoration(ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_48_w750)));

        // The row layout must contain the text view that SalutatoryTemplateAdapter looks up.
        mAdapter = new SalutatoryTemplateAdapter(R.layout.item_dialog_salutatory_template);
        mRv.setAdapter(mAdapter);
    }

    private void initListener() {
        setClickListener(new int[]{R.id.tv_dialog_salutatory_template_close, R.id.tv_dialog_salutatory_template_to_custom});

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped item is read from the adapter's current data, so the position refers
                // to the list set by the latest refresh.
                final SalutatoryAllResp.TemplateBean item = mAdapter.getData().get(position);
                EventReport.onEvent(getContext(), "Usage-of-announcement",item.getSalutatory());

                // Only the template id is sent; the server is not given the greeting text.
                NetWorkWarpper.selectionSalutatory(SalutatoryTemplateSelectionReq.create(item.getId()), new HttpHandler() {
                    @Override
                    public void onSuccess(ServerTip serverTip, Object o) {
                        SalutatoryTemplateDialog.this.dismiss();
                        ToastUtils.showLong("内容发布成功");
                    }
                });
            }
        });

    }

    private void loadData() {

    }

    @Override
    public void show() {
        // super.show runs first so that onCreate has created mAdapter before the refresh uses it.
        super.show();
        refreshSalutatoryList();
    }

    private void refreshSalutatoryList() {
        // Cleared first so rows from an earlier show are not visible while the fetch runs. If the
        // fetch yields nothing, the list stays empty.
        mAdapter.setNewData(null);
        NetWorkWarpper.geSalutatoryList(new HttpHandler<SalutatoryAllResp>() {
            @Override
            public void onSuccess(ServerTip tip, SalutatoryAllResp tResult) {
                if (tResult == null) return;

                SalutatoryAllResp.TemplateBeanCurrent salutatoryInfo = tResult.getSalutatoryInfo();
                List<SalutatoryAllResp.TemplateBean> list = tResult.getList();
                // Marking happens only when both the current greeting and a non-empty list are
                // present. Otherwise the rows are shown with none selected.
                if (salutatoryInfo != null && !ListUtils.isEmpty(list)) {
                    for (SalutatoryAllResp.TemplateBean tp : list) {
                        // Example: if the current greeting has id 5, the row with id 5 gets the
                        // selected drawable. If no id matches, no row is marked.
                        if (salutatoryInfo.getId() == tp.getId()) {
                            tp.setSelected(true);
                        }
                    }
                }

                mAdapter.setNewData(list);
            }
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        if (viewId == R.id.tv_dialog_salutatory_template_close) {
            dismiss();
            return;

        } else if (viewId == R.id.tv_dialog_salutatory_template_to_custom) {
            dismiss();
            // A new custom dialog is created on every tap instead of being reused.
            SalutatoryCustomDialog salutatoryCustomDialog = new SalutatoryCustomDialog(mContext);
            salutatoryCustomDialog.show();
            return;

        }
    }
}
