/*
 * Response for party room information. room adds static room fields to those of JoinRoomBaseBean,
 * and its context holds the dynamic data: the owner, the audience list, an audience refresh time
 * and an ext block with the title, cover, party type, theme and background.
 */
package cn.brivarix.live.module.party.activity.config.bean.resp;

import cn.brivarix.live.bean.JoinRoomBaseBean;
import cn.brivarix.live.bean.resp.FloatbtnResp;
import cn.brivarix.live.module.party.activity.config.bean.PartyUser;

import java.util.List;

/**
 * Description:派对RoomInfo,包括RoomBean
 */
public class PartyRoomResp {
    public RoomBean room;

    public static class RoomBean extends JoinRoomBaseBean {

        /**
         * 房间静态属性相关
         */
        public String head_icon;
        public long rid;
        public int heartbeat_interval;
        public int heartbeat_mic;
        public FloatbtnResp floatbtn;
        public ContextBean context;//房间动态数据
    }

    public static class ContextBean {

        public PartyUser roomOwner;//房主信息
        public List<PartyUser> allAudiences;//观众席
        /**
         * 房间扩展配置
         */
        public ExtBean ext;
        public long refreshAudienceTime;//观众列表刷新时间
        /**
         * The partyType, theme and bgImageUrl fields share their names with the fields of
         * PartyTypeConfigBean.
         */
        public static class ExtBean {
            public String title;//标题
            public String coverUrl;//封面
            public int partyType;//派对类型
            public String theme;//派对主题
            public String bgImageUrl;//房间背景
        }
    }


}
