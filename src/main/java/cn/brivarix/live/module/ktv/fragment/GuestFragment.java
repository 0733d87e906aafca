/*
 * Inherits all of PlayActivity's behaviour without adding or overriding anything.
 */
package cn.brivarix.live.module.ktv.fragment;

import cn.brivarix.live.activity.PlayActivity;

public class GuestFragment extends PlayActivity {
}
