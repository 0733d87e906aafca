/*
 * Declares the home classification sources: a cached local copy, a remote fetch as an Observable,
 * and a way to save the cache.
 */
package cn.brivarix.live.module.home;

import cn.brivarix.live.bean.resp.HomeTabResp;

import io.reactivex.Observable;

public interface HomeDataSource {
    HomeTabResp getLocalClassification();

    Observable<HomeTabResp> getRemoteClassfication();

    void saveLocalClassification(HomeTabResp bean);
}
