/*
 * Banner widget that pages through a list of LoopData items in a ViewPager2 and shows a row of
 * indicator dots. initBannerType inflates one of three layouts and wires the pager and the dot
 * list, initBanner attaches a LoopAdapter, and updateData hands over the list. The order matters
 * because each step relies on views or adapters that the previous one created. Page changes go
 * through one OnPageChangeCallback that moves the dot selection and tells visible holders whether
 * they are selected. An RxJava interval drives autoplay, which is paused while a finger is down
 * and while the view is detached.
 */
package cn.brivarix.live.ui.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import cn.brivarix.live.util.ViewPager2Helper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import lib.evvovo.common.R;

/**
 * 轮播器
 */
public class LoopBanner<T extends LoopData> extends FrameLayout {

    // 此处设置轮播初始化类型！！
    public LoopBannerTypeEnum bannerType = LoopBannerTypeEnum.Normal;

    public enum LoopBannerTypeEnum{
        Normal,//默认样式
        RBFirst, //首页样式
        CustomService, //在线客服

    }

    private List<T> mDatas;
    private ViewPager2 vp;
    private RecyclerView rvDot;
    private DotAdapter mDotAdapter;
    private LoopAdapter mLoopAdapter;
    private ViewPager2Helper mViewPager2Helper;
    private ViewPager2.OnPageChangeCallback mOnPageChangeCallback;
    private int selectPosition;
    private int dotDefaultId, dotSelectId;
    /**
     * selectDotIndex is the item index (page modulo list size) of the highlighted dot.
     * firstVisibleIndex and lastVisibleIndex hold the dot list's visible range, are -1 until first
     * measured, and are read by DotAdapter to shrink edge dots.
     */
    private int selectDotIndex, firstVisibleIndex = -1, lastVisibleIndex = -1;
    private int lastDotRvWidth;
    private int dotMax = 5; // 最多显示几个点
    private boolean showDot = true; // 默认显示点
    private Disposable loopDisp;
    public OnItemClickLisenter mOnItemClickLisenter;
    private boolean canLoop;
    // 轮播是否开启
    private boolean isLoop;
    /**
     * Milliseconds between automatic page turns; startLoop overwrites it with its argument.
     */
    private long loopTime = 5000;
    /**
     * Duration in milliseconds of each automatic animated scroll, passed to ViewPager2Helper.
     */
    private long loopAnimTime = 300;

    public LoopBanner(@NonNull Context context) {
        super(context);
    }

    public LoopBanner(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LoopBanner(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 轮播视图是否显示
     */
    private void dotVisible() {
        if (!showDot) {
            rvDot.setVisibility(GONE);
            return;
        }
        if (mDatas == null || mDatas.isEmpty() || mDatas.size() == 1) {
            rvDot.setVisibility(GONE);
            return;
        }

        // Width fits at most dotMax dots. With 8 items and dotMax 5 the list is five dot widths
        // wide, and the other dots stay off screen until updateDot scrolls to them.
        int dotRvWidth = getContext().getResources().getDimensionPixelOffset(R.dimen.brivarix_px_27_w750) * Math.min(dotMax, mDatas.size());

        if (dotRvWidth == lastVisibleIndex) {
            return;
        }

        lastDotRvWidth = dotRvWidth;

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) rvDot.getLayoutParams();
        layoutParams.width = lastDotRvWidth;
        rvDot.setLayoutParams(layoutParams);
        rvDot.setVisibility(VISIBLE);
    }

    private void initDot() {
        // User drag is disabled, so the dot list moves only when updateDot calls scrollToPosition.
        rvDot.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        });

        // Takes the drawable ids set so far; later setDotDrawableId calls reach it through
        // updateDrawable.
        mDotAdapter = new DotAdapter(dotDefaultId, dotSelectId, dotMax);
        rvDot.setAdapter(mDotAdapter);

