/*
 * Plain list fragment that inflates a new view on every onCreateView and sets up an
 * AutoRecyclerView with a linear layout manager and a divider. setNullNotify shows or hides a
 * notice text. Subclasses supply paging through updateData, and onRefreshData is an empty hook.
 */
package cn.brivarix.live.fragment.base;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.brivarix.live.R;
import cn.brivarix.live.ui.widget.AutoRecyclerView;
import cn.brivarix.live.ui.widget.divider.DividerItemDecoration;
import cn.brivarix.live.ui.widgets.layoutmanager.NpaLinearLayoutManager;
import cn.brivarix.live.util.DividerUtils;

public abstract class BasePullFragment extends Fragment {
    protected AutoRecyclerView mPullView;
    protected Context mContext;
    protected TextView mNotify;

    /**
     * Runs for each newly inflated view, so each view gets exactly one divider decoration.
     */
    private void initView(View view) {
        mNotify = view.findViewById(R.id.base_notify);
        mPullView = view.findViewById(R.id.base_pullview);
        mPullView.setLayoutManager(new NpaLinearLayoutManager(getActivity()));
        // The divider drawable is built from two dimension resources.
        mPullView.addItemDecoration(new DividerItemDecoration(DividerUtils.getDrawableByDimen(lib.evvovo.common.R.dimen.brivarix_px_6_w750, lib.evvovo.common.R.dimen.brivarix_px_12_w750)));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's own layout_ attributes are not applied from a
        // container.
        View view = inflater.inflate(R.layout.brivarix_base_pull_layout, null);
        initView(view);
        return view;
    }


    protected void setNullNotify(String notify) {
        // Both null and empty text hide the notice.
        if (TextUtils.isEmpty(notify)) {
            mNotify.setVisibility(View.GONE);
        } else {
            mNotify.setVisibility(View.VISIBLE);
            mNotify.setText(notify);
        }
    }

    /**
     * Resolves a string resource id; an unknown id makes getString throw
     * Resources.NotFoundException.
     */
    protected void setNullNotify(int notify) {
        setNullNotify(getString(notify));
    }


    public void onRefreshData(boolean showLoading) {

    }

    /**
     * Subclasses load the page given by minseq; clear tells them whether to replace the list or
     * append to it.
     */
    public abstract void updateData(long minseq,final boolean clear);
}
