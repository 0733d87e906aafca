/*
 * Lists beauty styles with BaseQuickAdapter; the chosen style is kept in
 * FaceUnityParams.faceChooseStyle, not in the adapter. Each bind sets the thumbnail and label,
 * then compares the item key with faceChooseStyle. A match gets opaque text and a coloured ring;
 * anything else gets dimmed text and a transparent ring. A row tap informs the optional listener,
 * stores the key through setFaceChoosePos and redraws every row, so the highlight follows the
 * stored choice.
 */
package cn.brivarix.live.faceunity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.brivarix.live.bean.FaceBeautyStyleBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class FaceChooseAdapter extends BaseQuickAdapter<FaceBeautyStyleBean, FaceChooseAdapter.FaceHolder> {

    private OnFaceSelectListener mOnFaceSelectListener;
    /**
     * In light mode the item background view cv is shown, and text is black instead of white.
     */
    private boolean light=false;

    public FaceChooseAdapter(List<FaceBeautyStyleBean> data) {
        super(R.layout.brivarix_item_beauty_filter, data);
    }

    public FaceChooseAdapter(List<FaceBeautyStyleBean> data,boolean light) {
        super(R.layout.brivarix_item_beauty_filter, data);
        this.light=light;
    }

    public void setOnFaceSelectListener(OnFaceSelectListener listener) {
        this.mOnFaceSelectListener = listener;
    }

    @Override
    protected void convert(@NonNull FaceHolder helper, FaceBeautyStyleBean item) {
        helper.ivImgage.setImageResource(item.imageRes);
        helper.tvName.setText(item.desRes);
        // There is no else branch: when light is false, cv keeps the layout's own visibility.
        // light is fixed at construction, so every row gets the same treatment.
        if(light){
            helper.cv.setVisibility(View.VISIBLE);
        }

        // equals is called on item.key, so every item needs a non-null key. A null faceChooseStyle
        // simply matches no row.
        if (item.key.equals(FaceUnityParams.getInstance().faceChooseStyle)) {
            helper.tvName.setTextColor(light?0xff000000:0xffffffff);
            helper.ivImgage.setBorderColor(mContext.getResources().getColor(lib.evvovo.common.R.color.color_FF3366));
        } else {
            helper.tvName.setTextColor(light?0x99000000:0x99ffffff);
            helper.ivImgage.setBorderColor(mContext.getResources().getColor(lib.evvovo.common.R.color.brivarix_transparent));
        }
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is optional and runs before the key is stored through
                // setFaceChoosePos.
                if (mOnFaceSelectListener != null) {
                    mOnFaceSelectListener.onSelect(item.key);
                }
                FaceUnityParams.getInstance().setFaceChoosePos(item.key);
                notifyDataSetChanged();
            }
        });
    }

    public interface OnFaceSelectListener {
        void onSelect(String key);
    }

    /**
     * Looks up the three views once per holder, so convert does not search the view tree on every
     * bind.
     */
    class FaceHolder extends BaseViewHolder {
        CircleImageView ivImgage;
        TextView tvName;
        View cv;

        public FaceHolder(View itemView) {
            super(itemView);
            ivImgage = (CircleImageView) itemView.findViewById(R.id.iv_item_beauty_filter_image);
            tvName = (TextView) itemView.findViewById(R.id.tv_item_filter_name);
            cv = itemView.findViewById(R.id.cv_beauty_bg);
        }
    }
}
