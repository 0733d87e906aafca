/*
 * Header row in the host list; getType reports TITLE so it renders as a heading.
 */
package cn.brivarix.live.module.officialchannel;

public class TitleBean extends HostListBase {

    public String title;

    @Override
    public LiveType getType() {
        return LiveType.TITLE;
    }
}
