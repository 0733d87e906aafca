/*
 * Shows a grid of chat function buttons (photo, camera, call, share) chosen by a bit mask passed
 * through the arguments. onCreate turns the mask into a fixed-order list, onViewCreated builds a
 * grid of 4 columns in portrait or 8 in landscape, and the adapter binds an icon and label for
 * each entry. A tap sends that function's flag to the listener set from outside, looked up at
 * click time. Its height is a fixed dimension, read from the global context when the fragment has
 * none.
 */
package cn.brivarix.live.module.chat.controllers;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.R;
import cn.brivarix.live.sdk.core.LiveCore;
import cn.brivarix.live.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import lib.evvovo.common.R.dimen;

import app.util.ScreenUtils;

public class ChatControllerFragment extends ChatControllerBaseFragment {
    /**
     * Each flag owns one bit, so flags can be OR-ed into the mask, e.g. FUNC_PHOTO | FUNC_OBO = 5.
     */
    public static final int FUNC_PHOTO = 1;//编码为0001
    public static final int FUNC_CAMERA = 2;//编码为0010
    public static final int FUNC_OBO = 4;//编码为0100
    public static final int FUNC_SHARE = 8;//编码为1000

    private RecyclerView mRecyclerView;
    private OnFuncClickLisenter mOnFuncClickLisenter;
    /**
     * 255 has all low bits set, so with no arguments all four functions show.
     */
    private int func = 255;//11111111
    private List<Integer> funcDatas = new ArrayList<>();

    public interface OnFuncClickLisenter {
        void onClick(int func);
    }

    public void setOnFuncClickLisenter(OnFuncClickLisenter lisenter) {
        mOnFuncClickLisenter = lisenter;
    }

    /**
     * The mask is stored in the arguments so it is still there when the fragment is rebuilt.
     */
    public static ChatControllerFragment create(int func) {
        ChatControllerFragment fragment = new ChatControllerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("func", func);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public int getFragmentHeight() {
        // Falls back to the global context so the height can be read before the fragment is
        // attached; both branches give the same dimension.
        if (getContext() == null)
            return LiveCore.getContext().getResources().getDimensionPixelOffset(dimen.brivarix_px_192_w750);
        else
            return getContext().getResources().getDimensionPixelOffset(dimen.brivarix_px_192_w750);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            func = args.getInt("func", 255);
        }
        // Tests run in flag order, so the list order is fixed no matter how the mask is built:
        // mask 12 gives [FUNC_OBO, FUNC_SHARE], and mask 0 gives an empty grid.
        if ((func & FUNC_PHOTO) > 0) {
            funcDatas.add(FUNC_PHOTO);
        }
        if ((func & FUNC_CAMERA) > 0) {
            funcDatas.add(FUNC_CAMERA);
        }
        if ((func & FUNC_OBO) > 0) {
            funcDatas.add(FUNC_OBO);
        }

        if ((func & FUNC_SHARE) > 0) {
            funcDatas.add(FUNC_SHARE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.brivarix_fragment_chat_controller_chat, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = view.findViewById(R.id.rv_controller_chat);
        boolean islandscape = ScreenUtils.isLandScreen(getActivity());
        // Landscape fits all entries in one row of 8; portrait uses rows of 4.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), islandscape ? 8 : 4));
        int itemWidth = getResources().getDimensionPixelOffset(dimen.brivarix_px_136_w750);
        int width = ScreenUtils.getScreenWidth();
        int paddingHor = getResources().getDimensionPixelOffset(dimen.brivarix_px_56_w750);
        // Spreads the width left after padding and four items across the three gaps between them,
        // e.g. width 1080, padding 100, item 200 gives (1080 - 100 - 800) / 3 = 60.
        int space = (width - paddingHor - itemWidth * 4) / 3;
        // Only portrait gets the spacing decoration; landscape cells keep the grid's even split.
        if (!islandscape) {
            mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(4, space, false));
        }
        LogUtils.e("ChatControllerFragment", "width=" + width + ",space=" + space);
        LogUtils.e("ChatControllerFragment", "isLandScreen=" + ScreenUtils.isLandScreen(getActivity()));
        mRecyclerView.setAdapter(new MyAdapter());

    }

    /**
     * Reads the list built in onCreate, which this fragment does not change afterwards.
     */
    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {

        @Override
        public int getItemCount() {
            return getFuncDatas().size();
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            int func = getFuncDatas().get(position);
            // A value that matches no flag leaves the recycled holder's old icon and text in
            // place.
            switch (func) {
                case FUNC_PHOTO:
                    holder.iv.setBackgroundResource(R.drawable.brivarix_selector_personal_photo);
                    holder.tv.setText("照片");
                    break;
                case FUNC_CAMERA:
                    holder.iv.setBackgroundResource(R.drawable.brivarix_selector_personal_camera);
                    holder.tv.setText("拍照");
                    break;
                case FUNC_OBO:
                    holder.iv.setBackgroundResource(R.drawable.brivarix_selector_personal_obo);
                    holder.tv.setText("通话");
                    break;
                case FUNC_SHARE:
                    holder.iv.setBackgroundResource(R.drawable.brivarix_selector_personal_fly);
                    holder.tv.setText("分享直播间");
                    break;
            }
            // The listener is read on each tap, so one set after binding still gets clicks; with
            // none set, taps are ignored.
            holder.itemView.setOnClickListener(v -> {
                if (getFuncClickListener() == null) return;
                getFuncClickListener().onClick(getFuncDatas().get(position));
            });

        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with no parent, so the item's root layout params come from the
            // RecyclerView's defaults.
            return new MyViewHolder(View.inflate(getContext(), R.layout.brivarix_item_chat_controller_func, null));
        }

        class MyViewHolder extends RecyclerView.ViewHolder {

            private ImageView iv;
            private TextView tv;
            private View ll;

            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                iv = itemView.findViewById(R.id.iv);
                tv = itemView.findViewById(R.id.tv);
                ll = itemView.findViewById(R.id.ll_item);
            }
        }

    }

    private List<Integer> getFuncDatas() {
        return funcDatas;
    }

    private OnFuncClickLisenter getFuncClickListener() {
        return mOnFuncClickLisenter;
    }

    /**
     * Splits a fixed gap between neighbouring cells so each gap totals spacing; with includeEdge
     * the outer edges also get the full spacing.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            // The column comes from the adapter position, which assumes each item spans one
            // column.
            int column = position % spanCount; // item column

            if (includeEdge) {
                // With spacing 60 and 4 columns: column 0 gets left 60, right 15; column 1 gets
                // left 45, so the shared gap is 15 + 45 = 60.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // With spacing 60 and 4 columns: left/right are 0/45, 15/30, 30/15, 45/0, so inner
                // gaps total 60 and the outer edges stay flush.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                // Only rows after the first get top space, so the first row touches the top.
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }
}
