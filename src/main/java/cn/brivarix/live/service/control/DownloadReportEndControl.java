/*
 * Posts a download-finished report to the report_end endpoint. Its presenter callbacks then log a
 * gift change event marked OK or ERROR. The file list is serialized to JSON once and kept in
 * eventData so both callbacks can embed it.
 */
package cn.brivarix.live.service.control;

import app.network.RequestParams2;

import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.module.base.IBaseSuccessFailurePresenter;
import cn.brivarix.live.module.base.IBaseSuccessFailureView;
import cn.brivarix.live.service.bean.FileReportEventBean;
import cn.brivarix.live.util.JsonUtils;

import com.alibaba.fastjson2.JSONObject;

import java.util.List;

import cn.brivarix.live.module.shortvideo.net.NetConfig;

public class DownloadReportEndControl implements IBaseSuccessFailureView<JSONObject> {
    private IBaseSuccessFailurePresenter<JSONObject> endPresenter;
    private String eventData;
    /**
     * The serialized list sits inside quotes, so the event data carries it as a string value.
     */
    private String EVENT_DATA_FORMAT = "{\"files\":\"%s\"}";


    /**
     * Creates the presenter on first use and attaches this object as its view, so responses reach
     * getDataSuccess or getDataFailure.
     */
    private IBaseSuccessFailurePresenter<JSONObject> getEndPresenter() {
        if (null == endPresenter) {
            endPresenter = new IBaseSuccessFailurePresenter<>();
            endPresenter.attachView(this);
        }
        return endPresenter;
    }

    /**
     * 上报文件下载完成
     */
    public void downloadReportEnd(List<FileReportEventBean> files, String flag) {
        // Overwritten on each call. If a second report is sent before the first replies, both
        // callbacks format the newer list.
        eventData = JsonUtils.toJSONString(files);
        RequestParams2 requestParams2 = new RequestParams2();
        requestParams2.add("gids", eventData);
        requestParams2.add("flag", flag);
        getEndPresenter().getDataWithPost(NetConfig.getDynamicApi("v1/gift/download/report_end"), requestParams2,
                JSONObject.class);
    }

    @Override
    public void getDataFailure(Throwable e) {
        // e.getMessage() may be null, and it is passed on as it is.
        NetWorkWarpper.giftChangeEvent("download_report_end", String.format(EVENT_DATA_FORMAT, eventData), "ERROR",
                e.getMessage());
    }

    @Override
    public void getDataSuccess(JSONObject json) {
        NetWorkWarpper.giftChangeEvent("download_report_end", String.format(EVENT_DATA_FORMAT, eventData), "OK", "");
    }

}
