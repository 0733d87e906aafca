/*
 * Lists members in a RecyclerView and lets the user pick one to share a live room with. Tapping a
 * row opens a reused FlyShareDialog whose content and confirm action depend on curType. For values
 * up to FlyActivity.SHARE_FROM_MESSAGE, the picked member goes back as an Intent on the RxBus
 * event EVENT_FLY_BACK_MESSAGE. For higher values, a share push is sent through the network layer
 * instead. Callers set the host name and head shown in the dialog. sendLiveRoom sends a room link
 * as an IM message and reports the outcome on the same event.
 */
package cn.brivarix.live.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.FlyActivity;
import cn.brivarix.live.adapter.base.BaseRecyclerAdapter;
import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.bean.request.NIMWarpper;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.FlyMebResp;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.manager.SupperImageLoader;
import cn.brivarix.live.module.live.base.AbsLiveActivity;
import cn.brivarix.live.ui.dialog.FlyShareDialog;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.network.HttpHandler;

import com.hwangjr.rxbus.RxBus;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

public class FlyAdapter extends BaseRecyclerAdapter<FlyMebResp, FlyAdapter.FlyHolder> {

    /**
     * Created on the first tap and reused; each tap resets its listener, type and text.
     */
    private FlyShareDialog mFlyShareDialog;

    public static class FlyHolder extends RecyclerView.ViewHolder {

        private CircleImageView mCivLogo;
        private ImageView mIvFollowAuth;
        private TextView mTvName;
        public FlyHolder(View itemView) {
            super(itemView);
            mCivLogo = (CircleImageView) itemView.findViewById(R.id.iv_head);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            mIvFollowAuth = (ImageView) itemView.findViewById(R.id.iv_auth);
        }
    }

    /**
     * Row height in pixels, read once from the dimension resource.
     */
    private final int PX_120;
    /**
     * Share mode; values up to FlyActivity.SHARE_FROM_MESSAGE mean the tapped member is chosen as
     * the recipient.
     */
    private int curType = 0;

    private String hosterName = "";
    private String hosterHead = "";
    /**
     * Holds the message built by the latest sendLiveRoom call.
     */
    public IMMessage imMessage;

