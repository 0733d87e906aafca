/*
 * Binds a follow control to a user. follow shows the current state, either as text from
 * brivarix_follow_tips indexed by hasfollow or through a callback. It then sets a click listener
 * that asks the server to follow or unfollow. On success, the handler stores the returned limit,
 * flips the local state through refreshFollowStatus, reports an event and posts LivePlayFollows on
 * RxBus. registerBtnStatus enables a button only while every watched text view is non-empty.
 */
package cn.brivarix.live.util;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.LivePlayFollows;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.FollowResp;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.main.MainApplication;
import cn.brivarix.live.util.network.HttpHandler;

import com.hwangjr.rxbus.RxBus;

import java.util.List;

public class CmUitls {

    /**
     * If onClick returns true, the click is consumed and no server call is made. When a callback
     * is given, onFollow replaces the default text update and receives the hasfollow value.
     */
    public interface OnFollowCallback {
        boolean onClick();

        void onFollow(int followStatus);
    }

    static void refreshFollowFromCallback(TextView textView, TextView tvFollowCnt, User userconf, boolean isNeedBroadcast, OnFollowCallback onFollowCallback) {
        refreshFollowStatus(textView, tvFollowCnt, userconf, isNeedBroadcast, onFollowCallback);
    }

    public static void follow(final View detail, final TextView textView, final User userconf) {
        follow(detail, textView, userconf, null);
    }

    /**
     * This overload has no count view and no RxBus broadcast.
     */
    public static void follow(final View detail, final TextView textView, final User userconf, final OnFollowCallback onFollowCallback) {
        follow(detail, textView, null, userconf, false, onFollowCallback);
    }

    /**
     * Runs only after the server call succeeds and flips the local state. hasfollow indexes
     * brivarix_follow_tips, so that array needs an entry for every value it can take. The count
     * changes by one and is clamped at 0. Text that is not an integer, such as "1.2w", throws and
     * leaves the count unchanged.
     */
    private static void refreshFollowStatus(TextView textView, TextView tvFollowCnt, User userconf, boolean isNeedBroadcast, OnFollowCallback onFollowCallback) {
        if (userconf != null) {
            userconf.hasfollow(!userconf.hasfollow());
            // Read after the flip, so the callback and text show the new state.
            int folow = userconf.hasfollow;
            if (isNeedBroadcast) {
                // The updated user is posted under the tag "EVENT_UP_FOLLOW" before the text
                // changes.
                RxBus.get().post("EVENT_UP_FOLLOW", userconf);
            }
            if (onFollowCallback != null) {
                onFollowCallback.onFollow(folow);
            } else {
                String[] follows = MainApplication.get().getResources().getStringArray(R.array.brivarix_follow_tips);
                textView.setText(follows[folow]);
            }

            if (tvFollowCnt != null) {
                try {
                    // For example, count text "12" becomes "13" on follow. "0" on unfollow gives
                    // -1, which is clamped to 0.
                    int cnt = Integer.parseInt(tvFollowCnt.getText().toString());
                    if (userconf.hasfollow()) {
                        cnt++;
                    } else {
                        cnt--;
                    }
                    cnt = cnt < 0 ? 0 : cnt;
                    tvFollowCnt.setText(String.valueOf(cnt));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The current state is shown right away. textView must be non-null when onFollowCallback is
     * null, and it is also used for the event context. The listener replaces any earlier click
     * listener on detail.
     */
    public static void follow(final View detail, final TextView textView, final TextView tvFollowCnt, final User userconf, final boolean isNeedBoradcast, final OnFollowCallback onFollowCallback) {
        if (userconf != null) {
            int folow = userconf.hasfollow;
            if (onFollowCallback == null) {
                String[] follows = MainApplication.get().getResources().getStringArray(R.array.brivarix_follow_tips);
                textView.setText(follows[folow]);
            } else {
                onFollowCallback.onFollow(folow);
            }
            detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onFollowCallback != null && onFollowCallback.onClick()) {
                        return;
                    }
                    if (userconf != null) {
                        // The server call depends on the state at click time: a user already
                        // followed is unfollowed, otherwise followed.
                        if (userconf.hasfollow()) {
                            NetWorkWarpper.unfollow(userconf.uid, new HttpHandler<FollowResp>() {
                                @Override
                                public void onSuccess(ServerTip serverTip, FollowResp followResp) {
                                    if (followResp != null) {
                                        // A null response keeps the old limit, but the local state
                                        // still flips.
                                        userconf.limit = followResp.limit;
                                    }
                                    CmUitls.refreshFollowFromCallback(textView, tvFollowCnt, userconf, isNeedBoradcast, onFollowCallback);
                                    // The user id is reported as a string, and the event name
                                    // matches the action taken.
                                    EventReport.onEvent(textView.getContext(), "unfollow_user", userconf.uid + "");
                                    RxBus.get().post(new LivePlayFollows(userconf.uid, false));
                                }
                            });
                        } else {
                            NetWorkWarpper.follow(userconf.uid, new HttpHandler<FollowResp>() {
                                @Override
                                public void onSuccess(ServerTip serverTip, FollowResp followResp) {
                                    if (followResp != null) {
                                        userconf.limit = followResp.limit;
                                    }
                                    CmUitls.refreshFollowFromCallback(textView, tvFollowCnt, userconf, isNeedBoradcast, onFollowCallback);
                                    EventReport.onEvent(textView.getContext(), "follow_user", userconf.uid + "");
                                    RxBus.get().post(new LivePlayFollows(userconf.uid, true));
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    /**
     * One watcher is shared by all the views, so an edit in any of them rechecks every view. For
     * example, with two fields where one is empty, the button stays disabled. The state is set
     * only on a text change, not when registering.
     */
    public static void registerBtnStatus(final List<TextView> textViews, final View btn) {
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                for (TextView textView : textViews) {
                    if (TextUtils.isEmpty(textView.getText().toString())) {
                        btn.setEnabled(false);
                        return;
                    }
                }
                btn.setEnabled(true);
            }
        };
        for (TextView textView : textViews) {
            textView.addTextChangedListener(watcher);
        }

    }

}
