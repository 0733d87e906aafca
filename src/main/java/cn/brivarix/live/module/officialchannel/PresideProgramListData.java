/*
 * Holds a list of Channel entries in one public field.
 */
package cn.brivarix.live.module.officialchannel;

import java.util.List;

public class PresideProgramListData {
    public List<Channel> list;
}
