/*
 * Supplies video frame bitmaps to a RecyclerView, each item sized to a tenth of a fixed strip
 * width. addData appends one bitmap and setNewData replaces the whole list; both force a full
 * rebind. onCreateViewHolder inflates the item layout into a VideoCropThumbHolder, and
 * onBindViewHolder puts the bitmap at that position into the holder's image view.
 */
package cn.brivarix.live.module.shortvideo.module.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.videopublish.R;

import java.util.ArrayList;
import java.util.List;

public class VideoCropThumbAdapter extends RecyclerView.Adapter<VideoCropThumbHolder> {
    private Context mContext;
    private int mMaxShowCount = 10;
    /**
     * Strip width is the screen width minus twice the dimension resource, computed once when the
     * adapter is built.
     */
    private int mRecycleWidth = DensityUtil.width() - ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_50_w750) * 2;
    List<Bitmap> mThumbnails = new ArrayList<>();

    public VideoCropThumbAdapter(Context context) {
        mContext = context;
    }

    private View inflate(int layoutId){
        // Inflated without a parent, so the layout params set below are the only ones the item
        // view gets.
        View itemView = LayoutInflater.from(mContext).inflate(layoutId, null);
        // Each item takes a tenth of the strip width, so a 1000px strip gives 100px items; -1 is
        // MATCH_PARENT for the height.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mRecycleWidth / 10, -1);
        itemView.setLayoutParams(params);
        return itemView;
    }

    public void addData(Bitmap bitmap){
        mThumbnails.add(bitmap);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mThumbnails.size();
    }

    public void setNewData(List<Bitmap> data){
        mThumbnails.clear();
        mThumbnails.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(VideoCropThumbHolder holder, int position) {
        holder.mIvThumbView.setImageBitmap(mThumbnails.get(position));
    }

    @NonNull
    @Override
    public VideoCropThumbHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflate(R.layout.activity_video_crop_thumb_item);
        VideoCropThumbHolder holder = new VideoCropThumbHolder(itemView);
        return holder;
    }
}
