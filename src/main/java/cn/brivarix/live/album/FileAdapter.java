/*
 * Drives a photo picker grid for one directory, with a camera tile in the first cell and a
 * selection toggle on each photo. Photo paths are built as dirPath + "/" + name. The selection is
 * held twice: an ordered list the host reads through getSelects, and a set used for lookups while
 * binding; every toggle changes both. Toggling works only when the context is a ChoosePicActivity,
 * whose maximum caps the selection and which receives the new count after each tap.
 */
package cn.brivarix.live.album;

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

public class FileAdapter extends RecyclerView.Adapter<FileAdapter.ViewHolder> {

    /**
     * Translucent black tint drawn with setColorFilter over selected thumbnails, and cleared with
     * null on deselection.
     */
    private final static int COLOR_SELECTED = 0x77000000;

    private List<String> datas;
    private Context context;
    private LayoutInflater mLayoutInflater;
    private OnItemClickListener onItemClickListener;
    /**
     * Mirror of selects for fast contains checks; it must hold exactly the same paths, so any
     * change to one needs the same change to the other.
     */
    private Set<String> selectSet;
    private ArrayList<String> selects;
    /**
     * Side of a square cell: a quarter of the screen width minus one pixel, e.g. 1080 / 4 - 1 =
     * 269.
     */
    private int itemSize;

    private String dirPath;

    public FileAdapter(Context context, List<String> datas, String dirPath) {
        this.context = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.datas = datas;
        this.dirPath = dirPath;
        selects = new ArrayList<>();
        selectSet = new HashSet<>();
        itemSize = context.getResources().getDisplayMetrics().widthPixels / 4 - 1;
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    /**
     * Returns the live list, in the order paths were selected, which later toggles keep changing.
     */
    public ArrayList<String> getSelects() {
        return selects;
    }

    public void setDatas(List<String> datas, String dirPath) {
        // A null list is ignored. Any other list replaces the current one together with dirPath.
        if (datas != null) {
            this.dirPath = dirPath;
            this.datas = datas;
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(FileAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The given list itself is kept and mutated by later toggles, while the set is rebuilt from
     * it; null starts an empty selection. Nothing is notified here, so rows already on screen keep
     * their old marks until rebound.
     */
    public void setSelects(ArrayList<String> selects) {
        this.selects = selects == null ? new ArrayList<String>() : selects;
        this.selectSet = new HashSet<>(this.selects);
    }

    @Override
    public void onBindViewHolder(FileAdapter.ViewHolder holder, int position) {
        // Position 0 is always the camera tile, so datas.get(0) is never shown. The select icon,
        // dark filter and listener are cleared because the holder may come from a recycled photo
        // row.
        if (position == 0) {
            holder.imageView.setImageResource(R.drawable.icon_camera);
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER);
            holder.imageView.setColorFilter(null);
            holder.imageButton.setImageBitmap(null);
            holder.imageButton.setOnClickListener(null);
        } else {
            holder.imageView.setImageResource(R.drawable.pictures_no);
            holder.imageView.setScaleType(holder.defaultScaleType);
            // Selections are matched on this full path, so setSelects must be given full paths for
            // existing picks to show as selected.
            final String url = dirPath + "/" + datas.get(position);
            ImageLoader.get().loadImage(holder.imageView, url, R.drawable.pictures_no);

            if (selectSet.contains(url)) {
                holder.imageButton.setImageResource(R.drawable.icon_photo_select_selected);
                holder.imageView.setColorFilter(COLOR_SELECTED);
            } else {
                holder.imageButton.setImageResource(R.drawable.icon_photo_select_normal);
                holder.imageView.setColorFilter(null);
            }

            holder.imageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (context instanceof ChoosePicActivity) {
                        ChoosePicActivity choosePicActivity = (ChoosePicActivity) context;
                        if (selectSet.contains(url)) {
                            selects.remove(url);
                            selectSet.remove(url);
                            holder.imageButton.setImageResource(R.drawable.icon_photo_select_normal);
                            holder.imageView.setColorFilter(null);
                        } else {
                            // At the limit, a new pick is refused with a short toast naming the
                            // maximum, but deselecting is still allowed.
                            if (selects.size() >= choosePicActivity.getMAXCHOOSE()) {
                                ToastUtils.showShort("最多选择" + choosePicActivity.getMAXCHOOSE() + "张图片");
                            } else {
                                selects.add(url);
                                selectSet.add(url);
                                holder.imageButton.setImageResource(R.drawable.icon_photo_select_selected);
                                holder.imageView.setColorFilter(COLOR_SELECTED);
                            }
                        }
                        // Sent after every tap, including a refused one, so the host's count
                        // matches selects after each toggle.
                        choosePicActivity.setChooseCount(selects.size());
                    }
                }
            });
        }
        // Set on every row, so the camera tile also reports position 0, and the listener must tell
        // it apart from photos.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    int position = holder.getAdapterPosition();
                    // Taps on a row whose adapter position is currently unknown are dropped.
                    if (position != RecyclerView.NO_POSITION) {
                        onItemClickListener.onItemOnClick(position);
                    }
                }

            }
        });
    }

    @Override
    public FileAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching supplies the grid's layout params, which
        // are then forced square. The null branch covers a layout that yields none.
        View view = mLayoutInflater.inflate(R.layout.brivarix_item_file, parent, false);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(itemSize, itemSize);
        } else {
            lp.height = lp.width = itemSize;
        }
        view.setLayoutParams(lp);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private ImageView imageButton;

        /**
         * Taken from the inflated layout so photo rows can return to it after the camera tile
         * switched the view to CENTER.
         */
        private ImageView.ScaleType defaultScaleType;

        ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.pic);
            imageButton = (ImageView) itemView.findViewById(R.id.is_select);
            defaultScaleType = imageView.getScaleType();
        }
    }

    public interface OnItemClickListener {
        void onItemOnClick(int position);
    }
}
