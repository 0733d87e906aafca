/*
 * Pairs a file id with its type code for download start and end reports.
 */
package cn.brivarix.live.service.bean;

import lib.evvovo.core.plugin.IProguard;

public class FileReportEventBean implements IProguard {
    public long id;
    // 服务器声明的请看type 头部声明 1,2,3,4,5
    public int type;


    public FileReportEventBean() {
    }

    public FileReportEventBean(long id, int type) {
        this.id = id;
        this.type = type;
    }

}
