/*
 * Wraps the list of FaceUnityDataResp entries from one response.
 */
package cn.brivarix.live.bean.resp;

import cn.brivarix.live.bean.FaceUnityDataResp;

import java.util.List;

public class FaceunityResp {
    public List<FaceUnityDataResp> list;
}
