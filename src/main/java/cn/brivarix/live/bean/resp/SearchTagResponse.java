/*
 * Holds a list of search tags, each with a name, an id and a type code. Both classes are
 * Serializable and marked IProguard.
 */
package cn.brivarix.live.bean.resp;

import java.io.Serializable;
import java.util.List;

import lib.evvovo.core.plugin.IProguard;

public class SearchTagResponse implements Serializable, IProguard {

    public List<ListBean> list;

    public static class ListBean  implements Serializable, IProguard {

        public String tname;
        public String tid;
        public int type;//1 歌手 2 歌名 3音乐人 4语音标签 5音乐标签 6 视频标签

    }
}
