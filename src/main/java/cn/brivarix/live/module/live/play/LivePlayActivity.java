/*
 * Hosts the live-room viewer. The static intentStart builders serialize one room or a list of
 * rooms to JSON, put it in the intent's data Uri, and mark single or multi mode with extras. After
 * onCreate, onPostCreate calls handleLiveParams, which parses that JSON into mLiveRoomList. It
 * then shows either one room fragment in a fixed layer or a looping vertical pager of room
 * fragments. onNewIntent either forwards an operation or same-room entry to the current fragment,
 * or recycles it and reloads from the new intent. The static isOnLiving flag and the RxBus
 * handlers for recreate, next and loop toggling share this state with the rest of the app.
 */
package cn.brivarix.live.module.live.play;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.Nullable;
import androidx.core.view.WindowCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.util.ScreenUtils;
import cn.brivarix.live.R;
import cn.brivarix.live.activity.PlayActivity;
import cn.brivarix.live.bean.LivePlayExtras;
import cn.brivarix.live.bean.resp.LiveRoomsResp;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.faceunity.FaceUnityParams;
import cn.brivarix.live.faceunity.IFaceunityFilter;
import cn.brivarix.live.faceunity.IFaceunityManager;
import cn.brivarix.live.impl.zego.ZegoApiManager;
import cn.brivarix.live.manager.CacheActivityManager;
import cn.brivarix.live.manager.DialogShowingManager;
import cn.brivarix.live.module.chat.manager.ActivityMessageNotifyDelegate;
import cn.brivarix.live.module.ktv.fragment.KtvFragment;
import cn.brivarix.live.module.live.base.AbsLiveActivity;
import cn.brivarix.live.module.live.base.BaseLiveFragment;
import cn.brivarix.live.module.live.push.LivePushActivity;
import cn.brivarix.live.module.live.widgets.LiveLoopVerticalViewPager;
import cn.brivarix.live.module.onebyone.activity.OneByOneChatActivity;
import cn.brivarix.live.module.party.fragment.PartyFragment;
import cn.brivarix.live.sdk.core.LivePluginProxy;
import cn.brivarix.live.task.AppHeartBeatTask;
import cn.brivarix.live.util.AppUtils;
import cn.brivarix.live.util.JsonUtils;
import cn.brivarix.live.util.ListUtils;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.SPConfigUtil;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.ViewUtils;
import cn.brivarix.live.xlog.XLogUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/main/livePlay")
public class LivePlayActivity extends AbsLiveActivity {
    private final static String TAG = "LiveRoom.Play";

    /**
     * Extra keys written by the intentStart builders and read back in handleLiveParams,
     * parseOnNewIntentCurrentExtra, recreate and onNewIntent; a key renamed on one side only
     * silently falls back to the getter defaults.
     */
    private static final String IN_TYPE = "IN_TYPE";
    private static final String IN_CATEGORY = "IN_CATEGORY";
    private static final String MULTI_ROOM = "MULTI_ROOM";
    private static final String IS_KTV = "IS_KTV";
    private static final String ROOM_INDEX = "ROOM_INDEX";
    private static final String IS_OP = "IS_OP";
    private static final String OP_TYPE = "OP_TYPE";//运营操作类型
    private static final String OP_GID = "OP_GID";//礼物gid
    private static final String OP_GIFT_TYPE = "OP_GIFT_TYPE";//礼物类型
    private static final String OP_GAME_NAME = "OP_GAME_NAME";//游戏名称


    /**
     * Starts at -1 and is not assigned anywhere in this class, so getInType returns -1 unless a
     * subclass or caller changes it.
     */
    private int in_type = -1;
    /**
     * Read from the IN_CATEGORY extra on every handleLiveParams call, so it becomes null when a
     * later intent lacks that extra.
     */
    private String category = null;
    /**
     * Set first from the IS_KTV extra, then overwritten by the room's own isKtv field whenever
     * loadSingleRoom runs.
     */
    public boolean isKtv = false;
    private ViewGroup mRootLayer;
    /**
     * The inflated layer currently under mRootLayer, either the single-room container or the
     * multi-room pager layout; each load removes the old one and replaces it.
     */
    private View mRoomLayer;
    private LiveLoopVerticalViewPager mVerticalPager;
    /**
     * Holds the rooms as parsed, without the doubling done for the pager, so pager positions must
     * be reduced modulo its size to find a room here.
     */
    private ArrayList<LivePlayExtras> mLiveRoomList = new ArrayList<LivePlayExtras>();

