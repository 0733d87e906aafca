package cn.brivarix.live.module.shortvideo.play;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import cn.brivarix.live.bean.resp.VideoListBean;
import cn.brivarix.live.ui.widget.LoopFragmentStatePagerAdapter;

import java.util.List;

/**
 * Pager of VideoPlayFragment pages over the video list it is given (the same list the activity
 * appends to). A list that can still grow is paged straight, so the pages keep their positions when
 * videos are appended; reaching the last page but one asks OnItemMoreListener for more. A list that
 * cannot grow and holds two or more videos loops.
 */
public class VideoPlayPageAdapter extends LoopFragmentStatePagerAdapter {

    public interface OnItemMoreListener {
        void onLoadMoreItems(VideoListBean videoListBean);
    }

    private final List<VideoListBean> mVideoListBeans;
    private final boolean mCanLoadMore;
    private int mRealCount;
    /**
     * The list size at which more videos were last asked for, so each size asks only once.
     */
    private int mLoadMoreAtCount = -1;
    /**
     * The page that starts playing by itself; -1 once its fragment is made.
     */
    private int mSelectPage = -1;
    private Fragment mCurrentFragment;
    private OnItemMoreListener mOnItemMoreListener;
    /**
     * Keyed by real index; entries are added in instantiateItem and removed in destroyItem.
     */
    private final SparseArray<Fragment> mPageArrays = new SparseArray<>();

    public VideoPlayPageAdapter(FragmentManager fm, List<VideoListBean> videoListBeans, boolean canLoadMore) {
        super(fm);
        mVideoListBeans = videoListBeans;
        mCanLoadMore = canLoadMore;
        mRealCount = videoListBeans == null ? 0 : videoListBeans.size();
    }

    public void setOnItemMoreListener(OnItemMoreListener onItemMoreListener) {
        mOnItemMoreListener = onItemMoreListener;
    }

    /**
     * The real index of the page shown first; its fragment starts playing without waiting.
     */
    public void notifyPage(int selectPage) {
        mSelectPage = selectPage;
    }

    /**
     * Takes the list's new size after videos were appended, and redraws the pager.
     */
    public void notifyRealCount() {
        mRealCount = mVideoListBeans == null ? 0 : mVideoListBeans.size();
        notifyDataSetChanged();
    }

    public Fragment getCurrentFragment() {
        return mCurrentFragment;
    }

    @Override
    public int getRealCount() {
        return mRealCount;
    }

    @Override
    public int getCount() {
        if (mCanLoadMore || mRealCount <= 1) {
            return mRealCount;
        }
        return super.getCount();
    }

    @Override
    public Fragment getItem(int position) {
        int realPosition = getRealPosition(position);
        Fragment fragment = mPageArrays.get(realPosition);
        if (fragment != null) {
            return fragment;
        }
        boolean nowPage = mSelectPage == realPosition;
        if (nowPage) {
            mSelectPage = -1;
        }
        return VideoPlayFragment.newInstance(mVideoListBeans.get(realPosition), realPosition, nowPage);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int realPosition = getRealPosition(position);
        // The base class receives the real index, matching destroyItem.
        Fragment fragment = (Fragment) super.instantiateItem(container, realPosition);
        mPageArrays.put(realPosition, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        int realPosition = getRealPosition(position);
        mPageArrays.remove(realPosition);
        super.destroyItem(container, realPosition, object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, getRealPosition(position), object);
        mCurrentFragment = (Fragment) object;
        int realPosition = getRealPosition(position);
        if (mCanLoadMore && mOnItemMoreListener != null && realPosition >= mRealCount - 2
                && mLoadMoreAtCount != mRealCount) {
            mLoadMoreAtCount = mRealCount;
            mOnItemMoreListener.onLoadMoreItems(mVideoListBeans.get(mRealCount - 1));
        }
    }
}
