// Stand-in for the NetEase NIM SDK (not served): an in-memory IM, see com.netease.nimlib.standin.NimCloud.
package com.netease.nimlib.sdk.msg.attachment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Picture of an image message. The sender's copy knows the local file (path); after sending, url
 * is where the stand-in's file store keeps it (a file: URL). A receiver's copy starts with the url
 * only; thumbPath is set once the picture is fetched.
 */
public class ImageAttachment implements MsgAttachment {
    private String path;
    private String url;
    private String thumbPath;
    private int width;
    private int height;
    private long size;

    public ImageAttachment(String path, String url, String thumbPath, int width, int height, long size) {
        this.path = path;
        this.url = url;
        this.thumbPath = thumbPath;
        this.width = width;
        this.height = height;
        this.size = size;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public long getSize() {
        return size;
    }

    /** The wire form: url, size and dimensions (the sender's local path stays local). */
    @Override
    public String toJson(boolean send) {
        JSONObject json = new JSONObject();
        try {
            json.put("url", url);
            json.put("w", width);
            json.put("h", height);
            json.put("size", size);
            if (!send) {
                json.put("path", path);
                json.put("thumbPath", thumbPath);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }
}
