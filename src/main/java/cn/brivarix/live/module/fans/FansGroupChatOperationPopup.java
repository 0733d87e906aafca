/*
 * Shows a lazily built popup of chat actions for a fan-group member. setRole fills the shared
 * mOptions list from one of three fixed label sets. The adapter created with the content view
 * wraps that same list, so labels chosen before or after creation both appear. Item taps are
 * passed straight to the listener given through setOnItemClickListener, with positions indexing
 * the current label set.
 */
package cn.brivarix.live.module.fans;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.R;
import cn.brivarix.live.module.base.FansGroupRole;
import cn.brivarix.live.module.fans.adapter.FansGroupChatOperationsAdapter;
import cn.brivarix.live.util.ResUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import razerdp.basepopup.BaseLazyPopupWindow;

public class FansGroupChatOperationPopup extends BaseLazyPopupWindow {
    private RecyclerView mRvOperation;
    private FansGroupChatOperationsAdapter mAdapter;
    /**
     * Admin actions for a member who is not muted.
     */
    private String[] mAdminOperations = new String[]{"禁言一小时", "禁言半天", "禁言一天", "@TA", "举报"};
    /**
     * Admin actions for a member who is already muted: only unmute and report.
     */
    private String[] mAdminOpenMuteOperations = new String[]{"解除禁言", "举报"};
    private String[] mMemberOperations = new String[]{"@TA", "举报"};
    private BaseQuickAdapter.OnItemClickListener mOnItemClickListener;

    public boolean isOpenMute() {
        return isOpenMute;
    }

    /**
     * The muted flag last passed to setRole.
     */
    private boolean isOpenMute;
    private List<String> mOptions = new ArrayList<>();
    private FansGroupRole mRole = FansGroupRole.MEMBER;

    public FansGroupChatOperationPopup(Context context){
        super(context);
        setMaxWidth(ResUtils.getDimenPixRes(R.dimen.brivarix_px_240_w750));
        setBackground(0);
    }

    @Override
    public View onCreateContentView() {
        View v = createPopupById(R.layout.brivarix_popup_fans_group_chat_mute);
        initView(v);
        initListener();
        return v;
    }

    private void initListener(){
        // The adapter holds mOptions itself, so setRole's clear and addAll show up once the
        // adapter is notified.
        mAdapter = new FansGroupChatOperationsAdapter(mOptions);
        mRvOperation.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The outer listener is read at tap time, so it may be set at any point; while it
                // is null, taps do nothing.
                if(mOnItemClickListener != null)
                    mOnItemClickListener.onItemClick(adapter, view, position);
            }
        });
    }

    private void initView(View v){
        mRvOperation = (RecyclerView) v.findViewById(R.id.rv_options);
        mRvOperation.setHasFixedSize(true);
        mRvOperation.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    /**
     * 设置粉丝团管理可以使用的功能
     */
    public void setRole(FansGroupRole role, boolean isOpenMute) {

        mRole = role;
        this.isOpenMute = isOpenMute;
        mOptions.clear();
        // Any role other than MEMBER gets an admin set. For example, an admin with isOpenMute true
        // sees two items, unmute and report.
        if(mRole == FansGroupRole.MEMBER) {
            mOptions.addAll(Arrays.asList(mMemberOperations));
        } else
            mOptions.addAll( Arrays.asList(isOpenMute ? mAdminOpenMuteOperations : mAdminOperations));
        // Before the content view exists there is no adapter; the filled list shows once
        // onCreateContentView builds it.
        if(mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(BaseQuickAdapter.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
}
