/*
 * Holds a list of videos, each with a cover image URL and a video URL.
 */
package cn.brivarix.live.module.teenager.bean;

import java.util.List;

public class TeenagerVideoEntity {
    public List<Video> videoList;

    public class Video{
        public String coverUrl;
        public String videoUrl;
    }
}
