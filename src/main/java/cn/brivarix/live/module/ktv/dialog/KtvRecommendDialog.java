/*
 * Dialog that offers two other live rooms, with cancel and exit buttons whose handling is left to
 * a ClickListener. onCreate binds the views and fetches recommendations, and the reply is cached
 * in mKtvRecommendBean and drawn by updateUI. Both updateUI and the room taps act only when the
 * reply holds exactly two rooms, so any other count leaves the cards as they were and makes room
 * taps do nothing. A room tap reports the jump, closes the dialog and opens that room through a
 * brivarix room URI.
 */
package cn.brivarix.live.module.ktv.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.LiveRoom;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.manager.JmpManager;
import cn.brivarix.live.module.ktv.bean.KtvRecommendBean;
import cn.brivarix.live.ui.dialog.base.BaseDialog;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.network.HttpHandler;

import java.util.HashMap;
import java.util.List;

public class KtvRecommendDialog extends BaseDialog implements View.OnClickListener {
    private long mRid;
    private ImageView mIvHead1;
    private ImageView mIvHead2;
    private TextView mTvName1;
    private TextView mTvName2;
    private TextView mTvOnline1;
    private TextView mTvOnline2;
    private Button mBtnCancel;
    private Button mBtnExit;
    private RelativeLayout mRLRecommendLayer1;
    private RelativeLayout mRLRecommendLayer2;
    /**
     * Set through setClickListener. It may be null, in which case cancel and exit only log their
     * events and leave the dialog open, since onClick never dismisses for them.
     */
    private ClickListener mClickListener;

    /**
     * Latest successful reply, kept across shows so taps after a refetch use the newest rooms;
     * null until the first success.
     */
    private KtvRecommendBean mKtvRecommendBean = null;

    /**
     * Set once initView has found the views. show uses it to tell a later show apart from the
     * first one, whose onCreate already fetched.
     */
    private boolean mUIInited;

    public KtvRecommendDialog(Context context, long rid) {
        super(context);
        mRid = rid;
    }

    /**
     * Sends a server report of a jump to a recommended room, carrying the current room id, the
     * local user id and the current time in milliseconds as "ts".
     */
    private void commonReport() {
        HashMap<String, String> params = new HashMap();
        params.put("tag", "recommend_jump_liveroom");
        params.put("rid", String.valueOf(mRid));
        params.put("uid", String.valueOf(User.getLocalUid()));
        String current = String.valueOf(System.currentTimeMillis());
        params.put("ts", current);
        NetWorkWarpper.commonReport(params);
    }

    /**
     * True while a request is in flight. It is cleared on both success and failure, so a failed
     * fetch does not block later ones.
     */
    private boolean mFetching;

    /**
     * Allows at most one request at a time; a call made while one is pending returns at once
     * rather than queueing.
     */
    private void fetchRecommendData() {
        if (mFetching) {
            return;
        }

        mFetching = true;
        NetWorkWarpper.recommendLiveRoomData(new HttpHandler<KtvRecommendBean>() {
            @Override
            public void onSuccess(ServerTip tip, KtvRecommendBean response) {
                mFetching = false;
                mKtvRecommendBean = response;
                // updateUI writes into the views, which exist here because fetches start only from
                // onCreate after initView, or from show once mUIInited is true.
                updateUI();
            }

            @Override
            public void onFailure(ServerTip tip) {
                mFetching = false;
            }
        });
    }

    @SuppressLint("WrongViewCast")
    private void initView() {
        mBtnCancel = (Button) findViewById(R.id.btn_cancel);
        mBtnCancel.setOnClickListener(this);
        mBtnExit = (Button) findViewById(R.id.btn_exit);
        mBtnExit.setOnClickListener(this);
        mIvHead1 = (ImageView) findViewById(R.id.iv_image1);
        mIvHead2 = (ImageView) findViewById(R.id.iv_image2);
        mTvName1 = (TextView) findViewById(R.id.tv_recommend_name1);
        mTvName2 = (TextView) findViewById(R.id.tv_recommend_name2);
        mTvOnline1 = (TextView) findViewById(R.id.tv_recommend_online1);
        mTvOnline2 = (TextView) findViewById(R.id.tv_recommend_online2);
        mRLRecommendLayer1 = (RelativeLayout) findViewById(R.id.rl_recomend_layer1);
        mRLRecommendLayer2 = (RelativeLayout) findViewById(R.id.rl_recomend_layer2);
        mRLRecommendLayer1.setOnClickListener(this);
        mRLRecommendLayer2.setOnClickListener(this);
        mUIInited = true;
    }

