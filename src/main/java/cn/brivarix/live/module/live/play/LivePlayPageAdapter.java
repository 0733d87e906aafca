/*
 * Supplies one room fragment per LivePlayExtras to a looping pager and picks the fragment class
 * from the room type. getRealPosition maps pager positions to list indexes. instantiateItem stores
 * each fragment in a sparse array by that index, getItem returns a stored fragment before building
 * a new one, and destroyItem drops the entry. The page chosen at construction or in bindPageExtras
 * gets set up only the first time it is built.
 */
package cn.brivarix.live.module.live.play;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import cn.brivarix.live.activity.PlayActivity;
import cn.brivarix.live.bean.LivePlayExtras;
import cn.brivarix.live.module.ktv.fragment.KtvFragment;
import cn.brivarix.live.module.party.fragment.PartyFragment;
import cn.brivarix.live.ui.widget.LoopFragmentStatePagerAdapter;
import cn.brivarix.live.util.LogUtils;

import java.util.List;

public class LivePlayPageAdapter extends LoopFragmentStatePagerAdapter {
    private static final String TAG = "VerticalPageAdapter";

    private List<LivePlayExtras> mVideoPlayBeans;
    /**
     * Keyed by real list index, not by pager position, so loop positions that map to the same
     * index share one entry.
     */
    private SparseArray<Fragment> mPageArrays = new SparseArray<>();
    /**
     * -1 means no page is waiting for setup.
     */
    private int mSelectPage = -1;

    public LivePlayPageAdapter(FragmentManager fm, List<LivePlayExtras> videoPlayBeans, int selectPage) {
        super(fm);

        bindPageExtras(videoPlayBeans, selectPage);
    }

    /**
     * The list must not be null, because getRealCount and getItem read it directly.
     */
    public void bindPageExtras(List<LivePlayExtras> playBeans, int selectPage) {
        this.mVideoPlayBeans = playBeans;
        this.mSelectPage = selectPage;
    }

    public void clear() {
        if (mPageArrays != null) {
            int size = mPageArrays.size();
            for (int i = 0; i < size; i++) {
                // Only fragments still in the array, meaning instantiated and not yet destroyed,
                // are asked to recycle.
                Fragment fragment = mPageArrays.valueAt(i);
                if (fragment instanceof PlayActivity) {
                    ((PlayActivity) fragment).onRecycleFragment();
                }
                if (fragment != null && fragment instanceof KtvFragment) {
                    ((KtvFragment) fragment).onRecycleFragment();
                }
            }
        }
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        int realPosition = getRealPosition(position);
        mPageArrays.remove(realPosition);
        LogUtils.d(TAG, "destroy fragment " + realPosition + " " + mPageArrays.size());
        // The superclass gets the real index, the same value instantiateItem passes it, so both
        // sides work in list indexes.
        super.destroyItem(container, realPosition, object);
    }

    @Override
    public int getRealCount() {
        return mVideoPlayBeans.size();
    }

    @Override
    public Fragment getItem(int position) {

        int realPosition = getRealPosition(position);

        Fragment fragment = null;

        // Reuses the fragment stored by instantiateItem for this index, so a page already built is
        // not made twice.
        fragment = mPageArrays.get(realPosition);

        if (fragment != null) {
            LogUtils.d(TAG, "get fragment " + realPosition);
            return fragment;
        }

        LogUtils.d(TAG, "new fragment " + realPosition);

        LivePlayExtras playBean = mVideoPlayBeans.get(realPosition);
        PlayActivity playFragment;
        // 房间类型: 1 ktv, 2 派对, 其他为直播
        switch (playBean.getRoomType()) {
            // Type 0 and any unknown type both build the plain live fragment; all three classes
            // are held as PlayActivity, so the enableSetup call below works on each.
            case 0:
                playFragment = PlayActivity.newInstance(playBean);
                break;
            case 1:
                playFragment = KtvFragment.newInstance(playBean);
                break;
            case 2:
                playFragment = PartyFragment.newInstance(playBean);
                break;
            default:
                playFragment = PlayActivity.newInstance(playBean);
                break;
        }

        // One-shot: with selectPage 3, the first fragment built for index 3 gets enableSetup(true)
        // and mSelectPage becomes -1, so if index 3 is destroyed and rebuilt later it is not set
        // up again.
        if (mSelectPage == realPosition) {
            mSelectPage = -1;
            playFragment.enableSetup(true);
        }

        return playFragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int realPosition = getRealPosition(position);
        Fragment fragment = (Fragment) super.instantiateItem(container, realPosition);

        // Records whatever fragment the superclass returns, whether restored or just built by
        // getItem.
        mPageArrays.put(realPosition, fragment);
        LogUtils.d(TAG, "instantiate fragment " + realPosition + " " + mPageArrays.size());
        return fragment;
    }

    public List<LivePlayExtras> getVideoPlayBeans() {
        return mVideoPlayBeans;
    }
}
