/*
 * Shows the directory list in a popup as wide as the screen and sized to its content. The
 * constructor measures the window from display metrics and the directory count, inflates a layout
 * holding a RecyclerView, and attaches a DirAdapter over the same list. Selection callbacks are
 * forwarded to that adapter, so a listener can be set any time after construction.
 */
package cn.brivarix.live.album;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.FileBean;
import cn.brivarix.live.ui.widgets.layoutmanager.NpaLinearLayoutManager;
import cn.brivarix.live.util.DensityUtil;

import java.util.List;

public class DirsPopuWindow extends PopupWindow {
    private int width;
    private int height;
    private List<FileBean> datas;
    private DirAdapter adapter;
    public DirsPopuWindow(Context context, final List<FileBean> datas) {
        // Must be stored before calculateWH, which reads datas.size().
        this.datas = datas;
        calculateWH(context);
        View view = LayoutInflater.from(context).inflate(R.layout.brivarix_layout_dir, null);
        setContentView(view);
        setWidth(width);
        setHeight(height);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());
        // With outside touch enabled, a tap outside the window arrives as ACTION_OUTSIDE, which
        // dismisses the popup and consumes the event. Every other event returns false and reaches
        // the content normally.
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
        RecyclerView recyclerView = view.findViewById(R.id.dirs);
        recyclerView.setLayoutManager(new NpaLinearLayoutManager(context));
        adapter = new DirAdapter(context, datas);
        recyclerView.setAdapter(adapter);
    }
    public void setOnDirSelectedListener(DirAdapter.onDirSelectedListener onDirSelectedListener) {
        adapter.setOnDirSelectedListener(onDirSelectedListener);
    }
    // One 80dp row per directory plus 8dp padding, capped so the popup stays below the status bar and a 48dp margin
    private void calculateWH(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        width = dm.widthPixels;
        int statusHeight = DensityUtil.getStatusBarHeight();
        float density = dm.density;
        // Example at density 2.0 with 5 directories: (160 + 0.5) * 5 + 16 + 0.5 = 819 pixels.
        int h = (int) ((density * 80.0F + 0.5F) * datas.size() + 8.0F * density + 0.5F);
        // With heightPixels 1920 and a 50 pixel status bar the cap is 1920 - 96 - 0.5 - 50 =
        // 1773.5. Five directories therefore stay at 819, while 30 directories (4831.5) are cut to
        // 1773 and the list scrolls inside that height.
        if (h > dm.heightPixels - density * 48.0F - 0.5F - statusHeight) {
            height = (int) (dm.heightPixels - density * 48.0F - 0.5F - statusHeight);
        }else {
            height = h;
        }
    }
}
