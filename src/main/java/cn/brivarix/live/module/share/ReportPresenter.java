/*
 * Reports share clicks as analytics events. Each method maps a share-target index from 0 to 5 to
 * an event name and sends it through EventReport.onEvent with the local user's gender. Any other
 * index sends nothing.
 */
package cn.brivarix.live.module.share;

import android.content.Context;

import cn.brivarix.live.bean.User;
import cn.brivarix.live.constants.EventReport;

public class ReportPresenter {


    /**
     * Index 0 to 5 selects qq, wechat, weibo, qzone, friends and link in that order. For example,
     * index 1 sends share_liveroom_wechat.
     */
    public static void reportLivingShare(Context context, int index) {

        // User.getLocalUser() is called only inside a matched case, so an index outside 0 to 5
        // performs no user lookup.
        switch (index) {
            case 0:
                EventReport.onEvent(context, "share_liveroom_qq", User.getLocalUser().getSexGender());
                break;
            case 1:
                EventReport.onEvent(context, "share_liveroom_wechat", User.getLocalUser().getSexGender());
                break;
            case 2:
                EventReport.onEvent(context, "share_liveroom_weibo", User.getLocalUser().getSexGender());
                break;
            case 3:
                EventReport.onEvent(context, "share_liveroom_qzone", User.getLocalUser().getSexGender());
                break;
            case 4:
                EventReport.onEvent(context, "share_liveroom_friends", User.getLocalUser().getSexGender());
                break;
            case 5:
                EventReport.onEvent(context, "share_liveroom_link", User.getLocalUser().getSexGender());
                break;
        }
    }


    /**
     * Uses the same index order as reportLivingShare, with share_center_ event names for indexes 0
     * to 4.
     */
    public static void reportCenterShare(Context context, int index) {

        switch (index) {
            case 0:
                EventReport.onEvent(context, "share_center_qq", User.getLocalUser().getSexGender());
                break;
            case 1:
                EventReport.onEvent(context, "share_center_wechat", User.getLocalUser().getSexGender());
                break;
            case 2:
                EventReport.onEvent(context, "share_center_weibo", User.getLocalUser().getSexGender());
                break;
            case 3:
                EventReport.onEvent(context, "share_center_qzone", User.getLocalUser().getSexGender());
                break;
            case 4:
                EventReport.onEvent(context, "share_center_friends", User.getLocalUser().getSexGender());
                break;
            case 5:
                // Index 5 sends the same share_liveroom_link name as reportLivingShare, so link
                // shares from both places are counted under one event.
                EventReport.onEvent(context, "share_liveroom_link", User.getLocalUser().getSexGender());
                break;
        }
    }
}
