package cn.brivarix.live.module.party.bean;

import cn.brivarix.live.module.live.bean.LiveWebParams;

/**
 * Holds the response to a mic request: the record's ids, seat place, type, status and creation
 * time, plus whether a phone must be bound and the web parameters for that step.
 */
public class ApplyMicResp {


    public ApplyMicBean info;


    public class ApplyMicBean {

        public int id;
        public int uid;
        public int rid;
        public int liveId;
        public int place;
        public int type;
        public int status;
        public long ctime;
        public boolean bindPhone;
        public LiveWebParams bindPhoneInfo;


    }

}
