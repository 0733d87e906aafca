/*
 * Holds the upload target details for an image and builds the public URL of the uploaded file.
 */
package cn.brivarix.live.bean.resp;

import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.util.StringUtils;

import java.io.Serializable;

public class ApplyImageResp implements Serializable {
    public String bucket;
    public String host;
    public String name;
    public String callbackbody;
    public String callbackurl;

    /**
     * Uses the server-configured aliimg base when it is not empty, giving aliimg/name. Otherwise
     * it joins the fields, so host h, bucket b and name n give h/b/n.
     */
    public String getUrl() {
        String aliimg = ConfigFromServer.get().aliimg;
        if (StringUtils.isNotEmpty(aliimg)) {
            return aliimg + "/" + name;
        }
        return host + "/" + bucket + "/" + name;
    }

    /**
     * Follows the same rule as getUrl(), but uses the given file name in place of name.
     */
    public String getUrl(String fileName) {
        String aliimg = ConfigFromServer.get().aliimg;
        if (StringUtils.isNotEmpty(aliimg)) {
            return aliimg + "/" + fileName;
        }
        return host + "/" + bucket + "/" + fileName;
    }
}
