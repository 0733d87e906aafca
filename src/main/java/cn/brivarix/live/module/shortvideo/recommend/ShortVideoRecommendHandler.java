/*
 * Keeps the per-process state that decides whether the short video recommendation dialog appears
 * and how many times, and owns that dialog. init() loads a persisted recommended-user flag and
 * launch count, then counts this launch. fetchRecommendShortVideoData() requests up to
 * MAX_LOAD_COUNT videos when the limits allow and keeps only type 1 items.
 * showRecommendShortVideoDialog() builds a dialog on every call but shows it only when data is
 * loaded, no fetch is running and the user is within the launch and show limits; it then raises
 * the in-memory show count. save() persists the launch count and the flag, and recommendUser()
 * marks the user and resets the counters.
 */
package cn.brivarix.live.module.shortvideo.recommend;

import android.content.Context;

import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.bean.resp.TabVideoBean;
import cn.brivarix.live.bean.resp.VideoListBean;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.SPConfigUtil;
import cn.brivarix.live.util.network.HttpHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Description 短视频推荐帮助类
 */

public class ShortVideoRecommendHandler {
    private static final String TAG = "ShortVideoRecommendHandler";

    /**
     * Declared volatile so that the double-checked locking in getInstance() publishes a fully
     * constructed instance to other threads.
     */
    private static volatile ShortVideoRecommendHandler mInstance = null;

    /**
     * Loaded from and saved to the "SP_RECOMMNED_USER" preference; while it is false no counter
     * grows and no dialog is shown.
     */
    private boolean mIsRecommnedUser = false;

    private Context mContext = null;
    private static final int MAX_SHOW_DIALOG_COUNT;//最大显示次数
    private static final int MAX_LAUNCH_COUNT;//最大启动次数
    /**
     * Set in the static block to four times the show limit, so a limit of 3 requests 12 videos;
     * all three limits are read from ConfigFromServer once, when the class is loaded.
     */
    private static final int MAX_LOAD_COUNT;//最大加载的数据量
    /**
     * Persisted under "SP_LAUNCH_COUNT".
     */
    private int mCurrentLaunchCount = 0;
    /**
     * Kept only in memory and reset to 0 by destroy().
     */
    private int mCurrentShowCount = 0;
    private TabVideoBean mVideoBean = null;
    /**
     * showRecommendShortVideoDialog() shows nothing while this is true or while mHasShortDatas is
     * false.
     */
    private boolean mIsFetchingData = false; //是否正在拉取数据
    private boolean mHasShortDatas = false; //是否拉取到数据
    /**
     * Set only by init() for a recommended user, so for any other user each init() call re-reads
     * the preference.
     */
    private boolean mIsInited = false; //是否初始化

    static {
        //最大显示次数
        MAX_SHOW_DIALOG_COUNT = ConfigFromServer.get().maxRecommendShortVideoShowDialogCount;
        //最大启动次数
        MAX_LAUNCH_COUNT = ConfigFromServer.get().maxRecommendShortVideoLaunchCount;
        //最大加载的数据量
        MAX_LOAD_COUNT = MAX_SHOW_DIALOG_COUNT * 4;

    }
    /**
     * Holds only the latest dialog, because showRecommendShortVideoDialog() replaces it on every
     * call.
     */
    private ShortVideoRecommendDialog mShortVideoRecommendDialog = null;


    /**
     * init() runs here, so the first getInstance() call already loads the state and counts a
     * launch for a recommended user.
     */
    private ShortVideoRecommendHandler () {
        init();
    }

    public static ShortVideoRecommendHandler getInstance(){
        if(mInstance == null){
            synchronized (ShortVideoRecommendHandler.class){
                if(mInstance == null){
                    mInstance = new ShortVideoRecommendHandler();
                }
            }
        }
        return mInstance;
    }

