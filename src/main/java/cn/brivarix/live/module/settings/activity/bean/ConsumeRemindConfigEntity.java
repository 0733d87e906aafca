/*
 * Holds the consumption-reminder configuration: a list of selectable spending tips, each with an
 * id, description and amount, plus the user's current choice stored as a single tip id. Every
 * class here is Serializable, so the whole object graph can be written with Java serialization.
 */
package cn.brivarix.live.module.settings.activity.bean;

import java.io.Serializable;
import java.util.List;

import lib.evvovo.core.plugin.IProguard;

/**
 * 消费提醒
 */
public class ConsumeRemindConfigEntity implements IProguard, Serializable {
    
    public List<ConsumeRemindItemConfig> costTips;
    public ConsumeRemindUserConfig userConfig;

    public List<ConsumeRemindItemConfig> getCostTips() {
        return costTips;
    }

    public ConsumeRemindUserConfig getUserConfig() {
        return userConfig;
    }

    /**
     * 单条消费配置
     */
    public static class ConsumeRemindItemConfig implements IProguard, Serializable {
        public int id;
        /**
         * 消费描述
         */
        public String desc;
        public int amount;

        public int getAmount() {
            return amount;
        }
        
        public String getDesc() {
            return desc;
        }
        
        @Override
        public String toString() {
            // Returns only the description, so anything that renders an item through toString
            // shows its desc text, or null when desc is unset.
            return desc;
        }

    }

    /**
     * 用户勾选的配置
     */
    public static class ConsumeRemindUserConfig implements IProguard, Serializable {

        /**
         * 用户勾选的条目ID
         */
        public int tipId;

    }

}
