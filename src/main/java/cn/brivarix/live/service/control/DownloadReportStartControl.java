/*
 * Posts a download-started report with the file list and flag to the report_start endpoint, then
 * logs a gift change event that records the files and the wait time. Each call stores the files
 * and the wait time so the asynchronous callbacks can read them.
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

public class DownloadReportStartControl implements IBaseSuccessFailureView<JSONObject> {
    private IBaseSuccessFailurePresenter<JSONObject> startPresenter;
    private List<FileReportEventBean> files;
    private long waitTime;
    /**
     * The first placeholder takes the file JSON inside quotes and the second the wait time as a
     * number. For example, "" and 30 give {"files":"","wait_time":30}.
     */
    private String EVENT_DATA_FORMAT = "{\"files\":\"%s\",\"wait_time\":%d}";

    /**
     * Built once and attached to this object, so the request's outcome comes back to the two
     * callbacks below.
     */
    private IBaseSuccessFailurePresenter<JSONObject> getStartPresenter() {
        if (null == startPresenter) {
            startPresenter = new IBaseSuccessFailurePresenter<>();
            startPresenter.attachView(this);
        }
        return startPresenter;
    }

    @Override
    public void getDataFailure(Throwable e) {
        // The failure event leaves the files field empty and records only the wait time.
        NetWorkWarpper.giftChangeEvent("download_report_start",
                String.format(EVENT_DATA_FORMAT, "", waitTime), "ERROR", e.getMessage());
    }

    /**
     * 上报开始下载
     */
    public void reportStart(List<FileReportEventBean> files, String flag, long waitTime) {
        // Stored before the request is sent so the callbacks can read them. A later call replaces
        // both values.
        this.waitTime = waitTime;
        this.files = files;
        RequestParams2 requestParams2 = new RequestParams2();
        requestParams2.add("gids", JsonUtils.toJSONString(files));
        requestParams2.add("flag", flag);
        getStartPresenter().getDataWithPost(NetConfig.getDynamicApi("v1/gift/download/report_start"), requestParams2,
                JSONObject.class);
    }

    @Override
    public void getDataSuccess(JSONObject json) {
        // The list is serialized again here. A null list gives an empty files field.
        NetWorkWarpper.giftChangeEvent("download_report_start",
                String.format(EVENT_DATA_FORMAT, null != files ? JsonUtils.toJSONString(files) : "", waitTime), "OK",
                "");
    }

}