    private void getShortVideoRecommend(){
        // Set before the request so that no dialog is shown while the response is pending; both
        // callbacks clear it.
        mIsFetchingData = true;

        LogUtils.i(TAG,"加载数据....");
        // Asks for MAX_LOAD_COUNT videos for the local user id; the result arrives through the
        // HttpHandler callbacks.
        NetWorkWarpper.getRecomendVideos(User.getLocalUid(), MAX_LOAD_COUNT, new HttpHandler<TabVideoBean>() {
            @Override
            public void onFailure(ServerTip tip) {
                LogUtils.i(TAG,"加载失败");
                mIsFetchingData = false;
                // A failure leaves mVideoBean unchanged but blocks showing until a later fetch
                // succeeds.
                mHasShortDatas = false;

            }

            @Override
            public void onSuccess(ServerTip tip, TabVideoBean tabVideoBean) {
                mIsFetchingData = false;
                if (tabVideoBean != null) {
                    // This is set after type filtering, so it is false when every item is removed.
                    initShortVideoRecommend(tabVideoBean);
                    mHasShortDatas = (tabVideoBean.list !=null && !tabVideoBean.list.isEmpty()) ;
                } else {
                    mHasShortDatas = false;
                }
            }
        });

    }


    //过滤推荐视频
    private void initShortVideoRecommend(TabVideoBean tabVideoBeanPrama) {
        // Items are collected first and removed afterwards, because removing while indexing
        // forward would skip the item that slides into the freed slot.
        List<VideoListBean> listVideoListBeanRemove = null;
        if (tabVideoBeanPrama != null && tabVideoBeanPrama.list != null && !tabVideoBeanPrama.list.isEmpty()) {
            listVideoListBeanRemove = new ArrayList<VideoListBean>();
            List<VideoListBean> videoData = tabVideoBeanPrama.list;
            for (int i = 0; i < videoData.size(); i++) {
                VideoListBean videoListBean = videoData.get(i);
                if (videoListBean.getType() != 1) {
                    listVideoListBeanRemove.add(videoListBean);
                }
            }
            //移除类型不为1的数据
            for (VideoListBean videoListBean : listVideoListBeanRemove) {
                videoData.remove(videoListBean);
            }
            // Only a non-empty response replaces mVideoBean; the list is filtered in place, so the
            // response bean itself now holds only type 1 items.
            mVideoBean = tabVideoBeanPrama;
        }

    }




    /**
     * Uses a strict comparison: with a limit of 3, launches 1 to 3 still allow recommending and
     * the 4th does not.
     */
    private boolean isReachMaxLaunchCount(){
        return mCurrentLaunchCount > MAX_LAUNCH_COUNT ;
    }
    /**
     * Reached once as many dialogs have been shown as the limit allows, so with a limit of 3 the
     * 4th is refused.
     */
    private boolean isReachMaxShowDialogCount(){
        return mCurrentShowCount >= MAX_SHOW_DIALOG_COUNT;
    }

    private void save() {
        // Closing the dialog first also reports its close event if it was showing; the show count
        // is not saved.
        dismissRecommendShortVideoDialog();
        LogUtils.i(TAG,"保存数据》》》启动次数：" + mCurrentLaunchCount);
        LogUtils.i(TAG,"保存数据》》》是否推荐用户：" + mIsRecommnedUser);
        LogUtils.i(TAG,"当前启动次数：" + mCurrentLaunchCount);
        LogUtils.i(TAG,"当前显示次数：" + mCurrentShowCount);
        SPConfigUtil.save("SP_LAUNCH_COUNT", mCurrentLaunchCount);
        SPConfigUtil.save("SP_RECOMMNED_USER", mIsRecommnedUser);
    }

    private void upgradeLaunchCount(){
        if(mIsRecommnedUser){
            mCurrentLaunchCount += 1;
            LogUtils.i(TAG,"累加启动次数:" +mCurrentLaunchCount);
            // Written at once, so the launch stays counted even if save() never runs.
            SPConfigUtil.save("SP_LAUNCH_COUNT", mCurrentLaunchCount);
        }
    }
    private void upgradeShowDialogCount(){
        if(mIsRecommnedUser){
            // Kept only in memory, so it starts again at zero in each process and after destroy().
            mCurrentShowCount += 1;
            LogUtils.i(TAG,"累加显示次数:" + mCurrentShowCount);

        }
    }


    /**
     * Does nothing unless init() has completed. Afterwards the next init() reloads the flag and
     * counts another launch; mVideoBean is kept.
     */
    public void destroy(){
        if(mIsInited){
            save();
            mCurrentShowCount = 0;
            mIsInited = false;
            mHasShortDatas = false;
            mIsFetchingData = false;
            if (mShortVideoRecommendDialog != null) {
                mShortVideoRecommendDialog.dismiss();
            }
            mShortVideoRecommendDialog = null;
            mContext = null;
        }
    }


