/*
 * Shows the KTV mic queue in a list. The first entry is the current singer, and later entries are
 * queued singers numbered by position. On their own row, the local user can leave the mic or
 * cancel their queue slot. The room master can long-press a queued row to delete it, or to pin or
 * unpin it. Each of these actions is a server request through NetWorkWarpper. Positions handed to
 * the request helpers index into listMic, the same List given to the adapter. setRvMicList
 * replaces both together. The static ktvApplyMicHttp applies for the mic and returns the resulting
 * Song. setApplyTime records that moment so the choose-song button is blocked for three seconds
 * afterwards.
 */
package cn.brivarix.live.module.ktv.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.Song;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.module.base.ILifeCycle;
import cn.brivarix.live.module.ktv.ChooseMusicAct;
import cn.brivarix.live.module.ktv.bean.KtvUser;
import cn.brivarix.live.ui.dialog.base.BottomWithLandScreenDialog;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.HUtils;
import cn.brivarix.live.util.JsonUtils;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.network.HttpHandler;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MicListDialog extends BottomWithLandScreenDialog implements ILifeCycle {

    /**
     * Index 0 is the singer on the mic, and later indexes are the queue in order.
     */
    private List<KtvUser> listMic;
    private long mRid;
    private BaseQuickAdapter<KtvUser, BaseViewHolder> adapter;
    private TextView tv_start_mic;
    private RecyclerView rvMicList;
    /**
     * Milliseconds since the epoch of the last mic request. It is 0 until setApplyTime is called,
     * so the first tap is never blocked.
     */
    public long timeApply;
    /**
     * Decides whether pin tags are shown and whether the long-press menu opens.
     */
    private boolean isMaster;
    /**
     * Only passed on to the song-choosing screen.
     */
    private boolean ktvSearch;

    public MicListDialog(Context context, List<KtvUser> listMic, long rid, boolean isMaster, boolean ktvSearch) {
        super(context);
        this.listMic = listMic;
        mRid = rid;
        this.isMaster = isMaster;
        this.ktvSearch = ktvSearch;
        initView();
    }

    @Override
    protected boolean initRxBus() {
        return true;
    }

    @Override
    public int getPortraitTheme() {
        return R.style.brivarix_DialogStyleBottom_white_tl_tr_cor25_transparent;
    }

    @Override
    public int getLandscapeTheme() {
        return R.style.brivarix_dialog_Right_white_lt_lb_cor25;
    }

    @Override
    public int landWindowWidth() {
        return DensityUtil.getSize(R.dimen.brivarix_px_560_w750);
    }

    private void initView() {
        setContentView(R.layout.dialog_ktv_mic_list);
        tv_start_mic = (TextView) findViewById(R.id.tv_start_mic);
        rvMicList = (RecyclerView) findViewById(R.id.rv_mic_list);
        rvMicList.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new BaseQuickAdapter<KtvUser, BaseViewHolder>(R.layout.mic_list_item) {

            @Override
            protected void convert(final BaseViewHolder helper, KtvUser bean) {
                helper.addOnClickListener(R.id.tv_delete_mic);
                helper.setText(R.id.tv_user_name, bean.nick);
                helper.setText(R.id.tv_music_name,bean.songName);
                ImageLoader.get().loadImage((ImageView) helper.getView(R.id.civ_user_icon),bean.getHead(), R.drawable.brivarix_icon_about_me_logo);
                int adapterPosition = helper.getAdapterPosition();
                boolean isFirst = adapterPosition==0;
                // The delete button appears only on the local user's own row. Its label says leave
                // the mic on row 0 and cancel the queue slot elsewhere.
                boolean isLocal = User.getLocalUid() == bean.uid;
                // The current-singer label is shown on the first row only when someone else is
                // singing there.
                helper.setVisible(R.id.tv_current_mic, isFirst&&!isLocal);
                if (isLocal) {
                    helper.setGone(R.id.tv_delete_mic,true);
                    if (isFirst) {
                        helper.setText(R.id.tv_delete_mic,"下麦");
                    } else {
                        helper.setText(R.id.tv_delete_mic,"取消排麦");
                    }
                } else {
                    helper.setGone(R.id.tv_delete_mic,false);
                }
                helper.setVisible(R.id.tv_number, !isFirst);
                helper.setVisible(R.id.lav_current_anim, isFirst);
                helper.setText(R.id.tv_number, String.valueOf(adapterPosition));
                // A pinned entry shows its pin tag only to the master.
                helper.setVisible(R.id.tv_zhiding, bean.isTop == 1 && isMaster);
                boolean show = bean.hasScore == 1;
                helper.setVisible(R.id.tv_pingfen, show);
                helper.setText(R.id.tv_aidou_num, String.valueOf(bean.exp));
            }
        };
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                int id = view.getId();
                if (id == R.id.tv_delete_mic) {
                    if (position == 0) {
                        new ReadyMicDialog(mContext, "确认下麦", "取消", "确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (position < listMic.size()) {
                                    NetWorkWarpper.ktvLeaveMic(mRid, listMic.get(position).getId(), new HttpHandler<String>() {
                                        @Override
                                        public void onSuccess(ServerTip tip, String data) {
                                            ToastUtils.showShort("下麦成功");
                                             // After a successful leave, the first row is removed
                                             // locally, and the next singer moves to position 0.
                                             adapter.remove(0);

                                        }
                                    });
                                }
                            }
                        }).show();
                    } else {
                        new ReadyMicDialog(mContext, "确认取消排麦", "取消", "确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (position < listMic.size()) {
                                    NetWorkWarpper.ktvDeleteMic(mRid, listMic.get(position).getId(), new HttpHandler<String>() {
                                        @Override
                                        public void onSuccess(ServerTip tip, String data) {
                                            ToastUtils.showDebug("请求取消连麦");
                                        }
                                    });
                                }
                            }
                        }).show();
                    }
                }
            }
        });
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, final int position) {
                if (position == 0) {
                    return true;
                }
                final KtvUser ktvUser = listMic.get(position);
                if (!isMaster) {
                    return false;
                }
                final PopupWindow ppw = new PopupWindow(mContext);
                View popView = View.inflate(mContext, R.layout.ppw_miclist_doing, null);
                popView.findViewById(R.id.ll_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventReport.onEvent(mContext, "houseowner_delete");
                        ktvDeleteMicHttp(mRid, position);
                        ppw.dismiss();
                    }
                });
                if (isMaster) {
                    popView.findViewById(R.id.ll_one).setVisibility(View.VISIBLE);
                    // The menu label and the action on tap both follow isTop as it was when the
                    // menu opened. A pinned entry therefore gets unpin, and any other entry gets
                    // pin.
                    if (ktvUser.isTop == 1) {
                        ((TextView) popView.findViewById(R.id.tv_one)).setText("取消置顶");
                    }
                    popView.findViewById(R.id.ll_one).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ktvUser.isTop == 1) {
                                //取消置顶
                                ktvCancelTopMicHttp(mRid, position);
                            } else {
                                EventReport.onEvent(mContext, "houseowner_stick");
                                //此位置置顶
                                ktvTopMicHttp(mRid, position);
                            }
                            adapter.notifyDataSetChanged();
                            ppw.dismiss();
                        }
                    });


                }
                // The popup is full width and sits directly under the pressed row. Being
                // focusable, it takes input while open. A zero colour gives it a fully transparent
                // background.
                ppw.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                ppw.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                ppw.setOutsideTouchable(false);
                ppw.setFocusable(true);
                ppw.setContentView(popView);
                ppw.setBackgroundDrawable(new ColorDrawable(0x0000000));
                ppw.showAsDropDown(view);
                return true;
            }
        });
        rvMicList.setAdapter(adapter);
        adapter.setNewData(listMic);
        tv_start_mic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventReport.onEvent(mContext, "linelist_chooseasong");
                // Example: with setApplyTime at 10000 ms, a tap at 12500 ms is 2500 ms later and
                // shows the wait toast, while a tap at 13000 ms opens song selection.
                if (System.currentTimeMillis() - timeApply < 3000) {
                    //申请上麦后3秒内不能再次点歌
                    ToastUtils.showShort("正在上麦中，请稍后..");
                } else {
                    mContext.startActivity(ChooseMusicAct.getIntent(mContext, mRid, ktvSearch));
                }
            }
        });
        updateBt();
    }

    /**
     * Receives the applied Song, or null when the request fails.
     */
    public interface ApplyCallback {
        void apply(Song song);
    }

    /**
     * On success, the "info" object is parsed into a KtvUser. Its song is then given the user's
     * song length and uid before it is passed on.
     */
    public static void ktvApplyMicHttp(long rid, long uid, final ApplyCallback callback) {
        NetWorkWarpper.ktvApplyMic(rid, uid, new HttpHandler<String>() {
            @Override
            public void onSuccess(ServerTip tip, String data) {
                KtvUser ktvUser = JsonUtils.parseObject(HUtils.paserJSON(data).optString("info"), KtvUser.class);
                Song song = ktvUser.getSong();
                song.setDuration(ktvUser.getSongSeconds());
                song.setUid(ktvUser.uid);
                if (callback != null) {
                    callback.apply(song);
                }
            }

            @Override
            public void onFailure(ServerTip tip) {
                // The default failure handling still runs, and then the callback gets null so the
                // caller can tell failure from success.
                super.onFailure(tip);
                if (callback != null) {
                    callback.apply(null);
                }
            }
        });
    }

    /**
     * When pos is past the end, nothing is sent. With an empty list, size - 1 is -1, so every pos
     * is rejected.
     */
    private void ktvCancelTopMicHttp(long rid, int pos) {
        if (listMic == null || pos > listMic.size() - 1) {
            return;
        }
        // The entry's getId value is what is sent, even though the local name is uid.
        final int uid = listMic.get(pos).getId();
        NetWorkWarpper.ktvCancelTopMic(rid, uid, new HttpHandler<String>() {

            @Override
            public void onSuccess(ServerTip tip, String data) {
                ToastUtils.showDebug( "取消置顶成功" + uid);
            }
        });

    }

    private void ktvTopMicHttp(long rid, int pos) {
        if (listMic == null || pos > listMic.size() - 1) {
            return;
        }
        final int uid = listMic.get(pos).getId();
        NetWorkWarpper.ktvTopMic(rid, uid, new HttpHandler<String>() {

            @Override
            public void onSuccess(ServerTip tip, String data) {
                ToastUtils.showDebug("置顶成功" + uid);
            }
        });
    }

    /**
     * The entry id is read before the request. The row at the same position is removed only after
     * the server confirms.
     */
    public void ktvDeleteMicHttp(long rid, final int position) {
        final int id = listMic.get(position).getId();
        NetWorkWarpper.ktvDeleteMic(rid, id, new HttpHandler<String>() {

            @Override
            public void onSuccess(ServerTip tip, String data) {
                ToastUtils.showDebug("删除成功" + id);
                adapter.remove(position);
            }
        });
    }

    /**
     * The button gets the same label, background and colour whether or not the user is master.
     */
    private void updateBt() {
        //默认点歌排麦
        tv_start_mic.setText("点歌排麦");
        tv_start_mic.setBackgroundResource(R.drawable.ktv_mic_bt_bg);
        tv_start_mic.setTextColor(ResUtils.getColorRes(R.color.color_white));
    }

    /**
     * Rows already drawn keep their old pin and menu behaviour until the list is rebound.
     */
    public void setMaster(boolean master) {
        isMaster = master;
        updateBt();
    }

    /**
     * Points both this dialog and the adapter at the new list, so later positions index into it.
     */
    public void setRvMicList(List<KtvUser> mListMic) {
        listMic = mListMic;
        adapter.setNewData(mListMic);
        updateBt();
    }

    /**
     * Closes the dialog when the owning lifecycle is destroyed.
     */
    @Override
    public void onDestroy() {
        dismiss();
    }

    /**
     * Starts the three-second block on the choose-song button.
     */
    public void setApplyTime() {
        timeApply = System.currentTimeMillis();
    }
}