    public FlyAdapter(Context context) {
        super(context);
        PX_120  = DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_120_w750);
    }

    /**
     * In recipient mode the dialog shows the host's name and head, with the member's name as the
     * info line. Otherwise it shows the member's name and head, with the host's name as the info
     * line.
     */
    private void makeSure(View.OnClickListener listener, final FlyMebResp data){
        if (null==mFlyShareDialog){
            mFlyShareDialog = new FlyShareDialog(mContext);
        }
        mFlyShareDialog.setMakeSureListener(listener);
        mFlyShareDialog.setType(curType);

        if(curType<= FlyActivity.SHARE_FROM_MESSAGE){
            mFlyShareDialog.setName(hosterName);
            mFlyShareDialog.setHeadUrl(hosterHead);
            mFlyShareDialog.setInfoName(data.nickname);
        }else {
            mFlyShareDialog.setName(data.nickname);
            mFlyShareDialog.setHeadUrl(data.head);
            mFlyShareDialog.setInfoName(hosterName);
        }
        mFlyShareDialog.showInfo();
        mFlyShareDialog.show();
    }

    /**
     * 以链接消息的形式把直播间发给对方
     */
    private void sendLiveRoom(String head, String name, int rid, long adminUid, String sendAccount){
        // A rid of -1 is treated as bad data: the failure is reported and posted without sending
        // anything.
        if(rid==-1){
            ToastUtils.showDebug("test : 数据不正确");
            EventReport.onEvent(mContext, "share_liveRoom_xiaoAi", "分享失败");
            sendMsgToLiveRoom(false);
            return;
        }
        // The server-supplied template has its "####" marker replaced by the given name.
        final String msgContent = ConfigFromServer.get().flysharemsg.replace("####",name);
        RequestCallback callback = new RequestCallback() {

            @Override
            public void onSuccess(Object param) {
                EventReport.onEvent(mContext, "share_liveRoom_xiaoAi", "分享成功");
                sendMsgToLiveRoom(true);
            }

            @Override
            public void onFailed(int code) {
                // Error code 7101 gets its own toast saying the recipient has blocked the user;
                // every other failure shows a generic one.
                if (code == 7101){
                    ToastUtils.showShort("你已被对方拉黑");
                }else{
                    ToastUtils.showShort("分享失败");
                }
                EventReport.onEvent(mContext, "share_liveRoom_xiaoAi", "分享失败");
                sendMsgToLiveRoom(false);
            }

            @Override
            public void onException(Throwable exception) {
                EventReport.onEvent(mContext, "share_liveRoom_xiaoAi", "分享失败");
                sendMsgToLiveRoom(false);
            }
        };
        // The extras carry media type 2 and a JSON string holding the text, the picture and a room
        // link built from rid and head.
        Map extra = new HashMap<>();
        extra.put("media_type", "2");
        String linkUrl = "brivarix://room?rid=" + rid + "&head=" + head;
        extra.put("media_content", "{\"text\":\"" +
                msgContent + "\",\"pic\":\"" +
                head + "\",\"linkUrl\":\"" +
                linkUrl + "\"}");
        // When beforeversionconfig is on, the text body is the server's beforeversionmsg instead
        // of the filled template; the extras are sent either way.
        imMessage = NIMWarpper.chatText(sendAccount, ConfigFromServer.get().beforeversionconfig?ConfigFromServer.get().beforeversionmsg:msgContent, extra, callback);
    }

    private void shareLiveRoom(long uid,long sendRid){
        // Uses share type 7 with an empty extra string; failure falls to HttpHandler's default
        // handling, and success shows a toast.
        NetWorkWarpper.sharePush(uid, 7, sendRid, "", new HttpHandler() {
            @Override
            public void onFailure(ServerTip serverTip) {
                super.onFailure(serverTip);
            }
            @Override
            public void onSuccess(ServerTip serverTip, Object object) {
                ToastUtils.showShort("分享成功");
            }
        });
    }

    @Override
    protected void bindItemData(FlyHolder holder, final FlyMebResp data, int position) {
        getImageLoader().loadAvatar(holder.mCivLogo, data.head, lib.evvovo.common.R.dimen.brivarix_px_76_w750, lib.evvovo.common.R.dimen.brivarix_px_76_w750);
        holder.mTvName.setText(data.nickname);

        // The branch below sets the final visibility, so rows without auth end up INVISIBLE and
        // keep their space instead of going GONE.
        holder.mIvFollowAuth.setVisibility(data.auth == 1 ? View.VISIBLE : View.GONE);

        if (data.auth == 1){
            SupperImageLoader.with(mContext).imageView(holder.mIvFollowAuth).url(data.tagurl).loadAuth();
            holder.mIvFollowAuth.setVisibility(View.VISIBLE);
        }else {
            holder.mIvFollowAuth.setVisibility(View.INVISIBLE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The Intent carries the member's head and name, plus rid twice (as room
                        // and as result), for whoever receives the RxBus event.
                        final Intent intent = new Intent();
                        intent.putExtra("head",data.head);
                        intent.putExtra("room",data.rid);
                        intent.putExtra("name",data.nickname);
                        intent.putExtra("result",data.rid);


                        makeSure(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mFlyShareDialog!=null)mFlyShareDialog.dismiss();
                                // In recipient mode the choice is posted back, and the screen
                                // finishes with RESULT_OK unless the context is a live-room
                                // activity. Otherwise a share push is sent to the member.
                                if (curType<= FlyActivity.SHARE_FROM_MESSAGE){
                                    RxBus.get().post("EVENT_FLY_BACK_MESSAGE",intent);
                                    if (!(mContext instanceof AbsLiveActivity)){
                                        finishActivity();
                                    }
                                }else {
                                    shareLiveRoom(data.uid, data.rid);
                                }
                            }
                        },data);
                    }
                });
    }

    /**
     * Does nothing unless the context is an Activity.
     */
    public void finishActivity(){
        if (mContext instanceof Activity){
            ((Activity) mContext).setResult(Activity.RESULT_OK);
            ((Activity) mContext).finish();
        }
    }

    /**
     * 通知分享结果，成功时带上 result
     */
    public void sendMsgToLiveRoom(boolean isSuccess){
        // Only a success adds result 0; a failure posts an Intent without it.
        Intent intent=new Intent();
        if(isSuccess){
            intent.putExtra("result",0);
        }
        RxBus.get().post("EVENT_FLY_BACK_MESSAGE", intent);
    }


    @Override
    public FlyHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without a parent, so its layout params are set explicitly to full
        // width and the fixed row height.
        View itemView = mLayoutInflater.inflate(R.layout.fly_item, null);
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PX_120));
        return new FlyHolder(itemView);
    }

    /**
     * Read when a row is tapped, so set it before the list can be tapped.
     */
    public void setCurType(int curType) {
        this.curType = curType;
    }

    public void setHead(String head) {
        this.hosterHead = head;
    }

    public void setName(String name) {
        this.hosterName = name;
    }
}