    private LivePlayPageAdapter mLivePlayPageAdapter;

    /**
     * Never returns null. A single room is always index 0, because in single-room mode there is no
     * pager. Two or three rooms are paged doubled, so the pager index is taken modulo the list. If
     * the pager is null and throws, a blank LivePlayExtras comes back, so callers can read fields
     * without null checks.
     */
    private LivePlayExtras getCurrentRoomInfo() {
        try {
            if (mLiveRoomList != null) {
                if (mLiveRoomList.size() == 1) {
                    return mLiveRoomList.get(0);
                } else if (mLiveRoomList.size() > 0) {
                    return mLiveRoomList.get(mVerticalPager.getCurrentItem() % mLiveRoomList.size());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new LivePlayExtras();
    }

    /**
     * Room type of the visible room; it is 0 for the blank fallback room only if LivePlayExtras
     * defaults it that way.
     */
    public int getCurrentRoomType() {
        return getCurrentRoomInfo().getRoomType();
    }

    /**
     * Global flag set true on create and on each new intent, and cleared only in onPause when the
     * activity is finishing.
     */
    public static boolean isOnLiving = false;

    /**
     * False until a multi-room pager exists, so single-room mode never reports scrollability.
     */
    public boolean canScroll() {
        if (mVerticalPager != null) {
            return mVerticalPager.canScroll();
        }
        return false;
    }

    /**
     * Lets other screens lock or unlock vertical swiping through RxBus; it is ignored in
     * single-room mode because there is no pager.
     */
    @Subscribe(tags = {@Tag("EVENT_ENABLE_ROOM_LOOP")})
    public void enableLoop(Boolean enable) {
        if (mVerticalPager != null) {
            mVerticalPager.enableScroll(enable);
        }
    }

    /**
     * 返回去重后的房间列表
     * @return
     */
    public ArrayList<LivePlayExtras> getLiveRoomList() {
        // Keeps the first occurrence of each room in original order; duplicates are decided by
        // LivePlayExtras.equals, and each contains call scans the result, so the cost grows
        // quadratically with the list.
        ArrayList<LivePlayExtras> roomList = new ArrayList<>();
        if (ListUtils.isNotEmpty(mLiveRoomList)) {
            for (LivePlayExtras livePlayExtra : mLiveRoomList) {
                if (!roomList.contains(livePlayExtra)) {
                    roomList.add(livePlayExtra);
                }
            }
        }
        return roomList;
    }


    /**
     * In single mode the fragment is found by the container id; in multi mode it comes from the
     * adapter at the pager's raw index. It returns null when the result is not a PlayActivity
     * subtype or when the pager or adapter is not yet built, which throws.
     */
    public Fragment getCurrentLiveFragment() {
        try {
            Fragment fragment;
            if (mLiveRoomList.size() == 1) {
                fragment = getSupportFragmentManager().findFragmentById(mRoomLayer.getId());
            } else {
                fragment = mLivePlayPageAdapter.getItem(mVerticalPager.getCurrentItem());
            }
            if (fragment instanceof PlayActivity) {
                return fragment;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Multi-room entry that stamps the same inType onto every room before serializing, and adds
     * the category only when it is non-empty, so handleLiveParams reads null otherwise.
     */
    public static void intentStart(Context context, ArrayList<LivePlayExtras> liveRoomListList, int position, int inType, String category) {
        if (interceptEnterLive(context)) {
            return;
        }
        for (LivePlayExtras extras : liveRoomListList) {
            extras.inType = inType;
        }

        Intent intent = new Intent(context, LivePlayActivity.class);
        // The whole list travels as a JSON string in the data Uri; loadLiveParams reads it back
        // with getDataString.
        intent.setData(Uri.parse(JsonUtils.toJSONString(liveRoomListList)));
        intent.putExtra(MULTI_ROOM, true);
        intent.putExtra(ROOM_INDEX, position);
        if (!TextUtils.isEmpty(category)) {
            intent.putExtra(IN_CATEGORY, category);
        }
        AppUtils.launchAppWithPending(context, intent);
    }

    /**
     * Multi-room entry without inType or category; it returns false only when interceptEnterLive
     * blocks entry.
     */
    public static boolean intentStart(Context context, ArrayList<LivePlayExtras> liveRoomListList, int position, boolean isKtvRoom) {
        if (interceptEnterLive(context)) {
            return false;
        }

        Intent intent = new Intent(context, LivePlayActivity.class);
        intent.setData(Uri.parse(JsonUtils.toJSONString(liveRoomListList)));
        intent.putExtra(MULTI_ROOM, true);
        intent.putExtra(ROOM_INDEX, position);
        intent.putExtra(IS_KTV, isKtvRoom);
        AppUtils.launchAppWithPending(context, intent);
        return true;
    }

    /**
     * Opens one room but, when a cached room list exists, places it inside that list so the user
     * can swipe to neighbours. Only the passed room gets this inType.
     */
    public static boolean intentStart(Context context, LivePlayExtras currentLiveRoom, int inType) {
        if (interceptEnterLive(context)) {
            return false;
        }

        currentLiveRoom.inType = inType;
        int position = -1;
        // The list copy below holds the same element objects, so field updates made through
        // liveRoomList also reach the list that is launched.
        List<LivePlayExtras> liveRoomList = LiveRoomsResp.getTempLiveRoom();

        if (!liveRoomList.isEmpty()) {
            ArrayList<LivePlayExtras> liveRoomListList = new ArrayList<LivePlayExtras>();
            liveRoomListList.addAll(liveRoomList);

            // Rooms match by id; if the id appears more than once, position ends at the last
            // match, and each match gets the entry fields of the passed room.
            for (int i = 0; i < liveRoomList.size(); i++) {
                if (liveRoomList.get(i).mRoomId == currentLiveRoom.mRoomId) {
                    position = i;

                    //更新进房前的房间信息
                    liveRoomList.get(i).operation = currentLiveRoom.operation;

                    //更新gameName
                    liveRoomList.get(i).gameName = currentLiveRoom.gameName;

                    //更新giftGid
                    liveRoomList.get(i).giftGid = currentLiveRoom.giftGid;

                    //更新autoPopUrl
                    liveRoomList.get(i).autoPopUrl = currentLiveRoom.autoPopUrl;

                    //更新autoPopConfig
                    liveRoomList.get(i).autoPopConfig = currentLiveRoom.autoPopConfig;

                }
            }
            // Not found in the cached list, so the room is put at the front and opened first; for
            // example, a cache of three rooms becomes four with the new room at index 0.
            if (position == -1) {
                liveRoomListList.add(0, currentLiveRoom);
                position = 0;
            }

            // Always launches in non-KTV multi mode, even when the list ends up with one room,
            // which handleMultiRoom then shows as a single room.
            return intentStart(context, liveRoomListList, position, false);

        } else {
            // No cached list, so the room opens alone with no pager.
            Intent intent = new Intent(context, LivePlayActivity.class);
            intent.setData(Uri.parse(JsonUtils.toJSONString(currentLiveRoom)));
            intent.putExtra(MULTI_ROOM, false);
            AppUtils.launchAppWithPending(context, intent);
            return true;
        }

    }

    /**
     * Single-room entry that also passes the KTV flag, though loadSingleRoom later takes isKtv
     * from the room itself.
     */
    public static void intentStart(Context context, LivePlayExtras extras, boolean isKtvRoom) {
        if (interceptEnterLive(context)) {
            return;
        }
        Intent intent = new Intent(context, LivePlayActivity.class);
        intent.setData(Uri.parse(JsonUtils.toJSONString(extras)));
        intent.putExtra(MULTI_ROOM, false);
        intent.putExtra(IS_KTV, isKtvRoom);
        AppUtils.launchAppWithPending(context, intent);
    }

    public static void intentStartKtvRoom(Context context, LivePlayExtras extras) {
        if (interceptEnterLive(context)) {
            return;
        }
        Intent intent = new Intent(context, LivePlayActivity.class);
        intent.setData(Uri.parse(JsonUtils.toJSONString(extras)));
        intent.putExtra(MULTI_ROOM, false);
        intent.putExtra(IS_KTV, true);
        AppUtils.launchAppWithPending(context, intent);
    }

    /**
     * Sends an operation, such as a gift or game action, to the room already open. It carries no
     * room data and skips interceptEnterLive, and onNewIntent handles it without reloading when a
     * room fragment exists.
     */
    public static void intentStartOp(Context context, String opType, int gid, int giftType, String gameName) {
        Intent intent = new Intent(context, LivePlayActivity.class);
        intent.putExtra(IS_OP, true);
        intent.putExtra(OP_TYPE, opType);
        intent.putExtra(OP_GID, gid);
        intent.putExtra(OP_GIFT_TYPE, giftType);
        intent.putExtra(OP_GAME_NAME, gameName);
        AppUtils.launchAppWithPending(context, intent);
    }

    public static void intentStartPartyRoom(Context context, LivePlayExtras extras) {
        if (interceptEnterLive(context)) {
            return;
        }
        // Marks the room as a party room; no MULTI_ROOM extra is added, so handleLiveParams reads
        // false and takes the single-room path.
        extras.isParty = true;
        Intent intent = new Intent(context, LivePlayActivity.class);
        intent.setData(Uri.parse(JsonUtils.toJSONString(extras)));
        AppUtils.launchAppWithPending(context, intent);
    }

    public static boolean intentStart(Context context, LivePlayExtras extras) {
        if (interceptEnterLive(context)) {
            return false;
        }

        Intent intent = new Intent(context, LivePlayActivity.class);
        intent.setData(Uri.parse(JsonUtils.toJSONString(extras)));
        intent.putExtra(MULTI_ROOM, false);
        AppUtils.launchAppWithPending(context, intent);
        return true;
    }

    /**
     * 正在推流、K歌、语聊、连麦或私聊时拦截进入其他直播间
     *
     * @param context
     * @return
     */
    public static boolean interceptEnterLive(Context context) {
        // Checks run in order and the first hit shows its toast and blocks. Pushing blocks on its
        // own; the KTV, voice-seat and mic-link checks block only while a LivePlayActivity exists,
        // and the private-chat check needs OneByOneChatActivity plus a mic link.
        if (CacheActivityManager.getAppManager().findActivityExist(LivePushActivity.class)) {
            ToastUtils.showShort(context.getString(R.string.brivarix_msg_pushactivity_is_running));
            return true;
        }
        if (CacheActivityManager.getAppManager().findActivityExist(LivePlayActivity.class)
                && KtvFragment.isOwnMic()) {
            ToastUtils.showShort("您正在K歌中，无法进入其他直播间");
            return true;
        }
        if (CacheActivityManager.getAppManager().findActivityExist(LivePlayActivity.class)
                && PartyFragment.getMySeatPosition() != -1) {
            ToastUtils.showShort("您正在语聊房中，无法进入其他直播间");
            return true;
        }
        if (CacheActivityManager.getAppManager().findActivityExist(LivePlayActivity.class)
                && PlayActivity.isMultiConnMic) {
            ToastUtils.showShort(R.string.brivarix_msg_playactivity_connect);
            return true;
        }
        if (CacheActivityManager.getAppManager().findActivityExist(OneByOneChatActivity.class)
                && PlayActivity.isMultiConnMic) {
            ToastUtils.showShort("您正在私聊中，无法进入其他直播间");
            return true;
        }
        return false;
    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

    @Override
    protected boolean initRxBus() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_play);
        // Lets the room content draw behind the system bars instead of being inset by them.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        EventReport.onEvent(mContext, "act_play");

        //关闭PlayActivity
        CacheActivityManager.getAppManager().finishActivity(PlayActivity.class, LivePlayActivity.this);
        //关闭KtvFragment
        CacheActivityManager.getAppManager().finishActivity(KtvFragment.class, LivePlayActivity.this);

        // Static flag on the room fragment class, raised again for every room entry.
        PlayActivity.shouldCheckSendFlower = true;

        // Broadcast before isOnLiving is set, so subscribers that react to this event will still
        // see the previous value of isOnLiving.
        RxBus.get().post("EVENT_ENTER_LIVE", "");
        isOnLiving = true;

        // The delegate is bound to this activity's fragment manager and lifecycle, so nothing here
        // keeps a reference to it.
        new ActivityMessageNotifyDelegate(getSupportFragmentManager(), getLifecycle());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the pager fragments the adapter still holds, because the adapter itself is not
        // released here.
        if (mLivePlayPageAdapter != null) {
            mLivePlayPageAdapter.clear();
        }

        // Restores the default heartbeat once the room screen is gone, as oboFinishLive also does.
        AppHeartBeatTask.resetDefault();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        isOnLiving = true;
        boolean isOneToOne = false;
        try {
            LivePlayExtras livePlayExtras;
            livePlayExtras = parseOnNewIntentCurrentExtra(intent);
            long roomIdFromExtra = livePlayExtras.mRoomId;
            // Read before anything is reloaded, so it reflects the room still on screen; a blank
            // fallback has id 0, which never counts as a match.
            long currentRoomId = getCurrentRoomInfo().mRoomId;
            isOneToOne = (currentRoomId != 0 && currentRoomId == roomIdFromExtra);

            // Operation intents and re-entry into the same room keep the current fragment and hand
            // it the data instead of rebuilding. If the layer or fragment is missing, the intent
            // is dropped rather than reloaded.
            if (intent.getBooleanExtra(IS_OP, false) || isOneToOne) {
                if (mRoomLayer == null) {
                    return;
                }
                Fragment curFragment = getCurrentLiveFragment();
                if (curFragment == null) {
                    return;
                }
                if (intent.getBooleanExtra(IS_OP, false)) {
                    ((PlayActivity) curFragment).doOperation(intent.getStringExtra(OP_TYPE), intent.getIntExtra(OP_GID, 0), intent.getIntExtra(OP_GIFT_TYPE, 0), intent.getStringExtra(OP_GAME_NAME));
                } else if (isOneToOne) {
                    ((PlayActivity) curFragment).doNewIntentOperation(livePlayExtras);
                }
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached for a different room, or after a parse failure. Old pager fragments are cleared
        // and the current fragment recycled before handleLiveParams builds the new layer.
        if (mLivePlayPageAdapter != null) {
            mLivePlayPageAdapter.clear();
        }

        if (mRoomLayer != null) {
            Fragment curFragment = getCurrentLiveFragment();
            if (curFragment != null && curFragment instanceof PlayActivity) {
                ((PlayActivity) curFragment).onRecycleFragment();
            }
            if (curFragment != null && curFragment instanceof KtvFragment) {
                ((KtvFragment) curFragment).onRecycleFragment();
            }
            if (curFragment != null && curFragment instanceof PartyFragment) {
                ((PartyFragment) curFragment).onRecycleFragment();
            }
        }

        handleLiveParams(intent);
        if (ScreenUtils.isLandScreen(this)) {//如果是横屏切换回去
            ScreenUtils.changeScreenMode(this);
        }
    }


    /**
     * Reads only the room the new intent will show, without touching activity state. Any missing
     * or bad data, or an out-of-range index, yields a blank LivePlayExtras.
     */
    private LivePlayExtras parseOnNewIntentCurrentExtra(Intent intent) {
        LivePlayExtras currentRoom = new LivePlayExtras();
        String liveParam = loadLiveParams(intent);
        try {
            if (TextUtils.isEmpty(liveParam)) {
                return currentRoom;
            }
            boolean isMultiRoom = intent.getBooleanExtra(MULTI_ROOM, false);
            if (!isMultiRoom) {
                currentRoom = JsonUtils.parseObject(liveParam, LivePlayExtras.class);
            } else {
                int selectPage = intent.getIntExtra(ROOM_INDEX, 0);
                List<LivePlayExtras> liveRoomList = JsonUtils.parseArray(liveParam, LivePlayExtras.class);
                // The index is checked against the un-doubled parsed list; for example, ROOM_INDEX
                // 3 with 3 rooms falls back to the blank room.
                if (liveRoomList != null && liveRoomList.size() > selectPage && selectPage >= 0) {
                    currentRoom = liveRoomList.get(selectPage);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return currentRoom;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleanup is tied to finishing, not to every pause, so backgrounding the app keeps the
        // room and its beauty-filter state.
        if (this.isFinishing()) {
            isOnLiving = false;

            if (mRoomLayer != null) {
                // Looks up the fragment by the layer's container id rather than through the pager
                // adapter.
                Fragment curFragment = getSupportFragmentManager().findFragmentById(mRoomLayer.getId());
                if (curFragment != null && curFragment instanceof PlayActivity) {
                    ((PlayActivity) curFragment).onRecycleFragment();
                }
                if (curFragment != null && curFragment instanceof KtvFragment) {
                    ((KtvFragment) curFragment).onRecycleFragment();
                }
                if (curFragment != null && curFragment instanceof PartyFragment) {
                    ((PartyFragment) curFragment).onRecycleFragment();
                }
            }
            // Clears the face-effect state in both the local params holder and the plugin
            // services, so the next push or play session starts from defaults.
            FaceUnityParams.getInstance().clearSpecial();
            LivePluginProxy.getService(IFaceunityFilter.class).cleanCurrent();
            LivePluginProxy.getService(IFaceunityManager.class).clearSpecial();
            LivePluginProxy.getService(IFaceunityManager.class).resetParams();
        }
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Views must be bound first because loadSingleRoom and loadMultiRoom add their layer to
        // mRootLayer.
        loadViews();
        handleLiveParams(getIntent());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Defers the first queued dialog by 500 ms after each resume, giving the room UI time to
        // settle.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                DialogShowingManager.INSTANCE.firstDispatch();
            }
        }, 500);
    }

    private void loadViews() {
        mRootLayer = (ViewGroup) findViewById(R.id.live_play_root_layer);
    }

    /**
     * 首次进入时显示上下滑动引导，点击后记录并移除
     */
    private void guideShowUpDown() {
        // Shows the swipe guide only outside KTV and only while the preference key is unset; a
        // click writes the key, so the guide appears once per install.
        if (!isKtv && TextUtils.isEmpty(SPConfigUtil.load("SP_LIVEROOM_UP_DOWN_GUIDE"))) {
            ViewStub guideStub = (ViewStub) findViewById(R.id.up_down_guide);
            if (guideStub != null) {
                final View guideView = guideStub.inflate();
                guideView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SPConfigUtil.save("SP_LIVEROOM_UP_DOWN_GUIDE", getString(R.string.brivarix_app_name));
                        ViewUtils.removeView(guideView);
                    }
                });
            }
        }
    }

    private String loadLiveParams(Intent intent) {
        if (intent != null) {
            // Builders put the JSON in the data Uri; otherwise a named string extra is used, and
            // null means there are no parameters.
            if (intent.getData() != null) {
                return intent.getDataString();
            }
            return intent.getStringExtra("NTeRQWvye18AkPd6G");
        }
        return null;
    }

    public int getInType() {
        return in_type;
    }

    public String getInCategory() {
        return category;
    }

    /**
     * 直播间重建
     */
    @Subscribe(tags = {@Tag("EVENT_RECREATE")})
    public void recreate(Object event) {
        LogUtils.e(TAG, "recreate");
        try {
            // The raw pager index is captured before the layer is rebuilt, so the same position is
            // restored afterwards.
            int selectPage = -1;
            if (mVerticalPager != null) {
                selectPage = mVerticalPager.getCurrentItem();
            }
            LogUtils.e(TAG, "selectPage: " + selectPage);
            Intent intent = getIntent();
            String liveParam = loadLiveParams(intent);
            LogUtils.e(TAG, "liveParam: " + liveParam);
            if (TextUtils.isEmpty(liveParam)) {
                ToastUtils.showShort(R.string.brivarix_paramer_error);
                finish();
                return;
            }

            // Re-reads the original launch intent, not the room currently on screen, so it
            // rebuilds whatever getIntent last held.
            boolean isMultiRoom = intent.getBooleanExtra(MULTI_ROOM, false);
            if (!isMultiRoom) {
                LogUtils.d(TAG, "load play extra: " + liveParam);
                LivePlayExtras extras = JsonUtils.parseObject(liveParam, LivePlayExtras.class);
                // Marks the room as rebuilt; in multi mode the flag stays until that room is
                // selected again in the pager.
                extras.isSwitchOfficialChannel = true;
                loadSingleRoom(extras);
            } else {
                if (selectPage == -1) {
                    selectPage = 0;
                }
                LogUtils.d(TAG, "load play extras: " + liveParam);
                List<LivePlayExtras> extras1 = JsonUtils.parseArray(liveParam, LivePlayExtras.class);
                // The raw index may point into the doubled pager list, so it is reduced modulo the
                // parsed size; for example, index 4 with 3 rooms flags room 1.
                LivePlayExtras livePlayExtras = extras1.get(selectPage % extras1.size());
                livePlayExtras.isSwitchOfficialChannel = true;
                handleMultiRoom(extras1, selectPage);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(TAG, "recreate Exception: " + e.getLocalizedMessage());
        }
    }

    private void handleLiveParams(Intent intent) {
        String liveParam = loadLiveParams(intent);
        if (TextUtils.isEmpty(liveParam)) {
            ToastUtils.showShort(R.string.brivarix_paramer_error);
            finish();
            return;
        }

        // Missing extras fall back to single mode, no category and non-KTV.
        boolean isMultiRoom = intent.getBooleanExtra(MULTI_ROOM, false);
        category = intent.getStringExtra(IN_CATEGORY);
        isKtv = intent.getBooleanExtra(IS_KTV, false);

        // Cleared first so a new intent replaces the previous rooms instead of adding to them.
        mLiveRoomList.clear();

        if (!isMultiRoom) {
            LogUtils.d(TAG, "load play extra: " + liveParam);
            LivePlayExtras extras = JsonUtils.parseObject(liveParam, LivePlayExtras.class);
            mLiveRoomList.add(extras);
            loadSingleRoom(extras);
        } else {
            // Default 0; the index is given to the adapter and pager unchanged, so it should refer
            // to the list after any doubling.
            int selectPage = intent.getIntExtra(ROOM_INDEX, 0);

            LogUtils.d(TAG, "load play extras: " + liveParam);
            List<LivePlayExtras> extras = JsonUtils.parseArray(liveParam, LivePlayExtras.class);
            // Copied before handleMultiRoom doubles extras, which is why mLiveRoomList keeps one
            // entry per room.
            mLiveRoomList.addAll(extras);

            handleMultiRoom(extras, selectPage);
        }
    }

    private void handleMultiRoom(List<LivePlayExtras> extras, int selectPage) {
        // Null or empty lists close the screen with a parameter error.
        int liveRoomListSize = extras != null ? extras.size() : 0;
        if (liveRoomListSize == 0) {
            ToastUtils.showShort(R.string.brivarix_paramer_error);
            finish();
            return;
        }
        // One room needs no pager, so it uses the single-room layer even though the intent was
        // multi-room.
        if (liveRoomListSize == 1) {
            loadSingleRoom(extras.get(0));
            return;
        }

        //房间数较少时复制一份，保证可以循环滑动
        if (liveRoomListSize <= 3 && liveRoomListSize > 1) {
            // The same objects are appended, so [A, B] becomes [A, B, A, B] and a flag changed on
            // one copy shows on its twin. Lists of four or more rooms are paged as they are.
            extras.addAll(extras);
            loadMultiRoom(extras, selectPage);
            return;
        }
        loadMultiRoom(extras, selectPage);
    }

    private void loadSingleRoom(LivePlayExtras extras) {
        if (extras == null) {
            return;
        }
        // Drops the previous layer, single or multi, before a fresh container is inflated.
        mRootLayer.removeView(mRoomLayer);
        mRoomLayer = LayoutInflater.from(LivePlayActivity.this).inflate(R.layout.live_play_single_layer, null);
        // Inserted at index 0 so it sits beneath the other children of the root layer in drawing
        // order.
        mRootLayer.addView(mRoomLayer, 0);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The room's own flag wins over any IS_KTV extra read earlier.
        isKtv = extras.isKtv;
        PlayActivity fragment;
        int roomType = extras.getRoomType();
        // Type 1 becomes a KtvFragment and type 2 a PartyFragment; both are assigned to a
        // PlayActivity variable, so they are PlayActivity subtypes. Type 0 and any unknown type
        // fall back to a plain PlayActivity.
        switch (roomType) {
            case 0:
                fragment = PlayActivity.newInstance(extras);
                break;
            case 1:
                fragment = KtvFragment.newInstance(extras);
                break;
            case 2:
                fragment = PartyFragment.newInstance(extras);
                break;
            default:
                fragment = PlayActivity.newInstance(extras);
                break;
        }
        // Only the single-room fragment is enabled here before being attached.
        fragment.enableSetup(true);
        fragmentTransaction.replace(mRoomLayer.getId(), fragment);
        // Allows the commit even after state has been saved, for example when a new intent arrives
        // while the activity is in the background, at the cost of not restoring this transaction.
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void loadMultiRoom(final List<LivePlayExtras> extras, int selectPage) {
        if (extras == null || extras.isEmpty()) {
            ToastUtils.showShort(R.string.brivarix_paramer_error);
            finish();
            return;
        }
        mRootLayer.removeView(mRoomLayer);
        mRoomLayer = LayoutInflater.from(LivePlayActivity.this).inflate(R.layout.live_play_multi_layer, null);
        mRootLayer.addView(mRoomLayer, 0);

        // The adapter gets the possibly doubled list plus the start index, and it owns the
        // fragments that clear() later releases.
        mLivePlayPageAdapter = new LivePlayPageAdapter(getSupportFragmentManager(), extras, selectPage);

        mVerticalPager = (LiveLoopVerticalViewPager) mRoomLayer.findViewById(R.id.vertical_pager);
        // Keeps one room on each side alive, so the next and previous rooms are ready when swiped
        // to.
        mVerticalPager.setOffscreenPageLimit(1);
        mVerticalPager.setAdapter(mLivePlayPageAdapter);
        mVerticalPager.setCurrentItem(selectPage);
        mVerticalPager.setOnPageSelectedListener(new LiveLoopVerticalViewPager.OnPageSelectedListener() {
            @Override
            public void onPageSelected(int position) {
                LogUtils.e(TAG, "onPageSelected: " + position);
                // Clears the rebuild flag on the room reached by swiping. Because the list is
                // doubled with shared objects, its twin page is cleared too.
                LivePlayExtras roomExtras = position >= 0 && position < extras.size() ? extras.get(position) : null;
                if (roomExtras != null) {
                    roomExtras.isSwitchOfficialChannel = false;
                }
            }
        });
    }

    /**
     * 切换到下一个直播间
     */
    @Subscribe(tags = {@Tag("EVENT_SWITCH_NEXT")})
    public void next(Object event) {
        // The pager picks the next index itself; in single-room mode the event does nothing.
        if (mVerticalPager != null) {
            mVerticalPager.setCurrentItem(mVerticalPager.getNextItem());
        }
    }

    /**
     * 一对一结束后退出直播间
     */
    public void oboFinishLive() {
        // The fragment leaves the mic before the SDK is shut down, since it may still need the SDK
        // to do so; the activity then finishes.
        if (mRoomLayer != null) {
            Fragment curFragment = getSupportFragmentManager().findFragmentById(mRoomLayer.getId());
            if (curFragment != null && curFragment instanceof BaseLiveFragment) {
                //obo结束直接下麦
                ((BaseLiveFragment) curFragment).onebyoneFinish();
            }
        }

        //释放SDK并重置心跳
        ZegoApiManager.getInstance().unInitSDK();
        AppHeartBeatTask.resetDefault();
        XLogUtils.e(AppHeartBeatTask.TAG, "LivePlayActivity oboFinishLive 重置心跳");
        finish();
    }

    public boolean isShowPager(Fragment fragment) {
        // With one room, whatever fragment asks is treated as visible; with several, only the
        // adapter's fragment at the current index counts.
        if (mLiveRoomList.size() == 1) {
            return true;
        } else if (mLivePlayPageAdapter == null) {
            return false;
        }
        if (mLivePlayPageAdapter.getItem(mVerticalPager.getCurrentItem()).equals(fragment)) {
            return true;
        }
        return false;
    }
}
