/*
 * Drives a timed floating-heart effect whose density follows audience size. onInit starts a Timer
 * that fires every 100 ms after a 500 ms delay and posts an empty message to a Handler bound to
 * the constructing thread, so addHeart runs there rather than on the timer thread. Each round of
 * ten ticks uses a shuffled array whose count of 1s comes from the current strategy, and a 1 in
 * the tick's slot asks the listener for one heart with a random icon. register listens for a
 * broadcast whose online count is scaled by a star percentage and mapped to a strategy; pair
 * onInit with onDestroy and register with unregister.
 */
package cn.brivarix.live.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.constants.IFlag;
import cn.brivarix.live.ui.widget.HeartLayout;
import cn.brivarix.live.util.ArrayHelper;
import cn.brivarix.live.util.ResIdUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 加心的管理类
 *
 */

public class HeartLayoutManager implements IFlag {

    /**
     * Ten-slot schedule for the current round, rebuilt from randomX(); a slot holding 1 means that
     * tick adds a heart.
     */
    int heartArrays[];

    /**
     * Tick counter, wrapped into 0..9 by addHeart before it indexes heartArrays.
     */
    private int count;

    /**
     * Together with PERIOD this means ten ticks, one full round, span one second.
     */
    private final int DELAY = 500;

    private final int PRE_COUNT = 10;
    private final int PERIOD = 100;

    public static final String ACTION_ADJUST_STRATEGY = "ACTION_ADJUST_STRATEGY";

    private BroadcastReceiver mHeartReceiver;

    private Handler mHandler; // 执行加心

    HeartStrategy mStrategy = HeartStrategy.UNDER_NONE; // 默认空策略

    private Timer mTimer;
    private HeartTime mHeartTime;
    private Random mRandom = new Random();
    private static List<Integer> colorList = new ArrayList<>(); // 颜色（透明度60%）
    private Context mContext;

    private WeakReference<Context> mWeakContext;

    private OnHeartImpl mOnHeartImpl;

    /**
     * Percentage applied to the broadcast online count; stays 100 until server config supplies a
     * room value.
     */
    private int configureStar = 100; // 配置的星度

    private boolean initStar; // 是否初始化星度

    public HeartLayoutManager(Context context) {
        mContext = context;
        mWeakContext = new WeakReference<>(mContext);
        mHandler = new HeartHandler();

        // 初始化颜色
        colorList.add(mContext.getResources().getColor(R.color.brivarix_fb2bf9_60));
        colorList.add(mContext.getResources().getColor(R.color.brivarix_fbb42b_60));
        colorList.add(mContext.getResources().getColor(R.color.brivarix_fa3387_60));
        colorList.add(mContext.getResources().getColor(R.color.brivarix_fbe238_60));
        colorList.add(mContext.getResources().getColor(R.color.brivarix_2ffee8_60));

    }

    private void addHeart() {
        if (mOnHeartImpl != null) {
            // Wrapping makes the eleventh tick read slot 0 again, which triggers a rebuild of the
            // array.
            count = count % PRE_COUNT;
            // heartArrays is null on the very first tick, so the array is also built then.
            if (count == 0 || heartArrays == null) { // 1轮完成
                // 填充数组
                heartArrays = ArrayHelper.getFillArray(PRE_COUNT, randomX());
                // 打乱数组
                ArrayHelper.broken(heartArrays);
            }
            // Example: under UNDER_500, randomX may return 3, so three of ten slots hold 1 and
            // three hearts appear per second.
            if (heartArrays[count] == 1) {
                mOnHeartImpl.addHeart(randomIcon());
            }
        }
        // The counter advances even with no listener, so the round position keeps moving.
        count++;
    }

    /**
     * 调整策略
     *
     * @param onlineCount 星度后的在线人数
     */
    private void adjustStrategy(int onlineCount) {
        // Zero means no hearts, 1–49 is UNDER_50, 50–499 is UNDER_500, 500 and up is TOP; a
        // negative value also lands in UNDER_50.
        if (onlineCount == 0) {
            mStrategy = HeartStrategy.UNDER_NONE;
        } else if (onlineCount < 50) {
            mStrategy = HeartStrategy.UNDER_50;
        } else if (onlineCount < 500) {
            mStrategy = HeartStrategy.UNDER_500;
        } else {
            mStrategy = HeartStrategy.TOP;
        }
    }

    @Deprecated
    private int randomColor() {
        return colorList.get(mRandom.nextInt(colorList.size()));
    }

