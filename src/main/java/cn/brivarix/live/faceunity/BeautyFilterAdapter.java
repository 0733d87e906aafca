/*
 * Shows beauty filters in a recycler list, but the selected filter is kept in the shared
 * FaceUnityParams singleton, not in the adapter. Each bind compares the item key with
 * FaceUnityParams.getInstance().mFilterName and picks either highlighted text with a ring around
 * the round thumbnail or dimmed text with no ring. A tap on the thumbnail passes the item to the
 * registered listener and then redraws every row. The adapter never writes mFilterName itself, so
 * the highlight moves only if the listener changes it.
 */
package cn.brivarix.live.faceunity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brivarix.live.adapter.base.BaseRecyclerAdapter;
import cn.brivarix.live.adapter.base.BaseViewHolder;
import cn.brivarix.live.bean.FaceBeautyFilterBean;
import cn.brivarix.live.manager.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * <p>@Description 滤镜适配器
 */
public class BeautyFilterAdapter extends BaseRecyclerAdapter<FaceBeautyFilterBean,BeautyFilterAdapter.IndicatorHolder>{
    /**
     * Set through setOnFilterItemClickListener. The click handler calls it without a null check,
     * so it must be set before any thumbnail is tapped.
     */
    private BeautyFilterItemClickListener FilterSelectListener;
    /**
     * When true, rows use black text; the default false uses white text.
     */
    private boolean light=false;

    public BeautyFilterAdapter(Context context) {
        super(context);
    }

    public BeautyFilterAdapter(Context context, boolean light) {
        super(context);
        this.light=light;
    }
    @Override
    protected void bindItemData(final IndicatorHolder viewHolder, final FaceBeautyFilterBean data, int position) {
        ImageLoader.get().loadImage(viewHolder.ivImgage,"",data.imageRes);
        if(FaceUnityParams.getInstance().mFilterName.equals(data.key)){
            // Selected row: text fully opaque (alpha 0xff), black when light is true, plus the
            // selected ring colour.
            viewHolder.tvFilterName.setTextColor(light?0xff000000:0xffffffff);
            viewHolder.ivImgage.setBorderColor(mContext.getResources().getColor(lib.evvovo.common.R.color.brivarix_text_selected_color));
        }else{
            // Unselected rows keep the same hue at alpha 0x99 (153 of 255, about 60%) and a
            // transparent ring, so only the selected filter shows a border.
            viewHolder.tvFilterName.setTextColor(light?0x99000000:0x99ffffff);
            viewHolder.ivImgage.setBorderColor(mContext.getResources().getColor(lib.evvovo.common.R.color.brivarix_transparent));
        }
        viewHolder.tvFilterName.setText(data.desRes);
        viewHolder.ivImgage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getAdapterPosition is read at click time, so it reflects any moves since
                // binding. notifyDataSetChanged then rebinds every row so the old highlight is
                // cleared.
                FilterSelectListener.OnFilterItemSelect(viewHolder.getAdapterPosition(),data,view);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public IndicatorHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
        // The null parent means the inflater does not apply the item root's XML layout params.
        View view=mLayoutInflater.inflate(R.layout.brivarix_item_beauty_filter,null,false);
        return new IndicatorHolder(view);
    }

    public void setOnFilterItemClickListener(BeautyFilterItemClickListener listener){
        this.FilterSelectListener=listener;
    }

    public void setSelected(int position){
    }

    class IndicatorHolder extends BaseViewHolder {
        CircleImageView ivImgage;
        TextView tvFilterName;
        public IndicatorHolder(View itemView) {
            super(itemView);
            ivImgage=(CircleImageView) findViewById(R.id.iv_item_beauty_filter_image);
            tvFilterName=(TextView)findViewById(R.id.tv_item_filter_name);
        }
    }

    /**
     * Only OnFilterItemSelect is called from this adapter.
     */
    public interface  BeautyFilterItemClickListener {
        void OnFilterItemSelect(int postion, FaceBeautyFilterBean data, View iv);
        void OnFilterItemUnSelect(int postion, FaceBeautyFilterBean data, View iv);
    }
}
