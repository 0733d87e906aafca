package cn.brivarix.live.bean.resp;

import lib.evvovo.core.plugin.IProguard;

/**
 * get_recom_anchors 的返回
 */
public class RecommendAnchorsResp implements IProguard {
}
