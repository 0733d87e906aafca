/*
 * Adds a needAuth flag, default false, to VerifyWithPhotoStateBean.
 */
package cn.brivarix.live.bean;

import lib.evvovo.core.plugin.IProguard;

public class SceneVerifyWithPhotoStateBean extends VerifyWithPhotoStateBean implements IProguard {
    public boolean needAuth;
}
