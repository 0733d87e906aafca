/*
 * Describes one party room type. ConfigFromServer parses a JSON array of these to preload each
 * background image.
 */
package cn.brivarix.live.bean.config;

/**
 * 包房类型
 */
public class PartyTypeConfig {

    public String bgImageUrl;//背景url
    public String theme;//主题
    public int partyType;

}
