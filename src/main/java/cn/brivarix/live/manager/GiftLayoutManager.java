/*
 * Drives the floating gift banners of a live room. Each incoming gift is shown at once, extends a
 * running combo, or waits in a sorted queue. addGift posts every gift to the Handler created in
 * the constructor, where handleGift decides by repeat_type whether the gift can be shown now. At
 * most POOL_LIMIT GiftViews are tracked, each placed in an empty LinearLayout child of the
 * GiftLayout. When a GiftView ends its combo or removes itself, it calls onHitStop or onRemove,
 * which retry only the head of the queue. clearGiftList resets all state for reuse, while
 * onDestroy also blocks later gifts.
 */
package cn.brivarix.live.manager;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.brivarix.live.bean.nim.NimMsgGift;
import cn.brivarix.live.constants.IFlag;
import cn.brivarix.live.ui.widget.GiftLayout;
import cn.brivarix.live.ui.widget.GiftView;
import cn.brivarix.live.util.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**--------------------------------------------------------飘屏礼物管理器
 * 直播间 礼物视图控制器
 */
public class GiftLayoutManager implements IFlag, GiftView.OnRemoveImpl {
    private static final String TAG = "App/" + GiftLayoutManager.class.getSimpleName();

    public static final int QUEUE_LEN = 1000;
    /**
     * Upper bound on the GiftViews in mGiftList; every branch of handleGift checks it before
     * adding a view.
     */
    public static final int POOL_LIMIT = 2;

    private Context mContext;

    //顶级布局
    private GiftLayout mGiftLayout;

    private Handler mHandler;

    //当前显示的礼物
    private ArrayList<GiftView> mGiftList;

    //本地礼物列表，按照 优先级-连击 排序
    private ArrayList<NimMsgGift> mGiftArray;

    /**
     * Set only by onDestroy. Once it is true, addGift ignores new gifts and the two callbacks stop
     * pulling from the queue.
     */
    private boolean isDestory = false;

    private Object obj = new Object();

    public GiftLayoutManager(Context context, GiftLayout layout) {
        // new Handler() binds to the Looper of the constructing thread, so the queue and view work
        // posted by addGift runs on that thread.
        mHandler = new Handler();
        mGiftArray = new ArrayList<>();
        mGiftList = new ArrayList<>();
        mContext = context;
        mGiftLayout = layout;
    }

