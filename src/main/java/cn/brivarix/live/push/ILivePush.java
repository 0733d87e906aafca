/*
 * Reacts when a notification message is clicked, receiving its user info.
 */
package cn.brivarix.live.push;

import android.content.Context;

public interface ILivePush {

    void onNotifyMessageClicked(Context context, String userInfo);

}
