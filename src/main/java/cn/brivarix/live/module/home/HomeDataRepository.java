/*
 * Implements HomeDataSource with a remote POST for classifications and a local cache kept as a
 * JSON string under one preference key.
 */
package cn.brivarix.live.module.home;

import cn.brivarix.live.bean.resp.HomeTabResp;
import cn.brivarix.live.constants.HttpConfig;
import cn.brivarix.live.util.JsonUtils;
import cn.brivarix.live.util.SPConfigUtil;

import io.reactivex.Observable;

import app.network.HttpApi;
import app.network.RequestParams2;

public class HomeDataRepository implements HomeDataSource {

    @Override
    public HomeTabResp getLocalClassification() {
        // Reads back the JSON written by saveLocalClassification, so both methods must use the
        // same key.
        return JsonUtils.parseObject(SPConfigUtil.load("SP_HOME_TAB_CLASSIFICATION"), HomeTabResp.class);
    }

    @Override
    public Observable<HomeTabResp> getRemoteClassfication() {
        // The request is sent with an empty parameter set.
        return HttpApi.doPost(HttpConfig.getPostMsgUrl() + "v1/classification/get_classifications",
                new RequestParams2(), HomeTabResp.class);
    }

    @Override
    public void saveLocalClassification(HomeTabResp bean) {
        SPConfigUtil.save("SP_HOME_TAB_CLASSIFICATION", JsonUtils.toJSONString(bean));
    }
}
