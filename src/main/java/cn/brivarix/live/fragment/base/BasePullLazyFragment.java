/*
 * A base fragment for list screens that shows a scrolling list and an empty-state panel. initView
 * binds the list, notice text, root layout and empty-state views from the layout, and applies an
 * optional background color. initParams then gives the list a vertical linear layout manager and,
 * by default, a divider, so it depends on initView having already assigned mPullView. Subclasses
 * supply initData and can override hooks for layout, divider, background and empty-state
 * centering. showListNoData and hideListNoData switch the empty-state panel on and off.
 */
package cn.brivarix.live.fragment.base;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.brivarix.live.R;
import cn.brivarix.live.ui.widget.AutoRecyclerView;
import cn.brivarix.live.ui.widget.divider.DividerItemDecoration;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.DividerUtils;

public abstract class BasePullLazyFragment extends BaseLazyFragment {

    public RelativeLayout base_pull_layout;
    //无数据提示文字
    public TextView                mNotify;
    /**
     * Null until initView runs; most methods below dereference it, and only setPullViewMargin
     * guards against null.
     */
    public AutoRecyclerView        mPullView;
    public LinearLayout            listNoDataLayout;
    public AppCompatImageView      listNoDataImg;
    public AppCompatTextView       listNoDataText;
    public TextView                noDataTv;
    /**
     * Stored by setItemClick but never invoked in this class; subclasses decide when to call it.
     */
    protected  ItemClick mItemClick;

    @Override
    protected abstract void initData();

    /**
     * 页面需要获取的布局如果不是默认的loveshow_base_pull_layout 需要重写此方法
     * @return
     */
    @Override
    protected int getContentResId() {
        // Any replacement layout must contain every id looked up in initView, because each result
        // is cast and used without a null check.
        return R.layout.brivarix_base_pull_layout;
    }

    @Override
    public void initView() {
        mNotify = (TextView) findViewById(R.id.base_notify);
        mPullView = (AutoRecyclerView) findViewById(R.id.base_pullview);
        listNoDataLayout = (LinearLayout) findViewById(R.id.list_no_data_layout);
        listNoDataImg = (AppCompatImageView) findViewById(R.id.list_no_data_img);
        listNoDataText = (AppCompatTextView) findViewById(R.id.list_no_data_text);
        base_pull_layout = (RelativeLayout) findViewById(R.id.base_pull_layout);
        noDataTv = (TextView) findViewById(R.id.tv_no_data);
        // -1 is the "keep the layout's own background" sentinel. The value goes straight to
        // setBackgroundColor, so it must be a color int, not a @ColorRes id.
        if (pagerBackgroundColor() != -1)
            base_pull_layout.setBackgroundColor(pagerBackgroundColor());
    }

    public void setBasePullLayoutBack(@ColorRes int id) {
    }

    @Override
    public void initParams() {
        super.initParams();

        // A LinearLayoutManager built with only a context lays items out vertically.
        mPullView.setLayoutManager(new LinearLayoutManager(mContext));
        if (addDefaultItemDecoration()) {
            // The divider drawable is sized from two width-scaled dimension resources.
            mPullView.addItemDecoration(new DividerItemDecoration(DividerUtils.getDrawableByDimen(lib.evvovo.common.R.dimen.brivarix_px_6_w750, lib.evvovo.common.R.dimen.brivarix_px_16_w750)));
        }
    }

    /**
     * 是否添加默认的DividerItemDecoration 默认添加 不需要的话重写此方法返回false
     *
     * @return
     */
    protected boolean addDefaultItemDecoration() {
        return true;
    }

    protected int pagerBackgroundColor() {
        // Because opaque white packs to the int -1, returning that color is read as the sentinel
        // and leaves the background unchanged.
        return -1;
    }

    protected boolean nodataCenter() {
        // When true, changePositionAndBack moves the empty-state panel to a centered position with
        // a fixed top gap each time it is shown.
        return true;
    }

    protected void setNullNotify(@StringRes int id) {
        setNullNotify(getResString(id));
    }

    protected void setNullNotify(String txt) {
        // Both null and "" hide the notice rather than showing an empty line.
        if (TextUtils.isEmpty(txt)) {
            mNotify.setVisibility(View.GONE);
        } else {
            mNotify.setVisibility(View.VISIBLE);
            mNotify.setText(txt);
        }

    }