        dotVisible();
    }

    /**
     * Needs the layout inflated by initBannerType, since both views are looked up by id.
     */
    private void initView() {
        vp = findViewById(R.id.vp);
        rvDot = findViewById(R.id.rv_dot);
        mViewPager2Helper = new ViewPager2Helper();
        initDot();
        initVp();
    }

    private void initVp() {
        // Keeps one page on each side laid out, so neighbours exist as children of the inner
        // RecyclerView when the selection loop below walks them.
        vp.setOffscreenPageLimit(1);

        mOnPageChangeCallback = new ViewPager2.OnPageChangeCallback() {

            @Override
            public void onPageSelected(int position) {

                super.onPageSelected(position);
                // 点
                updateDot(position);

                selectPosition = position;
                if (mLoopAdapter != null) {
                    mLoopAdapter.setSelectPosition(position);

                    // ViewPager2 holds its pages in an inner RecyclerView as its first child.
                    // Walking that child's attached holders updates the selected flag on pages
                    // that are already bound.
                    if (vp.getChildAt(0) instanceof RecyclerView) {
                        RecyclerView recyclerView = (RecyclerView) vp.getChildAt(0);
                        int count = recyclerView.getChildCount();
                        for (int i = 0; i < count; i++) {
                            LoopViewHolder LoopViewHolder = (LoopViewHolder) recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
                            if (LoopViewHolder != null) {
                                LoopViewHolder.onSelect(selectPosition == LoopViewHolder.getAdapterPosition());
                                if (selectPosition == LoopViewHolder.getAdapterPosition()) {
                                    // The selected page is bound again so the creator can refresh
                                    // it for its selected state.
                                    mLoopAdapter.onBindViewHolder(LoopViewHolder, position);
                                }
                            }
                        }
                    }
                }
            }
        };
        vp.registerOnPageChangeCallback(mOnPageChangeCallback);
    }


    /**
     * 点切换
     *
     * @param position
     */
    private void updateDot(int position) {
        if (mDatas == null || mDatas.size() == 0) {
            return;
        }
        // Maps the raw pager position onto the list: with 4 items, page 40001 gives dot 1.
        int newPosition = position % mDatas.size();
        if (newPosition == selectDotIndex) {
            return;
        }

        // Direction comes from the index change alone, so wrapping from the last dot to dot 0
        // counts as a left move.
        boolean isLeft = false, isRight = false;
        if (newPosition < selectDotIndex) {
            // 向左滑
            isLeft = true;
        } else {
            // 向右滑
            isRight = true;
        }

        selectDotIndex = newPosition;

        if (rvDot.getAdapter() == null) {
            return;
        }

        if (mDatas.size() > 0) {
            // 设置到点中心
            int index = selectDotIndex % mDatas.size();
            // At the first or last dot there is no neighbour on that side, so no offset is
            // applied.
            if (index == 0 || index == (mDatas.size() - 1)) {
                isLeft = false;
                isRight = false;
            }
            // Scrolls one dot past the new one in the travel direction so a neighbour stays in
            // view. Moving right from 3 to 4 scrolls to 5, and moving left from 4 to 3 scrolls to
            // 2.
            int resultIndex = selectDotIndex % mDatas.size();
            if (isLeft) {
                resultIndex--;
            }
            if (isRight) {
                resultIndex++;
            }
            rvDot.scrollToPosition(resultIndex);
            rvDot.getAdapter().notifyDataSetChanged();
            // Posted so the visible range is read after the scroll has been laid out. The second
            // rebind then uses the fresh range to shrink the dots at the new edges.
            rvDot.post(() -> {
                firstVisibleIndex = ((LinearLayoutManager) rvDot.getLayoutManager()).findFirstVisibleItemPosition();
                lastVisibleIndex = ((LinearLayoutManager) rvDot.getLayoutManager()).findLastVisibleItemPosition();
                rvDot.getAdapter().notifyDataSetChanged();
            });
        }
    }

    /**
     * Does nothing until initBannerType has found the pager.
     */
    public void changeViewPagerLayout(ViewGroup.MarginLayoutParams layoutParams) {
        if (vp == null) {
            return;
        }
        vp.setLayoutParams(layoutParams);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Autoplay pauses when a finger goes down and restarts on release, cancel or outside
        // touch. The event always goes on to super, so the pager still scrolls.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 开始按下
                if (canLoop) {
                    stopLoop();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // 手指离开屏幕
            case MotionEvent.ACTION_OUTSIDE:
                if (canLoop) {
                    startLoop(loopTime);
                }
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    public List<T> getDatas() {
        return mDatas;
    }

    public ViewPager2 getVp() {
        return vp;
    }

    /**
     * Must follow initBannerType because it sets the adapter on vp. The click callback reads
     * mOnItemClickLisenter at click time, so the listener may be set before or after this call.
     */
    public void initBanner(boolean canLoop, LoopHolderCreator holderCreator) {
        this.canLoop = canLoop;
        mLoopAdapter = new LoopAdapter(canLoop, holderCreator);
        vp.setAdapter(mLoopAdapter);
        mLoopAdapter.setOnItemClickLisenter(data -> {
            if (mOnItemClickLisenter == null) {
                return;
            }
            mOnItemClickLisenter.click(data);
        });
    }

    /**
     * Must run before initBanner and updateData, which use the pager and the dot adapter it sets
     * up.
     */
    public void initBannerType(LoopBannerTypeEnum bannerType) {
        this.bannerType = bannerType;
        if (bannerType == LoopBannerTypeEnum.RBFirst){
            View.inflate(getContext(), R.layout.brivarix_view_loopbanner_rb_first, this);
        }else if (bannerType == LoopBannerTypeEnum.CustomService){
            View.inflate(getContext(), R.layout.brivarix_view_loopbanner_custom_service, this);
        }else{
            View.inflate(getContext(), R.layout.brivarix_view_loopbanner, this);
        }
        initView();
    }

    /**
     * Releases the pager callback and adapter, lets each tracked LoopViewHolder clean up, and
     * stops autoplay.
     */
    public void onDestroy() {
        if (vp != null) {
            vp.unregisterOnPageChangeCallback(mOnPageChangeCallback);
            vp.setAdapter(null);
        }

        if (mLoopAdapter != null) {
            mLoopAdapter.onDestroy();
        }
        stopLoop();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Autoplay runs only while the view is attached to a window.
        if (canLoop) {
            startLoop(loopTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopLoop();
        super.onDetachedFromWindow();
    }

    /**
     * Affects autoplay and touch handling only; LoopAdapter keeps the value given to initBanner.
     */
    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    /**
     * If either id is 0, dot images are left as inflated, because DotViewHolder.select applies
     * images only when both ids are nonzero.
     */
    public void setDotDrawableId(int dotDefaultId, int dotSelectId) {
        this.dotDefaultId = dotDefaultId;
        this.dotSelectId = dotSelectId;

        if (mDotAdapter != null) {
            mDotAdapter.updateDrawable(dotDefaultId, dotSelectId);
        }
    }

    /**
     * Only layouts that contain ll_float_more get the listener; for other layouts the call has no
     * effect.
     */
    public void setMoreOnClickListener(View.OnClickListener listener) {
        View viewById = findViewById(R.id.ll_float_more);
        if (viewById != null) {
            viewById.setOnClickListener(listener);
        }
    }

    public <T> void setOnItemClickLisenter(OnItemClickLisenter<T> onItemClickLisenter) {
        this.mOnItemClickLisenter = onItemClickLisenter;
    }

    public void setShowDot(boolean showDot) {
        this.showDot = showDot;
        dotVisible();
    }

    public void startLoop(long loopTime) {
        // Stored even when autoplay cannot start, so a later start from touch release or attach
        // uses it.
        this.loopTime = loopTime;

        // isLoop keeps a second timer from starting while one runs, for example when attach and a
        // touch release both call this.
        if (!canLoop || isLoop) {
            return;
        }

        if (mDatas == null || mDatas.size() < 1) {
            return;
        }

        isLoop = true;

        if (loopDisp != null) {
            loopDisp.dispose();
        }

        // Ticks arrive on RxJava's computation scheduler and are moved to the main thread before
        // the pager is touched. Each tick advances one page with an animation lasting
        // loopAnimTime.
        loopDisp = Observable.interval(this.loopTime, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    // If the data list has been emptied, the timer stops itself.
                    if (mDatas == null || mDatas.size() < 1) {
                        stopLoop();
                        return;
                    }
                    int nextItem = vp.getCurrentItem() + 1;
                    mViewPager2Helper.setCurrentItemH(vp, nextItem, loopAnimTime);
                }, throwable -> {
                });
    }

    public void stopLoop() {
        if (loopDisp != null) {
            loopDisp.dispose();
        }
        isLoop = false;
    }

    public void updateData(List<T> datas) {
        mDatas = datas;
        // A single item disables swiping, matching the adapter's count of 1 for one item.
        if (mDatas.size() == 1){
            vp.setUserInputEnabled(false);
        }else{
            vp.setUserInputEnabled(true);
        }
        // Before initBannerType and initBanner, the list is stored but nothing is shown.
        if (mLoopAdapter == null || mDotAdapter == null) {
            return;
        }
        mLoopAdapter.setDatas(mDatas);

        if (selectPosition == 0) {
            // On the first load the pager starts far into the range at a multiple of the list
            // size, so it shows item 0 and can still be swiped backward. With 3 items it starts at
            // page 30000.
            selectPosition = mDatas.size() * 10000;
            mLoopAdapter.setSelectPosition(selectPosition);
            vp.setCurrentItem(selectPosition, false);
        }
        mLoopAdapter.notifyDataSetChanged();
        // Run directly so the dots and selected holders follow the new list even when the page
        // stays where it is.
        mOnPageChangeCallback.onPageSelected(selectPosition);
        mDotAdapter.notifyDataSetChanged();
        dotVisible();
    }

    /**
     * Indicator dots, one per data item. The highlight comes from selectDotIndex, and edge dots
     * are shrunk using the visible range stored by updateDot.
     */
    class DotAdapter extends RecyclerView.Adapter<DotAdapter.DotViewHolder> {

        private int dotDefaultId, dotSelectId;
        private int maxDot; // 最大的点

        public DotAdapter(int dotDefaultId, int dotSelectId, int maxDot) {
            this.dotDefaultId = dotDefaultId;
            this.dotSelectId = dotSelectId;
            this.maxDot = maxDot;
        }

        @Override
        public int getItemCount() {
            if (mDatas == null) {
                return 0;
            }
            return mDatas.size();
        }

        public void updateDrawable(int dotDefaultId, int dotSelectId) {
            this.dotDefaultId = dotDefaultId;
            this.dotSelectId = dotSelectId;
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull DotViewHolder holder, int position) {
            // When there are more items than fit, a visible edge dot is drawn at half size unless
            // it is the very first or last item. Before any range is measured (lastVisibleIndex is
            // -1), the dot at maxDot - 1 is shrunk instead.
            if (mDatas.size() > this.maxDot) {
                // 正向滑动
                if (firstVisibleIndex != 0 && position == firstVisibleIndex) {
                    // 最左边
                    holder.small(true);
                } else if (lastVisibleIndex != (mDatas.size() - 1) && position == lastVisibleIndex) {
                    // 最后边
                    holder.small(true);
                }
                // 反向滑动
                else if (lastVisibleIndex == -1 && position == this.maxDot - 1) {
                    // 第一次进入反向滑动最后一个
                    holder.small(true);
                } else {
                    holder.small(false);
                }
            } else {
                // 正常不缩放
                holder.small(false);
            }

            // Dot positions already equal item indices, so the modulo leaves them unchanged.
            holder.select(selectDotIndex == position % mDatas.size());
        }

        @Override
        @NonNull
        public DotViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View inflate = View.inflate(parent.getContext(), R.layout.brivarix_cb_dot, null);
            return new DotViewHolder(inflate);
        }

        class DotViewHolder extends RecyclerView.ViewHolder {

            private ImageView iv;

            public DotViewHolder(@NonNull View itemView) {
                super(itemView);
                iv = itemView.findViewById(R.id.iv);
            }

            public void select(boolean select) {
                if (dotSelectId != 0 && dotDefaultId != 0) {
                    if (select) {
                        iv.setImageResource(dotSelectId);
                    } else {
                        iv.setImageResource(dotDefaultId);
                    }
                }
            }

            /**
             * Both branches set the scale because recycled holders keep their previous value.
             */
            public void small(boolean isSmall) {
                if (isSmall) {
                    // 小点
                    iv.setScaleX(0.5f);
                    iv.setScaleY(0.5f);
                } else {
                    // 正常点
                    iv.setScaleX(1f);
                    iv.setScaleY(1f);
                }
            }
        }
    }

    public interface OnItemClickLisenter<T> {

        void click(T t);
    }
}
