/*
 * A TextView that handles its own clicks. Inside MainActivity it opens the friend list for the
 * local user through RouteUtils. In any other context it posts the
 * "EVENT_SHOW_LIVEROOM_CONATACT_DIALOG" RxBus tag with payload 0, leaving a subscriber to show the
 * contacts dialog.
 */
package cn.brivarix.live.module.message.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.brivarix.live.bean.User;
import cn.brivarix.live.main.MainActivity;
import cn.brivarix.live.route.RouteUtils;

import com.hwangjr.rxbus.RxBus;

@SuppressLint("AppCompatCustomView")
public class MessageContactsLayer extends TextView implements View.OnClickListener {
    public MessageContactsLayer(Context context) {
        this(context, null);
    }

    public MessageContactsLayer(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageContactsLayer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor ends here, so the view always listens to itself. Setting another click
        // listener from outside replaces this routing.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The check is against the direct context object. A context that only wraps MainActivity
        // takes the RxBus branch.
        if (getContext() instanceof MainActivity) {
            RouteUtils.toFriendList(getContext(), User.getLocalUid(), 2, 1);
        } else {
            RxBus.get().post("EVENT_SHOW_LIVEROOM_CONATACT_DIALOG", 0);
        }
    }
}
