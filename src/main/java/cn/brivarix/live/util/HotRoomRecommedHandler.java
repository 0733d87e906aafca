/*
 * Keeps one shared record of how often the hot-room recommendation has been counted as shown and
 * whether the user is flagged for it, stored through SPConfigUtil. init loads both values, adds
 * one to the count and saves them again. isNewRegisterRecommend then reads the in-memory state.
 * makeRecommendUser sets the flag, resets the count and saves at once. destroy saves and clears
 * the init guard, so a later init loads and counts again.
 */
package cn.brivarix.live.util;

/**
 * 记录热门直播间推荐的显示次数以及是否为推荐用户
 * */
public class HotRoomRecommedHandler {

    private final static String TAG = "HotRoomRecommedHandler";

    private static final int MAX_EFFECTIVE_COUNT = 3;

    /**
     * The JVM initializes Holder on the first getInstance call and does so under its class-init
     * lock, so every caller gets the same instance.
     */
    private static final class Holder {
        public  static final HotRoomRecommedHandler Instance = new HotRoomRecommedHandler();
    }

    public static HotRoomRecommedHandler getInstance(){
        return Holder.Instance;
    }

    private HotRoomRecommedHandler() {
    }

    private boolean mIsNewCommendUser = false;

    private int mCurrentShow = 0 ;

    public void destroy(){
        // Without this guard, destroy before init would save the default zero and false over the
        // stored values.
        if (!mHasInited){
            return ;
        }
        save();
        LogUtils.i(TAG,"destroy():mCurrentShow=" + mCurrentShow);
        LogUtils.i(TAG,"destroy():mIsNewCommendUser=" + mIsNewCommendUser);
        mHasInited = false ;
    }

    private void save(){
        LogUtils.i(TAG,"save():当前显示的次数 " + mCurrentShow);
        LogUtils.i(TAG,"save():是否新用户 " + mIsNewCommendUser );
        SPConfigUtil.save("SP_HOTROOM_SHOW_COUNT ",mCurrentShow);
        SPConfigUtil.save("SP_HOTROOM_RECOMMEND_USER ",mIsNewCommendUser);
    }

    public HotRoomRecommedHandler init(){
        // A repeat init in the same session would otherwise add one to the count again.
        if (mHasInited){
            LogUtils.i(TAG,"init():已经初始化过了，多次调用 init 无效");
            return this;
        }
        mCurrentShow = SPConfigUtil.loadIntValue("SP_HOTROOM_SHOW_COUNT ",0);
        mIsNewCommendUser = SPConfigUtil.loadBoolean("SP_HOTROOM_RECOMMEND_USER ",false);
        // Example: makeRecommendUser(true) stores 0, so the next three inits give 1, 2 and 3.
        // isNewRegisterRecommend is true for 1 and 2 and false from 3 on.
        mCurrentShow ++;
        LogUtils.i(TAG,"init():当前显示的次数：" + mCurrentShow);
        LogUtils.i(TAG,"init():是否新用户  " + mIsNewCommendUser);
        mHasInited = true ;
        save();
        return this;
    }

    private boolean mHasInited = false ;

    /**
     * 判断是否仍需展示热门直播间推荐
     */
    public boolean isNewRegisterRecommend(){

        return mIsNewCommendUser && (mCurrentShow < MAX_EFFECTIVE_COUNT );
    }

    /**
     * 标记是否为推荐用户，并重置显示次数
     */
    public void makeRecommendUser(boolean recommendUser){
        // Both branches reset the count to 0, so the count only matters while the flag is true.
        if (recommendUser){
            LogUtils.i(TAG,"makeRecommendUser():标记为推荐用户");
            mCurrentShow = 0 ;
            mIsNewCommendUser = true;
        }else {
            LogUtils.i(TAG,"makeRecommendUser():标记为非用户");
            mCurrentShow = 0 ;
            mIsNewCommendUser = false;
        }
        save();
    }

}
