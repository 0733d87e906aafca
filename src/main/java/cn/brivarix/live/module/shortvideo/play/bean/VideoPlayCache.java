package cn.brivarix.live.module.shortvideo.play.bean;

/**
 * State of one play page: whether its view is created and it is the visible page, the address
 * being played, and whether a play error has already been retried once.
 */
public class VideoPlayCache {

    private boolean created;
    private boolean visible;
    private boolean retryError;
    private String videoUrl;

    public boolean isCreated() {
        return created;
    }

    public void setCreated(boolean created) {
        this.created = created;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isRetryError() {
        return retryError;
    }

    public void setRetryError(boolean retryError) {
        this.retryError = retryError;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
