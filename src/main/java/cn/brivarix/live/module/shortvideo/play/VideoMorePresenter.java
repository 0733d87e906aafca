/*
 * Fetches the next page of a user's short videos and passes the result to the attached view.
 * loadMoreVideos chooses the endpoint from a saved flag, posts uid and page number on the io
 * scheduler and handles the reply on the main thread. notifyMoreVideos moves the page counter
 * forward only when the server reports more pages. Results arrive only while the view is still
 * active.
 */
package cn.brivarix.live.module.shortvideo.play;

import cn.brivarix.live.bean.resp.TabVideoBean;
import cn.brivarix.live.constants.HttpConfig;
import cn.brivarix.live.module.base.AbsBasePresenter;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.SPConfigUtil;

import io.reactivex.observers.DisposableObserver;

import cn.brivarix.live.module.shortvideo.net.NetConfig;
import app.network.HttpApi;
import app.network.RequestParams2;

public class VideoMorePresenter extends AbsBasePresenter<VideoMoreContract.IView> implements VideoMoreContract.IPresenter {

    private static final String TAG = "VideoMorePresenter";

    /**
     * The first request asks for page 2, and this counter is shared by every later call on this
     * instance.
     */
    private long mPageNum = 2;


    @Override
    public void loadMoreVideos(long id) {
        //统一处理接口
        String method;
        // When the saved "SP_RECOMMNED_USER" flag is true the list endpoint on HttpConfig's post
        // host is used; otherwise the trends endpoint comes from NetConfig.
        boolean recommendState = SPConfigUtil.loadBoolean("SP_RECOMMNED_USER"); //是否进入猜你感兴趣
        if (recommendState) {
            method = HttpConfig.getPostMsgUrl() + "v1/post/video/yvr_list";
        } else {
            method = NetConfig.getDynamicApi("v1/post/video/trends");
        }

        LogUtils.i(TAG, "loadMoreVideos:" + method);

        RequestParams2 params = new RequestParams2();
        params.add("uid", id);
        params.add("page_num", mPageNum);

        registerSub(HttpApi.doPost(method, params, TabVideoBean.class)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<TabVideoBean>() {
                    @Override
                    public void onNext(TabVideoBean tabVideoBean) {
                        notifyMoreVideos(tabVideoBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error is dropped if the view has already detached.
                        if (isActive()) {
                            getTargetView().onLoadMoreVideosFailed(e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                        System.out.println();
                    }
                }));
    }

    private void notifyMoreVideos(TabVideoBean result) {
        if (isActive()) {
            if (result != null) {
                boolean more = result.hasMore();
                // Example: page 2 with more pages sets the counter to 3; with no more pages it
                // stays at 2, so the next call asks for the same page again.
                mPageNum = more ? mPageNum + 1 : mPageNum;
                getTargetView().onLoadMoreVideos(result.list, more);
            } else {
                // A null reply is reported to the view as a failure with a fixed message.
                getTargetView().onLoadMoreVideosFailed("result is null");
            }
        }
    }
}
