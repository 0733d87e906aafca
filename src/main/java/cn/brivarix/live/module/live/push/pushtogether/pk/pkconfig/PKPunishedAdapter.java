/*
 * Shows punishment choices as tappable chips, tracks which one is selected, and treats the last
 * item as a custom entry. Tapping an ordinary chip moves the selection. Tapping the last one opens
 * a CustomPunishedDialog, whose text is stored in customPunished and then selected.
 * OnOperationListener lets the host hide itself while that dialog is up and come back when it is
 * dismissed. getSelectValue returns either the chip text or the custom text, depending on the
 * selection.
 */
package cn.brivarix.live.module.live.push.pushtogether.pk.pkconfig;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.R;

import lib.evvovo.core.adapter.BaseRecyclerAdapter;

/**
 * PK惩罚
 */
public class PKPunishedAdapter extends BaseRecyclerAdapter<String, PKPunishedAdapter.Holder> {
    private CustomPunishedDialog customPunishedDialog;
    /**
     * Set only by the custom dialog's finish callback; getSelectValue reads it when the last item
     * is selected.
     */
    private String               customPunished;//自定义的描述信息
    private int                  defineLength;  //自定义内容的长度限制
    /**
     * Starts at 0, the first item.
     */
    private int                  selectPos;     //选中的项
    private OnOperationListener  onOperationListener;

    public PKPunishedAdapter(Context context) {
        super(context);
    }

    @Override
    protected Holder onCreateView(ViewGroup parent, int viewType) {
        return new Holder(inflate(R.layout.brivarix_item_pk));
    }

    @Override
    protected void onBindView(final Holder holder, final int position) {
        String value = getItem(position);
        if (position == selectPos) {
            holder.textView.setBackgroundResource(R.drawable.brivarix_bg_pk_selected);
            holder.textView.setTextColor(mContext.getResources()
                    .getColor(R.color.brivarix_white));
        } else {
            holder.textView.setBackgroundResource(R.drawable.brivarix_bg_pk_normal);
            holder.textView.setTextColor(mContext.getResources()
                    .getColor(lib.evvovo.common.R.color.color_484444));
        }
        holder.textView.setText(value);
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The last position opens the custom dialog instead of selecting it; that item
                // becomes selected only after text is confirmed.
                if (position + 1 == getItemCount()) {
                    showCustomDialog(defineLength);
                } else {
                    changeSelectPos(position);
                }
            }
        });
    }

    public String getSelectValue() {
        //最后一个 是自定义 在自定义窗口中添加结束监听以设置 customPunished
        if (selectPos + 1 == getItemCount()) {
            return customPunished;
        } else {
            return getItem(selectPos);
        }
    }

    class Holder extends RecyclerView.ViewHolder {
        TextView textView;

        public Holder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.item_pk);
        }
    }

    public void setDefineLength(int pkDefineLength) {
        this.defineLength = pkDefineLength;
    }

    public interface OnOperationListener {
        void punishedDialogDismiss();

        void punishedDialogShow();
    }

    public void setOnOperationListener(OnOperationListener l) {
        this.onOperationListener = l;
    }


    /**
     * 切换选中的惩罚项
     *
     * @param position 切换后的选中索引
     */
    private void changeSelectPos(int position) {
        // Tapping the current chip is ignored. Rebinding just the old and new positions repaints
        // both chips.
        if (position == selectPos) return;
        int lastPos = selectPos;
        selectPos = position;
        notifyItemChanged(lastPos);
        notifyItemChanged(selectPos);
    }

    /**
     * 打开自定义惩罚结果的窗口
     */
    private void showCustomDialog(int max) {
        // The host is notified before the dialog appears, so it can hide itself first.
        if (onOperationListener != null) onOperationListener.punishedDialogShow();

        // Built once and reused; the max length and both listeners come from the first call.
        if (customPunishedDialog == null) {
            customPunishedDialog = new CustomPunishedDialog(mContext, max);
            customPunishedDialog.setFinishListener(new CustomPunishedDialog.FinishListener() {
                @Override
                public void finish(String content) {
                    customPunished = content;
                    // Marks the custom item as selected and rebinds all rows, so the previous chip
                    // loses its highlight.
                    selectPos = getItemCount() - 1;
                    notifyDataSetChanged();
                }
            });
            customPunishedDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (onOperationListener != null) onOperationListener.punishedDialogDismiss();
                }
            });
        }
        if (!customPunishedDialog.isShowing()) customPunishedDialog.show();
    }
}
