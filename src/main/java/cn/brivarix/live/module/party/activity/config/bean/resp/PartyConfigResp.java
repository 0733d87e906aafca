/*
 * Response body for the party room configuration, carrying the list of party type options under
 * config.partyTypeConfig.
 */
package cn.brivarix.live.module.party.activity.config.bean.resp;

import cn.brivarix.live.module.party.activity.config.bean.PartyTypeConfigBean;

import java.util.List;

/**
 * <p>Title: 派对房间配置请求响应</p>
 */

public class PartyConfigResp{
    public ConfigBean config;

    public static class ConfigBean {
        public List<PartyTypeConfigBean> partyTypeConfig;
    }
}
