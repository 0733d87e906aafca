package cn.brivarix.live.bean.resp.base;

import cn.brivarix.live.bean.resp.ServerTip;

import lib.evvovo.core.plugin.IProguard;

/**
 * The response envelope {"errno":0,"desc":"…","data":…}: errno and desc come from ServerTip, and
 * data keeps the raw JSON text of the payload (object or array), or null when the response has
 * none.
 */
public class BaseResult extends ServerTip implements IProguard {

    public String data;

}
