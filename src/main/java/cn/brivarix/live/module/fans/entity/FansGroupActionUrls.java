/*
 * Parses a set of action URLs from the server config JSON on first use and keeps the result in a
 * static field for later calls.
 */
package cn.brivarix.live.module.fans.entity;

import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.util.JsonUtils;

public class FansGroupActionUrls {
    private static FansGroupActionUrls mInstance;

    public String taskUrl;
    public String cofferUrl;
    public String rankUrl;
    public String privilegedUrl;

    /**
     * 从服务端配置中解析，解析结果会被缓存
     * @return
     */
    public static FansGroupActionUrls getInstance() {
        // Parsing runs only while the cache is null, so later config changes are not seen. A null
        // parse result causes a retry on the next call.
        if ( mInstance == null ) {
            mInstance = JsonUtils.parseObject( ConfigFromServer.get().fansGroupActionUrls, FansGroupActionUrls.class );
        }
        return mInstance;
    }
}
