/*
 * Builds share content through a fluent API. Each create() call makes a new instance, with or
 * without a URL, and each setter returns this, so title, content, image data and URL can be
 * chained in one expression. The image is kept as Base64 text and decoded only when getShareImg()
 * is called.
 */
package cn.brivarix.live.bean.event;

import android.text.TextUtils;

import cn.brivarix.live.util.Base64Utils;

public class ShareBean {

    private String shareUrl;
    private String imgBase64Data;
    private String shareTitle;
    private String shareContent;

    /**
     * Private, so instances come only from the two create factories.
     */
    private ShareBean(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public static ShareBean create() {
        return new ShareBean(null);
    }

    public static ShareBean create(String shareUrl) {
        return new ShareBean(shareUrl);
    }

    public String getImgBase64Data() {
        return imgBase64Data;
    }

    public String getShareContent() {
        return shareContent;
    }

    public byte[] getShareImg() {
        // Returns null for a null or empty Base64 string, not an empty array. Any other value is
        // decoded again on every call, so keep the result if you need it more than once.
        return TextUtils.isEmpty(imgBase64Data) ? null : Base64Utils.decode(imgBase64Data);
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public ShareBean setImgBase64Data(String imgBase64Data) {
        this.imgBase64Data = imgBase64Data;
        return this;
    }

    public ShareBean setShareContent(String shareContent) {
        this.shareContent = shareContent;
        return this;
    }

    public ShareBean setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
        return this;
    }

    public ShareBean setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
        return this;
    }
}