    public void dismissRecommendShortVideoDialog(){
        if(mShortVideoRecommendDialog != null && mShortVideoRecommendDialog.isShowing()){
            // The close event is reported only when a visible dialog is dismissed here, and
            // mContext is cleared at the same time.
            EventReport.onEvent(mContext,"videorecommend_show_close");
            mShortVideoRecommendDialog.dismiss();
            LogUtils.i(TAG,"关闭对话框");
            mContext = null;
        }
    }

    public void fetchRecommendShortVideoData(){
        // init() must run first, so the flag and launch count are loaded before eligibility is
        // checked.
        init();
        if(isNeedShowRecommendShortVideoDialog()){
            getShortVideoRecommend();
        }
    }


    public void init(){

        if (mIsInited) {
            LogUtils.i(TAG,"inited 不要重复调用");
            return;
        }
        LogUtils.i(TAG,"最大对话框显示次数:" + MAX_SHOW_DIALOG_COUNT);
        mIsRecommnedUser = SPConfigUtil.loadBoolean("SP_RECOMMNED_USER");
        LogUtils.i(TAG,"是否为推荐用户：" + mIsRecommnedUser);

        if(!mIsRecommnedUser){
            return;
        }
        mCurrentLaunchCount = SPConfigUtil.loadIntValue("SP_LAUNCH_COUNT", 0);
        LogUtils.i(TAG,"缓存中得到的启动次数："+ mCurrentLaunchCount);
        upgradeLaunchCount();
        mIsInited = true;

    }


    /**
     * Requires a recommended user who is within both the launch limit and the show limit.
     */
    public boolean isNeedShowRecommendShortVideoDialog(){
        LogUtils.i(TAG,"是否推荐：" + (!isReachMaxLaunchCount() && !isReachMaxShowDialogCount() && mIsRecommnedUser));
        return !isReachMaxLaunchCount() && mIsRecommnedUser && !isReachMaxShowDialogCount();
    }

    public boolean isRecommendUser(){
        // Unlike isNeedShowRecommendShortVideoDialog(), this ignores how many dialogs have been
        // shown.
        return !isReachMaxLaunchCount() && mIsRecommnedUser;
    }

    public boolean isShowing(){
        if(mShortVideoRecommendDialog == null){
            return false;
        }
        return mShortVideoRecommendDialog.isShowing();
    }

    /**
     * Both branches clear the counters; save() then persists the flag and a zero launch count, and
     * closes any open dialog.
     */
    public void recommendUser(boolean isNew){
        if(isNew){
            mIsRecommnedUser =true;
            mCurrentLaunchCount = 0;
            mCurrentShowCount  = 0;
            LogUtils.i(TAG,"标记为新用户");
        }else {
            mIsRecommnedUser = false;
            mCurrentLaunchCount = 0;
            mCurrentShowCount  = 0;
            LogUtils.i(TAG,"标记为老用户");
        }
        save();
    }

    public ShortVideoRecommendDialog showRecommendShortVideoDialog(Context context){
        //如果窗口正在显示,隐藏掉
        if(mShortVideoRecommendDialog != null && mShortVideoRecommendDialog.isShowing()){
            mShortVideoRecommendDialog.dismiss();
        }
        // A new dialog is built and returned on every call, even when it is not shown. It receives
        // the show count before the increment below, so the first show passes 0.
        mShortVideoRecommendDialog = new ShortVideoRecommendDialog(context, mVideoBean, mCurrentShowCount);
        // With no data yet or a fetch still running, the unshown dialog is returned.
        if (!mHasShortDatas || mIsFetchingData) {
            return mShortVideoRecommendDialog;
        }

        if (!mIsRecommnedUser || isReachMaxShowDialogCount() ||  isReachMaxLaunchCount() ) {
            return mShortVideoRecommendDialog;
        }
        mContext = context;
        EventReport.onEvent(context,"videorecommend_show");
        mShortVideoRecommendDialog.show();
        LogUtils.i(TAG,"showRecommendShortVideoDialog");
        // The count grows only after the dialog has actually been shown.
        upgradeShowDialogCount();

        return mShortVideoRecommendDialog;
    }

}
