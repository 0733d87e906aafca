/*
 * Fetches privilege settings by posting an empty parameter set to the query endpoint under the
 * privilege API base. The response is parsed as a PrivilegeResp.
 */
package cn.brivarix.live.module.privilege;

import cn.brivarix.live.constants.HttpConfig;
import cn.brivarix.live.module.privilege.bean.PrivilegeResp;

import app.network.HttpApi;
import app.network.RequestParams2;

import io.reactivex.Observable;

public class PrivilegeDataRepository implements PrivilegeDataSource{

    @Override
    public Observable<PrivilegeResp> getPrivileges() {
        String url = HttpConfig.getPrivilegeApi()+"v1/privilege/query_setting";
        RequestParams2 params = new RequestParams2();
        return HttpApi.doPost(url,params,PrivilegeResp.class);
    }

}
