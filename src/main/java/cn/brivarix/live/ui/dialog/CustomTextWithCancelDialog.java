/*
 * Bottom list dialog of text choices plus a cancel entry. The caller's list is kept by reference
 * and used both by the adapter and to look up the clicked text, so it must not change between
 * showing and clicking. Rows and cancel report through one listener, with cancel signaled by
 * position -1 and the localized cancel string. Neither path dismisses the dialog here.
 */
package cn.brivarix.live.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.R;
import cn.brivarix.live.adapter.CustomTextWithCancelAdapter;
import cn.brivarix.live.ui.dialog.base.BottomDialog;
import cn.brivarix.live.ui.widgets.layoutmanager.NpaLinearLayoutManager;

import java.util.List;

public class CustomTextWithCancelDialog extends BottomDialog {
    private RecyclerView mRecyclerView;
    private OnItemOnClickListener onItemOnClickListener;
    private List<String>          mChoices;
    private AppCompatTextView     cancle;

    /**
     * Only stores the list; the views and the adapter are created in onCreate, so nothing is built
     * until the dialog is shown.
     */
    public CustomTextWithCancelDialog(Context context, List<String> choices) {
        super(context);
        mChoices = choices;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brivarix_popup_custom_text_with_cancle);
        initView();
    }

    @Override
    public int windowWidth() {
        // Spans the full screen width in pixels, as reported by the display metrics.
        return mContext.getResources().getDisplayMetrics().widthPixels;
    }

    private void initView() {
        cancle = (AppCompatTextView) findViewById(R.id.cancle);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new NpaLinearLayoutManager(mContext));
        CustomTextWithCancelAdapter adapter = new CustomTextWithCancelAdapter(mContext, mChoices);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (null != onItemOnClickListener) {
                    // position indexes mChoices directly. For example, tapping the second row
                    // gives (1, mChoices.get(1)).
                    onItemOnClickListener.onItemClick(position, mChoices.get(position));
                }
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != onItemOnClickListener) {
                    // -1 never matches a list position, so listeners can test for a negative
                    // position to detect cancel.
                    onItemOnClickListener.onItemClick(-1,
                            mContext.getString(R.string.home_tab_dynamic_go_to_1v1_cancle));
                }
            }
        });
    }

    public void setOnItemOnClickListener(OnItemOnClickListener onItemOnClickListener) {
        this.onItemOnClickListener = onItemOnClickListener;
    }

    public interface OnItemOnClickListener {
        void onItemClick(int position, String content);
    }
}
