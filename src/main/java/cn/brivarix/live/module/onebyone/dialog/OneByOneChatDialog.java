/*
 * Shows a centered, untitled dialog that lists the given users in a two-column grid. Each cell
 * shows an avatar, a nickname, an info line and an auth badge driven by realAuth. The constructor
 * only stores the list; onCreate sets the layout, and initView wires the close button and binds
 * the list to the inner adapter. Width, theme and gravity come from the overrides that BaseDialog
 * reads.
 */
package cn.brivarix.live.module.onebyone.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.R;
import cn.brivarix.live.manager.SupperImageLoader;
import cn.brivarix.live.module.onebyone.bean.ChatDialogUser;
import cn.brivarix.live.ui.dialog.base.BaseDialog;
import cn.brivarix.live.ui.widget.divider.GridItemDecoration;
import cn.brivarix.live.util.DensityUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class OneByOneChatDialog extends BaseDialog {


    /**
     * Handed straight to the adapter in initView, so the grid shows whatever this list holds when
     * onCreate runs.
     */
    private List<ChatDialogUser> users;

    public OneByOneChatDialog(FragmentActivity mContext, List<ChatDialogUser> users) {
        super(mContext);
        this.users = users;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.brivarix_dialog_obo_chat);
        initView();
    }

    private void initView() {
        // The padding goes on the parent of fl_notopen, not on fl_notopen itself, so the whole
        // content gets a bottom inset equal to the status bar height.
        View contentView = (View) findViewById(R.id.fl_notopen).getParent();
        contentView.setPadding(0, 0, 0, DensityUtil.getStatusBarHeight());
        RecyclerView mRv = findViewById(R.id.rv);
        View bottom = findViewById(R.id.btn_hi);
        bottom.setOnClickListener(v -> {
        });
        findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        // Two spans, so users fill rows of two; an odd count leaves the last cell alone in its
        // row.
        mRv.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mRv.addItemDecoration(new GridItemDecoration(getContext(), R.drawable.divider_grid_size20));
        mRv.setAdapter(new MyAdapter(users));
    }

    @Override
    public int windowWidth() {
        return mContext.getResources().getDimensionPixelOffset(lib.evvovo.common.R.dimen.brivarix_px_600_w750);
    }

    @Override
    public int getPortraitTheme() {
        return lib.evvovo.common.R.style.transparent_Dialog;
    }

    @Override
    protected Object getPortraitGravity() {
        return Gravity.CENTER;
    }

    private class MyAdapter extends BaseQuickAdapter<ChatDialogUser, BaseViewHolder> {

        public MyAdapter(@Nullable List<ChatDialogUser> data) {
            super(R.layout.brivarix_item_dialog_obo_chat, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ChatDialogUser item) {
            ImageView head = helper.getView(R.id.iv_head);
            // The avatar is requested at the brivarix_px_210_w750 dimension, with the default
            // avatar drawable shown until the image loads.
            SupperImageLoader.with(getContext())
                    .imageView(head)
                    .url(item.head)
                    .width(lib.evvovo.common.R.dimen.brivarix_px_210_w750)
                    .placeholder(lib.evvovo.common.R.drawable.brivarix_bg_default_avatar)
                    .load();
            helper.setText(R.id.tv_name, item.nickname);
            helper.setText(R.id.tv_info, item.showInfo);
            // The badge's visibility is set from whether realAuth equals 1, so any other value
            // gives the opposite state.
            helper.setGone(R.id.iv_auth,item.realAuth==1);

        }
    }

}
