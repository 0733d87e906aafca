/*
 * Bottom sheet of live-room shortcuts: a paging banner, a horizontal row of games, a row of
 * effects and a fixed row of interaction entries. Content arrives through updateData, which may
 * run before or after onCreate. The lists are kept in fields, initView builds the adapters on
 * whatever lists are stored at that moment, and updateUI re-applies the banner pages and row
 * visibility from those lists. Most clicks are forwarded to an OnFunctionClickListener. The
 * dress-up entry and the banner image instead dispatch a URL themselves.
 */
package cn.brivarix.live.module.live.play.moreoperation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.bean.liveroom.GameOperateItem;
import cn.brivarix.live.bean.liveroom.OperateMoreItem;
import cn.brivarix.live.manager.JmpManager;
import cn.brivarix.live.manager.SupperImageLoader;
import cn.brivarix.live.module.live.play.moreoperation.adapter.PlayMoreOperationAdapter;
import cn.brivarix.live.module.live.play.moreoperation.adapter.PlayMoreOperationEffectAdapter;
import cn.brivarix.live.module.live.play.moreoperation.adapter.PlayMoreOperationInteractionAdapter;
import cn.brivarix.live.module.live.play.moreoperation.bean.PlayOperationBannerBean;
import cn.brivarix.live.module.party.dialog.seatEmoji.bean.PartySeatEmojiBean;
import cn.brivarix.live.ui.dialog.base.BottomDialog;
import cn.brivarix.live.util.TaskUtils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PlayMoreOperationDialog extends BottomDialog {
    private RecyclerView rvEffect;
    private RecyclerView rvGame;
    private RecyclerView rvInteraction;

    private PlayMoreOperationAdapter mMoreOperationAdapter;
    private PlayMoreOperationEffectAdapter mMoreOperationEffectAdapter;
    private PlayMoreOperationInteractionAdapter interactionAdapter;

    /**
     * May stay null; the dress-up entry and the banner image click still work without it, while
     * the other clicks are dropped.
     */
    private OnFunctionClickListener mOnFunctionClickListener;
    private ConvenientBanner mConvenientBanner;

    /**
     * The three lists start empty so initView and updateUI can run their isEmpty and size checks
     * even if updateData is never called.
     */
    private List<OperateMoreItem> gameDatas = new ArrayList<>();
    private List<PlayOperationBannerBean> bannerDatas = new ArrayList<>();
    private List<PartySeatEmojiBean> effectDatas = new ArrayList<>();

    private View cvBanner;
    private View line;
    private int marQueeIndex;

    public PlayMoreOperationDialog(Context context) {
        super(context);
    }

    private void initView() {
        cvBanner = findViewById(R.id.cb_banner);
        mConvenientBanner = findViewById(R.id.cb_branner);
        rvEffect = findViewById(R.id.rv_effect);
        rvGame = findViewById(R.id.rv_game);
        rvInteraction = findViewById(R.id.rv_interaction);
        line = findViewById(R.id.line);
        rvInteraction.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        List<PlayMoreOperationInteractionAdapter.InteractionEnum> interactionEnums =
                Arrays.asList(PlayMoreOperationInteractionAdapter.InteractionEnum.values());
        interactionAdapter = new PlayMoreOperationInteractionAdapter(getContext(), interactionEnums);
        // Seeds the task dot from TaskUtils; a later showTaskPoint call overrides it.
        interactionAdapter.showTaskTip = TaskUtils.showDayTaskDot();
        interactionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Position indexes the same list handed to the adapter, so the declaration order
                // of InteractionEnum decides which entry sits at which slot.
                PlayMoreOperationInteractionAdapter.InteractionEnum interactionEnum = interactionEnums.get(position);
                switch (interactionEnum) {
                    case sign:
                        if (mOnFunctionClickListener != null) {
                            mOnFunctionClickListener.onSign();
                        }
                        break;
                    case task:
                        if (mOnFunctionClickListener != null) {
                            mOnFunctionClickListener.onDayTask();
                        }
                        break;
                    case record:
                        if (mOnFunctionClickListener != null) {
                            mOnFunctionClickListener.onRecord();
                        }
                        break;
                    case dressUp:
                        // Unlike the other entries, dress-up bypasses the listener, opens the URL
                        // from server config and closes the dialog; sign, task, record and share
                        // leave it open.
                        JmpManager.tryDispatchEvent(getContext(), ConfigFromServer.get().dressUpModuleUrl);
                        dismiss();
                        break;
                    case share:
                        if (mOnFunctionClickListener != null) {
                            mOnFunctionClickListener.onShare();
                        }
                        break;
                }
            }
        });
        rvInteraction.setAdapter(interactionAdapter);

        rvEffect.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        rvGame.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));

        mMoreOperationAdapter = new PlayMoreOperationAdapter(gameDatas);
        mMoreOperationEffectAdapter = new PlayMoreOperationEffectAdapter(getContext(), effectDatas);
        mMoreOperationAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Reads the field at click time, so after updateData it indexes the new list, the same
            // one passed to setNewData.
            GameOperateItem moreItem = gameDatas.get(position);
            // Copies h5Url into target on the shared item before handing it out, so the listener
            // sees the H5 address as the jump target.
            moreItem.target = moreItem.h5Url;
            if (mOnFunctionClickListener != null) {
                mOnFunctionClickListener.onGameClick(moreItem);
            }
            dismiss();
        });
        // Effect taps keep the dialog open, unlike game taps, which dismiss after notifying.
        mMoreOperationEffectAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (mOnFunctionClickListener != null) {
                mOnFunctionClickListener.onEffect(effectDatas.get(position));
            }
        });
        mConvenientBanner.setOnItemClickListener(position -> {
            if (mOnFunctionClickListener != null) {
                mOnFunctionClickListener.onBanner(bannerDatas.get(position));
            }
        });
        rvEffect.setAdapter(mMoreOperationEffectAdapter);
        rvGame.setAdapter(mMoreOperationAdapter);
        // Applies any data stored by an updateData call made before the dialog was created, since
        // that call could not touch views yet.
        updateUI();
    }

    /**
     * Every view access is null-guarded because updateData can call this before onCreate has
     * inflated the layout.
     */
    private void updateUI() {
        if (mMoreOperationAdapter != null) {
            mMoreOperationAdapter.notifyDataSetChanged();
        }
        if (mMoreOperationEffectAdapter != null) {
            mMoreOperationEffectAdapter.notifyDataSetChanged();
        }
        if (mConvenientBanner != null) {
            // Pages are rebuilt from the current bannerDatas on every call, so each refresh
            // replaces the previous banner content.
            mConvenientBanner.setPages(new CBViewHolderCreator() {
                @Override
                public Holder createHolder(View itemView) {
                    return new CbBannerHolder(itemView);
                }

                @Override
                public int getLayoutId() {
                    return R.layout.brivarix_play_item_more_operation_banner;
                }
            }, bannerDatas);
            mConvenientBanner.setPageIndicator2(new int[]{R.drawable.brivarix_icon_change_white_normal, R.drawable.brivarix_icon_change_white_selected}, 7);
            // Auto-paging only makes sense with two or more pages. Stopping first keeps repeated
            // refreshes from stacking timers before restarting at a 5000 ms interval. With zero or
            // one page, looping is turned off.
            if (bannerDatas.size() > 1) {
                mConvenientBanner.stopTurning();
                mConvenientBanner.setCanLoop(true);
                mConvenientBanner.startTurning(5000L);
            } else {
                mConvenientBanner.setCanLoop(false);
            }
        }
        // A null banner container means the layout is not inflated yet, and the code below
        // dereferences the row views, so it stops here.
        if (cvBanner == null) {
            return;
        }
        if (bannerDatas.isEmpty()) {
            cvBanner.setVisibility(View.GONE);
        } else {
            cvBanner.setVisibility(View.VISIBLE);
        }
        // The separator shows only when both the effect and game rows are visible. For example, 3
        // effects and 0 games hide it, while 3 effects and 2 games show it.
        if (effectDatas.isEmpty()) {
            rvEffect.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        } else {
            rvEffect.setVisibility(View.VISIBLE);
            if (!gameDatas.isEmpty()) {
                line.setVisibility(View.VISIBLE);
            } else {
                line.setVisibility(View.GONE);
            }
        }
        if (gameDatas.isEmpty()) {
            rvGame.setVisibility(View.GONE);
        } else {
            rvGame.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brivarix_dialog_play_more_operate);
        initView();
    }

    public void setOnFunctionClickListener(OnFunctionClickListener mOnFunctionClickListener) {
        this.mOnFunctionClickListener = mOnFunctionClickListener;
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public int windowWidth() {
        // Makes the bottom sheet span the full window width.
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    /**
     * Stores the caller's list references without copying, so the lists must not be null. Later
     * click lookups and refreshes read whatever those lists then contain.
     */
    public void updateData(List<PlayOperationBannerBean> bannerDatas,
                           List<OperateMoreItem> gameDatas,
                           List<PartySeatEmojiBean> effectDatas) {
        this.gameDatas = gameDatas;
        this.bannerDatas = bannerDatas;
        this.effectDatas = effectDatas;
        // The adapters exist only after onCreate. Before that, the stored lists are picked up when
        // initView constructs them.
        if (mMoreOperationAdapter != null) {
            mMoreOperationAdapter.setNewData(gameDatas);
        }
        if (mMoreOperationEffectAdapter != null) {
            mMoreOperationEffectAdapter.setNewData(effectDatas);
        }
        updateUI();
    }

    /**
     * Before onCreate the adapter is null and this call has no effect; initView then falls back to
     * the TaskUtils value.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void showTaskPoint(boolean show) {
        if (interactionAdapter != null) {
            interactionAdapter.showTaskTip = show;
            interactionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * onSign, onRecord, onShare and onDayTask come from the interaction row. onGameClick, onEffect
     * and onBanner come from the game row, effect row and banner.
     */
    public interface OnFunctionClickListener {
        void onSign();

        void onRecord();

        void onShare();

        void onGameClick(GameOperateItem item);

        void onEffect(PartySeatEmojiBean seatEmojiBean);

        void onBanner(PlayOperationBannerBean bannerBean);

        void onDayTask();
    }

    /**
     * Inner, non-static class so it can reach the enclosing dialog's context when dispatching a
     * banner's target.
     */
    public class CbBannerHolder extends com.bigkoo.convenientbanner.holder.Holder<PlayOperationBannerBean> {
        private ImageView mIvPic;

        public CbBannerHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView) {
            mIvPic = itemView.findViewById(R.id.iv);
        }

        @Override
        public void updateUI(PlayOperationBannerBean bean) {
            SupperImageLoader.with(mContext)
                    .imageView(mIvPic)
                    .url(bean.img)
                    .loadRoom(getLayoutPosition());
            // The image view's own click listener parses the bean's target as a URI and dispatches
            // it directly, separately from the onBanner callback set on the banner.
            mIvPic.setOnClickListener(v -> {
                JmpManager.dispatchEvent(PlayMoreOperationDialog.this.getContext(), Uri.parse(bean.target));
            });
        }
    }
}
