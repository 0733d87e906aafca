/*
 * Receives the list of local videos once a media load finishes.
 */
package cn.brivarix.live.module.shortvideo.module.film.media;

import java.util.List;

public interface IMediaCallback {

    void onLoadVideos(List<MediaVideo> videos);
}
