/*
 * Shows and withdraws the incoming one-on-one call alert through a started service. The static
 * helpers put an action name into an Intent, plus the call as a Parcelable for the answer action,
 * and start this service; onStartCommand then dispatches on that action. When the app is visible,
 * the answer action hands the call to OneByOneChatActivity. Otherwise it loads the caller's avatar
 * and posts a high-priority notification that opens the call screen when tapped. The cancel action
 * removes that notification by its shared id.
 */
package cn.brivarix.live.module.onebyone.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import cn.brivarix.live.manager.SupperImageLoader;
import cn.brivarix.live.module.onebyone.activity.OneByOneChatActivity;
import cn.brivarix.live.module.onebyone.bean.OneByOneIMCall;
import cn.brivarix.live.sdk.core.AppLifeCycle;
import cn.brivarix.live.sdk.core.LiveCore;
import cn.brivarix.live.service.ServiceCompact;
import cn.brivarix.live.service.ServiceUtils;

import lib.evvovo.common.R;

public class OneByOneService extends ServiceCompact {

    private static final String ACTION_NAME = "ACTION_NAME";
    private static final String ACTION_NAME_ANSWER = "ACTION_NAME_ANSWER";
    private static final String ACTION_NAME_ANSWER_CANCEL = "ACTION_NAME_ANSWER_CANCEL";
    private static final String PARAM_ANSWER = "PARAM_ANSWER";

    /**
     * One fixed id means a newer call notification replaces the earlier one, and the cancel action
     * removes whichever one is showing.
     */
    private static final int NOTIFY_ID_ANSWER = 1;

    public static void cancelAnswer(int callId){
        final Intent intent = new Intent(LiveCore.getContext(), OneByOneService.class);
        intent.putExtra(ACTION_NAME, ACTION_NAME_ANSWER_CANCEL);
        ServiceUtils.startService(LiveCore.getContext(), intent);
    }

    public static void showAnswer(OneByOneIMCall oneByOneIMCall){
        if (oneByOneIMCall == null) return;
        final Intent intent = new Intent(LiveCore.getContext(), OneByOneService.class);
        intent.putExtra(ACTION_NAME, ACTION_NAME_ANSWER);
        intent.putExtra(PARAM_ANSWER, oneByOneIMCall);

        ServiceUtils.startService(LiveCore.getContext(), intent);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    public class LocalBinder extends Binder {

    }

    private NotificationManager manager;

    @Override
    public void onCreate() {
        super.onCreate();
        manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The action extra set by the static helpers selects the branch; any other action does
        // nothing here before the base class handles the command.
        String action = intent.getStringExtra(ACTION_NAME);
        switch (action) {
            case ACTION_NAME_ANSWER:
                OneByOneIMCall oneByOneIMCall = intent.getParcelableExtra(PARAM_ANSWER);

                if (oneByOneIMCall != null) {
                    // While the app is visible no notification is posted, and the call goes to
                    // OneByOneChatActivity.getAnswerStartIntent instead.
                    if (AppLifeCycle.getInstance().isAppVisible()) {
                        OneByOneChatActivity.getAnswerStartIntent(LiveCore.getContext(), oneByOneIMCall);
                    } else {
                        // The notification is built only in success and fail is empty, so if the
                        // avatar cannot be loaded no notification appears.
                        SupperImageLoader.with(getApplication()).url(oneByOneIMCall.userInfo.head)
                            .placeholder(R.drawable.brivarix_bg_default_avatar)
                            .bitmapCallback(new SupperImageLoader.BitmapCallback() {
                                @Override
                                public void fail() {

                                }

                                @Override
                                public void success(Bitmap bitmap) {
                                    Intent intent1 = OneByOneChatActivity.getCallIntent(getApplication(), oneByOneIMCall);
                                    // FLAG_CANCEL_CURRENT drops any earlier pending intent with
                                    // request code 0, so a tap carries the latest call.
                                    // FLAG_IMMUTABLE is required for pending intents on Android 12
                                    // and later.
                                    PendingIntent pendingIntent = PendingIntent.getActivity(getApplication(), 0
                                        , intent1, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                                    // The channel id is getChannelId turned into a string, so the
                                    // call notification goes to channel "104".
                                    NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplication(), getChannelId() + "");
                                    builder.setContentTitle(getString(R.string.app_name))
                                        .setContentIntent(pendingIntent)
                                        .setContentText(oneByOneIMCall.userInfo.name + "来电")
                                        .setWhen(System.currentTimeMillis())
                                        .setSmallIcon(R.drawable.umeng_push_notification_default_small_icon)
                                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                                        .setLargeIcon(bitmap)
                                        .build();
                                    manager.notify(NOTIFY_ID_ANSWER, builder.build());
                                }
                            }).load();

                    }
                }
                break;
            case ACTION_NAME_ANSWER_CANCEL:
                manager.cancel(NOTIFY_ID_ANSWER);
                break;
        }

        return super.onStartCommand(intent, flags, startId);
    }
    @Override
    public String getNotificationContent() {
        return "一对一随聊";
    }

    @Override
    protected int getChannelId() {
        return 104;
    }

    @Override
    protected String getChannelName() {
        return "一对一随聊";
    }

    @Override
    protected int getImportance() {
        return NotificationManager.IMPORTANCE_HIGH;
    }
}
