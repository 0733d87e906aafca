package cn.brivarix.live.module.rn;

import cn.brivarix.live.sdk.core.LiveCore;

/**
 * Holds the CodePush deployment keys, which are read only through getKey.
 */
public class CodePushKey {

    private static final String KEY_PRODUCTION = "YOUR_CODEPUSH_PRODUCTION_KEY";

    private static final String KEY_STAGING = "YOUR_CODEPUSH_STAGING_KEY";

    // If debugging, use the staging environment's key. Else, use the production key.
    public static String getKey() {
        return LiveCore.isDebugModel() ? KEY_STAGING : KEY_PRODUCTION;
    }
}