    private int randomIcon() {
        // The index is formatted into the drawable name, which is then resolved to a resource id.
        int index = mRandom.nextInt(6); // 0-5
        // 图标限定是0-5
        String iconName = String.format(mContext.getString(R.string.brivarix_heartlayout_add_heart_format), index);
        return ResIdUtils.getDrawableId(iconName);
    }

    /**
     * 数组里填充1的个数（数组共10位）
     */
    private int randomX() {
        Random random = new Random();
        // UNDER_NONE returns 0, so every slot stays empty and that round adds nothing.
        switch (mStrategy) {
            case UNDER_NONE:
                return 0;
            case UNDER_50:
                return random.nextInt(2); // 0,1
            case UNDER_500:
                return random.nextInt(2) + 2; // 2,3
            case TOP:
                return random.nextInt(2) + 4; // 4,5
            default:
                return random.nextInt(2); // 0,1
        }
    }

    /**
     * 添加1个爱心
     */
    public void addOneHeart(HeartLayout heartLayout) {
        // Bypasses the timer and strategy and adds a heart at once.
        heartLayout.addHeart(randomIcon());
    }

    /**
     * Removing queued messages after stopping the timer keeps already-posted ticks from adding
     * hearts after teardown; nulling mTimer lets onInit start again.
     */
    public void onDestroy() {
        if (mHeartTime != null) {
            mHeartTime.cancel();
            mHeartTime = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    public void onInit() {
        // Guards against scheduling a second timer on repeated calls.
        if (mTimer == null) {
            mTimer = new Timer();
            mHeartTime = new HeartTime(mContext, this, mHandler);
            mTimer.scheduleAtFixedRate(mHeartTime, DELAY, PERIOD);
        }
    }

    public void register() {
        Context context = mWeakContext.get();
        if (context != null && mHeartReceiver == null) {
            mHeartReceiver = new HeartReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_ADJUST_STRATEGY);

            // The flagged overload exists from API 33 and marks the receiver exported.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(mHeartReceiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                context.registerReceiver(mHeartReceiver, filter);

            }

        }
    }

    public void setOnheartListener(OnHeartImpl onheartListener) {
        this.mOnHeartImpl = onheartListener;
    }

    public void unregister() {
        Context context = mWeakContext.get();
        // Only unregisters when registered, so repeated calls do nothing.
        if (context != null && mHeartReceiver != null) {
            context.unregisterReceiver(mHeartReceiver);
            mHeartReceiver = null;
        }
    }

    public interface OnHeartImpl {
        /**
         * 添加爱心
         */
        void addHeart(int resId);
    }

    private class HeartHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            addHeart();
        }
    }

    private static class HeartTime extends TimerTask {

        private WeakReference<Context> mWeakContext;

        private HeartLayoutManager manager;
        private Handler handler;

        HeartTime(Context context, HeartLayoutManager manager, Handler handler) {
            mWeakContext = new WeakReference<>(context);
            this.manager = manager;
            this.handler = handler;
        }

        @Override
        public void run() {
            // If the context has been collected, the task tears the manager down instead of
            // posting another tick.
            Context context = mWeakContext.get();
            if (context == null) {
                manager.onDestroy();
                return;
            }
            handler.sendEmptyMessage(0);
        }
    }

    private class HeartReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // 调整策略、加心
            if (intent != null) {
                // 初始化星度
                if (!initStar && ConfigFromServer.get().room != null) {
                    // Read once; after initStar is set, later config changes are ignored.
                    configureStar = ConfigFromServer.get().room.star;
                    initStar = true;
                }
                // 实际在线人数 = 服务器在线人数 * 星度 / 100
                int onlineCount = intent.getIntExtra("EXTRA_ONLINE_COUNT", 0);
                // Example: 200 online with star 30 gives 60, so UNDER_500; 3 online with star 30
                // gives 0.9, truncated to 0, so UNDER_NONE.
                adjustStrategy((int) ((float) onlineCount * configureStar / 100.0F));
            }
        }
    }

    /**
     * 策略列表：
     * 0 - 在线人数为0
     * 1 - 在线人数(0,50)
     * 2 - 在线人数[50,500)
     * 3 - 在线人数[500,+∞)
     */
    private enum HeartStrategy {
        /**
         * 空，不加心
         */
        UNDER_NONE,
        /**
         * 第1级
         */
        UNDER_50,
        /**
         * 第2级
         */
        UNDER_500,
        /**
         * 第3级
         */
        TOP
    }
}
