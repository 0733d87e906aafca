/*
 * Shows a list of topic entries as cards and highlights the entry whose topic text matches a
 * selected string. The constructor picks one of three color and padding presets from the type
 * argument. convert applies that preset to each row as it is bound. setSelect swaps the
 * highlighted entry and rebinds every row.
 */
package cn.brivarix.live.activity.usercenter.adapter;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.usercenter.bean.PostTopicBean;
import cn.brivarix.live.util.ResUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PostTopicItemAdapter extends BaseQuickAdapter<PostTopicBean, BaseViewHolder> {

    /**
     * These values choose a preset in the constructor; any other value keeps the field initializer
     * colors and leaves all four paddings at zero.
     */
    public static final int TYPE_TOPIC_EDIT = 0;
    public static final int TYPE_TOPIC_VIDEO = 1;
    public static final int TYPE_TOPIC_PAGER = 2;

    /**
     * Compared by exact equality with each item's raw topic, including any '#' characters, even
     * though the shown text has them removed. A null value highlights no row.
     */
    protected String select;
    private int selectTextColor = -1; // 白
    private int normalTextColor = PostTopicBean.COLOR;

    private int selectBgColor = PostTopicBean.COLOR; // 背景颜色
    private int normalBgColor = 0x1AFF3366; // 背景颜色

    /**
     * Padding in pixels for each row's FrameLayout, resolved once in the constructor. paddingTop
     * is only assigned by the pager preset, so it stays zero for the other two.
     */
    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;
    private int paddingBottom;

    public PostTopicItemAdapter(@Nullable List<PostTopicBean> data, int type) {
        super(R.layout.brivarix_item_post_topic, data);

        switch (type) {
            case TYPE_TOPIC_EDIT:
                selectTextColor = -1; // 白
                normalTextColor = PostTopicBean.COLOR;

                selectBgColor = PostTopicBean.COLOR; // 背景颜色
                normalBgColor = 0x1AFF3366; // 背景颜色

                paddingLeft = ResUtils.getDimenPixRes(R.dimen.brivarix_px_4_w750);
                paddingRight = ResUtils.getDimenPixRes(R.dimen.brivarix_px_28_w750);
                paddingBottom = ResUtils.getDimenPixRes(R.dimen.brivarix_px_32_w750);
                break;
            case TYPE_TOPIC_VIDEO:
                selectTextColor = -1; // 白
                normalTextColor = -1; // 白色

                selectBgColor = PostTopicBean.COLOR; // 背景颜色
                normalBgColor = 0xB3000000; // 背景颜色

                paddingLeft = ResUtils.getDimenPixRes(R.dimen.brivarix_px_4_w750);
                paddingRight = ResUtils.getDimenPixRes(R.dimen.brivarix_px_28_w750);
                paddingBottom = ResUtils.getDimenPixRes(R.dimen.brivarix_px_32_w750);
                break;
            case TYPE_TOPIC_PAGER:
                selectTextColor = -1; // 白
                normalTextColor = PostTopicBean.COLOR;

                selectBgColor = PostTopicBean.COLOR; // 背景颜色
                normalBgColor = 0x1AFF3366; // 背景颜色

                // The pager preset uses a wider left padding, no right padding and equal top and
                // bottom padding, where the other presets set only left, right and bottom.
                paddingLeft = ResUtils.getDimenPixRes(R.dimen.brivarix_px_24_w750);
                paddingRight = 0;
                paddingTop = paddingBottom = ResUtils.getDimenPixRes(R.dimen.brivarix_px_32_w750);
                break;
        }
    }

    public void setSelect(String select) {
        this.select = select;
        // The adapter does not track which rows were or become highlighted, so every row is
        // rebound to update both the old and the new one.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, PostTopicBean item) {
        // The views are looked up on every bind rather than cached, and each lookup assumes the
        // row layout contains all four ids.
        CardView cv = holder.itemView.findViewById(R.id.cv);
        ImageView iv = holder.itemView.findViewById(R.id.iv);
        TextView tv = holder.itemView.findViewById(R.id.tv);
        FrameLayout fl = holder.itemView.findViewById(R.id.fl);

        // Padding is reapplied on each bind because recycled rows may come from any position.
        fl.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        // replaceAll takes a regex, but '#' is not special there, so every '#' is removed:
        // "#music#" is shown as "music". When topic is null the text is not set at all.
        if (item.topic != null) holder.setText(R.id.tv, item.topic.replaceAll("#", ""));

        // Both branches set the background, the text color and the icon, so a recycled row never
        // carries over the previous row's highlighted look.
        if (item.topic != null && item.topic.equals(select)) {
            cv.setCardBackgroundColor(selectBgColor);
            tv.setTextColor(selectTextColor);
            iv.setImageResource(R.drawable.brivarix_icon_label_topic_choose);
        } else {
            cv.setCardBackgroundColor(normalBgColor);
            tv.setTextColor(normalTextColor);
            iv.setImageResource(R.drawable.brivarix_icon_label_topic);
        }
    }
}
