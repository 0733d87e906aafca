/*
 * Drives a photo grid in which position 0 is always a camera tile and every later position shows
 * the image at dirPath plus "/" plus that list entry, so the list's first entry is never loaded as
 * a photo. Photo selection is kept twice, in an ordered list that getSelects hands out and in a
 * set used for lookups, and each toggle updates both together. Toggling only works when the
 * context is ChoosePicUploadActivity, which supplies the selection cap and is told the new count
 * after each tap. Taps on any tile image are passed to the registered OnItemClickListener with the
 * holder's current adapter position.
 */
package cn.brivarix.live.album.upload;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.R;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FileUploadAdapter extends RecyclerView.Adapter<FileUploadAdapter.ViewHolder> {
    private LayoutInflater mLayoutInflater;

    private Context context;

    private List<String> datas;

    private String dirPath;

    /**
     * Ordered selection of full image paths; it must hold the same entries as selectSet.
     */
    private ArrayList<String> selects;

    /**
     * Mirror of selects for constant-time contains checks during binding and clicks.
     */
    private Set<String> selectSet;

    private int itemWidth;

    private static final int COLOR_SELECTED = 0x77000000;

    public FileUploadAdapter(Context context, List<String> datas, String dirPath) {
        this.context = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.datas = datas;
        this.dirPath = dirPath;
        selects = new ArrayList<>();
        selectSet = new HashSet<>();
        // A quarter of the screen width minus one pixel, so a 1080 px wide screen gives 269 px
        // square tiles.
        itemWidth = context.getResources().getDisplayMetrics().widthPixels / 4 - 1;
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    /**
     * Returns the live list, so changes made by the caller also change the adapter's selection.
     */
    public ArrayList<String> getSelects() {
        return selects;
    }

    public void setDatas(List<String> datas, String dirPath) {
        // A null list is ignored. Any other list replaces the current one together with dirPath
        // and refreshes the grid.
        if (datas != null) {
            this.dirPath = dirPath;
            this.datas = datas;
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private OnItemClickListener onItemClickListener;

    /**
     * A null argument becomes an empty list. The set is rebuilt from the new list, but the grid is
     * not refreshed, so visible tiles show the new marks only when they are next bound.
     */
    public void setSelects(ArrayList<String> selects) {
        this.selects = selects == null ? new ArrayList<String>() : selects;
        selectSet = new HashSet<>(this.selects);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // Holders are recycled, so the camera tile must clear the select icon, dark filter and
        // click handler that a photo tile may have set.
        if (position == 0) {
            holder.imageView.setImageResource(R.drawable.icon_camera);
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER);
            holder.imageView.setColorFilter(null);
            holder.imageButton.setImageBitmap(null);
            holder.imageButton.setOnClickListener(null);
        } else {
            // 重置状态
            holder.imageView.setImageResource(R.drawable.pictures_no);
            // Restores the scale type read from the layout, since the camera tile may have left
            // this holder on CENTER.
            holder.imageView.setScaleType(holder.defaultScaleType);

            // The full path is the selection key, so the same file name in another directory
            // counts as a different entry.
            final String url = dirPath + "/" + datas.get(position);
            ImageLoader.get().loadImage(holder.imageView, url, R.drawable.pictures_no);

            if (selectSet.contains(url)) {
                holder.imageButton.setImageResource(R.drawable.icon_photo_select_selected);
                holder.imageView.setColorFilter(COLOR_SELECTED);
            } else {
                holder.imageButton.setImageResource(R.drawable.icon_photo_select_normal);
                holder.imageView.setColorFilter(null);
            }

            /**
             * 设置选择按钮的点击事件
             */
            holder.imageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // When the context is any other type, tapping the select icon does nothing.
                    if (FileUploadAdapter.this.context instanceof ChoosePicUploadActivity) {
                        ChoosePicUploadActivity imageActivity = (ChoosePicUploadActivity) context;

                        // 已经选择过该图片
                        if (selectSet.contains(url)) {
                            selects.remove(url);
                            selectSet.remove(url);
                            holder.imageButton.setImageResource(R.drawable.icon_photo_select_normal);
                            holder.imageView.setColorFilter(null);

                        } else if (selects.size() >= imageActivity.getMAXCHOOSE()) {// 未选择该图片，已达上限
                            ToastUtils.showShort("最多选择" + imageActivity.getMAXCHOOSE() + "张图片");
                        } else {
                            selects.add(url);
                            selectSet.add(url);
                            holder.imageButton.setImageResource(R.drawable.icon_photo_select_selected);
                            holder.imageView.setColorFilter(COLOR_SELECTED);
                        }
                        // The count is reported after every branch, including when the cap was hit
                        // and nothing changed.
                        imageActivity.setChooseCount(selects.size());
                    }
                }
            });
        }

        // This is also set on the camera tile, so position 0 reaches the listener as well.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // Reads the position at click time instead of using the bound one, because
                    // items may have moved since binding. NO_POSITION, returned while a layout is
                    // pending, is skipped.
                    int adapterPosition = holder.getAdapterPosition();
                    if (adapterPosition != RecyclerView.NO_POSITION) {
                        onItemClickListener.onItemOnClick(adapterPosition);
                    }
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.brivarix_item_file, parent, false);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Handles an inflated view that has no layout params by creating square ones. Otherwise
        // the existing params are forced to the square size.
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(itemWidth, itemWidth);
        } else {
            layoutParams.width = layoutParams.height = itemWidth;
        }

        view.setLayoutParams(layoutParams);

        return new ViewHolder(view);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;

        private ImageView imageButton;

        private ImageView.ScaleType defaultScaleType;

        ViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.pic);
            imageButton = (ImageView) view.findViewById(R.id.is_select);
            // Captured once from the inflated layout so that photo tiles can restore it.
            defaultScaleType = imageView.getScaleType();
        }
    }

    public interface OnItemClickListener {
        void onItemOnClick(int position);
    }
}
