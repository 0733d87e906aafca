/*
 * Holds the values of one request log entry: the API called, result code, HTTP status, start and
 * end times, network type, operator, area and platform. Each value is read and written through a
 * getter and setter. Only platform has a default, "a"; every other field starts as 0 or null until
 * it is set.
 */
package cn.brivarix.live.bean.req;

import lib.evvovo.core.plugin.IProguard;

/**
 * 功能描述:上报日志的基础类
 ***/

public class LogRequest implements IProguard {

    private String api;
    private int code;
    private int http_status;
    /**
     * The getters and setters keep the underscore field names, so start_time is read by
     * getStart_time and end_time by getEnd_time.
     */
    private long start_time;
    private long end_time;
    private int net;//网络类型
    private String operator;//运营商
    private String area;
    private String platform = "a";

    public String getApi() {
        return api;
    }

    public String getArea() {
        return area;
    }

    public int getCode() {
        return code;
    }

    public long getEnd_time() {
        return end_time;
    }

    public int getHttp_status() {
        return http_status;
    }

    public int getNet() {
        return net;
    }

    public String getOperator() {
        return operator;
    }

    public String getPlatform() {
        return platform;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public void setHttp_status(int http_status) {
        this.http_status = http_status;
    }

    public void setNet(int net) {
        this.net = net;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }
}
