/*
 * Shows the public notice messages of one session. initView reads the session from the arguments,
 * clears its unread count and wires the list adapter. Messages are loaded through ImMessageHelper,
 * either from initSetup or from an EVENT_GET_PUB_MESSAGE bus event. The load callback keeps the
 * stored IM messages and a copy of the loaded list side by side. dispatchMessage then splits the
 * messages into those ready to show and those lacking both name and avatar; the latter are filled
 * in by a network lookup and appended to temps, the list the adapter shows, unless a newer load
 * has replaced pendingNoHeads. Rows can be deleted one at a time, or all at once through
 * EVENT_CLEAN_PUB_MESSAGE.
 */
package cn.brivarix.live.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.DynamicDetailv17Activity;
import cn.brivarix.live.activity.usercenter.UserPageActivity;
import cn.brivarix.live.adapter.PubMessageAdapter;
import cn.brivarix.live.bean.DynamicDetailPostInfoListBean;
import cn.brivarix.live.bean.PubMessageBean;
import cn.brivarix.live.bean.PubMessageBeanData;
import cn.brivarix.live.bean.RemoteMessage;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.request.NIMWarpper;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.RecentContactAndSessionInfo;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.fragment.base.BaseLazyFragment;
import cn.brivarix.live.main.im.ImMessageHelper;
import cn.brivarix.live.ui.widget.divider.DividerItemDecoration;
import cn.brivarix.live.ui.widgets.layoutmanager.NpaLinearLayoutManager;
import cn.brivarix.live.util.AppUtils;
import cn.brivarix.live.util.DividerUtils;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.SPConfigUtil;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.network.HttpHandler;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.tubb.smrv.SwipeMenuRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class P2PPubMsgListFragment extends BaseLazyFragment {
    private static final String                 TAG = "App/" + P2PPubMsgListFragment.class.getSimpleName();
    private              SwipeMenuRecyclerView  recyclerView;
    /**
     * Messages currently shown, in display order; adapter positions index into this list.
     */
    private List<RemoteMessage> temps = new ArrayList<>();
    /**
     * Copy of the last loaded list in the loader's order; deleteItem relies on its indexes
     * matching imMessageArrayList, and temps holds the same objects as this copy.
     */
    private List<RemoteMessage> remoteMessageArrayList = new ArrayList<>();
    /**
     * The incomplete-message list of the latest dispatch; a lookup result is applied only when its
     * list is this same object.
     */
    private List<RemoteMessage> pendingNoHeads;
    private                     PubMessageAdapter                   mMessageAdapter;
    private                     RecentContactAndSessionInfo         pubSessionInfo;
    private                     TextView                            noMessage;
    /**
     * Stored IM messages from the last load, replaced wholesale by each load callback and used for
     * deleting rows.
     */
    private                     List<IMMessage>                     imMessageArrayList = new ArrayList<>();


    /**
     * The session is stored under PUB_MESSAGE_OBJECT; initView casts it back to
     * RecentContactAndSessionInfo, so any other Serializable type fails there with a
     * ClassCastException.
     */
    public static P2PPubMsgListFragment newInstance(Serializable serializableEnterPriseInfo) {
        P2PPubMsgListFragment fragment = new P2PPubMsgListFragment();
        Bundle args = new Bundle();
        args.putSerializable("PUB_MESSAGE_OBJECT", serializableEnterPriseInfo);
        fragment.setArguments(args);
        return fragment;
    }

    private void refreshView() {

    }

    @Override
    public int getContentResId() {
        return R.layout.brivarix_layout_p2p_pub_msg_list;
    }

    @Override
    public void initView() {
        // Without arguments or a stored session, pubSessionInfo stays null, initSetup loads
        // nothing and the list fills only from bus events.
        if (getArguments() != null) {
            pubSessionInfo = (RecentContactAndSessionInfo) getArguments().getSerializable("PUB_MESSAGE_OBJECT");
            if(pubSessionInfo != null){
                NIMWarpper.clearUnreadCount(pubSessionInfo.sessionInfo.netid);
            }
        }
        recyclerView = (SwipeMenuRecyclerView) findViewById(R.id.recyclerview);
        noMessage = (TextView) findViewById(R.id.nomessage);
        recyclerView.setLayoutManager(new NpaLinearLayoutManager(mContext));
        // 添加分割线
        DividerItemDecoration decoration = new DividerItemDecoration(
                DividerUtils.getHorizontalLine(),(int) getResources().getDimension(lib.evvovo.common.R.dimen.brivarix_px_136_w750));
        recyclerView.addItemDecoration(decoration);

        mMessageAdapter = new PubMessageAdapter(this);
        recyclerView.setAdapter(mMessageAdapter);

        mMessageAdapter.setOnOperationListener(new PubMessageAdapter.OnOperationListener() {
            @Override
            public void avatatCliclk(int position) {
                // Both click handlers do nothing while SP_ANCHOR_CANNOT_JUMP_USERPAGE holds any
                // non-empty value; deletion is not gated this way.
                if (TextUtils.isEmpty(SPConfigUtil.load("SP_ANCHOR_CANNOT_JUMP_USERPAGE"))) {
                    EventReport.onEvent(mContext, "head_click_from_notice");
                    // position indexes temps, the list last handed to the adapter.
                    UserPageActivity.intentStart(mContext, temps.get(position).likedUid);
                }

            }

            @Override
            public void otherCliclk(int position) {
                if (TextUtils.isEmpty(SPConfigUtil.load("SP_ANCHOR_CANNOT_JUMP_USERPAGE"))) {
                    EventReport.onEvent(mContext, "enter_post_from_notice");
                    gotoDynamicDetail(position);
                }

            }

            @Override
            public void onDeleteClick(int position) {
                deleteItem(position);
            }
        });

        refreshView();
    }


    /**
     * 删除某一项
     *
     * @param position
     */
    private void deleteItem(int position) {
        // Each row is mapped back to its index in the loader's list, which lines up one to one
        // with imMessageArrayList.
        int itemPos = remoteMessageArrayList.indexOf(temps.get(position));
        // The stored message is deleted and removed by that index. The row is then removed
        // by its own position.
        NIMWarpper.deleteMessage(imMessageArrayList.get(itemPos));
        // Both parallel lists are trimmed at the same index so they stay aligned for later
        // deletions. For example, with temps [C, A] and loaded list [A, B, C], deleting row 0
        // finds C at index 2 and removes index 2 from both lists.
        imMessageArrayList.remove(itemPos);
        remoteMessageArrayList.remove(itemPos);
        temps.remove(position);
        mMessageAdapter.setDataList(temps);

        // Emptying the list by deletion posts EVENT_CLEAN_NO_PUB_MESSAGE, whereas cleanPubMessage
        // only shows the empty view.
        if(temps.size()==0){
            RxBus.get().post("EVENT_CLEAN_NO_PUB_MESSAGE",new Object());
            noMessage.setVisibility(View.VISIBLE);
        }else{
            noMessage.setVisibility(View.GONE);
        }

    }

    /**
     * Matches on likedUid, pid and ctime together; a null or empty list gives false.
     */
    private boolean contain(List<RemoteMessage> list, RemoteMessage message) {
        if (list != null && list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).likedUid == message.likedUid && list.get(i).pid == message.pid
                        && list.get(i).ctime == message.ctime) {
                    return true;
                }
            }
        }
        return false;
    }


    private void gotoDynamicDetail(int position) {
        // The row's message is captured here, so the callback uses it even if the list changes.
        final RemoteMessage message = temps.get(position);
        NetWorkWarpper.getPostInfo(User.getLocalUid(), message.pid, User.getLocalUid(), 1,new HttpHandler<DynamicDetailPostInfoListBean>() {
            @Override
            public void onSuccess(ServerTip tip, DynamicDetailPostInfoListBean bean) {
                // The response is dropped if the fragment is no longer active when it arrives.
                if (!isActived()) {
                    return;
                }
                // For a post by the local user, the detail screen opens with the local uid,
                // otherwise with the author's uid; a missing post body shows the
                // brivarix_dynamic_has_delete message instead.
                if (bean != null && bean.list != null) {
                    if(User.isLocal(bean.list.uid)){
                        AppUtils.launchApp(mContext, DynamicDetailv17Activity.getIntance(mContext, User.getLocalUid(), message.pid, -1,false,bean));
                    }else{
                        AppUtils.launchApp(mContext, DynamicDetailv17Activity.getIntance(mContext, bean.list.uid, message.pid, -1,false,bean));
                    }
                } else {
                    ToastUtils.showShort(mContext.getString(R.string.brivarix_dynamic_has_delete));
                }
            }
        });

    }


    /**
     * 追加补全头像和姓名后的消息
     *
     * @param temps
     */
    private void addNoHeadDatas(List<RemoteMessage> temps) {
        // This runs from a network callback and may fire after the fragment has gone or after a
        // newer load, so it returns early.
        if (!isActived() || temps != pendingNoHeads) {
            return;
        }
        // Filled messages are appended after the complete ones, so they show below them whatever
        // their place in the loaded list.
        this.temps.addAll(temps);
        mMessageAdapter.setDataList(this.temps);

        if(this.temps.size()==0){
            noMessage.setVisibility(View.VISIBLE);
        }else{
            noMessage.setVisibility(View.GONE);
        }
    }

    /**
     * 消息分类
     *
     * @param remoteMessages
     */

    private void dispatchMessage(List<RemoteMessage> remoteMessages) {
        // temps is cleared at once, so until a lookup returns, only complete messages are in it.
        temps.clear();
        final List<RemoteMessage> noHeadAndNames = new ArrayList<>();
        // Setting pendingNoHeads before any lookup starts makes a lookup still running from an
        // earlier dispatch discard its result.
        pendingNoHeads = noHeadAndNames;
        if (remoteMessages != null && remoteMessages.size() > 0) {
            for (int i = 0; i < remoteMessages.size(); i++) {
                RemoteMessage remoteMessage = remoteMessages.get(i);
                //既没有头像也没有姓名时，放到集合表中
                if (TextUtils.isEmpty(remoteMessage.cnickName) && TextUtils.isEmpty(remoteMessage.headUrl)) {
                    // Inserting at index 0 reverses the loaded order: a loaded [A, B, C] with all
                    // messages complete gives temps [C, B, A].
                    noHeadAndNames.add(0, remoteMessage);
                } else {
                    temps.add(0, remoteMessage);
                }
            }

        }

        if (noHeadAndNames.size() > 0) {
            // Each uid is requested once: messages from uids 5, 5 and 7 produce the request list
            // ["5", "7"].
            final ArrayList<String> stringArrayList = new ArrayList<>();
            for (int i = 0; i < noHeadAndNames.size(); i++) {
                String likedUid = String.valueOf(noHeadAndNames.get(i).likedUid);
                if (!stringArrayList.contains(likedUid)) {
                    stringArrayList.add(likedUid);
                }
            }
            //网络获取头像和姓名
            getHeads(stringArrayList, noHeadAndNames);
        } else {
            // The adapter is refreshed here only when nothing is missing; otherwise it keeps its
            // previous rows until addNoHeadDatas hands it the complete and filled messages
            // together.
            mMessageAdapter.setDataList(temps);
        }

        // At this point the empty view reflects only complete messages; addNoHeadDatas sets it
        // again once the filled messages arrive.
        if(this.temps.size()==0){
            noMessage.setVisibility(View.VISIBLE);
        }else{
            noMessage.setVisibility(View.GONE);
        }
    }

    /**
     * 从网络获取头像和姓名
     *
     * @param stringArrayList
     * @param noHeadAndNames
     */
    private void getHeads(ArrayList<String> stringArrayList, final List<RemoteMessage> noHeadAndNames) {
        if (stringArrayList != null && stringArrayList.size() > 0) {
            NetWorkWarpper.getHeads(stringArrayList, new HttpHandler<PubMessageBean>() {
                @Override
                public void onSuccess(ServerTip tip, PubMessageBean pubMessageBean) {
                    //重新将得到的数据给没有头像的数据
                    List<PubMessageBeanData> list = pubMessageBean.list;
                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            for (int k = 0; k < noHeadAndNames.size(); k++) {
                                // Every message from a matching uid gets the returned nickname and
                                // avatar; messages whose uid is absent from the response stay
                                // blank but are still shown.
                                if (list.get(i).uid == noHeadAndNames.get(k).likedUid) {
                                    noHeadAndNames.get(k).cnickName = list.get(i).cnick_name;
                                    noHeadAndNames.get(k).headUrl = list.get(i).headurl;
                                }
                            }
                        }
                    }
                    addNoHeadDatas(noHeadAndNames);

                }

                @Override
                public void onFailure(ServerTip tip) {
                    super.onFailure(tip);
                    // On failure the messages are still appended, without name or avatar, so they
                    // do not drop out of the list.
                    addNoHeadDatas(noHeadAndNames);
                }
            });
        }
    }



    @Override
    public void initSetup() {
        // Loads only when initView found a session in the arguments.
        if(pubSessionInfo!=null){
            getMessage(pubSessionInfo);
        }

    }

    @Override
    public void initData() {

    }

    @Override
    protected boolean initRxBus() {
        return true;
    }

    @Subscribe(tags = @Tag("EVENT_GET_PUB_MESSAGE"), thread = EventThread.MAIN_THREAD)
    public void getMessage(Object tag) {
        // The event payload is cast to RecentContactAndSessionInfo without a check. Each call
        // builds a new helper, and its callback replaces both parallel lists before dispatching.
        ImMessageHelper imMessageHelper = new ImMessageHelper((RecentContactAndSessionInfo) tag);
        imMessageHelper.setOnCallBack(new ImMessageHelper.OnCallBack() {
            @Override
            public void callBack(List<RemoteMessage> remoteMessageList,List<IMMessage> imMessageList) {
                imMessageArrayList = imMessageList;
                // A null result becomes an empty list, so deleteItem's indexOf never runs on null;
                // the copy keeps the loader's order while dispatchMessage reorders into temps.
                remoteMessageArrayList = remoteMessageList != null ? new ArrayList<RemoteMessage>(remoteMessageList) : new ArrayList<RemoteMessage>();
                dispatchMessage(remoteMessageList);
            }
        });
        imMessageHelper.loadFromLocal();

    }

    /**
     * 清空所有消息
     *
     * @param object
     */
    @Subscribe(tags = @Tag("EVENT_CLEAN_PUB_MESSAGE"), thread = EventThread.MAIN_THREAD)
    public void cleanPubMessage(Object object) {
        // Any exception is only logged, so if a deletion throws before temps is cleared, the rows
        // stay on screen.
        try {
            //清空所有消息时，清空本地数据库
            for (int i = 0; i < imMessageArrayList.size(); i++) {
                NIMWarpper.deleteMessage(imMessageArrayList.get(i));
            }
            temps.clear();
            mMessageAdapter.setDataList(temps);
            noMessage.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            LogUtils.e(TAG, "cleanPubMessage catch a exception : " + e.getMessage());
        }
    }

}
