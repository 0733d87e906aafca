/*
 * Lists photo directories as tappable rows, each showing a thumbnail of the directory's first
 * picture, its last path segment and its picture count. The owner supplies the FileBean list and a
 * listener. A tap reports the row's current adapter position, which the owner resolves against the
 * same list.
 */
package cn.brivarix.live.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.FileBean;
import cn.brivarix.live.manager.ImageLoader;

import java.io.File;
import java.util.List;

public class DirAdapter extends RecyclerView.Adapter<DirAdapter.ViewHolder> {
    /**
     * Held as given, not copied; a null list yields zero rows.
     */
    private List<FileBean> datas;
    private Context context;
    private LayoutInflater mLayoutInflater;
    /**
     * Optional; while null, row taps do nothing.
     */
    private onDirSelectedListener onDirSelectedListener;

    public DirAdapter(Context context, List<FileBean> datas) {
        this.context = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.datas = datas;
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    public void setOnDirSelectedListener(DirAdapter.onDirSelectedListener onDirSelectedListener) {
        this.onDirSelectedListener = onDirSelectedListener;
    }

    @Override
    public void onBindViewHolder(DirAdapter.ViewHolder holder, int position) {
        FileBean file = datas.get(position);
        // Both target dimensions use the same resource, so the thumbnail is requested as a square.
        ImageLoader.get().loadImage(holder.pic, file.getFirstPicPath(), lib.evvovo.common.R.dimen.brivarix_px_150_w750, lib.evvovo.common.R.dimen.brivarix_px_150_w750, R.drawable.pictures_no);
        // getName() holds a path; wrapping it in File keeps only the part after the last
        // separator, so "/sdcard/DCIM/Camera" shows as "Camera".
        File f = new File(file.getName());
        holder.name.setText(f.getName());
        holder.count.setText(String.valueOf(file.getCount()));
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDirSelectedListener != null) {
                    // Read at click time instead of capturing the bind argument, so the reported
                    // position follows later inserts or removals.
                    onDirSelectedListener.onSelected(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public DirAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = (ViewGroup) mLayoutInflater.inflate(R.layout.brivarix_item_dir, null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView pic;
        private RelativeLayout layout;
        private TextView name;
        private TextView count;

        ViewHolder(View itemView) {
            super(itemView);
            pic = (ImageView) itemView.findViewById(R.id.pic);
            layout = (RelativeLayout) itemView.findViewById(R.id.layout);
            name = (TextView) itemView.findViewById(R.id.dir_name);
            count = (TextView) itemView.findViewById(R.id.file_count);
        }
    }

    /**
     * Position indexes the list the adapter was built with.
     */
    public interface onDirSelectedListener {
        void onSelected(int position);
    }
}
