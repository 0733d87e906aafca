/*
 * Binds speak-bubble entries into one shared item layout. Items of type 1 show their text and hide
 * the effect image. Items of type 3 load the effect picture into the image view and hide the text.
 * Any other type changes nothing, so views keep the state from whatever item last used a recycled
 * holder.
 */
package cn.brivarix.live.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.SpeakBubbleBean;
import cn.brivarix.live.manager.SupperImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SpeakBubbleAdapter extends BaseQuickAdapter<SpeakBubbleBean, BaseViewHolder> {

    /**
     * Set only by the two-argument constructor and null otherwise. This is the context the type 3
     * image load is given.
     */
    private Context context;

    public SpeakBubbleAdapter(List<SpeakBubbleBean> data) {
        super(R.layout.item_base_live_fragment_key_board_speak_bubble, data);
    }

    public SpeakBubbleAdapter(List<SpeakBubbleBean> data, Context context) {
        super(R.layout.item_base_live_fragment_key_board_speak_bubble, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, SpeakBubbleBean item) {

        TextView tv_speak_bubble_content = helper.getView(R.id.tv_speak_bubble_content);
        ImageView iv_effect = helper.getView(R.id.iv_effect);

        if (item.getItemType() == 1) {
            tv_speak_bubble_content.setText(item.getContent());

            // Visibility is set explicitly on both views for each type because holders are reused
            // across types.
            iv_effect.setVisibility(View.GONE);
            tv_speak_bubble_content.setVisibility(View.VISIBLE);

        } else if (item.getItemType() == 3) {

            //加载不同气泡
            SupperImageLoader.with(context).imageView(iv_effect).url(item.effectItem.png).load();

            iv_effect.setVisibility(View.VISIBLE);
            tv_speak_bubble_content.setVisibility(View.GONE);


        }


    }
}