    public void addMargins(int type) {
        // Only codes 2 and 3 set symmetric horizontal padding, with 3 using the wider dimension;
        // vertical padding is reset to 0. Any other code leaves the padding untouched.
        switch (type) {
            case 1:

                break;
            case 2:
                mPullView.setPadding(DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_12_w750), 0, DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_12_w750), 0);
                break;
            case 3:
                mPullView.setPadding(DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_14_w750), 0, DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_14_w750), 0);
                break;
        }
    }

    /**
     * 列表无数据默认显示
     */
    public void showListNoData(int type) {
        // Reapplied on every call, so later layout changes to the panel are overwritten.
        changePositionAndBack();
        listNoDataLayout.setVisibility(View.VISIBLE);
        // The action text starts visible, and individual cases hide it. A type with no matching
        // case shows the panel with whatever image and texts it last held.
        listNoDataText.setVisibility(View.VISIBLE);
        switch (type) {
            // 无数据
            case 1:
                listNoDataImg.setImageResource(R.drawable.blank_pic_user_friend_m);
                listNoDataText.setVisibility(View.GONE);
                noDataTv.setText(R.string.list_no_data_tv);
                break;
            // 网络加载错误
            case 12:
                listNoDataImg.setImageResource(R.drawable.brivarix_blank_pic_network);
                listNoDataText.setVisibility(View.VISIBLE);
                listNoDataText.setText(R.string.list_no_data_tv_ret);
                noDataTv.setText(R.string.list_no_data_tv_err);
                listNoDataText.setText(getResString(R.string.brivarix_liveroom_load_again));
                break;
            // 没有地理位置权限
            case 10:
                listNoDataImg.setImageResource(R.drawable.brivarix_blank_pic_home_location);
                listNoDataText.setText(getResString(R.string.brivarix_liveroom_nearby_no_permission));
                noDataTv.setText(R.string.list_no_data_tv_loca);
                break;
            case 0:
                listNoDataImg.setImageResource(R.drawable.blank_pic_user_friend_m);
                listNoDataText.setText(getResString(R.string.home_tab_dynamic_no_attention));
                break;
            // 没有关注的人
            case 11:
                listNoDataImg.setImageResource(R.drawable.blank_pic_user_friend_m);
                listNoDataText.setText(getResString(R.string.home_tab_dynamic_no_attention));
                break;
            // 没有视频,只显示背景图
            case 13:
                listNoDataImg.setImageResource(R.drawable.blank_pic_xiaoshiping);
                // INVISIBLE keeps the text's space in the layout, unlike GONE in case 1, so the
                // image stays in the same position.
                listNoDataText.setVisibility(View.INVISIBLE);
                noDataTv.setText(R.string.list_no_data_tv_video);
                break;
            // 网络异常
            case 8:
                // Same look as the load-error case 12 but with a network-specific message. Both
                // show the retry text, which callers can make clickable through
                // setNoDataTextOnClickListener.
                listNoDataImg.setImageResource(R.drawable.brivarix_blank_pic_network);
                listNoDataText.setVisibility(View.VISIBLE);
                listNoDataText.setText(R.string.list_no_data_tv_ret);
                noDataTv.setText(R.string.list_no_data_tv_net);
                break;
        }

    }


    /**
     * 将无数据布局水平居中并设置顶部间距
     */
    private void changePositionAndBack() {
        if (base_pull_layout != null && nodataCenter() == true) {
            // The cast assumes the panel's parent is a RelativeLayout. Adding CENTER_HORIZONTAL
            // again on later calls just sets the same rule.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) listNoDataLayout.getLayoutParams();
            params.setMargins(0, DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_140_w750), 0, 0);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            listNoDataLayout.setLayoutParams(params);
        }

    }

    public void hideListNoData() {

        // Hides both the notice and the empty-state panel. The panel is only reached when mNotify
        // has been bound.
        if (mNotify != null) {
            mNotify.setVisibility(View.GONE);
            listNoDataLayout.setVisibility(View.GONE);
        }
    }


    public void setItemClick(ItemClick mCustomerClick) {
        this.mItemClick = mCustomerClick;
    }

    /**
     * Returns a boolean so an implementation can report whether it handled the click.
     */
    public interface ItemClick<T> {
        boolean click(T item);
    }


    /**
     * 给无数据的页面添加点击事件
     * @param listener
     */
    public void setNoDataTextOnClickListener(View.OnClickListener listener) {
        // Listeners set before initView are dropped, because the text view is still null.
        if (listNoDataText != null){
            listNoDataText.setOnClickListener(listener);
        }
    }

    /**
     * 设置上下左右margin
     * @param top
     * @param bottom
     * @param left
     * @param right
     */
    public void setPullViewMargin(int top, int bottom, int left, int right) {
        // Does nothing before the views are bound.
        if(mPullView ==null){
            return;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mPullView.getLayoutParams();
        // -1 means "leave this side alone"; for example, setPullViewMargin(20, -1, -1, -1) changes
        // only the top margin to 20 px.
        if (top!=-1){
            params.topMargin = top;
        }
        if (bottom!=-1){
            params.bottomMargin = bottom;
        }
        if (left!=-1){
            params.leftMargin = left;
        }
        if (right!=-1){
            params.rightMargin = right;
        }
        mPullView.setLayoutParams(params);
    }

    /**
     * 刷新数据
     * @param isLoading
     */
    public void onRefreshData(boolean isLoading){}
}