    private void updateUI() {
        if (mKtvRecommendBean != null) {
            List<LiveRoom> rooms = mKtvRecommendBean.rooms;
            // Exactly two rooms are required because the layout has two fixed cards; a reply with
            // one or three rooms leaves both cards untouched.
            if (rooms != null && rooms.size() == 2) {
                LiveRoom room1 = rooms.get(0);
                LiveRoom room2 = rooms.get(1);
                // If either entry is null the whole update is skipped, so the cards are never half
                // filled.
                if (room1 == null || room2 == null) {
                    return;
                }
                ImageLoader.get().loadImage(mIvHead1, room1.head, R.drawable.zhanweitu_tuichukgefang);
                ImageLoader.get().loadImage(mIvHead2, room2.head, R.drawable.zhanweitu_tuichukgefang);
                if (!TextUtils.isEmpty(room1.nickname)) {
                    // Names longer than four characters are cut to their first four and marked
                    // with an ellipsis, so "abcdefg" shows as "abcd..." before the fixed room
                    // suffix. An empty name leaves whatever the card already showed.
                    if (room1.nickname.length() > 4) {
                        String str = room1.nickname.substring(0, 4);
                        mTvName1.setText(str + "...的直播间");
                    } else {
                        mTvName1.setText(room1.nickname + "的直播间");
                    }
                }

                if (!TextUtils.isEmpty(room2.nickname)) {
                    if (room2.nickname.length() > 4) {
                        String str = room2.nickname.substring(0, 4);
                        mTvName2.setText(str + "...的直播间");
                    } else {
                        mTvName2.setText(room2.nickname + "的直播间");
                    }
                }
                mTvOnline1.setText(room1.online + "人正在观看");
                mTvOnline2.setText(room2.online + "人正在观看");
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_cancel) {
            EventReport.onEvent(mContext, "exitKTVroom_popup_cancel");
            if (mClickListener != null) {
                mClickListener.onCancnel();
            }
        } else if (id == R.id.btn_exit) {
            EventReport.onEvent(mContext, "exitKTVroom_popup_leaveroom");
            if (mClickListener != null) {
                mClickListener.onExit();
            }
        } else if (id == R.id.rl_recomend_layer1) {
            if (mKtvRecommendBean != null) {
                List<LiveRoom> rooms = mKtvRecommendBean.rooms;
                if (rooms != null && rooms.size() == 2) {
                    EventReport.onEvent(mContext, "exitKTVroom_popup_liveroom", "1");
                    commonReport();
                    dismiss();
                    String uire = String.format("brivarix://room?rid=%s", rooms.get(0).rid);
                    JmpManager.dispatchEvent(getContext(), Uri.parse(uire));
                }
            }
        } else if (id == R.id.rl_recomend_layer2) {
            if (mKtvRecommendBean != null) {
                List<LiveRoom> rooms = mKtvRecommendBean.rooms;
                if (rooms != null && rooms.size() == 2) {
                    commonReport();
                    EventReport.onEvent(mContext, "exitKTVroom_popup_liveroom", "2");
                    dismiss();
                    String uire = String.format("brivarix://room?rid=%s", rooms.get(1).rid);
                    JmpManager.dispatchEvent(getContext(), Uri.parse(uire));
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.brivarix_ktv_recommend_dialog);
        // initView has to run before fetchRecommendData because the reply callback writes into the
        // views it finds.
        initView();

        fetchRecommendData();
    }

    public void setClickListener(ClickListener listener) {
        mClickListener = listener;
    }

    public interface ClickListener {
        void onCancnel();

        void onExit();
    }

    @Override
    public int windowWidth() {
        return DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_600_w750);
    }

    @Override
    public void show() {
        super.show();
        // On the first show, super.show runs onCreate, which sets mUIInited and starts a fetch, so
        // mFetching is true here while that request is pending and no second one goes out. Later
        // shows skip onCreate and refresh through this call instead.
        if (mUIInited && !mFetching) {
            fetchRecommendData();
        }
    }
}
