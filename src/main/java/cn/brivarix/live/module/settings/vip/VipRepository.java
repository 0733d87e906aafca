/*
 * Builds the two VIP queries as POST requests through HttpApi, resolving each path with
 * NetConfig.getDynamicApi. Each returns an Observable that parses the body into VipLevelResp.
 */
package cn.brivarix.live.module.settings.vip;

import cn.brivarix.live.module.settings.vip.bean.VipLevelResp;

import io.reactivex.Observable;

import app.network.RequestParams2;
import app.network.HttpApi;

import cn.brivarix.live.module.shortvideo.net.NetConfig;

public class VipRepository implements VipContract.IDataSouce {


    @Override
    public Observable<VipLevelResp> getVipConfig() {
        String url_query_config = NetConfig.getDynamicApi("/v1/nobility/query_config");
        // The config query sends no request parameters.
        return HttpApi.doPost(url_query_config, VipLevelResp.class);
    }

    @Override
    public Observable getVipLevel(int nid) {
        String url_query_info = NetConfig.getDynamicApi("/v1/nobility/query_info");
        RequestParams2 requestParams = new RequestParams2();
        // A nid of -1 is sent as a null nid value rather than the number -1. Any other value,
        // including 0, is sent as given.
        if (nid == -1) {
            requestParams.add("nid", null);
        } else {
            requestParams.add("nid", nid);
        }
        return HttpApi.doPost(url_query_info, requestParams, VipLevelResp.class);
    }
}
