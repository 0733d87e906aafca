/*
 * Response wrapper; SessionPresenter reads only the first element of infos.
 */
package cn.brivarix.live.module.session.bean;

import java.util.LinkedList;

public class SessionInfoResp {
    public LinkedList<SessionInfo> infos;
}