    /**
     * 处理礼物
     */
    private boolean handleGift(NimMsgGift gift) {
        //连击送
        {
            // repeat_type 0: any showing view with the same gift code is marked hit-exit first, so
            // a new view replaces it instead of extending it. When both slots are taken, the gift
            // is still marked and then queued.
            if (gift.repeat_type == 0) {
                if (mGiftList.size() < POOL_LIMIT) {
                    setHitExit(gift.toHashCode());
                    if (addGiftView(gift)) {
                        LogUtils.i(TAG, "GiftLayout未满 " + gift.gname + "/" + gift.num + "/" + gift.incr + "/" + gift.sequent);
                    }
                    return true;
                }

                setHitExit(gift.toHashCode());
            } else if (gift.repeat_type == 1) {
                int len = mGiftList.size();
                for (int i = 0; i < len; ++i) {
                    GiftView nextHit = mGiftList.get(i);
                    if (!nextHit.getHitExit() &&
                            TextUtils.equals(gift.toHashCode(), nextHit.getCode())) {

                        if (nextHit.getNum() < gift.num) {
                            //中奖动画
                            if (gift.reward_diamonds > 0) {
                                nextHit.showLuckyAnim(gift);
                            }

                            nextHit.hitContinue(gift.num, gift.incr, gift.info, gift.notice);
                            LogUtils.i(TAG, "GiftLayout连击 " + gift.gname + "/" + gift.num + "/" + gift.incr + "/" + gift.sequent);
                            return true;
                        }
                    }
                }

                // No view could be extended, so a new one opens if a slot is free; otherwise false
                // tells the caller to queue the gift.
                if (len < POOL_LIMIT) {
                    if (addGiftView(gift)) {
                        LogUtils.i(TAG, "GiftLayout新连击 " + gift.gname + "/" + gift.num + "/" + gift.incr + "/" + gift.sequent);
                    }
                    return true;
                }
            } else if (gift.repeat_type == 2) {
                if (mGiftList.size() < POOL_LIMIT) {
                    if (addGiftView(gift)) {
                        LogUtils.i(TAG, "GiftLayout新连击 " + gift.gname + "/" + gift.num + "/" + gift.incr + "/" + gift.sequent);
                    }
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 增加表现层显示
     * 形式：飘屏动画
     *
     * @param gift
     */
    private boolean addGiftView(NimMsgGift gift) {
        ViewGroup container = getContainer();
        if (container == null) {
            LogUtils.i(TAG, "GiftLayout#addGiftView container == null");
            return false;
        }
        GiftView giftView = obtainGift();
        //绑定礼物数据
        giftView.setGift(gift);
        //增加显示
        container.addView(giftView);

        //mGiftList集合增加最新一个礼物信息
        mGiftList.add(giftView);

        return true;
    }

    /**
     * 加入本地队列
     *
     * @param gift 新加入的礼物
     */
    public void addGift(NimMsgGift gift) {
        // Gifts that arrive after onDestroy are dropped without being queued.
        if (isDestory) {
            return;
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.i(TAG,
                        "加入队列 " + gift.gid + " 标识= " + gift.gname
                                + " 优先级= " + gift.priority
                                + " 连击= " + gift.sequent
                                + " 总数= " + gift.num
                                + " 增加= " + gift.incr);

                //处理礼物
                //无法处理则进入队列
                if (!handleGift(gift)) {
                    //排序添加
                    mGiftArray.add(gift);
                    // Re-sorting after each insert keeps the next gift to try at index 0, the only
                    // element that onHitStop and onRemove take.
                    Collections.sort(mGiftArray, NimMsgGift.comparator);
                }
            }
        });
    }

    private void printQueue() {
        StringBuffer s = new StringBuffer("queue:");
        s.append("\n");
        synchronized (obj) {
            for (int i = 0; i < mGiftArray.size(); ++i) {
                NimMsgGift next = mGiftArray.get(i);
                s.append(next.gid);
                s.append(" ");
                s.append(next.gname);
                s.append(" ");
                s.append(next.priority);
                s.append(" 连击 ");
                s.append(next.sequent);
                s.append(" 总数 ");
                s.append(next.num);
                s.append(" 增加 ");
                s.append(next.incr);
                s.append("\n");
            }
        }

        LogUtils.i(TAG, s.toString());
    }

    /**
     * Marks every showing view with this code, already exited or not, so none of them accepts
     * further combo hits.
     */
    private void setHitExit(String code) {
        //将正在显示的同一礼物全部停止连击
        for (int i = 0; i < mGiftList.size(); ++i) {
            GiftView nextHit = mGiftList.get(i);
            if (TextUtils.equals(code, nextHit.getCode())) {
                nextHit.setHitExit();
            }
        }
    }

    /**
     * 获取空的布局，这里存放GiftView
     *
     * @return
     */
    private LinearLayout getContainer() {
        // Scans from the last child backwards and returns the first child that holds no views.
        // Every child is cast to LinearLayout, so any other child type throws ClassCastException.
        for (int i = mGiftLayout.getChildCount() - 1; i >= 0; --i) {
            LinearLayout container = (LinearLayout) mGiftLayout.getChildAt(i);

            if (container.getChildCount() == 0) {
                return container;
            }
        }
        return null;
    }

    /** 获取礼物 */
    private GiftView obtainGift() {
        //创建GiftView
        GiftView giftView = new GiftView(mContext);
        //设置GiftView移除时的回调
        giftView.setOnRemoveListener(this);
        // Lets the banner's animated content draw outside the GiftView's own bounds.
        giftView.setClipChildren(false);
        return giftView;
    }

    /** 清空礼物列表 */
    public void clearGiftList() {
        //停止当前所有进度
        if (mGiftList != null && mGiftList.size() > 0) {
            // Walking from the end keeps the remaining indices valid while views are removed.
            for (int i = mGiftList.size() - 1; i >= 0; i--) {
                GiftView giftView = mGiftList.get(i);
                giftView.clearAnimation();
                mGiftList.remove(giftView);
                giftView.stopAnim(true);
            }
        }

        mGiftArray.clear();
        mGiftList.clear();
        // Drops addGift posts that have not run yet, so those gifts are discarded rather than
        // queued.
        mHandler.removeCallbacksAndMessages(null);
        for (int i = 0, size = mGiftLayout.getChildCount(); i < size; i++) {
            LinearLayout container = (LinearLayout) mGiftLayout.getChildAt(i);
            if (container.getChildCount() != 0) {
                // Empties the occupied containers so getContainer treats them as free again.
                container.removeAllViews();
            }
        }
    }

    public void onDestroy() {

        // Set first so that addGift and the callbacks stop working on the lists while they are
        // torn down.
        isDestory = true;

        //停止当前所有进度
        if (mGiftList != null && mGiftList.size() > 0) {
            Iterator<GiftView> iterator = mGiftList.iterator();
            while (iterator.hasNext()) {
                GiftView giftView = iterator.next();
                giftView.clearAnimation();
                giftView.stopAnim(true);
                giftView.onDestroy();
                // Removing through the iterator avoids ConcurrentModificationException while the
                // list is being walked.
                iterator.remove();
            }
        }

        //释放
        mGiftArray.clear();
        mGiftList.clear();
        mHandler.removeCallbacksAndMessages(null);

        mContext = null;

        LogUtils.i(TAG, "礼物释放");
    }

    @Override
    public void onHitStop() {
        // Only the queue head is tried. It leaves the queue only if handleGift accepted it;
        // otherwise it stays first for the next callback.
        if (mGiftArray.size() > 0 && !isDestory && handleGift(mGiftArray.get(0))) {
            mGiftArray.remove(0);
        }
    }

    @Override
    public void onRemove(View v) {
        //循环遍历，找到此GiftView
        for (int i = 0; i < mGiftList.size(); i++) {
            GiftView giftView = mGiftList.get(i);
            if (giftView == v) {
                //在集合中删除该View
                mGiftList.remove(i);
                break;
            }
        }

        // The removed view no longer counts toward POOL_LIMIT. For example, with two views showing
        // and a repeat_type 2 gift queued, removing one leaves mGiftList with 1 entry, so
        // handleGift adds the gift and it leaves the queue.
        if (mGiftArray.size() > 0 && !isDestory && handleGift(mGiftArray.get(0))) {
            mGiftArray.remove(0);
        }
    }
}
