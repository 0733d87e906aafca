/*
 * Carries the most recent welfare record: its content, a user id and a flag that starts false.
 */
package cn.brivarix.live.bean.resp;

import java.io.Serializable;

/**
 * 上一个获得福利信息
 */

public class LastWelInfoResp implements Serializable {
    public LastWelInfo list;

    public static class LastWelInfo {
        public String content;
        public long uid;
        public boolean flag = false;
    }
}
