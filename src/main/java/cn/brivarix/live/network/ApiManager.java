/*
 * Sends the party-room mic report: the request's parameters are merged into a form and posted to
 * the message host. The observer receives the String body or the business error.
 */
package cn.brivarix.live.network;

import cn.brivarix.live.constants.HttpConfig;

import app.network.BizErrorObserver;
import app.network.HttpApi;
import app.network.RequestParams2;

public class ApiManager {
    public static void partyReportMic(PartyPickUpSeatReportReq params, BizErrorObserver<String> observer) {
        String url = HttpConfig.getPostMsgUrl() + "v1/partyRoom/reportMic";
        RequestParams2 requestParams2 = new RequestParams2();
        requestParams2.addAll(params.getParams(-2));
        HttpApi.doPost(url, requestParams2, String.class)
                .subscribe(observer);
    }
}
